/*
 * Clears a static field by reflection so that the object it holds can be garbage collected.
 */
package org.bridalor.cityscape.utils;

import java.lang.reflect.Field;

public final class StaticUtil {

    private StaticUtil() {
        // private
    }

    /**
     * 通过反射将类的静态变量置空，防止内存泄漏
     * @param clazz 类名
     * @param fieldName 变量名
     */
    public static void fixStaticLeak(Class clazz, String fieldName) {
        if (clazz == null) {
            return;
        }
        try {
            // Looks only at fields declared on clazz itself. A missing, inherited, instance or
            // primitive field ends in an exception that is caught and logged.
            Field field = clazz.getDeclaredField(fieldName);
            field.setAccessible(true);
            field.set(null, null);
        } catch (Exception e) {
            LogUtil.d("fixStaticLeak" + clazz.getSimpleName() + "    " + e.toString());
        }
    }

}
