/*
 * Shows a list of categories with a banner carousel as its header, and lets the user subscribe to
 * or unsubscribe from each category. created registers on RxBus, builds the adapters and then
 * fetches categories from the server; once that fetch completes, the banners are fetched. A
 * pull-to-refresh runs a discover request that merges server order and article data into
 * categories already in the database. Successful order/unorder events from RxBus update a per-user
 * list of cids in shared preferences under "app_sp". The header is attached or removed depending
 * on whether banners arrive, and the carousel runs only while the header is attached.
 */
package org.bridalor.cityscape.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.trello.rxlifecycle.FragmentEvent;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bridalor.cityscape.R;
import org.bridalor.cityscape.adapter.ChannelAdapter;
import org.bridalor.cityscape.adapter.LoopViewPagerAdapter;
import org.bridalor.cityscape.adapter.SmartRecyclerAdapter;
import org.bridalor.cityscape.bean.Banner;
import org.bridalor.cityscape.bean.Category;
import org.bridalor.cityscape.bean.CategoryInfo;
import org.bridalor.cityscape.bean.Message;
import org.bridalor.cityscape.bean.User;
import org.bridalor.cityscape.database.DBHelper;
import org.bridalor.cityscape.event.OrderEvent;
import org.bridalor.cityscape.network.RestNet;
import org.bridalor.cityscape.presenter.FragmentPresenterImpl;
import org.bridalor.cityscape.ui.activities.TopicActivity;
import org.bridalor.cityscape.utils.DeviceUtils;
import org.bridalor.cityscape.utils.DialogUtils;
import org.bridalor.cityscape.utils.FastClickUtil;
import org.bridalor.cityscape.utils.IntentUtil;
import org.bridalor.cityscape.utils.LogUtil;
import org.bridalor.cityscape.utils.SPUtils;
import org.bridalor.cityscape.views.ChannelView;
import org.bridalor.cityscape.wraper.OnItemClickListener;
import org.bridalor.cityscape.wraper.OnMultItemClickListener;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ChannelFragment extends FragmentPresenterImpl<ChannelView> implements
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, OnItemClickListener<Banner>, OnMultItemClickListener<Category> {
    /**
     * Category list; smartAdapter wraps it to add the banner header and the footer.
     */
    private ChannelAdapter channelAdapter;
    private LoopViewPagerAdapter loopPagerAdapter;
    private SmartRecyclerAdapter smartAdapter;
    /**
     * Kept as a field so loadBanners can attach it again after a failed banner load has removed
     * it.
     */
    private View headerView;
    /**
     * Becomes true after any successful order or unorder event and is never reset here; read
     * through isChanged.
     */
    private boolean changed;
    /**
     * The user's stored cid order. loadCategories replaces it, and saveOrder edits it and writes
     * it back.
     */
    private List<String> reorderedCids = new ArrayList<>();

    public static ChannelFragment newInstance() {
        LogUtil.d("newInstance");
        return new ChannelFragment();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in created; without it the bus keeps this fragment and still
        // delivers order events after destroy.
        RxBus.get().unregister(this);
    }

    public boolean isChanged() {
        return changed;
    }

    @Override
    public void created(Bundle savedInstance) {
        super.created(savedInstance);
        RxBus.get().register(this);
        mView.setOnRefreshListener(this);
        // initViews must run before loadCategories, because the request callbacks use
        // channelAdapter, smartAdapter and loopPagerAdapter.
        initViews();
        loadCategories();
    }

    private void initViews() {
        channelAdapter = new ChannelAdapter();
        channelAdapter.setItemClickListener(this);
        smartAdapter = new SmartRecyclerAdapter(channelAdapter);
        mView.fetchAdapter(smartAdapter);

        headerView = LayoutInflater.from(getContext()).inflate(R.layout.activity_subscribe_view_pager, null);
        ViewPager pager = (ViewPager) headerView.findViewById(R.id.subscribe_viewPager);
        ViewGroup group = (ViewGroup) headerView.findViewById(R.id.subscribe_indicators);
        // The header is attached from the start; loadBanners removes it if no banners come back.
        smartAdapter.setHeaderView(headerView);
        View footerView = LayoutInflater.from(getContext()).inflate(R.layout.channel_footer, null);
        smartAdapter.setFooterView(footerView);
        loopPagerAdapter = new LoopViewPagerAdapter(Glide.with(this), pager, group);
        loopPagerAdapter.setBannerOnItemClickListener(this);
        pager.setAdapter(loopPagerAdapter);
        // The loop adapter both supplies the pages and listens to page changes on the same pager.
        pager.addOnPageChangeListener(loopPagerAdapter);

    }

    @Override
    public void onRefresh() {
        // A refresh always fetches discover data again, but fetches banners only when the header
        // is gone after an earlier failure.
        discoverCategories();
        if (!smartAdapter.hasHeader()) {
            loadBanners();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The carousel is resumed and paused with the fragment, and only while the header is
        // attached.
        if (smartAdapter.hasHeader()) {
            loopPagerAdapter.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (smartAdapter.hasHeader()) {
            loopPagerAdapter.stop();
        }
    }

    private void loadLocalCategories() {
        List<Category> list = DBHelper.getCategoryManager().listAll();
        channelAdapter.addAll(list);
    }

    private void loadCategories() {
        mView.showLoading();
        // The request runs on the io scheduler and its callbacks on the main thread. It is bound
        // to DESTROY, so no callback reaches a destroyed fragment.
        RestNet.getCategory(currentUid(), DeviceUtils.getUUID(getContext()), 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new Subscriber<List<Category>>() {
                    @Override
                    public void onCompleted() {
                        LogUtil.d("getCategory onCompleted");
                        // Banners are requested only after a successful category load; on error
                        // the error view is shown instead and neither banners nor restore run.
                        loadBanners();
                        mView.restore();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.d("getCategory error" + e.toString());
                        mView.showError();
                    }

                    @Override
                    public void onNext(List<Category> list) {
                        LogUtil.d("getCategory onNext" + list.size());
                        channelAdapter.addAll(list);
                        //get reorder seting
                        reorderedCids.clear();
                        // The stored cid list for the current uid replaces the field; the
                        // database's default cids are used when nothing is stored for that uid.
                        reorderedCids = SPUtils.getStringList(getContext(), "app_sp", currentUid(), DBHelper.getCategoryManager().defaultCids());
                    }
                });
        System.out.println(reorderedCids + "****************");
    }

    private void discoverCategories() {
        RestNet.discover(currentUid(), DeviceUtils.getUUID(getContext()))
                .map(new Func1<List<CategoryInfo>, List<Category>>() {
                    @Override
                    public List<Category> call(List<CategoryInfo> infoList) {
                        // Stays null when the server returns null or an empty list, and onNext
                        // then leaves the adapter unchanged.
                        List<Category> newCategoryList = null;
                        if (infoList != null && infoList.size() != 0) {
                            newCategoryList = new ArrayList<>();
                            Category item;
                            CategoryInfo info;
                            String cid;
                            for (int i = 0; i < infoList.size(); i++) {
                                info = infoList.get(i);
                                cid = info.getCid();
                                // Only cids already in the local database are kept. For example,
                                // if the server sends a, b and x and the database holds a and b,
                                // the list gets updated a and b, and x is dropped.
                                item = DBHelper.getCategoryManager().query(cid);
                                if (item != null) {
                                    item.setIsorder(info.getIsorder());
                                    item.setOrders(info.getOrders());
                                    item.setArticles(info.getArticles());
                                    newCategoryList.add(item);
                                }
                            }
                            // Sorted by Category's own compareTo, then saved, so the database
                            // holds the merged server values.
                            Collections.sort(newCategoryList);
                            DBHelper.getCategoryManager().insertOrReplace(newCategoryList);
                        }
                        return newCategoryList;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new Subscriber<List<Category>>() {
                    @Override
                    public void onCompleted() {
                        LogUtil.d("discover onCompleted");
                        // The refresh indicator is stopped on both completion and error.
                        mView.refreshFinished();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.d("discover onError" + e.toString());
                        mView.refreshFinished();
                    }

                    @Override
                    public void onNext(List<Category> list) {
                        // A null or empty response leaves the list as it is.
                        if (list == null) return;
                        LogUtil.d("discover onNext" + list.size());
                        channelAdapter.addAll(list);
                    }
                });
    }

    private void loadBanners() {
        RestNet.discoverBanner()
                .map(new Func1<List<Banner>, List<Banner>>() {
                    @Override
                    public List<Banner> call(List<Banner> bannerlist) {
                        // An empty banner list is turned into an error so that onError removes the
                        // header.
                        if (bannerlist == null || bannerlist.size() == 0) {
                            throw new RuntimeException("bannner size ==0");
                        }
                        return bannerlist;
                    }
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new Subscriber<List<Banner>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.d("discoverBanner onError  " + e.toString());
                        // The hasHeader check keeps repeated failures from removing the header or
                        // stopping the carousel twice.
                        if (smartAdapter.hasHeader()) {
                            smartAdapter.removeHeaderView();
                            loopPagerAdapter.stop();
                        }
                    }

                    @Override
                    public void onNext(List<Banner> bannerlist) {
                        LogUtil.d("discoverBanner onNext " + bannerlist.size());
                        // Puts back a header removed by an earlier failure and restarts its
                        // carousel before the banners are added.
                        if (!smartAdapter.hasHeader()) {
                            smartAdapter.setHeaderView(headerView);
                            loopPagerAdapter.start();
                        }
                        loopPagerAdapter.addAll(bannerlist);
                    }
                });

    }

    private String currentUid() {
        User user = SPUtils.getCurrentUser(getContext());
        // "0" stands in when no user is stored. It is also the key of the stored order list, so
        // every signed-out session shares one list.
        return user == null ? "0" : user.getUid();
    }

    @Override
    public void onClick(View v) {
        // Clicks that FastClickUtil counts as too fast are dropped.
        if (FastClickUtil.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.error_layout_msg:
                // Clicking the error message retries the whole category load, including banners on
                // success.
                loadCategories();
                break;
        }
    }

    @Subscribe(tags = {@Tag("order"), @Tag("unorder")})
    public void orderEvent(OrderEvent event) {
        // Order and unorder results arrive here under the "order" and "unorder" tags. The position
        // is the one onItemClick passed to RestNet.
        if (event.isSuccess()) {
            saveOrder(event.getCategory());
            channelAdapter.notifyItem(event.getPosition(), event.getCategory());
            // Marks that the stored subscription order changed, as reported by isChanged.
            changed = true;
        } else {
            showOrderError();
        }
    }

    private void saveOrder(Category item) {
        // An isorder of 1 means subscribed, so the cid goes to the front; otherwise it is removed
        // by value. For example, [b, c] becomes [a, b, c] after subscribing to a, and then [a, c]
        // after unsubscribing from b.
        if(item.getIsorder() == 1) {
            reorderedCids.add(0, item.getCid());
        }else {
            reorderedCids.remove(item.getCid());
        }
        // Written back under the current uid, the same key loadCategories reads.
        SPUtils.putStringList(getContext(), "app_sp", currentUid(), reorderedCids);
    }

    @Override
    public void onItemClick(Banner banner) {
        IntentUtil.openDetail(getContext(), toMessage(banner), 1);
    }

    @Override
    public void onItemClick(View view, int position, Category category) {
        switch (view.getId()) {
            case R.id.rl_topic:
                openTopic(category.getCid());
                break;
            case R.id.fl_topic_order:
                // An isorder of 0 sends an order request and anything else an unorder request; the
                // result comes back through orderEvent. The cast requires the host activity to be
                // an RxAppCompatActivity.
                if (category.getIsorder() == 0) {
                    RestNet.order((RxAppCompatActivity) getActivity(), position, category, DeviceUtils.getUUID(getContext()), currentUid());
                } else {
                    RestNet.unorder((RxAppCompatActivity) getActivity(), position, category, DeviceUtils.getUUID(getContext()), currentUid());
                }
                break;
        }
    }

    private void showOrderError() {
        // Shows a hint dialog with a network-failure message when an order or unorder request
        // fails.
        DialogUtils.showHintDialog(getContext(), false, "操作失败,网络异常");
    }

    /**
     * Returns null for a null banner. Otherwise it copies the banner into a Message, mapping
     * svalue to summary, desc to description and firstimg to images.
     */
    private Message toMessage(Banner banner) {
        if (banner == null) {
            return null;
        } else {
            Message message = new Message();
            message.setMsgid(banner.getMsgid());
            message.setChannelid(banner.getChannelid());
            message.setTitle(banner.getTitle());
            message.setSummary(banner.getSvalue());
            message.setDescription(banner.getDesc());
            message.setImages(banner.getFirstimg());
            return message;
        }
    }

    private void openTopic(String cid) {
        Intent intent = new Intent(getContext(), TopicActivity.class);
        // The topic's cid is passed under the extra key "cid".
        intent.putExtra("cid", cid);
        startActivity(intent);
    }
}
