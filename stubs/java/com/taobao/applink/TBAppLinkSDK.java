/*
 * Stand-in for the Taobao AppLink SDK: a jump opens the page in the Taobao app when it is
 * installed; otherwise, in OPEN_H5 mode, in a browser; failing that it throws.
 */
package com.taobao.applink;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.taobao.applink.exception.TBAppLinkException;
import com.taobao.applink.param.JumpFailedMode;
import com.taobao.applink.param.TBDetailParam;
import com.taobao.applink.param.TBURIParam;

public class TBAppLinkSDK {

    private static final String TAOBAO = "com.taobao.taobao";
    private static final TBAppLinkSDK INSTANCE = new TBAppLinkSDK();

    private TBAppLinkParam param;
    private JumpFailedMode jumpFailedMode = JumpFailedMode.OPEN_H5;

    public static TBAppLinkSDK getInstance() {
        return INSTANCE;
    }

    public void init(TBAppLinkParam param) {
        this.param = param;
    }

    public void setJumpFailedMode(JumpFailedMode mode) {
        jumpFailedMode = mode;
    }

    public void jumpDetail(Context context, TBDetailParam detail) throws TBAppLinkException {
        jump(context, detail.getUrl());
    }

    public void jumpTBURI(Context context, TBURIParam uri) throws TBAppLinkException {
        jump(context, uri.getUrl());
    }

    private void jump(Context context, String url) throws TBAppLinkException {
        if (param == null) throw new TBAppLinkException("TBAppLinkSDK is not initialised");
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(TAOBAO);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            if (jumpFailedMode != JumpFailedMode.OPEN_H5) throw new TBAppLinkException("Taobao is not installed");
            intent.setPackage(null);
            if (intent.resolveActivity(context.getPackageManager()) == null) throw new TBAppLinkException("no app opens " + url);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
