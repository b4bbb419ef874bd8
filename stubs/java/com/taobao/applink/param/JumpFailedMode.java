/*
 * Stand-in for the Taobao AppLink SDK: what a jump does when the Taobao app is missing (open the
 * web page, or fail).
 */
package com.taobao.applink.param;

public enum JumpFailedMode {
    OPEN_H5,
    NONE
}
