/*
 * Assembles an article share for one platform code and sends it through UMShareAgent. The caller
 * sets the code with withPlatform first, then the title, text, target URL and logo URL, then calls
 * share. The title and URL setters read the code at the moment they run, so calling them before
 * withPlatform, or changing the code afterwards, leaves them formatted for another platform. A
 * static helper forwards single sign-on results to UMShareAgent.
 */
package org.bridalor.cityscape.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

// 分享api
public class ShareApi {

    /**
     * Cases 1 to 8 in withTargetUrl append this suffix and then a platform suffix, so the pf and
     * cffrom pairs appear twice in the URL.
     */
    public static final String  BASE_TARGET_PARAM = "&pf=1&cffrom=1";
    public static final String WEIXIN_TARGET_PARAM = "&pf=1&cffrom=1";
    public static final String PENGYOUQUAN_TARGET_PARAM = "&pf=1&cffrom=1";
    public static final String MORE_TARGET_PARAM = "&pf=1&cffrom=1";
    public static final String WEIBO_TARGET_PARAM = "&pf=1&cffrom=5&from=weibo";
    public static final String QQ_TARGET_PARAM = "&pf=1&cffrom=3&from=qq";
    public static final String QQZONE_TARGET_PARAM = "&pf=1&cffrom=3&from=qqzone";
    public static final String EMAIL_TARGET_PARAM = "&pf=1&cffrom=1";
    public static final String SMS_TARGET_PARAM = "&pf=1&cffrom=1";

    private Activity mContext;

    private String mTitle;

    private String mText;

    private String mLogoUrl;

    private String mTargetUrl;

    /**
     * The default 0 matches no case in either switch, so the title stays null and the URL stays as
     * passed.
     */
    private int mPlatform;

    public ShareApi(Activity context) {
        mContext = context;
    }

    public ShareApi withPlatform(int platform) {
        mPlatform = platform;
        return this;
    }

    public ShareApi withShareArticleText(String text) {

        mText = text;
        return this;
    }

    /**
     * Cases 1, 3, 4 and 5 append the app name to the title, case 2 keeps it as given, 6 and 7
     * replace it with a fixed line, and 8 wraps it in brackets with a prompt to open a browser;
     * for example title "A" with code 1 gives "A｜城会玩".
     */
    public ShareApi withShareArticleTitle(String title) {
        switch (mPlatform) {
            case 1:
                mTitle = title + "｜城会玩";
                break;
            case 2:
                mTitle = title;
                break;
            case 3:
                mTitle = title + "｜城会玩";
                break;
            case 4:
                // 微信朋友圈
                mTitle = title + "｜城会玩";
                break;
            case 5:
                mTitle = title + "｜城会玩";
                break;
            // 下面通用的是邮箱和短信
            case 6:
                mTitle = "Hey！这篇内容真的很赞！推荐你咯！";
                break;
            case 7:
                mTitle = "Hey！这篇内容真的很赞！推荐你咯！";
                break;
            case 8:
                mTitle = "【" + title + "｜城会玩】我觉得好玩，世界才好玩！ 请在浏览器中打开：" ;
                break;
        }
        return this;
    }

    /**
     * Stores the URL first so an unmatched code returns it untouched; for example "u" with code 2
     * becomes "u&pf=1&cffrom=1&pf=1&cffrom=5&from=weibo".
     */
    public ShareApi withTargetUrl(String targetUrl) {
        mTargetUrl = targetUrl;
        switch (mPlatform) {
            case 1:
                mTargetUrl = mTargetUrl+BASE_TARGET_PARAM+QQ_TARGET_PARAM;
                break;
            case 2:
                mTargetUrl = mTargetUrl+BASE_TARGET_PARAM+WEIBO_TARGET_PARAM;
                break;
            case 3:
                mTargetUrl = mTargetUrl+BASE_TARGET_PARAM+WEIXIN_TARGET_PARAM;
                break;
            case 4:
                // 微信朋友圈
                mTargetUrl = mTargetUrl+BASE_TARGET_PARAM+PENGYOUQUAN_TARGET_PARAM;
                break;
            case 5:
                mTargetUrl = mTargetUrl+BASE_TARGET_PARAM+QQZONE_TARGET_PARAM;
                break;
            // 下面通用的是邮箱和短信
            case 6:
                mTargetUrl = mTargetUrl+BASE_TARGET_PARAM+EMAIL_TARGET_PARAM;
                break;
            case 7:
                mTargetUrl = mTargetUrl+BASE_TARGET_PARAM+SMS_TARGET_PARAM;
                break;
            case 8:
                mTargetUrl = mTargetUrl+BASE_TARGET_PARAM+MORE_TARGET_PARAM;
                break;
        }
        return this;
    }

    public ShareApi withLogoUrl(String logoUrl) {
        mLogoUrl = logoUrl;
        return this;
    }

    public void share(IShareListener shareListener) {
        new UMShareAgent(mContext).share(mPlatform,
                mTitle,
                mText,
                mTargetUrl,
                mLogoUrl,
                shareListener);
    }

    /**
     * Forwards the request code, result code and intent unchanged to UMShareAgent.callbackSSO.
     */
    public static void callbackSSO(Context context, int requestCode, int resultCode, Intent data) {
        UMShareAgent.callbackSSO(context, requestCode, resultCode, data);
    }
}
