/*
 * Shows the category list in an order the user can change by dragging, and keeps that order per
 * user. initData loads the saved id order, or the default ids if none is saved, and builds the
 * adapter and ItemTouchHelper; drags start from the adapter through onStartDrag. Bus events add or
 * remove categories while the fragment lives, and onDestroy saves the ids only when the adapter
 * reports a change.
 */
package org.bridalor.cityscape.ui.fragments;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.animation.Animation;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.labo.kaji.fragmentanimations.MoveAnimation;

import java.util.List;

import org.bridalor.cityscape.adapter.SortAdapter;
import org.bridalor.cityscape.adapter.helper.OnStartDragListener;
import org.bridalor.cityscape.adapter.helper.SimpleItemTouchHelperCallback;
import org.bridalor.cityscape.bean.Category;
import org.bridalor.cityscape.bean.User;
import org.bridalor.cityscape.database.DBHelper;
import org.bridalor.cityscape.event.OrderEvent;
import org.bridalor.cityscape.presenter.FragmentPresenterImpl;
import org.bridalor.cityscape.utils.LogUtil;
import org.bridalor.cityscape.utils.SPUtils;
import org.bridalor.cityscape.views.SortView;

public class SortFragment extends FragmentPresenterImpl<SortView> implements OnStartDragListener {

    private SortAdapter adapter;
    private ItemTouchHelper itemTouchHelper;

    public static SortFragment newInstance() {
        LogUtil.d("newInstance");
        return new SortFragment();
    }

    @Override
    public void created(Bundle savedInstance) {
        super.created(savedInstance);
        RxBus.get().register(this);
        initData();
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Entering uses direction 2 and leaving uses direction 1, each over 500 ms.
        int direction = enter ? 2 : 1;
        return MoveAnimation.create(direction, enter, 500);
    }

    @Override
    public void onDestroy() {
        RxBus.get().unregister(this);
        // Writes the adapter's id order under this user's key in "app_sp", and only when something
        // changed.
        if (isChanged())
            SPUtils.putStringList(getContext(), "app_sp", getUid(), adapter.getCids());
        super.onDestroy();
    }

    public boolean isChanged() {
        return adapter != null && adapter.isChanged();
    }


    public String getUid() {
        User user = SPUtils.getCurrentUser(getContext());
        // Without a logged-in user the key is "0", so all guests share one saved order.
        String uid = "0";
        if (user != null)
            uid = user.getUid();
        return uid;
    }

    public void initData() {
        // 有已保存的排序则使用，无则使用默认分类
        List<String> reorderedCids = SPUtils.getStringList(getContext(), "app_sp", getUid(), DBHelper.getCategoryManager().defaultCids());
        LogUtil.d("initDatareOrderedCids = " + reorderedCids + "   uid=" + getUid());
        // Returns the categories in the order of the given ids.
        List<Category> defList = DBHelper.getCategoryManager().queryReorderedList(reorderedCids);
        showCategories(defList);
    }

    private void showCategories(List<Category> defList) {
        LogUtil.d("initData" + (defList == null || defList.size() == 0));
        // The adapter and itemTouchHelper are created for an empty list too, so a later order
        // event has a list to add to.
        adapter = new SortAdapter(this);
        adapter.addAll(defList);

        ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(adapter);
        itemTouchHelper = new ItemTouchHelper(callback);

        mView.fetch(adapter, itemTouchHelper);
        if (defList != null && defList.size() != 0) {
            mView.restore();
        } else
            mView.empty();
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // Called by the adapter to hand a row to the touch helper, which then drags it.
        itemTouchHelper.startDrag(viewHolder);
    }

    @Subscribe(
            tags = {
                    @Tag("order"),
                    @Tag("unorder")
            }
    )
    public void orderEvent(OrderEvent event) {
        // Failed events are ignored. A category with isorder 1 is appended and the view leaves its
        // empty state; any other category is removed.
        if (event.isSuccess()) {
            Category category = event.getCategory();
            if (category.getIsorder() == 1) {
                adapter.add(category);
                mView.restore();
            } else {
                adapter.reMove(category);
            }
        }
    }

}
