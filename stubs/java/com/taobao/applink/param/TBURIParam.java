/*
 * Stand-in for the Taobao AppLink SDK: any Taobao page by URL.
 */
package com.taobao.applink.param;

public class TBURIParam {

    private final String url;

    public TBURIParam(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
