/*
 * Sends one named event to Umeng analytics through MobclickAgent, using the application context
 * obtained from App.
 */
package org.bridalor.cityscape.utils;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.bridalor.cityscape.application.App;

public final class UMAnalyticsUtil {

    // web页分享
    public static String WEB_SHARE = "webShare";

    // App内分享
    public static String APP_SHARE = "appShare";

    // App评分
    public static String APP_GRADE = "appGrade";


    public static String QQ_GROUP = "aaGroup";

    private UMAnalyticsUtil() {
        // private
    }

    /**
     * 友盟统计
     *
     * @param key       要统计的Key
     * @param extendMap 要统计的扩展类型
     */
    public static void analytics(String key, HashMap<String, String> extendMap) {
        // A null map sends the key alone; otherwise the map's entries go along as event
        // attributes.
        if (null == extendMap) {
            MobclickAgent.onEvent(App.getInstance().getApplicationContext(), key);
        } else {
            MobclickAgent.onEvent(App.getInstance().getApplicationContext(), key, extendMap);
        }
    }


}
