/*
 * Stand-in for the Taobao AppLink SDK: the app's key, secret, back URL and source tag.
 */
package com.taobao.applink;

public class TBAppLinkParam {

    final String appKey;
    final String appSecret;
    final String backUrl;
    final String source;

    public TBAppLinkParam(String appKey, String appSecret, String backUrl, String source) {
        this.appKey = appKey;
        this.appSecret = appSecret;
        this.backUrl = backUrl;
        this.source = source;
    }
}
