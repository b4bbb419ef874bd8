/*
 * Shows the profile screen for the user passed in the launching intent and keeps it current as
 * that user changes. created registers with RxBus and hands the user and a Glide request manager
 * to the view, and the tagged subscriber methods re-render parts of the view when login, logout or
 * profile-edit events are posted elsewhere. Clicks, filtered by a fast-click check, open editing,
 * messages, favorites, settings, group joining or the share panel; editing and favorites first
 * check the stored login state. The share panel reports back through the popup listener callbacks,
 * which toggle a mask and start a share whose outcome returns to shareFinished.
 */
package org.bridalor.cityscape.ui.activities;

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
import org.bridalor.cityscape.presenter.SwipeBackActivityPresenterImpl;
import org.bridalor.cityscape.share.IShareListener;
import org.bridalor.cityscape.share.OnPopupWindowListener;
import org.bridalor.cityscape.share.SharePanel;
import org.bridalor.cityscape.share.UMShareAgent;
import org.bridalor.cityscape.utils.AppUtil;
import org.bridalor.cityscape.utils.DialogUtils;
import org.bridalor.cityscape.utils.FastClickUtil;
import org.bridalor.cityscape.utils.IntentUtil;
import org.bridalor.cityscape.utils.LogUtil;
import org.bridalor.cityscape.utils.SPUtils;
import org.bridalor.cityscape.utils.UMAnalyticsUtil;
import org.bridalor.cityscape.views.ProfileView;

/**
 * 个人展示页面
 */
public class ProfileActivity extends SwipeBackActivityPresenterImpl<ProfileView> implements View.OnClickListener, IShareListener, OnPopupWindowListener {

    /**
     * Intent extra key under which the caller puts the parcelable User; it is read once, in
     * created.
     */
    public static final String ARG_USER = "current_login_user";
    /**
     * Set in created and reused by every bus handler, so all avatar loads go through a request
     * manager bound to this activity.
     */
    private RequestManager requestManager;

    @Override
    public void onDestroy() {
        UMShareAgent.destroy();
        // Pairs with the register call in created, so the bus stops delivering events to this
        // activity once it is destroyed.
        RxBus.get().unregister(this);
        super.onDestroy();
    }

