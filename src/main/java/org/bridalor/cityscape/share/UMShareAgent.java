/*
 * Wraps UMShareAPI for sharing and platform sign-in, mapping the panel's numbers 1 to 5 onto
 * SHARE_MEDIA values through tables indexed by that number. share builds a UMImage from a URL or a
 * drawable resource and reports the outcome to an IShareListener. authLogin fetches the platform
 * profile, signs in on the server through RestNet, stores the returned user and broadcasts it on
 * RxBus. callbackSSO hands activity results on to Umeng.
 */
package org.bridalor.cityscape.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.hwangjr.rxbus.RxBus;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.Map;

import org.bridalor.cityscape.application.App;
import org.bridalor.cityscape.bean.User;
import org.bridalor.cityscape.network.RestNet;
import org.bridalor.cityscape.utils.DeviceUtils;
import org.bridalor.cityscape.utils.DialogUtils;
import org.bridalor.cityscape.utils.SPUtils;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Share and third-party sign-in through Umeng. Platform numbers are those of the share panel:
 * 1 WeChat, 2 WeChat Moments, 3 QQ, 4 QZone, 5 Sina Weibo.
 */
public class UMShareAgent {

    /**
     * Slot 0 is null so panel numbers index the array directly; getPlatform starts at 1, so a null
     * media never matches it.
     */
    private static final SHARE_MEDIA[] PLATFORMS = {null, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
            SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA};
    /**
     * Parallel to PLATFORMS: the name at index i belongs to the platform at index i, and slot 0 is
     * unused.
     */
    private static final String[] PLATFORM_NAMES = {"", "微信", "微信朋友圈", "QQ", "QQ空间", "新浪微博"};

    private final Activity activity;

    public UMShareAgent(Activity activity) {
        this.activity = activity;
    }

    /**
     * 0 for a platform the panel does not offer.
     */
    public static int getPlatform(SHARE_MEDIA media) {
        // Scans by identity, which suits enum constants; e.g. SHARE_MEDIA.QZONE returns 4.
        for (int i = 1; i < PLATFORMS.length; i++) {
            if (PLATFORMS[i] == media) return i;
        }
        return 0;
    }

    /**
     * Empty for an unknown platform.
     */
    public static String getPlatformString(int platform) {
        // Both bounds are checked, so 0, negative numbers and anything from 6 up all give the
        // empty string.
        return platform > 0 && platform < PLATFORM_NAMES.length ? PLATFORM_NAMES[platform] : "";
    }

    public static String getPlatformString(SHARE_MEDIA media) {
        return getPlatformString(getPlatform(media));
    }

    /**
     * The panel's platforms get a hint when their share ends.
     */
    public static boolean isShowToastPlatform(SHARE_MEDIA media) {
        // True for exactly the five panel platforms, since getPlatform returns 0 for every other
        // value.
        return getPlatform(media) != 0;
    }

    public void share(int platform, String title, String text, String url, String imageUrl, IShareListener listener) {
        share(platform, title, text, url, new UMImage(activity, imageUrl), listener);
    }

    public void share(int platform, String title, String text, String url, int imageRes, IShareListener listener) {
        share(platform, title, text, url, new UMImage(activity, imageRes), listener);
    }

    /**
     * An unknown platform number shares nothing.
     */
    private void share(int platform, String title, String text, String url, UMImage image, final IShareListener listener) {
        // Guards the array index: a number such as 0 or 6 returns at once, and the listener is
        // never called.
        if (platform <= 0 || platform >= PLATFORMS.length) return;
        // Each outcome reaches the listener: a result counts as success, and an error or a cancel
        // counts as failure.
        UMShareAPI.get(activity).share(activity, PLATFORMS[platform], title, text, url, image, new UMShareListener() {
            @Override
            public void onResult(SHARE_MEDIA media) {
                listener.shareFinished(media, true);
            }

            @Override
            public void onError(SHARE_MEDIA media, Throwable t) {
                listener.shareFinished(media, false);
            }

            @Override
            public void onCancel(SHARE_MEDIA media) {
                listener.shareFinished(media, false);
            }
        });
    }

    /**
     * Gets the user's platform identity, signs in with it on our server, keeps the user and posts
     * "login".
     */
    public void authLogin(final Activity context, SHARE_MEDIA media) {
        // onComplete receives the platform profile as a string map; only then does the server
        // sign-in below run.
        UMShareAPI.get(context).getPlatformInfo(context, media, new UMAuthListener() {
            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                // The gender text maps to 1 or 0 for its two known values and to -1 for anything
                // else, including a missing key.
                String gender = data.get("gender");
                // The enum name in lower case tells the server which platform is meant, e.g. SINA
                // becomes "sina". The request runs on the io scheduler, and its result comes back
                // on the main thread, where the dialog and the bus post happen.
                RestNet.authLogin(DeviceUtils.getUUID(context), platform.name().toLowerCase(), data.get("uid"),
                        data.get("name"), data.get("iconurl"), "男".equals(gender) ? 1 : "女".equals(gender) ? 0 : -1)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<User>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                DialogUtils.showHintDialog(context, false, "登录失败，请稍后再试");
                            }

                            @Override
                            public void onNext(User user) {
                                if (user == null) {
                                    // A null user goes down the same path as a network error, so
                                    // the user sees the same failure dialog.
                                    onError(new NullPointerException("no user"));
                                    return;
                                }
                                // The user is saved before the event is posted, so any subscriber
                                // that reads SPUtils already finds it.
                                SPUtils.saveUser(context, user);
                                // Every subscriber tagged "login" receives the User, among them
                                // CommentActivity's onLoginEvent.
                                RxBus.get().post("login", user);
                            }
                        });
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                DialogUtils.showHintDialog(context, false, "授权失败");
            }

            // A cancelled authorization shows nothing and leaves the user signed out.
            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {

            }
        });
    }

    /**
     * Passes an activity result on to Umeng, which matches it to the share or sign-in it started.
     */
    public static void callbackSSO(Context context, int requestCode, int resultCode, Intent data) {
        UMShareAPI.get(context).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Drops a share still waiting for its result, so the screen that started it can be freed.
     */
    public static void destroy() {
        // Uses the application instance, so it can be called without an activity at hand.
        UMShareAPI.get(App.getInstance()).release();
    }
}
