package org.bridalor.cityscape.bean;

/**
 * Answer to a verification-code request or a logout (JSON keys): success 1 when done, msg the
 * server's note.
 */
public class Verify {

    private int success;
    private String msg;

    public int getSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }
}
