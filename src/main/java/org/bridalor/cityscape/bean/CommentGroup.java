/*
 * Carries one comment as plain fields that callers fill through setters and read through getters,
 * with no logic beyond assignment. ptype, articleid, channelid, msgid, atid, ischeck and account
 * have setters only, so nothing can read them back through this class.
 */
package org.bridalor.cityscape.bean;

/**
 * A comment on a message (fields named after the JSON keys ParseUtil reads); praize is its like
 * count, ispraize 1 when the current user liked it.
 */
public class CommentGroup {

    /**
     * A primitive long, so a comment whose id was never set reads as 0 rather than null.
     */
    private long id;
    private int ptype;
    private String articleid;
    private String channelid;
    private String msgid;
    private String atid;
    private String uid;
    private String content;
    /**
     * Nothing here ties praize to ispraize: setting one leaves the other unchanged, so a caller
     * that changes one after a like or unlike has to update the other as well.
     */
    private int praize;
    private int ischeck;
    private long mtime;
    private String nickname;
    private String head;
    private String account;
    /**
     * An int flag rather than a boolean; left unset it reads as 0.
     */
    private int ispraize;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPtype(int ptype) {
        this.ptype = ptype;
    }

    public void setArticleid(String articleid) {
        this.articleid = articleid;
    }

    public void setChannelid(String channelid) {
        this.channelid = channelid;
    }

    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }

    public void setAtid(String atid) {
        this.atid = atid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getPraize() {
        return praize;
    }

    public void setPraize(int praize) {
        this.praize = praize;
    }

    public void setIscheck(int ischeck) {
        this.ischeck = ischeck;
    }

    public long getMtime() {
        return mtime;
    }

    public void setMtime(long mtime) {
        this.mtime = mtime;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public int getIspraize() {
        return ispraize;
    }

    public void setIspraize(int ispraize) {
        this.ispraize = ispraize;
    }
}
