package org.bridalor.cityscape.bean;

/**
 * A message's state for the current user (JSON keys): iszan/isfavorite are 1 when liked/favorited,
 * zan and comment the like and comment counts.
 */
public class MsgOption {

    private String msgid;
    private int iszan;
    private int isfavorite;
    private long zan;
    private long comment;

    public String getMsgid() {
        return msgid;
    }

    public int getIszan() {
        return iszan;
    }

    public void setIszan(int iszan) {
        this.iszan = iszan;
    }

    public int getIsfavorite() {
        return isfavorite;
    }

    public void setIsfavorite(int isfavorite) {
        this.isfavorite = isfavorite;
    }

    public long getZan() {
        return zan;
    }

    public void setZan(long zan) {
        this.zan = zan;
    }

    public long getComment() {
        return comment;
    }
}
