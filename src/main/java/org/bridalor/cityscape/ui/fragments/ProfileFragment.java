/*
 * Shows the signed-in user's profile and routes taps to the edit, favorites, messages, settings
 * and share screens. The fragment registers with RxBus in created and unregisters in onDestroy;
 * between those calls, the tagged subscriber methods push login, logout and profile edits straight
 * into the view. Sharing opens a SharePanel whose callbacks dim and restore the screen, build
 * per-platform text, start UMShareAgent and record an analytics event. The share result comes back
 * through shareFinished.
 */
package org.bridalor.cityscape.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;

import org.bridalor.cityscape.R;
import org.bridalor.cityscape.bean.User;
import org.bridalor.cityscape.presenter.FragmentPresenterImpl;
import org.bridalor.cityscape.share.IShareListener;
import org.bridalor.cityscape.share.OnPopupWindowListener;
import org.bridalor.cityscape.share.SharePanel;
import org.bridalor.cityscape.share.UMShareAgent;
import org.bridalor.cityscape.ui.activities.ActionActivity;
import org.bridalor.cityscape.ui.activities.FavoriteActivity;
import org.bridalor.cityscape.ui.activities.LoginActivity;
import org.bridalor.cityscape.ui.activities.ProfileEditActivity;
import org.bridalor.cityscape.ui.activities.SettingActivity;
import org.bridalor.cityscape.utils.AppUtil;
import org.bridalor.cityscape.utils.DialogUtils;
import org.bridalor.cityscape.utils.FastClickUtil;
import org.bridalor.cityscape.utils.IntentUtil;
import org.bridalor.cityscape.utils.LogUtil;
import org.bridalor.cityscape.utils.SPUtils;
import org.bridalor.cityscape.utils.UMAnalyticsUtil;
import org.bridalor.cityscape.views.ProfileView;

public class ProfileFragment extends FragmentPresenterImpl<ProfileView> implements View.OnClickListener, IShareListener, OnPopupWindowListener {
    /**
     * Bundle key for the User passed to newInstance.
     */
    private static final String loginUserKey = "current_login_user";
    private RequestManager glideManager;

