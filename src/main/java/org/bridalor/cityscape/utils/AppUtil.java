/*
 * Checks by package name whether well-known apps are installed, and opens external screens: an
 * app's store listing or a QQ group link. Each has* method passes one of the package constants to
 * isPackageInstalled. The two openers return a boolean telling whether an activity was started.
 */
package org.bridalor.cityscape.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

public final class AppUtil {
    /**
     * 微信包名
     */
    public final static String WEI_XIN = "com.tencent.mm";
    public final static String QQ = "com.tencent.mobileqq";
    public final static String TAO_BAO = "com.taobao.taobao";
    public final static String TIAN_MAO = "com.tmall.wireless";
    public final static String JING_DONG = "com.jingdong.app.mall";
    public final static String BAI_DU_MAP = "com.baidu.BaiduMap";
    public final static String GAO_DE_MAP = "com.autonavi.minimap";

    private AppUtil() {
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed; the catch
     * prints the trace and leaves packageInfo null, so the result is false.
     */
    private static boolean isPackageInstalled(Context context, String pkgName) {

        PackageInfo packageInfo = null;

        try {
            packageInfo = context.getPackageManager()
                    .getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {

            e.printStackTrace();
        }

        return (packageInfo == null) ? false : true;
    }

    public static boolean hasWeiXin(Context context) {
        return isPackageInstalled(context, WEI_XIN);
    }

    public static boolean hasQQ(Context context) {
        return isPackageInstalled(context, QQ);
    }

    public static boolean hasTaoBao(Context context) {
        return isPackageInstalled(context, TAO_BAO);
    }

    public static boolean hasTianMao(Context context) {
        return isPackageInstalled(context, TIAN_MAO);
    }

    public static boolean hasJD(Context context) {
        return isPackageInstalled(context, JING_DONG);
    }

    public static boolean hasBaiDuMap(Context context) {
        return isPackageInstalled(context, BAI_DU_MAP);
    }

    public static boolean hasGaoDeMap(Context context) {
        return isPackageInstalled(context, GAO_DE_MAP);
    }

    public static boolean openAppMarket(Context context, String pkgName) {

        String url = "market://details?id=" + pkgName;

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));

        // resolveActivity returns null when no installed app handles the market URI, so false is
        // returned instead of startActivity throwing ActivityNotFoundException.
        if (intent.resolveActivity(context.getPackageManager()) != null) { // 可以接收
            context.startActivity(intent);
            return true;
        }

        return false;
    }

    public static boolean joinQQGroup(Context context) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + "YOUR_QQ_GROUP_KEY"));
        // No handler check is made here; any exception from startActivity, such as when no app
        // handles the mqqopensdkapi scheme, is caught and reported as false.
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

}
