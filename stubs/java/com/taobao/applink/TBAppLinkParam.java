/*
 * Stand-in for the Taobao AppLink SDK: the app's key, secret, back URL and source tag, which init
 * takes. The stand-in has no Taobao server to show them to, so it keeps none of them.
 */
package com.taobao.applink;

public class TBAppLinkParam {

    public TBAppLinkParam(String appKey, String appSecret, String backUrl, String source) {
    }
}
