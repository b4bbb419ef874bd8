/*
 * Keeps one child visible out of up to four. The constructor inflates the state views and adds
 * them before the layout's own children are added; onFinishInflate then finds the content view.
 * The first state is applied only at that point, because setViewState needs the content view. An
 * unset layout attribute leaves that state's view null, and showing such a state leaves nothing
 * visible.
 */
package org.bridalor.cityscape.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import org.bridalor.cityscape.R;

/**
 * Shows one of four views by state: 0 content (the child given in the layout), 1 error, 2 empty,
 * 3 loading. The last three are inflated from the msv_errorView, msv_emptyView and
 * msv_loadingView layouts; msv_viewState is the state shown first.
 */
public class MultiStateView extends FrameLayout {
    private static final int VIEW_STATE_CONTENT = 0;
    private static final int VIEW_STATE_ERROR = 1;
    private static final int VIEW_STATE_EMPTY = 2;
    private static final int VIEW_STATE_LOADING = 3;

    private View contentView;
    private View errorView;
    private View emptyView;
    private View loadingView;
    private int viewState;

    public MultiStateView(Context context) {
        this(context, null);
    }

    public MultiStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MultiStateView);
        // An attribute that is not set gives 0, which inflateStateView turns into a null view.
        errorView = inflateStateView(a.getResourceId(R.styleable.MultiStateView_msv_errorView, 0));
        emptyView = inflateStateView(a.getResourceId(R.styleable.MultiStateView_msv_emptyView, 0));
        loadingView = inflateStateView(a.getResourceId(R.styleable.MultiStateView_msv_loadingView, 0));
        viewState = a.getInt(R.styleable.MultiStateView_msv_viewState, VIEW_STATE_CONTENT);
        a.recycle();
    }

    private View inflateStateView(int layoutId) {
        if (layoutId == 0) return null;
        // Inflated with this as parent only to get its layout params, then added by hand as a
        // child.
        View view = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
        addView(view);
        return view;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The content is the child that came from the layout, not one of the state views.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != errorView && child != emptyView && child != loadingView) {
                contentView = child;
                break;
            }
        }
        setViewState(viewState);
    }

    public View getView(int state) {
        switch (state) {
            case VIEW_STATE_ERROR:
                return errorView;
            case VIEW_STATE_EMPTY:
                return emptyView;
            case VIEW_STATE_LOADING:
                return loadingView;
            default:
                // Any state other than 1, 2 or 3 returns the content view.
                return contentView;
        }
    }

    public int getViewState() {
        return viewState;
    }

    public void setViewState(int state) {
        viewState = state;
        // For state 3, the loading view becomes visible and the others become GONE; a state
        // outside 0 to 3 hides every view.
        for (int i = VIEW_STATE_CONTENT; i <= VIEW_STATE_LOADING; i++) {
            View view = getView(i);
            if (view != null) {
                view.setVisibility(i == state ? View.VISIBLE : View.GONE);
            }
        }
    }
}
