/*
 * Stand-in for the Umeng analytics SDK: keeps the configuration given to startWithConfigure and
 * writes every event, with its attributes, to the log instead of sending it to Umeng.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {

    private static final String TAG = "MobclickAgent";
    private static boolean debugMode;
    private static UMAnalyticsConfig config;

    public static class UMAnalyticsConfig {
        final String appKey;
        final String channel;

        public UMAnalyticsConfig(Context context, String appKey, String channel) {
            this.appKey = appKey;
            this.channel = channel;
        }
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /**
     * When on, uncaught exceptions are logged as crash events before the previous handler runs.
     */
    public static void setCatchUncaughtExceptions(boolean catchExceptions) {
        if (!catchExceptions) return;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                Log.e(TAG, "crash", e);
                if (previous != null) previous.uncaughtException(t, e);
            }
        });
    }

    public static void startWithConfigure(UMAnalyticsConfig analyticsConfig) {
        config = analyticsConfig;
        if (debugMode) Log.d(TAG, "start key=" + config.appKey + " channel=" + config.channel);
    }

    public static void onEvent(Context context, String eventId) {
        onEvent(context, eventId, null);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
        String source = config == null ? "" : config.appKey + "/" + config.channel + " ";
        Log.i(TAG, source + eventId + (attributes == null ? "" : " " + attributes));
    }
}
