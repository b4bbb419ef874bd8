/*
 * Drives the discover screen: a ViewPager with a SmartTabLayout strip, a login/avatar button and
 * an add button, all inside a MultiStateView with content (0), error (1) and loading (3) states.
 * fetchPagerAdapter has to attach the adapter before the tabs can follow the pager. Scrolling the
 * tab strip shows or hides mVMb depending on whether the strip can scroll further. On creation a
 * guide is shown once and then remembered in shared preferences.
 */
package org.bridalor.cityscape.views;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.bumptech.glide.RequestManager;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import org.bridalor.cityscape.R;
import org.bridalor.cityscape.adapter.PagerAdapter;
import org.bridalor.cityscape.helper.EventHelper;
import org.bridalor.cityscape.helper.GuideHelper;
import org.bridalor.cityscape.utils.DeviceUtils;
import org.bridalor.cityscape.utils.SPUtils;
import org.bridalor.cityscape.view.ViewImpl;
import org.bridalor.cityscape.widgets.MultiStateView;

public class DiscoverView extends ViewImpl {

    @BindView(R.id.iv_add)
    ImageView mIvAdd;
    @BindView(R.id.fl_discover_login)
    FrameLayout mFlDiscoverLogin;
    @BindView(R.id.discover_root)
    MultiStateView mDiscoverRoot;
    @BindView(R.id.viewpagertab)
    SmartTabLayout mViewPagerTab;
    @BindView(R.id.v_mb)
    View mVMb;
    @BindView(R.id.discover_title_layout)
    RelativeLayout mDiscoverTitleLayout;
    @BindView(R.id.v_line)
    View mVLine;
    @BindView(R.id.viewpager)
    ViewPager mViewpager;
    @BindView(R.id.iv_discover_login)
    ImageView mIvDiscoverLogin;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_discover;
    }

    @Override
    public void bindEvent() {
        // Clicks on the login frame, the add icon and the error state's message view all go to the
        // presenter.
        super.bindEvent();
        // view state 1: error
        EventHelper.click(mPresenter, mFlDiscoverLogin, mIvAdd, mDiscoverRoot.getView(1).findViewById(R.id.error_layout_msg));
    }

    @Override
    public void created() {
        mViewPagerTab.setOnScrollChangeListener(new SmartTabLayout.OnScrollChangeListener() {
            @Override
            public void onScrollChanged(int newScrollX, int oldScrollX) {
                // Checked on every scroll of the strip, so mVMb is shown only while
                // canScrollHorizontally(0) still reports room to scroll.
                if (!mViewPagerTab.canScrollHorizontally(0)) {
                    hideMb();
                } else {
                    showMb();
                }
            }
        });
        mViewPagerTab.setOnTabClickListener(new SmartTabLayout.OnTabClickListener() {
            @Override
            public void onTabClicked(int position) {
                // Tapping a tab jumps to its page without the smooth-scroll animation.
                setCurrentItem(position);
            }
        });
        // The flag defaults to false, so the guide appears on the first creation; shouGuide then
        // stores true, and it does not appear again.
        if (!SPUtils.getBoolean(getContext(), "app_sp", "show_sub_guide", false)) {
            shouGuide();
        }
    }

    /**
     * An empty avatar or the value "1" counts as no avatar, which clears the frame's background
     * and shows the sign-in icon. Otherwise the frame gets the portrait background and Glide loads
     * the avatar as a bitmap, with the default avatar as placeholder and on error.
     */
    public void fetchUser(RequestManager glide, String avatar) {
        if (TextUtils.isEmpty(avatar) || "1".equals(avatar)) {
            mFlDiscoverLogin.setBackgroundResource(0);
            mIvDiscoverLogin.setImageResource(R.drawable.icon_sign);
        } else {
            mFlDiscoverLogin.setBackgroundResource(R.drawable.portrait_small);
            glide.load(avatar).asBitmap().placeholder(R.drawable.icon_default_avatar).error(R.drawable.icon_default_avatar).dontAnimate().into(mIvDiscoverLogin);
        }
    }

    /**
     * The adapter is set before the pager is handed to the tab strip, so the strip can build its
     * tabs from it.
     */
    public void fetchPagerAdapter(PagerAdapter adapter) {
        mViewpager.setAdapter(adapter);
        mViewPagerTab.setViewPager(mViewpager);
    }

    /**
     * Defaults to an instant page change without smooth scrolling.
     */
    public void setCurrentItem(int positon) {
        setCurrentItem(positon, false);
    }

    public void setCurrentItem(int positon, boolean isSmoth) {
        mViewpager.setCurrentItem(positon, isSmoth);
    }

    public void showLoading() {
        // view state 3: loading
        mDiscoverRoot.setViewState(3);
    }

    public void showError() {
        // view state 1: error
        mDiscoverRoot.setViewState(1);
    }

    /**
     * True only while the content state is shown, not loading or error.
     */
    public boolean isRestore() {
        // view state 0: content
        return mDiscoverRoot.getViewState() == 0;
    }

    public void restore() {
        mDiscoverRoot.setViewState(0);
    }

    /**
     * Visibility is only set when it would change.
     */
    private void showMb() {
        if (mVMb.getVisibility() != View.VISIBLE) {
            mVMb.setVisibility(View.VISIBLE);
        }
    }

    private void hideMb() {
        if (mVMb.getVisibility() != View.GONE) {
            mVMb.setVisibility(View.GONE);
        }
    }

    /**
     * Shows one guide page with three tips over a dimmed background, 0xCC000000 being black at
     * 0xCC of 0xFF alpha (about 80% opaque); getContext() must be an Activity for the cast.
     */
    public void shouGuide() {
        GuideHelper helper = new GuideHelper((Activity) getContext());
        helper.setBackground(0xCC000000);

        GuideHelper.TipData search = new GuideHelper.TipData(R.drawable.sc, Gravity.RIGHT | Gravity.TOP);
        // Offset -5 dp horizontally and 36 dp plus the status bar height down, e.g. at density 3
        // with a 72 px status bar that is -15 px and 108 + 72 = 180 px.
        search.setLocation(-DeviceUtils.dp2px(getContext(),5), DeviceUtils.dp2px(getContext(),36) + DeviceUtils.getStatusBarHeight(getContext()));

        GuideHelper.TipData action1 = new GuideHelper.TipData(R.drawable.slr, Gravity.CENTER);

        GuideHelper.TipData action2 = new GuideHelper.TipData(R.drawable.sn, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // The third tip is bottom-centred and lifted by 100 dp.
        action2.setLocation(0, -DeviceUtils.dp2px(getContext(),100));

        helper.addPage(search, action1, action2);
        helper.show(false);
        // Stored as soon as the guide is shown, so the guide will not return even if it is closed
        // early.
        SPUtils.putBoolean(getContext(), "app_sp", "show_sub_guide", true);
    }
}
