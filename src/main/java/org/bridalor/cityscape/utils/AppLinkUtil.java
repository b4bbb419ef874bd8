/*
 * Wraps the Taobao AppLink SDK singleton. init configures it from string resources, and linkItemId
 * and linkUrl then ask it to open a product detail page or a Taobao URI. Jump failures are caught
 * and logged, so callers get no result back.
 */
package org.bridalor.cityscape.utils;

import android.content.Context;

import com.taobao.applink.TBAppLinkParam;
import com.taobao.applink.TBAppLinkSDK;
import com.taobao.applink.exception.TBAppLinkException;
import com.taobao.applink.param.JumpFailedMode;
import com.taobao.applink.param.TBDetailParam;
import com.taobao.applink.param.TBURIParam;

import org.bridalor.cityscape.R;

public class AppLinkUtil {

    public static void init(Context context) {
        TBAppLinkParam param = new TBAppLinkParam(context.getString(R.string.appKey), context.getString(R.string.appSecret), null, "2");
        TBAppLinkSDK.getInstance().init(param);
    }

    public static void linkItemId(Context context, String item) {
        TBDetailParam param=new TBDetailParam(item);
        try {
            TBAppLinkSDK.getInstance().jumpDetail(context,param);
        } catch (TBAppLinkException e) {
            // The failure mode is set on the shared SDK instance, so it stays in effect for later
            // jumps made through either method.
            TBAppLinkSDK.getInstance().setJumpFailedMode(JumpFailedMode.NONE);
            e.printStackTrace();
        }
    }

    public static void linkUrl(Context context, String url) {
        TBURIParam param=new TBURIParam(url);
        try {
            TBAppLinkSDK.getInstance().jumpTBURI(context,param);
        } catch (TBAppLinkException e) {
            e.printStackTrace();
        }
    }
}
