package org.bridalor.cityscape.utils;

import android.app.Activity;
import android.os.Build;

import java.lang.reflect.Method;

public final class SwipeBackUtils {

    private SwipeBackUtils() {
    }

    /**
     * Makes a window drawn as opaque translucent, so the activity below shows through while the
     * page is swiped away. Before API 30 the system call is hidden and reached by reflection.
     */
    public static void convertActivityToTranslucent(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity.setTranslucent(true);
            return;
        }
        try {
            Class<?> listenerClass = null;
            for (Class<?> c : Activity.class.getDeclaredClasses()) {
                if (c.getSimpleName().contains("TranslucentConversionListener")) listenerClass = c;
            }
            Method method = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                    ? Activity.class.getDeclaredMethod("convertToTranslucent", listenerClass, android.app.ActivityOptions.class)
                    : Activity.class.getDeclaredMethod("convertToTranslucent", listenerClass);
            method.setAccessible(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                method.invoke(activity, null, null);
            } else {
                method.invoke(activity, new Object[]{null});
            }
        } catch (Throwable t) {
            LogUtil.d("convertActivityToTranslucent " + t);
        }
    }
}
