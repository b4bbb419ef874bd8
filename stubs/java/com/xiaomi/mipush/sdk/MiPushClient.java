/*
 * Stand-in for the Xiaomi push SDK's client. There is no Xiaomi server: registering answers at
 * once with a "register" command result (a registration id made from the app id and package)
 * broadcast to the app's receivers, as the real SDK does; unregistering, pause, resume and clicks are logged.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Collections;

public class MiPushClient {

    private static final String TAG = "MiPush";
    public static void registerPush(Context context, String appId, String appKey) {
        String regId = Integer.toHexString((appId + ":" + context.getPackageName()).hashCode());
        MiPushCommandMessage result = new MiPushCommandMessage("register",
                Collections.singletonList(regId), 0L, null);
        Intent intent = new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE).setPackage(context.getPackageName());
        intent.putExtra(PushMessageReceiver.EXTRA_COMMAND, result);
        context.sendBroadcast(intent);
    }

    public static void unregisterPush(Context context) {
        Log.d(TAG, "unregister");
    }

    public static void pausePush(Context context, String category) {
        Log.d(TAG, "pause " + category);
    }

    public static void resumePush(Context context, String category) {
        Log.d(TAG, "resume " + category);
    }

    public static void reportMessageClicked(Context context, String messageId) {
        Log.d(TAG, "clicked " + messageId);
    }
}
