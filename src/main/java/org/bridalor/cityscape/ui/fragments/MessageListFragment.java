/*
 * Shows a category's message feed in a recycler list. It loads the feed from the local database
 * first and then from the network, with pull-to-refresh and scroll-to-bottom paging. Arguments
 * from newInstance choose the request type and whether this is the single special category, which
 * replaces paging with a chart header whose tabs switch between three hot lists. Network results
 * pass through a background map that drops messages already shown and trims the list to pageSize,
 * before the main-thread subscriber hands them to applyMessages or appendMessages. The shared
 * flags firstLoad and loadingMore gate the first load and keep paging requests from overlapping.
 */
package org.bridalor.cityscape.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.dinuscxj.refresh.RecyclerRefreshLayout;
import com.trello.rxlifecycle.FragmentEvent;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.bridalor.cityscape.R;
import org.bridalor.cityscape.adapter.MessageAdapter;
import org.bridalor.cityscape.bean.Message;
import org.bridalor.cityscape.bean.VProgress;
import org.bridalor.cityscape.database.DBHelper;
import org.bridalor.cityscape.network.RestNet;
import org.bridalor.cityscape.presenter.LazyFragmentPresenterImpl;
import org.bridalor.cityscape.ui.activities.DetailActivity;
import org.bridalor.cityscape.utils.LogUtil;
import org.bridalor.cityscape.views.MessageListView;
import org.bridalor.cityscape.widgets.HotHeader;
import org.bridalor.cityscape.wraper.OnMultItemClickListener;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class MessageListFragment extends LazyFragmentPresenterImpl<MessageListView> implements View.OnClickListener {

    private static final String categoryIdKey = "current_category_id";
    private static final String categorySizeKey = "current_category_size";
    private static final String categoryTypeKey = "current_category_type";
    /**
     * Both the local-load limit and the cap on new items delivered per fetch.
     */
    private int pageSize = 6;
    private String categoryId;
    private MessageAdapter adapter;
    /**
     * True only for the fixed category id checked in readArguments; it switches the fragment from
     * the paged feed to the hot-chart feed.
     */
    private boolean isSpecialCategory;
    /**
     * Request type sent to RestNet; it is set from the arguments and, for the special category,
     * changed by the header tabs.
     */
    private String selectType = Type.RECOMMEND_SELECT;
    /**
     * Cleared only when a load completes, so after an error the next initData call loads again.
     */
    private boolean firstLoad = true;
    private int categoryType = -1;
    /**
     * Set when the scroll listener starts a page load and cleared in finishFooterLoading, so only
     * one bottom load runs at a time.
     */
    private boolean loadingMore;

    /**
     * pageInnerSize becomes pageSize, and a type of 0 selects the recommended feed with push
     * enabled; readArguments reads all three values back.
     */
    public static MessageListFragment newInstance(String cid, int pageInnerSize, int type) {
        LogUtil.d("newInstance " + cid);
        MessageListFragment fragment = new MessageListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(categoryIdKey, cid);
        bundle.putInt(categorySizeKey, pageInnerSize);
        bundle.putInt(categoryTypeKey, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onDestroy() {
        // Releases the Glide requests tied to this fragment before the base class tears down.
        Glide.with(this).onDestroy();
        super.onDestroy();
    }

    @Override
    public void created(Bundle savedInstance) {
        super.created(savedInstance);
        // setupAdapter must run before readArguments, which calls adapter.setPush and would hit a
        // null adapter otherwise.
        setupAdapter();
        readArguments();
        // The special category gets the chart-tab listener and no scroll listener, so it can
        // switch tabs but has no bottom paging; other categories get the reverse.
        mView.fetchListAdapter(adapter, isSpecialCategory ? hotSelectListener : null);
        mView.fetchListener(!isSpecialCategory ? scrollListener : null, refreshDetector);
        adapter.setShowRefresh(!isSpecialCategory);
        // Cached messages appear at once for ordinary categories; the network load comes later
        // from initData.
        if (!isSpecialCategory)
            loadLocalMessages(pageSize, categoryId);

    }

    /**
     * Example: id "12" with type 0 gives RECOMMEND_SELECT and push on; with type 3 it gives
     * RECOMMEND_FOR_CATEGORY and push off. An empty or missing id leaves selectType and
     * isSpecialCategory at their defaults and returns false.
     */
    private boolean readArguments() {
        if (getArguments() != null) {
            categoryId = getArguments().getString(categoryIdKey);
            pageSize = getArguments().getInt(categorySizeKey);
            categoryType = getArguments().getInt(categoryTypeKey);
            if (!TextUtils.isEmpty(categoryId)) {
                if (categoryType == 0) {
                    selectType = Type.RECOMMEND_SELECT;
                    adapter.setPush(true);
                } else {
                    adapter.setPush(false);
                    // Only this one id selects the hot-chart mode and its first tab.
                    isSpecialCategory = "186".equals(categoryId);
                    if (isSpecialCategory) {
                        selectType = Type.TWENTY_FOUR_CHART;
                    } else {
                        selectType = Type.RECOMMEND_FOR_CATEGORY;
                    }
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void initData() {
        LogUtil.d("initData" + firstLoad);
        // Reloads on the first call or whenever the list is still empty, so a first load that
        // failed is tried again.
        if (firstLoad || adapter.isEmpty()) {
            refreshData();
        }
    }

    private void setupAdapter() {
        RequestManager manager = Glide.with(this);
        adapter = new MessageAdapter(manager);
        adapter.setShowRefresh(true);
        // Clicks open DetailActivity with the Message stored as the clicked view's tag and the
        // video progress passed as the click argument.
        adapter.setOnMultItemClickListener(new OnMultItemClickListener() {// 点击事件监听

            @Override
            public void onItemClick(View view, int type, Object args) {
                openDetail(view, type, (VProgress) args);
            }

            public void openDetail(View v, int type, VProgress progress) {
                Message message = (Message) v.getTag();
                Context context = getContext();
                Intent intent = new Intent(context, DetailActivity.class);
                intent.putExtra("message", message);
                intent.putExtra("videoProgress", progress);
                context.startActivity(intent);
            }
        });
        adapter.setRefreshListner(new MessageAdapter.OnClickRefreshListner() {//刷新按钮的点击事件
            @Override
            public void onClickRefresh() {
                // Scrolls to the top before reloading, so the reloaded items are in view.
                mView.scroll(0);
                refreshData();
            }
        });

    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any playing video when the fragment pauses.
        JCVideoPlayerStandard.releaseAllVideos();
    }

    /**
     * 应用数据
     *
     * @param type 0-替换列表数据,其他-刷新列表数据
     */
    private void applyMessages(int type, List<Message> list) {
        if (type == 0) {
            adapter.setList(list);
        } else {
            adapter.refreshMessage(list);
        }
        mView.scroll(0);
    }

    /**
     * Type 0 (a refresh) passes the list to refreshMessage and scrolls to the top; any other type
     * (paging) adds the items after the current ones.
     */
    private void appendMessages(int type, List<Message> list) {
        if (type == 0) {
            adapter.refreshMessage(list);
            mView.scroll(0);
        } else {
            adapter.addAll(list);
        }
    }

    /**
     * @param limit 结果集个数
     */
    private void loadLocalMessages(int limit, String cid) {
        // Reads up to limit of the newest stored messages for this category; with a pageSize of 6,
        // at most six show before the network answers.
        List<Message> list = DBHelper.getMessageManager().newestRefresh(limit, cid);
        appendMessages(0, list);
        if (list != null && list.size() > 0) {
            // The content view is restored only when cached items exist.
            mView.restore();
        }
        LogUtil.d("TAG", "" + ((mView == null) + "localMessage ") + "    message=" + (list == null ? "null" : list.size()) + "   " + adapter.getItemCount());
    }

    /**
     * Request-type values sent to RestNet.getMessage and RestNet.getHot; the last three name the
     * hot-chart tabs.
     */
    private class Type {
        public static final String TWENTY_FOUR_CHART = "twentyFourChart";
        public static final String WEEK_CHART = "weekChart";
        public static final String VEDIO_CHART = "vedioChart";
        public static final String RECOMMEND_SELECT = "recommendSelect";
        public static final String RECOMMEND_FOR_CATEGORY = "recommendForCate";
    }

    private void refreshData() {
        // Shows the refresh indicator, then starts a type 0 load from the source that matches the
        // category mode.
        mView.autoRefresh();
        if (isSpecialCategory) {
            loadHotMessages(0);
        } else {
            loadNetMessages(0);
        }
    }

    /**
     * Used for loads that fill an empty list: success restores the content view, and failure shows
     * the error view, whose click handler retries.
     */
    private void showLoadResult(boolean isSucceed) {

        if (isSucceed) {
            mView.restore();
        } else {
            mView.error();
        }

    }

    private void finishFooterLoading(boolean isSucceed) {
        // Passes the negative footer height as the offset and clears loadingMore on both success
        // and failure, so paging can start again.
        mView.footerLoadingFinish(isSucceed, -mView.getFooterHeight());
        loadingMore = false;
    }

    private void finishLoad(boolean isRefresh, boolean result) {
        if (isRefresh) {
            showLoadResult(result);
        } else {
            finishFooterLoading(result);
        }
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        private boolean wasDragging;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // When scrolling stops at the very bottom, a type 1 page load starts. Otherwise, if
            // the user had dragged, no load is running and the last visible position equals the
            // item count, the list scrolls back just far enough to hide the visible part of the
            // footer.
            if (RecyclerView.SCROLL_STATE_IDLE == newState) {
                if (!loadingMore && !recyclerView.canScrollVertically(1)) {
                    loadingMore = true;
                    loadNetMessages(1);
                } else {
                    if (wasDragging && mView.findLastVisibleItemPosition() == adapter.getItemCount() && !loadingMore) {
                        // Example: footer height 100, footer bottom 1050, list height 1000. Then
                        // 50 px of the footer lie below the edge, so the list scrolls by -(100 -
                        // 50) = -50 and the 50 px that show leave the screen.
                        recyclerView.smoothScrollBy(0, -(mView.getFooterHeight() - (mView.getFooterBottom() - recyclerView.getMeasuredHeight())));
                    }
                }
                // Reset at every idle state, so the footer-hiding check only follows a new
                // gesture.
                wasDragging = false;
            }

            if (RecyclerView.SCROLL_STATE_DRAGGING == newState) {
                wasDragging = true;
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            int itemCount = adapter.getItemCount();
            // The footer shows its loading state only once the list holds at least pageSize items
            // and the last fully visible position equals the item count.
            if (itemCount >= pageSize && mView.findLastCompletelyVisibleItemPosition() == itemCount) {
                mView.footerLoading();
            }
        }
    };

    /**
     * On pull-to-refresh, the special category reloads the current chart with type 1 (filter and
     * refresh), and other categories reload the feed with type 0.
     */
    public class RefreshEventDetector implements RecyclerRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            LogUtil.d("onRefreshBegin");
            if (isSpecialCategory) {
                loadHotMessages(1);
            } else {
                loadNetMessages(0);
            }

        }
    }

    private RefreshEventDetector refreshDetector = new RefreshEventDetector();

    private void loadNetMessages(final int type) {
        // Captured before the request. It later decides whether the result is shown as a
        // full-screen state (the list was empty) or as the footer finishing.
        final boolean wasEmpty = adapter.isEmpty();
        // The response is held for 2 seconds before it is mapped and delivered.
        long delay = 2;

        RestNet.getMessage(selectType, categoryId)
                .delay(delay, TimeUnit.SECONDS)
                .map(new Func1<List<Message>, List<Message>>() {
                    @Override
                    public List<Message> call(List<Message> list) {
                        return filterNewMessages(list);
                    }

                    /**
                     * Description:本方法用于过滤获取到的新数据，避免与现有列表中的新闻重复
                     */
                    public List<Message> filterNewMessages(List<Message> list) {
                        // Example with a pageSize of 6: 10 fetched messages, 3 of which match
                        // adapter items by msgid, leave 7, and the first 6 are returned.
                        List<Message> fetchList = new ArrayList<>(list);
                        for (Message newMessage : list) {
                            List<Message> localMessages = adapter.getList();
                            for (Message oldMessage : localMessages) {
                                if (newMessage.getMsgid().equals(oldMessage.getMsgid())) {
                                    fetchList.remove(newMessage);
                                }
                            }
                        }
                        if (list.size() > 0) {
                            // Stores the whole fetched list, matches included, through
                            // insertOrReplace, so a later loadLocalMessages can show it.
                            DBHelper.getMessageManager().insertOrReplace(list);
                        }

                        LogUtil.d("map 666" + fetchList.size());
                        return fetchList.size() > pageSize ? fetchList.subList(0, pageSize) : fetchList;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<List<Message>>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new Subscriber<List<Message>>() {
                    @Override
                    public void onCompleted() {
                        firstLoad = false;
                        LogUtil.d("refresh onCompleted   " + adapter.isEmpty());
                        mView.refreshComplete();
                        finishLoad(wasEmpty, true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.d("refresh onError   " + e.toString());
                        mView.refreshComplete();
                        finishLoad(wasEmpty, false);
                    }

                    @Override
                    public void onNext(List<Message> list) {
                        LogUtil.d("refresh onNext   " + (list == null ? null : list.size()));
                        handleMessages(list);
                    }

                    public void handleMessages(List<Message> list) {
                        appendMessages(type, list);
                    }
                });
    }

    /**
     * Any position other than 0, 1 or 2 keeps the current type but still reloads; type 0 replaces
     * the whole list.
     */
    private HotHeader.OnSelectChangeListener hotSelectListener = new HotHeader.OnSelectChangeListener() {
        @Override
        public void onSelectedChanged(int position) {
            /**
             * 热点选择切换，分别为24小时热点、一周热点、视频热点
             */
            switch (position) {
                case 0: {
                    selectType = Type.TWENTY_FOUR_CHART;
                    break;
                }
                case 1: {
                    selectType = Type.WEEK_CHART;
                    break;
                }
                case 2: {
                    selectType = Type.VEDIO_CHART;
                    break;
                }
            }
            loadHotMessages(0);
        }
    };

    private void loadHotMessages(final int type) {
        long delay = 0;
        // Waits 2 seconds for a pull refresh in the special category or during the first load; tab
        // switches and retries after that deliver at once.
        if ((isSpecialCategory && type == 1) || firstLoad) {
            delay = 2;
        } else {
            delay = 0;
        }
        RestNet.getHot(selectType).delay(delay, TimeUnit.SECONDS).map(new Func1<List<Message>, List<Message>>() {
            @Override
            public List<Message> call(List<Message> list) {
                return handleResult(list);
            }

            public List<Message> handleResult(List<Message> fetchList) {
                LogUtil.d("TAG", "refreshHot  call" + (fetchList.size()));
                // Type 0 results are used as fetched and replace the list. Other types get the
                // same msgid filter and pageSize cap as loadNetMessages, but nothing is written to
                // the database.
                if (type != 0) {
                    List<Message> msgs = new ArrayList<>(fetchList);
                    for (Message newMessage : fetchList) {
                        List<Message> localMessages = adapter.getList();

                        for (Message oldMessage : localMessages) {
                            if (newMessage.getMsgid().equals(oldMessage.getMsgid())) {
                                msgs.remove(newMessage);
                            }
                        }
                    }
                    fetchList = msgs;

                    LogUtil.d("map 666" + fetchList.size());
                    fetchList = fetchList.size() > pageSize ? fetchList.subList(0, pageSize) : fetchList;
                }
                return fetchList;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<List<Message>>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new Subscriber<List<Message>>() {
                    @Override
                    public void onCompleted() {
                        LogUtil.d("refreshHot onCompleted   " + adapter.getItemCount());
                        mView.refreshComplete();
                        firstLoad = false;
                        // Type 0 loads report through the full-screen state, and pull refreshes
                        // through the footer.
                        finishLoad(type == 0, true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.d("refreshHot onError   " + e.toString());
                        mView.refreshComplete();
                        finishLoad(type == 0, false);
                    }

                    @Override
                    public void onNext(List<Message> list) {
                        LogUtil.d("refreshHot onNext   " + (list == null ? null : list.size()));
                        handleHotList(list);

                    }

                    public void handleHotList(List<Message> list) {
                        applyMessages(type, list);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Tapping the error view shows the loading state and retries the type 0 load from the
        // source for this mode.
        switch (v.getId()) {
            case R.id.error_layout_msg:
                mView.loading();
                if (isSpecialCategory) {
                    loadHotMessages(0);
                } else {
                    loadNetMessages(0);
                }
                break;
        }
    }
}
