/*
 * Shows the user's subscribed categories as pages, in the cid order stored per user in shared
 * preferences under "app_sp", the same list ChannelFragment edits. initData first shows the
 * locally stored order, then fetches the server's ordered list. fetchOrderedCategories reconciles
 * the stored order with that list, writes storage and the database, and reloads the pages from
 * local data. RxBus events reload from local storage after a reorder, fetch again after login,
 * register or logout, and update the avatar.
 */
package org.bridalor.cityscape.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.trello.rxlifecycle.FragmentEvent;

import java.util.ArrayList;
import java.util.List;

import org.bridalor.cityscape.R;
import org.bridalor.cityscape.adapter.PagerAdapter;
import org.bridalor.cityscape.bean.Category;
import org.bridalor.cityscape.bean.User;
import org.bridalor.cityscape.database.DBHelper;
import org.bridalor.cityscape.network.RestNet;
import org.bridalor.cityscape.presenter.FragmentPresenterImpl;
import org.bridalor.cityscape.ui.activities.OrderActivity;
import org.bridalor.cityscape.ui.activities.ProfileActivity;
import org.bridalor.cityscape.utils.DeviceUtils;
import org.bridalor.cityscape.utils.FastClickUtil;
import org.bridalor.cityscape.utils.LogUtil;
import org.bridalor.cityscape.utils.SPUtils;
import org.bridalor.cityscape.views.DiscoverView;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class DiscoverFragment extends FragmentPresenterImpl<DiscoverView> implements View.OnClickListener {
    /**
     * Created once in initData and refilled by every showCategories call.
     */
    private PagerAdapter pagerAdapter;
    private RequestManager glideManager;

    public static DiscoverFragment newInstance() {
        LogUtil.d("newInstance");
        return new DiscoverFragment();
    }

    @Override
    public void created(Bundle savedInstance) {
        super.created(savedInstance);
        // Matched by the unregister call in onDestroy, which runs before super.onDestroy.
        RxBus.get().register(this);
        LogUtil.d("created");
        initData();
    }

    @Override
    public void onClick(View view) {
        if (FastClickUtil.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.error_layout_msg:
                fetchOrderedCategories();
                break;
            case R.id.fl_discover_login:
                openProfile();
                break;
            case R.id.iv_add:
                openOrder();
                break;
        }
    }

    private void openProfile() {
        Intent profileIntent = new Intent(getContext(), ProfileActivity.class);
        // Passes the stored user, which may be null, under "current_login_user".
        profileIntent.putExtra("current_login_user", SPUtils.getCurrentUser(getContext()));
        getContext().startActivity(profileIntent);
    }

    private void openOrder() {
        getContext().startActivity(new Intent(getContext(), OrderActivity.class));
    }

    @Override
    public void onDestroy() {
        RxBus.get().unregister(this);
        super.onDestroy();
    }

    private void initData() {
        LogUtil.d("initData");
        glideManager = Glide.with(this);
        pagerAdapter = new PagerAdapter(getChildFragmentManager());
        // Local data is shown first so pages appear before the network answers; the server fetch
        // then replaces them.
        showCategories(loadLocalCategories());
        fetchOrderedCategories();
        mView.fetchUser(glideManager, currentHeadImage());
    }

    private String currentHeadImage(){
        User user = SPUtils.getCurrentUser(getContext());
        // "1" is returned when no user is stored.
        return user == null ? "1" : user.getHeadimage();
    }
    private List<Category> loadLocalCategories() {
        // The database's default cids are used when this uid has no stored list.
        List<String> reOrderedCids = SPUtils.getStringList(getContext(), "app_sp", currentUid(), DBHelper.getCategoryManager().defaultCids());
        LogUtil.d("localCategory reOrderedCids" + reOrderedCids + "   uid=" + currentUid());
        List<Category> items = DBHelper.getCategoryManager().queryReorderedList(reOrderedCids);
        LogUtil.d("localCategory " + (items == null ? "nu" : items.size()));
        return items;
    }

    private void showCategories(List<Category> items) {
        // Adds the items and hands the adapter to the view again on every call.
        pagerAdapter.addAll(items);
        mView.fetchPagerAdapter(pagerAdapter);
    }

    /**
     * Each cid is followed by a comma, including the last: [a, b] gives "a,b,".
     */
    public String joinCids(List<Category> categories) {
        StringBuilder sb = new StringBuilder();
        for (Category c : categories) {
            sb.append(c.getCid()).append(",");
        }
        return sb.toString();
    }

    private void fetchOrderedCategories() {
        RestNet.getOrderedCategory(DeviceUtils.getUUID(getContext()), currentUid(), 1)
                .map(new Func1<List<Category>, List<Category>>() {
                    @Override
                    public List<Category> call(final List<Category> ordered) {
                        List<String> onlineCids = toCidList(ordered);
                        // The server list is the fallback, so with nothing stored both lists are
                        // equal and the server order is saved as is.
                        List<String> storedCids = SPUtils.getStringList(getContext(), "app_sp", currentUid(), onlineCids);
                        // When the stored order differs from the server's, the stored order is
                        // kept: cids the server no longer has leave it, new ones go to its end.
                        // Either way storage and the database are rewritten and the pages reloaded.
                        if (!sameOrder(onlineCids, storedCids)) {
                            // Iterates over a copy so removing from storedCids cannot throw
                            // ConcurrentModificationException. For example, with stored [c, a, x]
                            // and online [a, b, c], x is removed and b appended, giving [c, a, b].
                            for (String cid : new ArrayList<>(storedCids)) {
                                if (!onlineCids.contains(cid)) {
                                    storedCids.remove(cid);
                                }
                            }
                            for (String cid : onlineCids) {
                                if (!storedCids.contains(cid)) {
                                    storedCids.add(cid);
                                }
                            }
                        }
                        SPUtils.putStringList(getContext(), "app_sp", currentUid(), storedCids);
                        // The database takes the server list, but the returned pages come from
                        // loadLocalCategories and so follow the stored order.
                        DBHelper.getCategoryManager().orderCategorys(ordered);
                        return loadLocalCategories();  //return the local
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new Subscriber<List<Category>>() {
                    @Override
                    public void onCompleted() {
                        LogUtil.d("order onCompleted");
                        // restore is called only when the view is not already restored.
                        if (!mView.isRestore()) {
                            mView.restore();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.d("onError  ORDER--" + e.toString());
                        // The error view appears only when no pages are shown, so cached local
                        // pages stay visible on failure.
                        if (pagerAdapter.getCount() <= 0)
                            mView.showError();
                    }

                    @Override
                    public void onNext(List<Category> local) {
                        LogUtil.d("onNext" + local.size());
                        showCategories(local);
                        // After each reload the pager goes back to the first page.
                        mView.setCurrentItem(0);
                    }
                });
    }

    /**
     * True only when both lists have the same size and equal cids at every index; [a, b] against
     * [b, a] is false.
     */
    private boolean sameOrder(List<String> onlineOrder, List<String> localOrder) {
        boolean isSameList = false;
        if (localOrder.size() == onlineOrder.size()) {
            for (int i = 0; i < localOrder.size(); i++) {
                if (!localOrder.get(i).equals(onlineOrder.get(i))) {
                    return isSameList;
                }
            }
            isSameList = true;
        }
        return isSameList;
    }

    private String currentUid() {
        // "0" is used when no user is stored, the same key ChannelFragment uses for its stored
        // order.
        User user = SPUtils.getCurrentUser(getContext());
        return user == null ? "0" : user.getUid();
    }

    private List<String> toCidList(List<Category> ordered) {
        List<String> cIds = new ArrayList<>();
        // Keeps the server's order, which sameOrder compares index by index.
        for (Category o : ordered) {
            cIds.add(o.getCid());
        }
        return cIds;
    }

    public boolean isEmpty(List<Category> categories) {
        // Null and empty lists both count as empty.
        return (categories == null || categories.size() == 0);
    }

    @Subscribe(tags = {@Tag("reorder_changed")})
    public void orderEvent(Boolean changed) {
        LogUtil.d("orderEvent");
        // The Boolean payload is ignored; the pages are always rebuilt from local storage.
        showCategories(loadLocalCategories());
    }

    /**
     * Login, register and logout change currentUid(), so the ordered categories are fetched again
     * for the new key. Each tag must post a non-null User, because getHeadimage() is called on it.
     */
    @Subscribe(tags = {@Tag("login"), @Tag("register"), @Tag("login_out")})
    public void userLogin(User user) {
        fetchOrderedCategories();
        mView.fetchUser(glideManager, user.getHeadimage());
    }

    @Subscribe(tags = {@Tag("update_avatar")})
    public void updateAvatarEvent(String filePath) {
        // The file path goes to the view as the new avatar.
        mView.fetchUser(glideManager, filePath);
    }

    @Subscribe(tags = {@Tag("net_changed")})
    public void netEvent(Boolean isConnected) {
    }
}
