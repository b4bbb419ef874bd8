package org.bridalor.cityscape.utils;

import android.util.Log;

/**
 * Log helpers; messages without a tag go under the app's tag.
 */
public final class LogUtil {

    private static final String TAG = "cityscape";

    private LogUtil() {
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
