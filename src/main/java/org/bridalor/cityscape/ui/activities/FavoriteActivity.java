/*
 * Lists the signed-in user's favorite messages and keeps that list in step with changes made in
 * DetailActivity. created registers on RxBus and builds the adapter, which loadFavorites fills
 * from page 1 of the server list before onCompleted chooses the empty or content state. The
 * "add_favorite" and "delete_favorite" events posted after a confirmed change add or remove the
 * same Message here, and tapping an item opens its detail with type 1.
 */
package org.bridalor.cityscape.ui.activities;

import android.os.Bundle;
import android.view.View;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;

import java.util.List;

import org.bridalor.cityscape.R;
import org.bridalor.cityscape.adapter.FavoriteAdapter;
import org.bridalor.cityscape.bean.Message;
import org.bridalor.cityscape.bean.User;
import org.bridalor.cityscape.network.RestNet;
import org.bridalor.cityscape.presenter.SwipeBackActivityPresenterImpl;
import org.bridalor.cityscape.utils.FastClickUtil;
import org.bridalor.cityscape.utils.IntentUtil;
import org.bridalor.cityscape.utils.LogUtil;
import org.bridalor.cityscape.utils.SPUtils;
import org.bridalor.cityscape.views.FavoriteView;
import org.bridalor.cityscape.wraper.OnItemClickListener;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FavoriteActivity extends SwipeBackActivityPresenterImpl<FavoriteView>
        implements View.OnClickListener, OnItemClickListener<Message> {

    /**
     * Shared by the load subscriber and both bus handlers; whether it is empty decides between the
     * empty and content views.
     */
    private FavoriteAdapter adapter;

    @Override
    public void onItemClick(Message message) {
        IntentUtil.openDetail(FavoriteActivity.this, message, 1);
    }

    @Override
    protected void onDestroy() {
        RxBus.get().unregister(this);
        super.onDestroy();
    }

    @Override
    public void created(Bundle savedInstance) {
        super.created(savedInstance);
        RxBus.get().register(this);
        initAdapter();
    }

    private void initAdapter() {
        adapter = new FavoriteAdapter();
        adapter.setMessageOnItemClickListener(this);
        mView.fetchAdapter(adapter);
        loadFavorites();
    }

    private void loadFavorites() {
        User user = SPUtils.getCurrentUser(this);

        // Only page 1 is requested, with the uid and signkey of the current user.
        RestNet.listFavorite(user.getUid(), user.getSignkey(), 1)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<List<Message>>bindToLifecycle())
                .subscribe(new Subscriber<List<Message>>() {
                    @Override
                    public void onCompleted() {
                        // Decided after all batches have been added, so an empty reply shows the
                        // empty view.
                        if (adapter.isEmpty()) {
                            mView.empty();
                        } else {
                            mView.restore();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.d("listFavorite" + e.toString());
                        // The error view carries the retry target handled in onClick.
                        mView.error();
                    }

                    @Override
                    public void onNext(List<Message> messages) {
                        addAllMessages(messages);
                    }

                    public void addAllMessages(List<Message> data) {
                        adapter.addAll(data);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        if (FastClickUtil.isFastClick()) return;
        switch (v.getId()) {
            case R.id.iv_title_arrow: //返回键
                finish();
                break;
            case R.id.error_layout_msg://点击重试按钮
                // Shows loading first, then requests page 1 again into the same adapter.
                mView.loading();
                loadFavorites();
                break;
            default:
                break;
        }
    }

    @Subscribe(tags = @Tag("delete_favorite"))
    public void onDeleteFavoriteEvent(Message message) {
        LogUtil.d("onDeleteFavoriteEvent--->" + message.toString());
        adapter.removeMessage(message);
        // Removing the last favorite switches to the empty view.
        if (adapter.isEmpty()) mView.empty();
    }

    @Subscribe(tags = @Tag("add_favorite"))
    public void onAddFavoriteEvent(Message message) {
        adapter.addMessage(message);
        // restore is called without a check because the list now holds at least the added message.
        mView.restore();
    }
}
