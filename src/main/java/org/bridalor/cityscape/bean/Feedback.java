package org.bridalor.cityscape.bean;

/**
 * One feedback entry shown on the feedback screen; time in ms, type 1 for the user's own entry.
 */
public class Feedback {

    private Long id;
    private String content;
    private long time;
    private int type;

    public Feedback(Long id, String content, long time, int type) {
        this.id = id;
        this.content = content;
        this.time = time;
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public long getTime() {
        return time;
    }
}
