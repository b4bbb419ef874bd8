/*
 * Stand-in for the Umeng share SDK's image: a web image or an app resource, kept as a Uri that
 * the stand-in share puts in the outgoing intent.
 */
package com.umeng.socialize.media;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

public class UMImage {

    private final Uri uri;

    public UMImage(Context context, String url) {
        uri = TextUtils.isEmpty(url) ? null : Uri.parse(url);
    }

    public UMImage(Context context, int resId) {
        uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + resId);
    }

    public Uri asUri() {
        return uri;
    }
}
