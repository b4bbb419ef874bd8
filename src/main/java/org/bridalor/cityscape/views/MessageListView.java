/*
 * Message list screen: a RecyclerView inside a pull-to-refresh layout, inside a MultiStateView
 * that switches between content, error and loading. created() sets the layout manager and builds
 * the header, footer and refresh indicator. The presenter then supplies the adapter and listeners
 * through fetchListAdapter and fetchListener, and drives the screen through the state, refresh and
 * footer methods. Refresh start and end are posted to the refresh layout as reused Runnables,
 * which onDestroyView removes before releasing all video players.
 */
package org.bridalor.cityscape.views;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

import butterknife.BindView;

import com.dinuscxj.refresh.RecyclerRefreshLayout;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import org.bridalor.cityscape.R;
import org.bridalor.cityscape.adapter.MessageAdapter;
import org.bridalor.cityscape.adapter.SmartRecyclerAdapter;
import org.bridalor.cityscape.helper.EventHelper;
import org.bridalor.cityscape.ui.fragments.MessageListFragment;
import org.bridalor.cityscape.utils.DeviceUtils;
import org.bridalor.cityscape.utils.DialogUtils;
import org.bridalor.cityscape.utils.LogUtil;
import org.bridalor.cityscape.utils.NetworkUtils;
import org.bridalor.cityscape.view.ViewImpl;
import org.bridalor.cityscape.widgets.DiscoverFooter;
import org.bridalor.cityscape.widgets.DiscoverHeader;
import org.bridalor.cityscape.widgets.HotHeader;
import org.bridalor.cityscape.widgets.MultiStateView;

public class MessageListView extends ViewImpl {

    @BindView(R.id.refresh_layout)
    RecyclerRefreshLayout mRefreshLayout;
    @BindView(R.id.msg_multi)
    MultiStateView mMsgMulti;
    @BindView(R.id.message_recycler_view)
    RecyclerView mMessageRecyclerView;

    /**
     * Built in created() and always attached by fetchListAdapter; the footer measurement getters
     * return 0 while it is null.
     */
    private DiscoverFooter footerView;
    /**
     * Attached to the list only when fetchListAdapter receives a listener.
     */
    private HotHeader headerView;

    /**
     * Built lazily and reused, so onDestroyView can remove exactly the instances that were posted.
     */
    private Runnable refreshCompleteTask;
    private Runnable autoRefreshTask;

