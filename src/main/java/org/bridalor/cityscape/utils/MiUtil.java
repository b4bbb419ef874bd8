/*
 * Thin static wrappers over MiPushClient. Registration passes the class's app id and key, and
 * pause, resume, unregister and click reporting pass their arguments straight through.
 */
package org.bridalor.cityscape.utils;

import android.content.Context;

import com.xiaomi.mipush.sdk.MiPushClient;

/**
 * Xiaomi push, used on Xiaomi phones (see PushUtil).
 */
public final class MiUtil {

    /**
     * Sent together with APP_KEY on every registerPush call.
     */
    private static final String APP_ID = "YOUR_MI_APP_ID";
    private static final String APP_KEY = "YOUR_MI_APP_KEY";

    private MiUtil() {
    }

    public static void registerPush(Context context) {
        MiPushClient.registerPush(context, APP_ID, APP_KEY);
    }

    public static void unregisterPush(Context context) {
        MiPushClient.unregisterPush(context);
    }

    public static void pausePush(Context context, String category) {
        // The category is handed over unchanged; resumePush needs the same category to undo this
        // pause.
        MiPushClient.pausePush(context, category);
    }

    public static void resumePush(Context context, String category) {
        MiPushClient.resumePush(context, category);
    }

    public static void reportMessageClicked(Context context, String messageId) {
        MiPushClient.reportMessageClicked(context, messageId);
    }
}
