/*
 * Stand-in for the JPush SDK. There is no JPush server: a run hands a custom message to deliver(),
 * and while push is initialised and not stopped it reaches the app's receivers as the
 * MESSAGE_RECEIVED broadcast the real SDK sends. Alias and tags are kept in memory.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Set;

public class JPushInterface {

    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

    private static boolean initialised;
    private static boolean stopped;
    private static String alias;
    private static Set<String> tags;

    public static void init(Context context) {
        initialised = true;
    }

    public static void resumePush(Context context) {
        stopped = false;
    }

    public static void stopPush(Context context) {
        stopped = true;
    }

    /**
     * A null alias or null tags leave the current value unchanged.
     */
    public static void setAliasAndTags(Context context, String newAlias, Set<String> newTags) {
        if (newAlias != null) alias = newAlias;
        if (newTags != null) tags = newTags;
        Log.d("JPush", "alias=" + alias + " tags=" + tags);
    }

    /**
     * Sends a custom message with its JSON extras to this app's receivers; false when push is off.
     */
    public static boolean deliver(Context context, String message, String extras) {
        if (!initialised || stopped) return false;
        Intent intent = new Intent(ACTION_MESSAGE_RECEIVED).setPackage(context.getPackageName());
        intent.putExtra(EXTRA_MESSAGE, message);
        intent.putExtra(EXTRA_EXTRA, extras);
        context.sendBroadcast(intent);
        return true;
    }
}
