package org.bridalor.cityscape.ui.base.swipeback;

import org.bridalor.cityscape.widgets.SwipeBackLayout;

/**
 * 滑动返回Base
 */
public interface SwipeBackActivityBase {

	/**
	 * @return the SwipeBackLayout associated with this activity.
	 */
	public SwipeBackLayout getSwipeBackLayout();

	/**
	 * Turns the swipe-back gesture on or off on the layout.
	 */
	public void setSwipeBackEnable(boolean enable);

	/**
	 * Scroll out contentView and finish the activity
	 */
	public void scrollToFinishActivity();

}
