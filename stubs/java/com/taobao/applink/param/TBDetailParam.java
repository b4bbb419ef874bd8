/*
 * Stand-in for the Taobao AppLink SDK: an item detail page by item id.
 */
package com.taobao.applink.param;

public class TBDetailParam {

    private final String itemId;

    public TBDetailParam(String itemId) {
        this.itemId = itemId;
    }

    public String getUrl() {
        return "https://item.taobao.com/item.htm?id=" + itemId;
    }
}
