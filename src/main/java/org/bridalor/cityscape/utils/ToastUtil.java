package org.bridalor.cityscape.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * One shared toast: a new message replaces the one on screen instead of queueing behind it.
 */
public final class ToastUtil {

    private static Toast toast;

    private ToastUtil() {
    }

    /**
     * The message is shown as its text, so a number appears as digits.
     */
    public static void showShort(Context context, Object message) {
        hideToast();
        toast = Toast.makeText(context.getApplicationContext(), String.valueOf(message), Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void hideToast() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
}
