/*
 * Shows a channel-ordering screen with a sort panel toggled over it in the same container.
 * ChannelFragment is added under tag "channel" on a fresh start, and SortFragment is created under
 * tag "sort" the first time the panel opens, then shown and hidden. Both tags are looked up again
 * after recreation. The parity of toggleCount decides whether a toggle opens or closes the panel,
 * and back closes an open panel. On destroy, it posts true on RxBus tag "reorder_changed" if
 * either fragment reports a change.
 */
package org.bridalor.cityscape.ui.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.hwangjr.rxbus.RxBus;

import org.bridalor.cityscape.R;
import org.bridalor.cityscape.presenter.SwipeBackActivityPresenterImpl;
import org.bridalor.cityscape.ui.fragments.ChannelFragment;
import org.bridalor.cityscape.ui.fragments.SortFragment;
import org.bridalor.cityscape.utils.FastClickUtil;
import org.bridalor.cityscape.views.OrderView;

public class OrderActivity extends SwipeBackActivityPresenterImpl<OrderView> implements View.OnClickListener {

    private FragmentManager fragmentManager;

    private ChannelFragment channelFragment;
    private SortFragment sortFragment;

    /**
     * Toggles made in this instance: an even count means the next toggle opens the panel, an odd
     * count means it closes it.
     */
    private int toggleCount;

    @Override
    protected void onDestroy() {
        // && binds tighter than ||, so this posts if the channels changed, or if the sort panel
        // exists and changed. The null check covers a panel that was never opened.
        if(channelFragment.isChanged() || sortFragment != null && sortFragment.isChanged()){
            RxBus.get().post("reorder_changed", true);
        }
        super.onDestroy();
    }

    @Override
    public void created(Bundle savedInstance) {
        super.created(savedInstance);
        fragmentManager = getSupportFragmentManager();
        if(savedInstance == null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if(channelFragment == null){
                channelFragment = ChannelFragment.newInstance();
            }
            transaction.add(R.id.fl_order_content,channelFragment, "channel");
            transaction.commitAllowingStateLoss();
        } else {
            // Rebuilt from saved state: the fragment manager has brought the fragments back.
            channelFragment = (ChannelFragment) fragmentManager.findFragmentByTag("channel");
            sortFragment = (SortFragment) fragmentManager.findFragmentByTag("sort");
        }
    }

    @Override
    public void onClick(View v) {
        if(!FastClickUtil.isFastClick()){
            switch (v.getId()){
                case R.id.iv_title_arrow:
                    finish();
                    break;
                case R.id.iv_sort_back:
                    toggleSort();
                    break;
            }
        }
    }

    private void toggleSort() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // For example, count 0 opens, 1 closes and 2 opens again.
        boolean isShow = toggleCount % 2 == 0;
        // Opening hides the back arrow and rotates the sort icon; closing reverses both.
        mView.showArrow(!isShow);
        mView.rotationSort(isShow);
        if(isShow){
            if(sortFragment == null) {
                sortFragment = SortFragment.newInstance();
                // The tag lets created find this fragment after recreation.
                transaction.add(R.id.fl_order_content, sortFragment, "sort");
            } else {
                transaction.show(sortFragment);
            }
        } else {
            // Reached only on odd counts, which come right after an open in this instance, so
            // sortFragment is already set.
            transaction.hide(sortFragment);
        }
        transaction.commitAllowingStateLoss();
        toggleCount++;
    }

    @Override
    public void onBackPressed() {
        // Back closes a visible panel through toggleSort, which keeps toggleCount parity in step,
        // before leaving the screen.
        if(sortFragment != null && sortFragment.isVisible()){
            toggleSort();
        } else {
            super.onBackPressed();
        }
    }
}
