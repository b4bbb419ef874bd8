/*
 * Contract for activities closed by swiping, exposing their SwipeBackLayout and an on/off switch.
 */
package org.bridalor.cityscape.ui.activities.swipeback;

import org.bridalor.cityscape.widgets.SwipeBackLayout;

public interface SwipeBackActivityBase {

    void scrollToFinishActivity();

    SwipeBackLayout getSwipeBackLayout();

    void setSwipeBackEnable(boolean enable);

}
