package org.bridalor.cityscape.utils;

import android.content.Context;

import java.util.Set;

import cn.jpush.android.api.JPushInterface;

/**
 * JPush, used on phones other than Xiaomi (see PushUtil).
 */
public final class JpushUtil {

    private JpushUtil() {
    }

    public static void initJPush(Context context) {
        JPushInterface.init(context);
    }

    public static void resumePush(Context context) {
        JPushInterface.resumePush(context);
    }

    public static void stopPush(Context context) {
        JPushInterface.stopPush(context);
    }

    /**
     * A null alias or null tags keep what was set before.
     */
    public static void setTags(Context context, String alias, Set<String> tags) {
        JPushInterface.setAliasAndTags(context, alias, tags);
    }
}
