/*
 * Shows the settings rows and reflects the state the presenter passes in: cache size, whether the
 * user is logged in, and whether an update check is running. created sets the title, sets the push
 * switch from the stored "is_push" preference, and shows the log-out row according to
 * SPUtils.isLogin. bindEvent then passes eight tappable views, with mPresenter, to
 * EventHelper.click.
 */
package org.bridalor.cityscape.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import org.bridalor.cityscape.R;
import org.bridalor.cityscape.helper.EventHelper;
import org.bridalor.cityscape.utils.SPUtils;
import org.bridalor.cityscape.view.ViewImpl;
import org.bridalor.cityscape.widgets.SwitchButton;

/**
 * Settings screen: push switch, cache size and clearing, rating, feedback, about, update check
 * and log out (shown only while logged in).
 */
public class SettingView extends ViewImpl {

    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.iv_title_arrow)
    ImageView ivTitleArrow;
    @BindView(R.id.switch_is_push)
    SwitchButton switchIsPush;
    @BindView(R.id.tv_cache_size)
    TextView tvCacheSize;
    @BindView(R.id.rl_clear_cache)
    RelativeLayout rlClearCache;
    @BindView(R.id.tv_setting_grade)
    TextView tvSettingGrade;
    @BindView(R.id.tv_setting_feedback)
    TextView tvSettingFeedback;
    @BindView(R.id.tv_setting_about)
    TextView tvSettingAbout;
    @BindView(R.id.tv_login_out)
    TextView tvLoginOut;
    @BindView(R.id.pb_setting_loading)
    ProgressBar pbSettingLoading;
    @BindView(R.id.tv_setting_check_update)
    TextView tvSettingCheckUpdate;
    @BindView(R.id.rl_setting_refresh)
    RelativeLayout rlSettingRefresh;

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void created() {
        tvTitleName.setText("设置");
        // The flag is read from the "app_sp" preferences; if nothing was ever stored there, the
        // switch starts checked.
        switchIsPush.setChecked(SPUtils.getBoolean(getContext(), "app_sp", "is_push", true));
        showLoginOut(SPUtils.isLogin(getContext()));
    }

    @Override
    public void bindEvent() {
        super.bindEvent();
        EventHelper.click(mPresenter, ivTitleArrow, switchIsPush, rlClearCache, tvSettingGrade,
                tvSettingFeedback, tvSettingAbout, tvLoginOut, rlSettingRefresh);
    }

    /**
     * Read after a tap on the switch, which has already toggled it.
     */
    public boolean isPushChecked() {
        return switchIsPush.isChecked();
    }

    public void setCacheSize(String size) {
        // Takes text the caller has already formatted; nothing is computed here.
        tvCacheSize.setText(size);
    }

    public void showLoginOut(boolean isLogin) {
        // Uses GONE rather than INVISIBLE, so the row leaves no gap while the user is logged out.
        tvLoginOut.setVisibility(isLogin ? View.VISIBLE : View.GONE);
    }

    /**
     * While checking, the row shows its progress bar and takes no taps.
     */
    public void showChecking(boolean checking) {
        pbSettingLoading.setVisibility(checking ? View.VISIBLE : View.GONE);
        // Disabling the row stops a second tap from starting another check while one is running;
        // showChecking(false) restores both the bar and the row.
        rlSettingRefresh.setEnabled(!checking);
    }
}
