package org.bridalor.cityscape.ui.base.swipeback;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import org.bridalor.cityscape.widgets.SwipeBackLayout;

/**
 * Gives an activity a SwipeBackLayout: the window is made see-through when the activity is
 * created, and the layout takes over the content once the content is set (onPostCreate).
 */
public class SwipeBackActivityHelper {
	private Activity activity;
	private SwipeBackLayout swipeBackLayout;

	public SwipeBackActivityHelper(Activity activity) {
		this.activity = activity;
	}

	public void onActivityCreate() {
		activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		activity.getWindow().getDecorView().setBackgroundDrawable(null);
		swipeBackLayout = new SwipeBackLayout(activity);
	}

	public void onPostCreate() {
		swipeBackLayout.attachToActivity(activity);
	}

	public View findViewById(int id) {
		return swipeBackLayout.findViewById(id);
	}

	public SwipeBackLayout getSwipeBackLayout() {
		return swipeBackLayout;
	}
}