    /**
     * The user is read back only once, in created; later changes arrive through the bus events.
     */
    public static ProfileFragment newInstance(User user) {
        ProfileFragment fragment = new ProfileFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(loginUserKey, user);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onDestroy() {
        // Releases the share agent and stops bus delivery before the fragment's own teardown.
        UMShareAgent.destroy();
        RxBus.get().unregister(this);
        super.onDestroy();
    }

    @Override
    public void created(Bundle savedInstance) {
        super.created(savedInstance);
        RxBus.get().register(this);
        // Needs non-null arguments, so the fragment has to be built through newInstance.
        User user = getArguments().getParcelable(loginUserKey);
        // One Glide manager is kept, so the bus handlers reuse it for later user and avatar
        // updates.
        glideManager = Glide.with(this);
        mView.fetchUser(glideManager, user);
    }

    @Override
    public void onClick(View v) {
        // Taps that FastClickUtil reports as too fast are ignored.
        if (!FastClickUtil.isFastClick()) {
            switch (v.getId()) {
                case R.id.iv_profile_head:
                    // Guests tapping the avatar go to login through IntentUtil.login, while guests
                    // tapping favorites go straight to LoginActivity.
                    if (!SPUtils.isLogin(getContext())) {
                        IntentUtil.login(getContext());
                    } else {
                        startActivity(new Intent(getContext(), ProfileEditActivity.class));
                    }
                    break;
                case R.id.tv_profile_message:
                    startActivity(new Intent(getContext(), ActionActivity.class));
                    break;
                case R.id.tv_profile_favorite:
                    if (!SPUtils.isLogin(getContext()))
                        startActivity(new Intent(getContext(), LoginActivity.class));
                    else
                        startActivity(new Intent(getContext(), FavoriteActivity.class));
                    break;
                case R.id.tv_profile_share:
                    showShareDialog();
                    break;
                case R.id.tv_profile_setting:
                    startActivity(new Intent(getContext(), SettingActivity.class));
                    break;
                case R.id.rl_profile_qq:
                    AppUtil.joinQQGroup(getContext());
                    UMAnalyticsUtil.analytics(UMAnalyticsUtil.QQ_GROUP, null);
                    break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the share SDK, so a share that returns through another
        // activity can report back.
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
    }

    private void showShareDialog() {
        SharePanel share = new SharePanel(getContext());
        share.setOnPopupWindowListener(this);
        share.showPopupWindow();
    }

    /**
     * The view is dimmed while the share panel is up and restored when it is dismissed.
     */
    @Override
    public void onPopupWindowPrepareShowListener() {
        mView.showMB();
    }

    @Override
    public void onPopupWindowDismissedListener() {
        mView.hideMB();
    }

    @Override
    public void onPopupWindowItemClickListener(int platform) {
        // Codes 1, 3 and 4 get the app name as the title with a tagline body. Code 2 puts the
        // tagline in the title with a single-space body, and code 5 leaves the title empty and
        // appends the link to the body. Any other code shares an empty title and body.
        String title = "";
        String content = "";
        String url = "https://www.app.example/index/report";
        int icon = R.mipmap.logo;
        switch (platform) {
            case 1:
                title = getString(R.string.app_name);
                content = "精英品质阅读";
                break;
            case 2:
                title = getString(R.string.app_name) + " | 精英品质阅读";
                content = " ";
                break;
            case 3:
                title = getString(R.string.app_name);
                content = "精英品质阅读";
                break;
            case 4:
                title = getString(R.string.app_name);
                content = "精英品质阅读";
                break;
            case 5:
                title = "";
                content = getString(R.string.app_name) + " | 精英品质阅读" + url;
                break;
        }

        new UMShareAgent(getActivity()).share(platform, title, content, url, icon, this);

        // Records the share target using the platform name from UMShareAgent.getPlatformString.
        HashMap<String, String> analyticsParams = new HashMap<>();
        analyticsParams.put("target", UMShareAgent.getPlatformString(platform));
        UMAnalyticsUtil.analytics(UMAnalyticsUtil.APP_SHARE, analyticsParams);
    }

    @Override
    public void shareFinished(SHARE_MEDIA platfrom, boolean isSucceed) {
        // Only platforms that pass isShowToastPlatform get a hint dialog. When the platform name
        // is empty, a success uses a generic text, while a failure keeps the prefix with no name.
        if (UMShareAgent.isShowToastPlatform(platfrom)) {
            String platformString = UMShareAgent.getPlatformString(platfrom);
            String hint = (isSucceed ? "成功分享至" : "未能分享至") + platformString;
            if (TextUtils.isEmpty(platformString) && isSucceed)
                hint = "分享成功";
            DialogUtils.showHintDialog(getContext(), isSucceed, hint);
        }
    }

    @Subscribe(
            tags = {
                    @Tag("login"),
                    @Tag("register")
            }
    )
    public void loginEvent(User user) {
        // Login and register both rebind the whole user.
        mView.fetchUser(glideManager, user);
    }

    @Subscribe(
            tags = {
                    @Tag("login_out")
            }
    )
    public void loginOutEvent(User user) {
        // The event's user is ignored; passing null shows the logged-out state.
        mView.fetchUser(glideManager, null);
    }

    @Subscribe(
            tags = {@Tag("update_avatar")}
    )
    public void updateAvatarEvent(String avatar) {
        // Each profile field update redraws only that part of the header.
        mView.fetchHead(glideManager, avatar);
    }

    @Subscribe(
            tags = {@Tag("update_gender")}
    )
    public void updateGenderEvent(Integer gender) {
        LogUtil.d("&&&&====" + gender);
        mView.fetchGender(gender);
    }

    @Subscribe(
            tags = {
                    @Tag("update_nickname")
            }
    )
    public void updateNicknameEvent(String nickname) {
        mView.fetchNickname(nickname);
    }


}
