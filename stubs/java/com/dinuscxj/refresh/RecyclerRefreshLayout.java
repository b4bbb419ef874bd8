// Stand-in for RecyclerRefreshLayout of com.dinuscxj:recyclerrefreshlayout (not served by Maven
// Central), written from the app's calls: the support library's SwipeRefreshLayout does the pull
// gesture, the refreshing state and the refresh callback. A refresh view set here is drawn in
// place of SwipeRefreshLayout's spinner, following it down while pulling; while refreshing the
// list slides down by the target offset below it.
package com.dinuscxj.refresh;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

public class RecyclerRefreshLayout extends SwipeRefreshLayout {
    private static final int SLIDE_DURATION = 300;

    private final View spinner;
    private View refreshView;
    private int targetOffset;
    private Interpolator interpolator;

    public RecyclerRefreshLayout(Context context) {
        this(context, null);
    }

    public RecyclerRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The spinner is the one child SwipeRefreshLayout adds by itself.
        spinner = getChildAt(0);
    }

    public void setRefreshView(View view, ViewGroup.LayoutParams params) {
        if (refreshView != null) {
            removeView(refreshView);
        }
        refreshView = view;
        addView(view, params);
    }

    /**
     * Where the refresh view's bottom rests while refreshing, and how far the list slides down.
     */
    public void setRefreshTargetOffset(int offset) {
        targetOffset = offset;
        // The refresh view's bottom is drawn at the spinner's bottom.
        setProgressViewEndTarget(false, offset - getProgressCircleDiameter());
    }

    /**
     * Used for the list sliding down when refreshing starts and back when it ends.
     */
    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    @Override
    public void setOnRefreshListener(final SwipeRefreshLayout.OnRefreshListener listener) {
        super.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull started the refresh; setRefreshing is not called in that case.
                onRefreshingChanged(true);
                if (listener != null) listener.onRefresh();
            }
        });
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        boolean changed = refreshing != isRefreshing();
        super.setRefreshing(refreshing);
        if (changed) onRefreshingChanged(refreshing);
    }

    private void onRefreshingChanged(boolean refreshing) {
        if (refreshView == null) return;
        if (refreshView instanceof RefreshStatus) {
            if (refreshing) {
                ((RefreshStatus) refreshView).refreshing();
            } else {
                ((RefreshStatus) refreshView).reset();
            }
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != spinner && child != refreshView) {
                child.animate().translationY(refreshing ? targetOffset : 0)
                        .setInterpolator(interpolator).setDuration(SLIDE_DURATION);
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (refreshView != null) {
            refreshView.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(refreshView.getLayoutParams().height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (refreshView != null) {
            refreshView.layout(0, 0, refreshView.getMeasuredWidth(), refreshView.getMeasuredHeight());
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        if (refreshView == null) {
            return super.drawChild(canvas, child, drawingTime);
        }
        if (child == spinner) {
            // The spinner is still drawn, clipped away, so that the animations SwipeRefreshLayout
            // runs on it (and the callbacks at their ends) go on.
            int save = canvas.save();
            canvas.clipRect(0, 0, 0, 0);
            boolean more = super.drawChild(canvas, spinner, drawingTime);
            canvas.restoreToCount(save);
            if (spinner.getVisibility() == VISIBLE) {
                // Each spinner move brings the spinner to the front, which redraws this layout,
                // so the refresh view follows it.
                save = canvas.save();
                canvas.translate(0, spinner.getBottom() - refreshView.getHeight());
                more |= super.drawChild(canvas, refreshView, drawingTime);
                canvas.restoreToCount(save);
            }
            return more;
        }
        return child != refreshView && super.drawChild(canvas, child, drawingTime);
    }

    public interface OnRefreshListener extends SwipeRefreshLayout.OnRefreshListener {
    }

    /**
     * A refresh view that wants to know when refreshing starts and ends.
     */
    public interface RefreshStatus {
        void refreshing();

        void reset();
    }
}
