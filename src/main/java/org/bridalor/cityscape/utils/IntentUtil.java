/*
 * Starts the app's own activities with their extras, and hands directions to the Baidu or AMap
 * apps through their URI schemes. The "url" and "title" extras match what WebPageActivity reads,
 * and startPush checks the push flag SettingActivity saves before resuming push.
 */
package org.bridalor.cityscape.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.amap.api.services.core.LatLonPoint;

import org.bridalor.cityscape.bean.Message;
import org.bridalor.cityscape.ui.activities.DetailActivity;
import org.bridalor.cityscape.ui.activities.LoginActivity;
import org.bridalor.cityscape.ui.activities.WebPageActivity;

/**
 * Opens the app's screens and other apps.
 */
public final class IntentUtil {

    private IntentUtil() {
    }

    public static void login(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    public static void openDetail(Context context, Message message, int type) {
        Intent intent = new Intent(context, DetailActivity.class);
        // DetailActivity gets the message and the type under these keys.
        intent.putExtra("message", message);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    public static void loadUrl(Context context, String url, String title) {
        Intent intent = new Intent(context, WebPageActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    /**
     * Baidu Map directions from origin to the destination (AMap/GCJ-02 coordinates).
     */
    public static void linkBaiDuMap(Context context, LatLonPoint origin, LatLonPoint destination, String address, String city) {
        // Coordinates are written unconverted and coord_type=gcj02 tells Baidu how to read them;
        // names and region are URI-encoded, so spaces or Chinese text cannot break the query.
        String uri = "baidumap://map/direction?origin=latlng:" + origin.getLatitude() + "," + origin.getLongitude()
                + "|name:" + Uri.encode("我的位置")
                + "&destination=latlng:" + destination.getLatitude() + "," + destination.getLongitude()
                + "|name:" + Uri.encode(address)
                + "&region=" + Uri.encode(city) + "&mode=driving&coord_type=gcj02&src=" + context.getPackageName();
        // setPackage limits the intent to the Baidu Map app named by AppUtil, so no other app or
        // chooser is offered.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setPackage(AppUtil.BAI_DU_MAP));
    }

    /**
     * AMap (Gaode) route from where the phone is to the destination.
     */
    public static void linkGaoDeMap(Context context, LatLonPoint destination, String address) {
        // Only the destination is given; the address is URI-encoded and the app's package name is
        // passed as the source.
        String uri = "amapuri://route/plan/?sourceApplication=" + context.getPackageName()
                + "&dlat=" + destination.getLatitude() + "&dlon=" + destination.getLongitude()
                + "&dname=" + Uri.encode(address) + "&dev=0&t=0";
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setPackage(AppUtil.GAO_DE_MAP));
    }

    /**
     * Starts the push channel again (after the network comes back), unless push is switched off
     * in the settings.
     */
    public static void startPush(Context context) {
        // The flag defaults to true, so push resumes unless the settings switch has saved false.
        if (SPUtils.getBoolean(context, "app_sp", "is_push", true)) {
            PushUtil.resumePush(context);
        }
    }
}
