/*
 * Carries one reply's text, time and the two users' ids, names and heads as plain fields. Each
 * setter stores its value as given; commentid, mtime and rhead can be set here but not read back
 * through this class.
 */
package org.bridalor.cityscape.bean;

/**
 * A reply to a comment: uuid/unickName/uhead are its author (JSON "udata"), ruid/rnickName/rhead
 * the user replied to (JSON "rdata"); ruid 0 means no one in particular.
 */
public class CommentChild {

    /**
     * A long left at 0 until setId is called.
     */
    private long id;
    private long commentid;
    private String content;
    private long mtime;
    /**
     * The author's id is a String while the replied-to user's ruid is a long, so the two are not
     * compared directly.
     */
    private String uuid;
    private String unickName;
    private String uhead;
    /**
     * Stays 0 until set, the same value that means no one in particular.
     */
    private long ruid;
    private String rnickName;
    private String rhead;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setCommentid(long commentid) {
        this.commentid = commentid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setMtime(long mtime) {
        this.mtime = mtime;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUnickName() {
        return unickName;
    }

    public void setUnickName(String unickName) {
        this.unickName = unickName;
    }

    public String getUhead() {
        return uhead;
    }

    public void setUhead(String uhead) {
        this.uhead = uhead;
    }

    public long getRuid() {
        return ruid;
    }

    public void setRuid(long ruid) {
        this.ruid = ruid;
    }

    public String getRnickName() {
        return rnickName;
    }

    public void setRnickName(String rnickName) {
        this.rnickName = rnickName;
    }

    public void setRhead(String rhead) {
        this.rhead = rhead;
    }
}
