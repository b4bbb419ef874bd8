/*
 * Presents a two-column grid list inside a pull-to-refresh layout, which sits inside a
 * MultiStateView that switches among content (state 0), error (1) and loading (3). created sets up
 * the grid and the refresh colour, and bindEvent routes clicks on the error message to the
 * presenter. The caller supplies the adapter and the refresh listener, then calls refreshFinished
 * to stop the spinner.
 */
package org.bridalor.cityscape.views;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import org.bridalor.cityscape.R;
import org.bridalor.cityscape.adapter.SmartRecyclerAdapter;
import org.bridalor.cityscape.helper.EventHelper;
import org.bridalor.cityscape.view.ViewImpl;
import org.bridalor.cityscape.widgets.MultiStateView;

public class ChannelView extends ViewImpl {
    @BindView(R.id.order_recycle_view)
    RecyclerView orderRecycleView;
    @BindView(R.id.order_swipe_refresh_widget)
    SwipeRefreshLayout orderSwipeRefreshWidget;
    @BindView(R.id.order_root)
    MultiStateView mOrderRoot;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_channel;
    }

    @Override
    public void created() {
        orderSwipeRefreshWidget.setColorSchemeResources(R.color.colorPurple);
        // A span count of 2 lays the items out two per row.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
        orderRecycleView.setLayoutManager(manager);
        orderRecycleView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        orderRecycleView.setItemAnimator(new DefaultItemAnimator());
    }

    public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener onRefreshListener) {
        orderSwipeRefreshWidget.setOnRefreshListener(onRefreshListener);
    }

    @Override
    public void bindEvent() {
        super.bindEvent();
        // view state 1: error
        EventHelper.click(mPresenter, mOrderRoot.getView(1).findViewById(R.id.error_layout_msg));
    }



    @Override
    public void onResume() {
        super.onResume();
    }



    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Only hides the refresh spinner; the multi-state layout keeps whatever state it was in.
     */
    public void refreshFinished() {
        orderSwipeRefreshWidget.setRefreshing(false);
    }


    public void showLoading() {
        mOrderRoot.setViewState(3);
    }

    public void showError() {
        mOrderRoot.setViewState(1);
    }

    /**
     * True only while content state 0 is shown; the loading or error state makes it false.
     */
    public boolean isRestore() {
        return mOrderRoot.getViewState() == 0;
    }

    public void restore() {
        mOrderRoot.setViewState(0);
    }


    /**
     * Items appear in the two-column grid configured in created.
     */
    public void fetchAdapter(SmartRecyclerAdapter smartRecyclerAdapter) {
        orderRecycleView.setAdapter(smartRecyclerAdapter);
    }

}
