package org.bridalor.cityscape.bean;

/**
 * A category's order state and counts as the discover call returns them (JSON keys).
 */
public class CategoryInfo {

    private String cid;
    private Integer isorder;
    private long orders;
    private long articles;

    public String getCid() {
        return cid;
    }

    public Integer getIsorder() {
        return isorder;
    }

    public long getOrders() {
        return orders;
    }

    public long getArticles() {
        return articles;
    }
}