    private LinearLayoutManager layoutManager;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_message_list;
    }

    @Override
    public void onDestroyView() {
        // Pending refresh posts are removed first so they cannot run against a view being torn
        // down.
        mRefreshLayout.removeCallbacks(autoRefreshTask);
        mRefreshLayout.removeCallbacks(refreshCompleteTask);
        JCVideoPlayerStandard.releaseAllVideos();
        super.onDestroyView();
    }

    @Override
    public void created() {
        initLayoutManager();
        initRefreshViews();
    }

    @Override
    public void bindEvent() {
        super.bindEvent();
        // view state 1: error
        EventHelper.click(mPresenter, mMsgMulti.getView(1).findViewById(R.id.error_layout_msg));
    }

    private void initRefreshViews() {
        headerView = new HotHeader(getContext());
        headerView.setNormalColor(Color.parseColor("#999999"));
        headerView.setSelectColor(Color.parseColor("#f2b100"));
        footerView = new DiscoverFooter(getContext());
        mRefreshLayout.setNestedScrollingEnabled(true);
        // The indicator is 60 dp high, the same as the refresh target offset set below.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DeviceUtils.dp2px(getContext(), 60)
        );
        mRefreshLayout.setRefreshView(new DiscoverHeader(getContext()), layoutParams);
        mRefreshLayout.setRefreshTargetOffset(DeviceUtils.dp2px(getContext(), 60));
        mRefreshLayout.setInterpolator(new AccelerateDecelerateInterpolator());
    }

    private void initLayoutManager() {
        layoutManager = new LinearLayoutManager(getContext());
        mMessageRecyclerView.setLayoutManager(layoutManager);
    }

    public void fetchListAdapter(MessageAdapter adapter, HotHeader.OnSelectChangeListener listener) {
        // Does nothing if the views are not bound.
        if (mMessageRecyclerView != null) {
            // The wrapper always gets the footer; the header and its select listener are added
            // only for a non-null listener.
            SmartRecyclerAdapter recyclerAdapter = new SmartRecyclerAdapter(adapter);
            recyclerAdapter.setFooterView(footerView);
            if (listener != null) {
                recyclerAdapter.setHeaderView(headerView);
                headerView.setSelectChangeListener(listener);
            }
            mMessageRecyclerView.setAdapter(recyclerAdapter);
        }
    }

    public void fetchListener(RecyclerView.OnScrollListener scrollListener, MessageListFragment.RefreshEventDetector refreshListener) {
        if (mMessageRecyclerView != null && scrollListener != null){
            mMessageRecyclerView.addOnScrollListener(scrollListener);
        }
        if (mRefreshLayout != null){
            // Set even when refreshListener is null.
            mRefreshLayout.setOnRefreshListener(refreshListener);
        }
    }

    /**
     * Both return 0 before created() builds the footer; otherwise they read the footer's last
     * layout values.
     */
    public int getFooterHeight() {
        return footerView == null ? 0 : footerView.getMeasuredHeight();
    }

    public int getFooterBottom() {
        return footerView == null ? 0 : footerView.getBottom();
    }

    /**
     * layoutManager is set in created(), so these lookups need that to have run.
     */
    public int findLastCompletelyVisibleItemPosition() {
        return layoutManager.findLastCompletelyVisibleItemPosition();
    }

    public int findLastVisibleItemPosition() {
        return layoutManager.findLastVisibleItemPosition();
    }

    // view states: 0 content, 1 error, 3 loading
    public void loading() {
        LogUtil.d("showLoadingshowLoadingshowLoading");
        mMsgMulti.setViewState(3);
    }

    public void error() {
        mMsgMulti.setViewState(1);
    }

    public boolean isRestore() {
        return mMsgMulti.getViewState() == 0;
    }

    public boolean isLoading() {
        return mMsgMulti.getViewState() == 3;
    }

    public void restore() {
        mMsgMulti.setViewState(0);
    }

    public void scroll(int position) {
        if (mMessageRecyclerView != null) {
            mMessageRecyclerView.scrollToPosition(position);
        }
    }

    public void refreshComplete() {
        LogUtil.d("refreshComplete");
        // Posting runs setRefreshing on the layout's message queue rather than in the caller's
        // current step.
        if (refreshCompleteTask == null) {
            refreshCompleteTask = new Runnable() {
                @Override
                public void run() {
                    mRefreshLayout.setRefreshing(false);
                }
            };
        }
        mRefreshLayout.post(refreshCompleteTask); //执行刷新完成的操作。
    }

    public void autoRefresh() {
        LogUtil.d("autoRefresh");
        if (autoRefreshTask == null){
            autoRefreshTask = new Runnable() {
                @Override
                public void run() {
                    mRefreshLayout.setRefreshing(true);
                }
            };
        }
        mRefreshLayout.post(autoRefreshTask); //执行自动刷新的操作
    }

    public void footerLoading() {
        if (footerView != null) {
            footerView.onUILoadingBegin();
        }
    }

    /**
     * When succeeded is false, the list scrolls by scrollTo pixels and a network hint may be shown.
     */
    public void footerLoadingFinish(boolean succeeded, int scrollTo) {
        if (footerView != null) {
            // The footer resets whether or not loading succeeded.
            footerView.onUIReset();
        }
        if (!succeeded) {
            // smoothScrollBy takes pixels; for example, passing minus getFooterHeight() scrolls
            // the list up by the footer's height.
            mMessageRecyclerView.smoothScrollBy(0, scrollTo);
            loadMoreError();
        }
    }

    public void loadMoreError() {
        // The hint dialog appears only when there is no connection; other failures show nothing
        // here.
        if (!NetworkUtils.isConnectedByState(getContext())) {
            DialogUtils.showHintDialog(getContext(), false, "网络异常,请稍后再试");
        }
    }

}
