/*
 * Reads values from the application's manifest meta-data through the App singleton, chiefly the
 * UMENG_CHANNEL entry, and compares the channel against fixed channel names.
 */
package org.bridalor.cityscape.utils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import org.bridalor.cityscape.application.App;

/**
 * Function: Umeng渠道管理
 */

public final class ChannelUtil {

    private ChannelUtil() {
    }


    /**
     * 获取app的meta-data值
     * 如果没有定义返回null
     */
    public static String getMetaData(String name) {
        // Any exception, including a missing meta-data bundle, is swallowed, and a missing key
        // falls through as well; both cases return null.
        try {
            ApplicationInfo appInfo = App.getInstance().getApplicationContext().getPackageManager().getApplicationInfo(App.getInstance().getApplicationContext().getPackageName(), PackageManager.GET_META_DATA);
            Object object = appInfo.metaData.get(name);

            if (object != null) {
                LogUtil.d("getMetaData " + name + " = " + object);
                return object.toString();
            }
        } catch (Exception e) {
        }
        return null;
    }

    public static String getChannel() {
        String key = "UMENG_CHANNEL";
        return getMetaData(key);
    }

    /**
     * The channel id the update check sends; the channel name itself.
     */
    public static String getChannelId() {
        return getChannel();
    }

    public static boolean isBaiDuChannel() {
        // Calling equals on the constant keeps a null channel from throwing; a null channel gives
        // false.
        return "baidu".equals(getChannel());
    }

    public static boolean isQiHuChannel() {
        return "qihu360".equals(getChannel());
    }
}
