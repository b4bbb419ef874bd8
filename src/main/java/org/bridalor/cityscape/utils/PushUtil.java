/*
 * Picks one push channel per device and keeps the other switched off. On a Xiaomi device running
 * in the app's main process it registers and resumes Xiaomi push and stops JPush; anywhere else it
 * starts and resumes JPush and unregisters Xiaomi push. The device brand is read once into BRAND
 * and drives registerPush, resumePush and setTag, while unRegisterPush turns off both channels.
 */
package org.bridalor.cityscape.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import java.util.List;

/**
 * PushUtil
 */
public final class PushUtil {

    public static final String XIAOMI = "xiaomi";
    public static final String Huawei = "huawei";

    /**
     * Computed once at class load and lower-cased, so a brand reported as "Xiaomi" matches XIAOMI.
     */
    public static final String BRAND = DeviceUtils.getPhoneBrand().toLowerCase();

    private PushUtil() {
        // private
    }


    public static void registerPush(Context context) {

        LogUtil.d("MI", "PhoneBrand = " + BRAND);
        // On a Xiaomi device in a secondary process this check fails, and control takes the JPush
        // branch.
        if (XIAOMI.equals(BRAND) && isMainProcess(context)) {
            LogUtil.d("MI", "PhoneBrand registerPush = " + BRAND);
            MiUtil.registerPush(context.getApplicationContext());
            MiUtil.resumePush(context.getApplicationContext(), null);
            unRegisterJpush(context);
        } else {
            JpushUtil.initJPush(context.getApplicationContext());
            JpushUtil.resumePush(context.getApplicationContext());
            unRegisterXiaoMi(context);
        }
    }

    public static void unRegisterPush(Context context){
        unRegisterXiaoMi(context);
        unRegisterJpush(context);
    }

    public static void unRegisterXiaoMi(Context context){
        MiUtil.pausePush(context, null);
        MiUtil.unregisterPush(context.getApplicationContext());
    }

    public static void unRegisterJpush(Context context){
        JpushUtil.stopPush(context.getApplicationContext());
    }

    /**
     * Chooses by brand alone, without the main-process check that registerPush applies.
     */
    public static void resumePush(Context context) {
        if (XIAOMI.equals(BRAND)) {
            MiUtil.resumePush(context.getApplicationContext(), null);
        } else {
            JpushUtil.resumePush(context.getApplicationContext());
        }
    }

    public static void setTag(Context context) {
        if (!XIAOMI.equals(BRAND)) {
            JpushUtil.setTags(context,null,null);
        }
    }

    public static void jPTags(Context context, String tag) {
    }

    /**
     * 判断当前进程是否为应用主进程
     * @return 是主进程 true
     */
    private static boolean isMainProcess(Context context) {

        ActivityManager am = ((ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = context.getApplicationContext().getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            Log.d("TAG","should" + info.pid+"   "+myPid+"    "+mainProcessName+"   "+info.processName);
            // A process counts as main when its pid is this process's pid and its name equals the
            // package name; if nothing in the list matches, the result is false.
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }
}
