package org.bridalor.cityscape.bean;

/**
 * A banner of the channel page (JSON keys): firstimg is its picture, svalue the page URL it opens.
 */
public class Banner {

    private String msgid;
    private String channelid;
    private String title;
    private String desc;
    private String svalue;
    private String firstimg;

    public String getMsgid() {
        return msgid;
    }

    public String getChannelid() {
        return channelid;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getSvalue() {
        return svalue;
    }

    public String getFirstimg() {
        return firstimg;
    }
}
