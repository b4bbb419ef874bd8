/*
 * Holds one message both as a greenDAO row and as a Parcelable that can be passed between Android
 * components. MessageDao builds instances with the no-argument constructor and fills them column
 * by column through the setters. The Parcel constructor and writeToParcel copy every field in one
 * fixed order, so the two must stay in step whenever a field is added, removed or moved.
 */
package org.bridalor.cityscape.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 消息(文章), greenDAO entity of table Message and the server's message JSON: field names are the
 * JSON keys. Times are in seconds. summary is the page URL, images a comma-separated list, top_type
 * the id of the message's category.
 */
public class Message implements Parcelable {

    private String msgid;
    private String title;
    private String summary;
    private String description;
    private String images;
    private String pics;
    private String video;
    private String channelid;
    private String top_type;
    private String top_name;
    private String docid;
    private int st;
    private Long atime;
    private long sendtime;
    private long mtime;
    private Long number;
    private long look_number;

    /**
     * Needed by MessageDao.readEntity, which creates an empty instance and then sets each field
     * from the cursor.
     */
    public Message() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a Parcel carries no field
     * names, so a mismatch silently shifts every later value into the wrong field.
     */
    protected Message(Parcel in) {
        msgid = in.readString();
        title = in.readString();
        summary = in.readString();
        description = in.readString();
        images = in.readString();
        pics = in.readString();
        video = in.readString();
        channelid = in.readString();
        top_type = in.readString();
        top_name = in.readString();
        docid = in.readString();
        st = in.readInt();
        // atime and number are boxed Longs read with readValue, which restores a written null as
        // null; the primitive fields around them use readLong and can only come back as numbers.
        atime = (Long) in.readValue(Long.class.getClassLoader());
        sendtime = in.readLong();
        mtime = in.readLong();
        number = (Long) in.readValue(Long.class.getClassLoader());
        look_number = in.readLong();
    }

    /**
     * Writes the eleven strings first, then st, then the two nullable Longs through writeValue
     * interleaved with the three primitive longs: the same sequence the Parcel constructor reads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(msgid);
        dest.writeString(title);
        dest.writeString(summary);
        dest.writeString(description);
        dest.writeString(images);
        dest.writeString(pics);
        dest.writeString(video);
        dest.writeString(channelid);
        dest.writeString(top_type);
        dest.writeString(top_name);
        dest.writeString(docid);
        dest.writeInt(st);
        dest.writeValue(atime);
        dest.writeLong(sendtime);
        dest.writeLong(mtime);
        dest.writeValue(number);
        dest.writeLong(look_number);
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static CREATOR to rebuild a Message from a Parcel; createFromParcel
     * hands off to the Parcel constructor, and newArray only allocates an array of nulls of the
     * given size.
     */
    public static final Creator<Message> CREATOR = new Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel in) {
            return new Message(in);
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };

    public String getMsgid() {
        return msgid;
    }

    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getPics() {
        return pics;
    }

    public void setPics(String pics) {
        this.pics = pics;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getChannelid() {
        return channelid;
    }

    public void setChannelid(String channelid) {
        this.channelid = channelid;
    }

    public String getTop_type() {
        return top_type;
    }

    public void setTop_type(String top_type) {
        this.top_type = top_type;
    }

    public String getTop_name() {
        return top_name;
    }

    public void setTop_name(String top_name) {
        this.top_name = top_name;
    }

    public String getDocid() {
        return docid;
    }

    public void setDocid(String docid) {
        this.docid = docid;
    }

    public int getSt() {
        return st;
    }

    public void setSt(int st) {
        this.st = st;
    }

    public Long getAtime() {
        return atime;
    }

    public void setAtime(Long atime) {
        this.atime = atime;
    }

    public long getSendtime() {
        return sendtime;
    }

    public void setSendtime(long sendtime) {
        this.sendtime = sendtime;
    }

    public long getMtime() {
        return mtime;
    }

    public void setMtime(long mtime) {
        this.mtime = mtime;
    }

    /**
     * May return null, unlike getLook_number, because number is a boxed Long; unboxing it into a
     * long without a check throws NullPointerException.
     */
    public Long getNumber() {
        return number;
    }

    public void setNumber(Long number) {
        this.number = number;
    }

    public long getLook_number() {
        return look_number;
    }

    public void setLook_number(long look_number) {
        this.look_number = look_number;
    }
}
