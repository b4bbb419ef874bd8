/*
 * Stand-in for the Umeng share SDK. A share goes to the platform's app as an ACTION_SEND intent
 * (an error when that app is missing) and its result comes back through onActivityResult. A
 * sign-in answers at once with an identity derived from the platform and the device (no platform
 * server is asked).
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {

    public static final int ACTION_GET_PROFILE = 2;
    private static final int REQUEST_SHARE = 0x5eed;
    private static UMShareAPI instance;

    private SHARE_MEDIA pendingPlatform;
    private UMShareListener pendingListener;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) instance = new UMShareAPI();
        return instance;
    }

    public void share(Activity activity, SHARE_MEDIA platform, String title, String text,
                      String url, UMImage image, UMShareListener listener) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(platform.getPackageName());
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, (text == null ? "" : text) + (url == null ? "" : "\n" + url));
        if (image != null && image.asUri() != null) intent.putExtra(Intent.EXTRA_STREAM, image.asUri());
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            if (listener != null) listener.onError(platform, new IllegalStateException(platform + " app is not installed"));
            return;
        }
        pendingPlatform = platform;
        pendingListener = listener;
        activity.startActivityForResult(intent, REQUEST_SHARE);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_SHARE || pendingListener == null) return;
        UMShareListener listener = pendingListener;
        pendingListener = null;
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.onCancel(pendingPlatform);
        } else {
            listener.onResult(pendingPlatform);
        }
    }

    /**
     * Answers with uid, name and iconurl; the uid is the same for one platform on one device.
     */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        String device = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        try {
            byte[] digest = MessageDigest.getInstance("MD5")
                    .digest((platform.name() + ":" + device + ":" + activity.getPackageName()).getBytes("UTF-8"));
            String uid = String.format("%032x", new BigInteger(1, digest));
            Map<String, String> data = new HashMap<>();
            data.put("uid", uid);
            data.put("name", platform.name().toLowerCase() + "_" + uid.substring(0, 6));
            data.put("iconurl", "");
            listener.onComplete(platform, ACTION_GET_PROFILE, data);
        } catch (Exception e) {
            listener.onError(platform, ACTION_GET_PROFILE, e);
        }
    }

    /**
     * Drops a share still waiting for its result, so its listener (often an activity) is freed.
     */
    public void release() {
        pendingListener = null;
        pendingPlatform = null;
    }
}
