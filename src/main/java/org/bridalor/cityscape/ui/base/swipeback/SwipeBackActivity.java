/*
 * Base activity that adds swipe-to-go-back through a SwipeBackActivityHelper, created in onCreate
 * and finished in onPostCreate, on top of RxAppCompatActivity so subclasses can bind streams to
 * the lifecycle.
 */
package org.bridalor.cityscape.ui.base.swipeback;

import android.os.Bundle;
import android.view.View;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import org.bridalor.cityscape.utils.SwipeBackUtils;
import org.bridalor.cityscape.widgets.SwipeBackLayout;

/**
 * 滑动返回基类Activity
 */
public class SwipeBackActivity extends RxAppCompatActivity implements SwipeBackActivityBase {

	private SwipeBackActivityHelper swipeBackHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The helper is only assigned here, so the other swipe-back methods expect onCreate to
		// have run.
		swipeBackHelper = new SwipeBackActivityHelper(this);
		swipeBackHelper.onActivityCreate();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		swipeBackHelper.onPostCreate();
	}

	@Override
	public View findViewById(int id) {
		// Views not found in the normal hierarchy are looked up through the helper; the null check
		// covers calls made before the helper is assigned.
		View v = super.findViewById(id);
		if (v == null && swipeBackHelper != null)
			return swipeBackHelper.findViewById(id);
		return v;
	}

	@Override
	public SwipeBackLayout getSwipeBackLayout() {
		return swipeBackHelper.getSwipeBackLayout();
	}

	@Override
	public void setSwipeBackEnable(boolean enable) {
		getSwipeBackLayout().setEnableGesture(enable);
	}

	@Override
	public void scrollToFinishActivity() {
		// The window is made translucent first, and then the layout scrolls the content out and
		// finishes the activity.
		SwipeBackUtils.convertActivityToTranslucent(this);
		getSwipeBackLayout().scrollToFinishActivity();
	}
}
