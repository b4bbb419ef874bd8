/*
 * Gives PreferenceActivity the same swipe-back wiring as SwipeBackActivity: a helper created in
 * onCreate and completed in onPostCreate, with view lookup and gesture control delegated to it.
 */
package org.bridalor.cityscape.ui.base.swipeback;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.View;

import org.bridalor.cityscape.widgets.SwipeBackLayout;

public class SwipeBackPreferenceActivity extends PreferenceActivity
		implements SwipeBackActivityBase {

	private SwipeBackActivityHelper swipeBackHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The helper only exists after this point, so the delegating methods below expect onCreate
		// to have run.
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
		View v = super.findViewById(id);
		// Falls back to the helper only when the normal lookup returns null and the helper is
		// already assigned.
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
		// Unlike SwipeBackActivity, this does not convert the window to translucent before
		// scrolling out.
		getSwipeBackLayout().scrollToFinishActivity();
	}

}