    @Override
    public void created(Bundle savedInstance) {
        //注册事件
        super.created(savedInstance);
        // Registered before the first render so the @Subscribe handlers below receive login and
        // profile-change posts from then on.
        RxBus.get().register(this);
        //获取用户
        User user = getIntent().getParcelableExtra(ARG_USER);
        requestManager = Glide.with(this);
        mView.fetchUser(requestManager, user);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding lets the share SDK handle results of screens it launched during a share,
        // which leads to the shareFinished callback.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // A click judged too fast after the previous one is dropped entirely, with no action for
        // any view.
        if (!FastClickUtil.isFastClick()) {
            switch (v.getId()) {
                case R.id.iv_profile_head: {
                    // Without a stored login, the avatar opens the login flow through IntentUtil,
                    // and break skips the edit screen.
                    boolean isLogin = SPUtils.isLogin(this);
                    if (!isLogin) {
                        IntentUtil.login(this);
                        break;
                    }
                    startActivity(new Intent(this, ProfileEditActivity.class));
                    break;
                }
                //站内信
                case R.id.tv_profile_message: {
                    startActivity(new Intent(this, ActionActivity.class));
                    break;
                }
                //收藏
                case R.id.tv_profile_favorite: {
                    // Favorites uses its own login check and opens LoginActivity directly rather
                    // than going through IntentUtil.
                    boolean isLogin = SPUtils.isLogin(this);
                    if (!isLogin) {
                        startActivity(new Intent(this, LoginActivity.class));
                        break;
                    }
                    startActivity(new Intent(this, FavoriteActivity.class));
                    break;
                }
                //分享
                case R.id.tv_profile_share: {
                    showSharePanel();
                    break;
                }
                //设置
                case R.id.tv_profile_setting: {
                    startActivity(new Intent(this, SettingActivity.class));
                    break;
                }
                //加入QQ群
                case R.id.rl_profile_qq:
                    AppUtil.joinQQGroup(this);
                    // The analytics event is recorded with no extra parameters, right after the
                    // join request is made.
                    UMAnalyticsUtil.analytics(UMAnalyticsUtil.QQ_GROUP, null);
                    break;
                case R.id.profile_fab_back:
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 显示分享面板
     */
    private void showSharePanel() {
        SharePanel sharePanel = new SharePanel(this);
        sharePanel.setOnPopupWindowListener(this);
        sharePanel.showPopupWindow();
    }

    @Override
    public void onPopupWindowPrepareShowListener() {
        mView.showMB();// 分享面板准备显示,主界面显示蒙版
    }

    @Override
    public void onPopupWindowDismissedListener() {
        mView.hideMB();// 分享面板关闭,主界面隐藏蒙版
    }

    @Override
    public void onPopupWindowItemClickListener(int platform) {// platform:被点击的分享平台
        // The same target URL is the share link for every platform; platform 5 also appends it to
        // its text.
        String aimUrl = "https://www.app.example/index/report";
        String title = "";
        String content = "";
        // Platforms 1 to 4 get the same title and body. Platform 5 gets an empty title, with
        // title, body and link folded into one text. Any other value leaves both strings empty.
        switch (platform) {
            case 1:
                title = getString(R.string.app_name)+" | 精英品质阅读";
                content = "Parcha，为都市精英量身定制的阅读产品。深八全球热点趣闻，满足你对最IN事件的好奇心!";
                break;
            case 2:
                title = getString(R.string.app_name)+" | 精英品质阅读";
                content = "Parcha，为都市精英量身定制的阅读产品。深八全球热点趣闻，满足你对最IN事件的好奇心!";
                break;
            case 3:
                title = getString(R.string.app_name)+" | 精英品质阅读";
                content = "Parcha，为都市精英量身定制的阅读产品。深八全球热点趣闻，满足你对最IN事件的好奇心!";
                break;
            case 4:
                title = getString(R.string.app_name)+" | 精英品质阅读";
                content = "Parcha，为都市精英量身定制的阅读产品。深八全球热点趣闻，满足你对最IN事件的好奇心!";
                break;
            case 5:
                content = getString(R.string.app_name)+" | 精英品质阅读\nParcha，为都市精英量身定制的阅读产品。深八全球热点趣闻，满足你对最IN事件的好奇心!"+aimUrl;
                break;
        }
        // This activity is passed as the IShareListener, so the share outcome arrives in
        // shareFinished.
        new UMShareAgent(this).share(platform, title, content, aimUrl, R.mipmap.logo,this);

        // 使用事件统计分析
        HashMap<String, String> map = new HashMap<>();
        // The platform name is recorded on every item click, before the share outcome is known.
        map.put("target", UMShareAgent.getPlatformString(platform));
        UMAnalyticsUtil.analytics(UMAnalyticsUtil.APP_SHARE, map);
    }

    @Override
    public void shareFinished(SHARE_MEDIA media, boolean success) {// 分享完成时回调
        // For platforms the agent excludes, no dialog is shown, whether the share succeeded or
        // not.
        boolean isShowToastPlatform = UMShareAgent.isShowToastPlatform(media);
        if (!isShowToastPlatform)
            return;

        String platformString = UMShareAgent.getPlatformString(media);
        // With platform name X, success gives "成功分享至X" and failure gives "未能分享至X".
        String text = success ? "成功分享至" + platformString : "未能分享至" + platformString;// 分享成功或失败时的 提示文字

        // An empty platform name on success falls back to a generic success text; on failure only
        // the prefix remains.
        if (TextUtils.isEmpty(platformString) && success) {
            text = "分享成功";
        }
        DialogUtils.showHintDialog(this, success, text);
    }

    /**
     * Both login and register posts re-render the whole profile with the posted user.
     */
    @Subscribe(tags = {@Tag("login"), @Tag("register")})
    public void loginEvent(User user){
        mView.fetchUser(requestManager,user);
    }

    @Subscribe(tags = @Tag("login_out"))
    public void loginOutEvent(User user){
        // The posted user is ignored; passing null renders the logged-out profile.
        mView.fetchUser(requestManager,null);
    }

    @Subscribe(tags = @Tag("update_avatar"))
    public void updateAvatarEvent(String avatar){
        // This and the two handlers below receive the posts made by ProfileEditActivity's save
        // methods after the server confirms a change, and re-render only that one field.
        mView.fetchHead(requestManager,avatar);
    }

    @Subscribe(tags = @Tag("update_gender"))
    public void updateGenderEvent(Integer gender){
        LogUtil.d("&&&&===="+gender);
        mView.fetchGender(gender);
    }

    @Subscribe(tags = @Tag("update_nickname"))
    public void updateNicknameEvent(String nickname){
        mView.fetchNickname(nickname);
    }
}
