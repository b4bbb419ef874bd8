/*
 * Carries one category's fields with plain getters and setters, and sorts categories by pos from
 * highest to lowest through compareTo. Nullable Integer fields (count, isorder) are null until
 * set, while the primitive ones start at 0.
 */
package org.bridalor.cityscape.bean;

/**
 * 分类(频道), greenDAO entity of table Category and the server's category JSON: field names are
 * the JSON keys. isorder 1 means ordered (subscribed); a higher pos comes first.
 */
public class Category implements Comparable<Category> {

    private String cid;
    private String name;
    private String head;
    private Integer count;
    private int pos;
    private int isInitial;
    private Integer isorder;
    private long orders;
    private long articles;

    public Category() {
    }

    /**
     * Only cid is set; every other field keeps its default.
     */
    public Category(String cid) {
        this.cid = cid;
    }

    /**
     * Higher pos first, the order of CategoryManager's lists.
     */
    @Override
    public int compareTo(Category another) {
        // Example: a category with pos 5 compared with one of pos 2 gives -1, so pos 5 sorts
        // first; equal pos gives 0, which keeps no particular order between them.
        return another.pos < pos ? -1 : (another.pos == pos ? 0 : 1);
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public int getIsInitial() {
        return isInitial;
    }

    public void setIsInitial(int isInitial) {
        this.isInitial = isInitial;
    }

    public Integer getIsorder() {
        return isorder;
    }

    public void setIsorder(Integer isorder) {
        this.isorder = isorder;
    }

    public long getOrders() {
        return orders;
    }

    public void setOrders(long orders) {
        this.orders = orders;
    }

    public long getArticles() {
        return articles;
    }

    public void setArticles(long articles) {
        this.articles = articles;
    }
}
