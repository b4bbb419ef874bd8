/*
 * Builds a fixed promotional share of the app for one platform code and hands it to UMShareAgent.
 * The caller passes an Activity, sets the code with withPaltform, then calls share. share picks a
 * title and a body text from two switches on that code and sends them with a fixed link and the
 * logo resource. Codes 1 to 8 each have a case; any other code leaves both title and text empty.
 */
package org.bridalor.cityscape.share;

import android.app.Activity;

import org.bridalor.cityscape.R;

/***
 * 推广api
 */
public class PromotionApi {

    private Activity mContext;

    /**
     * Platform code read by both switches; it starts at 0, which matches no case, until
     * withPaltform sets it.
     */
    private int mPlatform;

    public PromotionApi(Activity context) {
        mContext = context;
    }

    public PromotionApi withPaltform(int platform) {
        mPlatform = platform;
        return this;
    }

    /**
     * Returns the body text for the current code, or an empty string when no case matches.
     */
    private String withText() {
        String text = "";
        switch (mPlatform) {
            case 1:
                text = "大深圳最自我的找玩APP！玩转一座城，让每一个发现，都是你要的！";
                break;
            case 2:
                text = "【城会玩｜我觉得好玩，世界才好玩！】发现大深圳最自我的找玩APP！";
                break;
            case 3:
                text = "大深圳最自我的找玩APP！玩转一座城，让每一个发现，都是你要的！";
                break;
            case 4:
                // 微信朋友圈
                text = "1";
                break;
            case 5:
                text = "大深圳最自我的找玩APP！玩转一座城，让每一个发现，都是你要的！";
                break;
            // 下面通用的是邮箱和短信
            case 6:
                text = "城会玩｜我觉得好玩，世界才好玩！  请在浏览器中打开：https://app.example/";
                break;
            case 7:
                text = "城会玩｜我觉得好玩，世界才好玩！  请在浏览器中打开：https://app.example/";
                break;
            case 8:
                text = "城会玩｜我觉得好玩，世界才好玩！  请在浏览器中打开：https://app.example/";
                break;
        }
        return text;
    }

    /**
     * Chooses the title the same way as withText; codes 2 and 6 set an empty title, the same
     * result an unmatched code gives.
     */
    private String withTitle() {
        String title = "";
        switch (mPlatform) {
            case 1:
                title = "城会玩｜我觉得好玩，世界才好玩！";
                break;
            case 2:
                title = "";
                break;
            case 3:
                title = "城会玩｜我觉得好玩，世界才好玩！";
                break;
            case 4:
                // 微信朋友圈
                title = "【城会玩｜我觉得好玩，世界才好玩！】发现大深圳最自我的找玩APP！";
                break;
            case 5:
                title = "城会玩｜我觉得好玩，世界才好玩！";
                break;
            // 下面通用的是邮箱和短信
            case 6:
                title = "";
                break;
            case 7:
                title = "hi，我发现了深圳最自我的找玩APP，来试试看吧！";
                break;
            case 8:
                title = "城会玩｜我觉得好玩，世界才好玩！  请在浏览器中打开：https://app.example/";
                break;
        }
        return title;
    }

    public void share(IShareListener shareListener) {
        // Title and text are computed at call time, so the code set last before share decides
        // both; the logo goes as a drawable resource id, not a URL string.
        new UMShareAgent(mContext).share(mPlatform,
                withTitle(),
                withText(),
                "https://app.example/",
                R.mipmap.logo,
                shareListener);
    }
}
