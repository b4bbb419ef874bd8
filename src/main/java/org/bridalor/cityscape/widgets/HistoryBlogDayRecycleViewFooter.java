/*
 * Load-more footer for the history list that maps ILoadListener callbacks to which of three child
 * views is visible: a loading view, an error view and a no-more view. Each callback sets all three
 * views, so at most one is shown. onLoadReady and onLoading show the loading view and
 * onLoadFinished hides all three. The constructor leaves the footer in the ready state.
 */
package org.bridalor.cityscape.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import org.bridalor.cityscape.R;
import org.bridalor.cityscape.utils.LogUtil;

public class HistoryBlogDayRecycleViewFooter extends LinearLayout implements ILoadListener {

    private View loadingView, loadErrorView, noMoreView;

    public HistoryBlogDayRecycleViewFooter(Context context) {
        super(context);
        setUpViews(context);

    }

    public HistoryBlogDayRecycleViewFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUpViews(context);
    }

    private void setUpViews(Context context) {
        // Horizontal orientation, with the inflated layout as the only child.
        setOrientation(HORIZONTAL);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.fragment_blog_day_recycleview_footer, null);
        addView(view);
        loadingView = view.findViewById(R.id.loading_view);
        loadErrorView = view.findViewById(R.id.loading_error_view);
        noMoreView = view.findViewById(R.id.no_more_iv);
        // Shows the loading view from the start, before any callback arrives.
        onLoadReady();
    }

    @Override
    public void onLoadReady() {
        loadingView.setVisibility(View.VISIBLE);
        noMoreView.setVisibility(View.GONE);
        loadErrorView.setVisibility(View.GONE);
    }

    @Override
    public void onLoading() {
        LogUtil.d("TAG", "onLoading");
        loadingView.setVisibility(View.VISIBLE);
        noMoreView.setVisibility(View.GONE);
        loadErrorView.setVisibility(View.GONE);
    }

    @Override
    public void onLoadFinished() {
        loadingView.setVisibility(View.GONE);
        noMoreView.setVisibility(View.GONE);
        loadErrorView.setVisibility(View.GONE);
    }

    @Override
    public void onLoadError(OnClickListener listener) {
        LogUtil.d("TAG", "onLoadMoreError");
        loadingView.setVisibility(View.GONE);
        noMoreView.setVisibility(View.GONE);
        loadErrorView.setVisibility(View.VISIBLE);
        // The error view takes the caller's listener, so tapping it runs the caller's retry. The
        // listener stays attached after later states hide the view.
        loadErrorView.setOnClickListener(listener);
    }

    @Override
    public void onLoadNoMore() {
        LogUtil.d("TAG", "onLoadNoMore");
        loadingView.setVisibility(View.GONE);
        loadErrorView.setVisibility(View.GONE);
        noMoreView.setVisibility(View.VISIBLE);
    }

    public void hide() {

    }

    public void show() {

    }
}
