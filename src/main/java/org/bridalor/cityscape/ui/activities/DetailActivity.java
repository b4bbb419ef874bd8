/*
 * Shows one message's detail page from the Message passed in the launching Intent and lets the
 * reader like, favorite, comment on and share it. created registers on RxBus and calls initData,
 * which builds the page URL, hands it to the view and calls getMsgOption. That call replaces the
 * shared msgOption field, whose iszan and isfavorite values toggleLike and toggleFavorite later
 * read to choose their direction. Network calls run on a new thread and deliver on the main
 * thread. Bus handlers refetch options after login or reconnect and adjust the comment count, and
 * confirmed favorite changes are posted back to the bus for FavoriteActivity.
 */
package org.bridalor.cityscape.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.GestureDetectorCompat;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonObject;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.trello.rxlifecycle.ActivityEvent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.bridalor.cityscape.R;
import org.bridalor.cityscape.bean.Message;
import org.bridalor.cityscape.bean.MsgOption;
import org.bridalor.cityscape.bean.User;
import org.bridalor.cityscape.bean.VProgress;
import org.bridalor.cityscape.bean.Zan;
import org.bridalor.cityscape.network.RestNet;
import org.bridalor.cityscape.presenter.SwipeBackActivityPresenterImpl;
import org.bridalor.cityscape.share.IShareListener;
import org.bridalor.cityscape.share.OnPopupWindowListener;
import org.bridalor.cityscape.share.UMShareAgent;
import org.bridalor.cityscape.utils.AppLinkUtil;
import org.bridalor.cityscape.utils.ChannelUtil;
import org.bridalor.cityscape.utils.DeviceUtils;
import org.bridalor.cityscape.utils.DialogUtils;
import org.bridalor.cityscape.utils.FastClickUtil;
import org.bridalor.cityscape.utils.KeyboardUtil;
import org.bridalor.cityscape.utils.LogUtil;
import org.bridalor.cityscape.utils.NetworkUtils;
import org.bridalor.cityscape.utils.NotifyUtil;
import org.bridalor.cityscape.utils.SPUtils;
import org.bridalor.cityscape.utils.UMAnalyticsUtil;
import org.bridalor.cityscape.views.DetailView;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DetailActivity extends SwipeBackActivityPresenterImpl<DetailView>
        implements View.OnClickListener, IShareListener, OnPopupWindowListener {

    private GestureDetectorCompat gestureDetector;
    /**
     * Parcelable from the "message" extra; initData finishes the activity when it is absent, and
     * later handlers read its ids, summary, title and images.
     */
    private Message message;
    /**
     * Replaced whole by each successful getMsgOption response; the toggles read iszan and
     * isfavorite from it and change it only after the server confirms.
     */
    private MsgOption msgOption;
    /**
     * Read from the "type" extra, default 1, and only passed on to CommentActivity.
     */
    private int type;
    /**
     * True when opened from a push, which triggers the notification click analytics call in
     * initData.
     */
    private boolean fromPush;

    @Override
    protected void onDestroy() {
        // Unregistering balances the register in created, so the bus stops delivering login,
        // network and comment events to a destroyed activity.
        RxBus.get().unregister(this);
        KeyboardUtil.fixInputMethodManagerLeak(this);
        UMShareAgent.destroy();
        super.onDestroy();
    }

    @Override
    public void created(Bundle savedInstance) {
        super.created(savedInstance);
        // Registered before initData, so login or network events posted while the first option
        // request is pending still reach this activity.
        RxBus.get().register(this);
        AppLinkUtil.init(this);
        initGestureDetector();
        initData();
    }

    private void initGestureDetector() {
        // Only single taps confirmed not to start a double tap open the floating view.
        gestureDetector = new GestureDetectorCompat(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Returning false leaves the tap unhandled, and no floating view is shown while
                // the error layout is up.
                if (mView.isError()) return false;
                mView.showFloatView();
                return true;
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector sees each event before normal dispatch, so taps are noticed even when a
        // child consumes them; its own result is ignored and super's return value decides.
        if (null != gestureDetector) gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onClick(View v) {
        // Taps that FastClickUtil reports as too quick are ignored before any action runs.
        if (FastClickUtil.isFastClick()) return;
        switch (v.getId()) {
            case R.id.detail_fab_back://返回键
                finish();
                break;
            case R.id.iv_bottom_star://收藏按钮
                toggleFavorite();
                break;
            case R.id.rl_bottom_like://点赞按钮
                toggleLike();
                break;
            case R.id.rl_bottom_comment://评论按钮
                openComment();
                break;
            case R.id.iv_bottom_share: // 分享按钮
                mView.showSharePanel(this);
                break;
            case R.id.error_layout_msg://点击重试按钮
                mView.reload();
                break;
            default:
                break;
        }
    }

    private void openComment() {
        // atid "0" and clickStyle true are fixed values; type, channel id and message id tell
        // CommentActivity which message the comment belongs to.
        Intent intent = new Intent(this, CommentActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("atid", "0");
        intent.putExtra("channelid", message.getChannelid());
        intent.putExtra("msgid", message.getMsgid());
        intent.putExtra("clickStyle", true);
        startActivity(intent);
    }

    private void initData() {
        message = getIntent().getParcelableExtra("message");
        VProgress videoProgress = getIntent().getParcelableExtra("videoProgress");
        // Type defaults to 1 and the push flag to false when the launching Intent lacks them.
        type = getIntent().getIntExtra("type", 1);
        fromPush = getIntent().getBooleanExtra("push", false);

        if (message == null) {
            // Nothing else runs without a message, since every later step dereferences it.
            finish();
        } else {
            // Parameters are appended to the summary with "&"; getUid and getSignkey fall back to
            // "0", so a signed-out reader sends uid=0&signkey=0.
            String url = message.getSummary() + "&uuid=" + DeviceUtils.getUUID(this)
                    + "&uid=" + getUid() + "&signkey=" + getSignkey()
                    + "&ver=" + DeviceUtils.getVersionName()
                    + "&ch=" + ChannelUtil.getChannel()
                    + "&sys=android&support_video=1";
            LogUtil.d(url);
            mView.initState(message, videoProgress);
            mView.fetchUrl(url);
            // An empty MsgOption keeps the toggles and onNetChanged from reading null before
            // getMsgOption's response replaces it.
            msgOption = new MsgOption();
            getMsgOption();

            //订阅消息如果是从push打开，就需要统计阅读量
            if (fromPush) {
                // The result and any error are only logged; the page does not change.
                RestNet.analyticsNotificationClickCount(message.getMsgid(),
                        DeviceUtils.getUUID(this),
                        getUid())
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(this.<JsonObject>bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(new Subscriber<JsonObject>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                LogUtil.d("analyticsReadCount onError" + e.toString());
                            }

                            @Override
                            public void onNext(JsonObject jsonObject) {
                                logReadCountResult(jsonObject);
                            }

                            public void logReadCountResult(JsonObject jsonObject) {
                                LogUtil.d("analyticsReadCount onNext" + jsonObject.toString());
                            }
                        });
            }
        }
    }

    private void clearNotifications() {
        boolean fromPush = getIntent().getBooleanExtra("push", false);
        if (fromPush) NotifyUtil.clearAll(this);
    }

    private void toggleLike() {
        if (!NetworkUtils.isConnectedByState(this)) {
            showNetworkError();
            return;
        }
        // Captured before the request, so the success handler flips from the state actually sent
        // even if getMsgOption replaces msgOption meanwhile.
        final int iszan = msgOption.getIszan();
        // The view changes at once: 0, not liked, plays the like animation, and any other value
        // shows the unliked state.
        if (iszan == 0) {
            mView.scaleLikeView();
        } else {
            mView.updateLState(false);
        }
        RestNet.zan(getUid(), DeviceUtils.getUUID(this),
                message.getChannelid(), message.getMsgid(), iszan)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<Zan>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Subscriber<Zan>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.d("onError " + e.toString());
                        // msgOption is unchanged on failure, so this reverses the early update: a
                        // message liked before the tap (1) gets its liked look back, otherwise it
                        // returns to unliked.
                        if (msgOption.getIszan() == 1) {
                            mView.scaleLikeView();
                        } else {
                            mView.updateLState(false);
                        }
                        showNetworkError();
                    }

                    @Override
                    public void onNext(Zan zan) {
                        updateLikeResult(zan);
                    }

                    // iszan becomes the opposite of the state this request sent, only after the
                    // server answers. The count shown is the server's number, not a local plus or
                    // minus one.
                    public void updateLikeResult(Zan zan) {
                        LogUtil.d("zan onNext" + zan + "\n" + msgOption.toString());
                        msgOption.setZan(zan.getZan());
                        msgOption.setIszan(iszan == 1 ? 0 : 1);
                        mView.setLikedNum(zan.getZan());
                        LogUtil.d("zan onNext --->" + msgOption.toString());
                    }
                });
    }

    private void toggleFavorite() {
        User user = SPUtils.getCurrentUser(this);
        // Signed-out users are sent to LoginActivity before any network check; onLoginEvent
        // refetches options once they sign in.
        if (user == null) {
            startActivity(new Intent(DetailActivity.this, LoginActivity.class));
            return;
        }
        if (!NetworkUtils.isConnectedByState(this)) {
            showNetworkError();
            return;
        }

        // isfavorite 1 means saved; the view changes at once, and removeFavorite or addFavorite
        // then confirm or revert it.
        boolean isFav = msgOption.getIsfavorite() == 1;
        if (!isFav) {
            mView.scaleStarView();
        } else {
            mView.updateFState(false);
        }
        if (isFav) {
            removeFavorite(user);
        } else {
            addFavorite(user);
        }
    }

    private void addFavorite(User user) {
        // delay holds each result back 600 ms before the handlers below run.
        RestNet.addFavoriteMessage(message.getMsgid(), user.getUid(),
                message.getChannelid(), user.getSignkey())
                .delay(600, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<JsonObject>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Subscriber<JsonObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.d("add Fav onError" + e.toString());
                        showNetworkError();
                        // The star is shown unfilled again, matching the unchanged isfavorite of
                        // 0.
                        mView.updateFState(false);
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        handleAddFavoriteResult(jsonObject);
                    }

                    public void handleAddFavoriteResult(JsonObject jsonObject) {
                        LogUtil.d("add Fav onNext" + jsonObject);
                        // Only a true "result" field counts; on success mtime becomes the current
                        // time in whole seconds, for example 12345 ms gives 12, and the message is
                        // posted as "add_favorite" for FavoriteActivity to add.
                        if (jsonObject.get("result").getAsBoolean()) {
                            msgOption.setIsfavorite(1);
                            mView.updateFState(true);
                            message.setMtime(System.currentTimeMillis() / 1000);
                            RxBus.get().post("add_favorite", message);
                            showSuccessHint("收藏成功");
                        } else {
                            mView.updateFState(false);
                            showNetworkError();
                        }
                    }
                });
    }

    private void removeFavorite(User user) {
        RestNet.deleteFavoriteMessage(message.getMsgid(), user.getUid(), user.getSignkey())
                .delay(600, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<JsonObject>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Subscriber<JsonObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.d("add Fav onError" + e.toString());
                        showNetworkError();
                        // The star is shown filled again, since isfavorite is still 1.
                        mView.updateFState(true);
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        handleDeleteFavoriteResult(jsonObject);
                    }

                    public void handleDeleteFavoriteResult(JsonObject jsonObject) {
                        LogUtil.d("deleteFavoriteMessage  onNext" + jsonObject.toString());
                        // A true "result" clears the state to 0 and posts "delete_favorite", which
                        // FavoriteActivity uses to drop the message; a false one restores the
                        // filled star.
                        if (jsonObject.get("result").getAsBoolean()) {
                            msgOption.setIsfavorite(0);
                            mView.updateFState(false);
                            RxBus.get().post("delete_favorite", message);
                            showSuccessHint("取消收藏成功");
                        } else {
                            mView.updateFState(true);
                            showNetworkError();
                        }
                    }
                });
    }

    //监听登录/注册事件，用户登录后重新获取消息的附加属性
    @Subscribe(tags = {@Tag("login"), @Tag("register")})
    public void onLoginEvent(User user) {
        LogUtil.d("onLoginEvent" + user.getNickname());
        // Refetched so iszan and isfavorite reflect the signed-in uid instead of the "0" uid used
        // before.
        getMsgOption();
    }

    //订阅网络变化事件，网络恢复且尚未获取到msg_id时重新获取
    @Subscribe(tags = @Tag("net_changed"))
    public void onNetChanged(Boolean networkAvailable) {
        LogUtil.d("onNetChanged" + networkAvailable + "  " + msgOption.getMsgid());
        // Refetches only when the connection is back and msgOption still has no message id, so
        // options that already arrived are not requested again.
        if (networkAvailable && TextUtils.isEmpty(msgOption.getMsgid())) {
            getMsgOption();
        }
    }

    //订阅评论事件，添加评论后增加该文章的评论数，否则减少
    @Subscribe(tags = @Tag("msg_comment"))
    public void onAddCommentEvent(Boolean isAdded) {
        LogUtil.d("onAddCommentEvent");
        if (isAdded) {
            // The count comes from the view and moves by one per event: 5 becomes 6 after an added
            // comment and 4 after a removed one.
            mView.updateCommentCount(mView.getCommentNum() + 1L);
        } else {
            mView.updateCommentCount(mView.getCommentNum() - 1L);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is also handed to UMShareAPI so the share SDK receives results of activities
        // it started.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPopupWindowPrepareShowListener() {
        // showMB runs as the share panel is about to show and hideMB once it is dismissed.
        mView.showMB();
    }

    @Override
    public void onPopupWindowDismissedListener() {
        mView.hideMB();
    }

    @Override
    public void onPopupWindowItemClickListener(int platform) {
        LogUtil.d(platform + "  " + message);
        String url = null;
        String title = "";
        String des = "";
        //获取图片列表中的第一张图片用于转发
        String imgUrl = message.getImages().split(",")[0];
        // Codes 1 to 5 each add pf=1 and a cffrom value to the summary URL; code 2 sends a single
        // space as description, and code 5 leaves the title empty and puts title, app name and URL
        // in the description. Any other code leaves url null and title and description empty.
        switch (platform) {
            case 1://微信
                url = message.getSummary() + "&pf=1&cffrom=1";
                title = message.getTitle() + "｜" + getString(R.string.app_name);
                des = message.getDescription();
                break;
            case 2://微信朋友圈:
                url = message.getSummary() + "&pf=1&cffrom=1";
                title = message.getTitle() + "｜" + getString(R.string.app_name);
                des = " ";
                break;
            case 3://QQ
                url = message.getSummary() + "&pf=1&cffrom=3&from=qq";
                title = message.getTitle() + "｜" + getString(R.string.app_name);
                des = message.getDescription();
                break;
            case 4://QQ空间
                url = message.getSummary() + "&pf=1&cffrom=3&from=qqzone";
                title = message.getTitle() + "｜" + getString(R.string.app_name);
                des = message.getDescription();
                break;
            case 5://新浪微博
                url = message.getSummary() + "&pf=1&cffrom=5&from=weibo";
                title = "";
                des = message.getTitle() + "｜" + getString(R.string.app_name) + url;
                break;
            default:
                break;
        }

        new UMShareAgent(this)
                .share(platform, title, des, url, imgUrl, this);

        //应用内统计分享数
        HashMap<String, String> params = new HashMap<>();

        // Analytics titles are capped at 255 characters, so a 300-character title is sent as its
        // first 255.
        if (title.length() > 255) title = title.substring(0, 255);
        params.put("title", title);
        params.put("target", UMShareAgent.getPlatformString(platform));
        // Combined key pairs platform and title in the form "[platform]title".
        params.put("[target]title", "[" + UMShareAgent.getPlatformString(platform) + "]" + title);

        UMAnalyticsUtil.analytics(UMAnalyticsUtil.WEB_SHARE, params);
    }

    //统计后台分享数
    private void analyticsShare(int platform) {
        // Sends the mapped platform code with message id, uid and device UUID; the reply and any
        // error are only logged.
        RestNet.analyticsShareMsg(message.getMsgid(), platform,
                getUid(), DeviceUtils.getUUID(this))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.d("analyticsShareMsg onError= " + e.toString());
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        logShareResult(jsonObject);
                    }

                    public void logShareResult(JsonObject jsonObject) {
                        LogUtil.d("analyticsShareMsg onNext= " + jsonObject.toString());
                    }
                });
    }

    @Override
    public void shareFinished(SHARE_MEDIA platform, boolean succeed) {
        // An empty platform name on success gives a generic success hint instead of one naming the
        // platform.
        String platformString = UMShareAgent.getPlatformString(platform);
        String hint = (succeed ? "成功分享至" : "未能分享至") + platformString;
        if (TextUtils.isEmpty(platformString) && succeed)
            hint = "分享成功";
        DialogUtils.showHintDialog(this, succeed, hint);

        // The server share count is reported after every finished share, successful or not.
        analyticsShare(UMShareAgent.getPlatform(platform));
    }

    private void showNetworkError() {
        DialogUtils.showHintDialog(this, false, "网络异常，稍后重试");
    }

    private void showSuccessHint(String hint) {
        DialogUtils.showHintDialog(this, true, hint);
    }

    /**
     * 获取消息的附加属性
     */
    public void getMsgOption() {

        // Sent with the current uid, "0" when signed out, so iszan and isfavorite describe that
        // reader.
        RestNet.getMsgOption(getUid(), DeviceUtils.getUUID(this),
                message.getChannelid(), message.getMsgid())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<MsgOption>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Subscriber<MsgOption>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.d("getMsgOption onError" + e.toString());
                    }

                    @Override
                    public void onNext(MsgOption msgOption) {
                        handleMsgOption(msgOption);
                    }

                    public void handleMsgOption(MsgOption msgOption) {
                        LogUtil.d("onNext " + msgOption.toString());
                        // The parameter shadows the field, so the qualified name is needed to
                        // replace the shared msgOption that the toggles read; an error leaves the
                        // old object in place.
                        DetailActivity.this.msgOption = msgOption;
                        mView.fetchOption(msgOption);
                    }
                });

    }

    private String getUid() {
        User currentUser = SPUtils.getCurrentUser(this);
        // A signed-out reader is sent as uid "0" in every request built here; getSignkey uses the
        // same fallback.
        return currentUser != null ? currentUser.getUid() : "0";
    }

    private String getSignkey() {
        User currentUser = SPUtils.getCurrentUser(this);
        return currentUser != null ? currentUser.getSignkey() : "0";
    }

}
