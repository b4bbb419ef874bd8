/*
 * Stand-in for the Taobao AppLink SDK: a jump that could not be made.
 */
package com.taobao.applink.exception;

public class TBAppLinkException extends Exception {

    public TBAppLinkException(String message) {
        super(message);
    }
}
