/*
 * Stand-in for the Xiaomi push SDK: one pushed message, carried in the intents that
 * PushMessageReceiver hands on. passThrough 1 marks a pass-through (silent) message.
 */
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

/**
 * Keeps only seven message fields; the Xiaomi SDK's class also carries an extra map, a notify type
 * and a category, which this stub lacks.
 */
public class MiPushMessage implements Serializable {

    private String messageId;
    private String title;
    private String description;
    private String content;
    private String topic;
    private String alias;
    private int passThrough;

    public String getMessageId() { return messageId; }

    public void setMessageId(String messageId) { this.messageId = messageId; }

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }

    public String getDescription() { return description; }

    public void setDescription(String description) { this.description = description; }

    public String getContent() { return content; }

    public void setContent(String content) { this.content = content; }

    public String getTopic() { return topic; }

    public void setTopic(String topic) { this.topic = topic; }

    public String getAlias() { return alias; }

    public void setAlias(String alias) { this.alias = alias; }

    public int getPassThrough() { return passThrough; }

    public void setPassThrough(int passThrough) { this.passThrough = passThrough; }

    @Override
    public String toString() {
        return "MiPushMessage{messageId=" + messageId + ", title=" + title + ", description=" + description
                + ", content=" + content + ", topic=" + topic + ", alias=" + alias + ", passThrough=" + passThrough + "}";
    }
}
