package org.bridalor.cityscape.bean;

/**
 * Answer to a like or unlike (JSON key): the message's like count after it.
 */
public class Zan {

    private long zan;

    public long getZan() {
        return zan;
    }
}
