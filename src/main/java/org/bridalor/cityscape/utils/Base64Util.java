/*
 * Converts strings to and from Base64 using Android's Base64 with the DEFAULT flags; both methods
 * return null for null input.
 */
package org.bridalor.cityscape.utils;

import android.util.Base64;

/**
 * Base64的工具类
 *
 */

public final class Base64Util {

    private Base64Util() {
    }

    /**
     * base64加密
     *
     * @param content 需要加密的数据
     */
    public static String encrypt(String content) {
        if (content == null) {
            return null;
        }
        // getBytes and new String both use the platform default charset; DEFAULT adds line breaks
        // to the encoded text, which decode accepts.
        return Base64.encodeToString(content.getBytes(), Base64.DEFAULT);
    }

    /**
     * base 64 解密
     *
     * @param content 需要解密的数据
     */
    public static String decrypt(String content) {
        if (content == null) {
            return null;
        }
        return new String(Base64.decode(content.getBytes(), Base64.DEFAULT));
    }

}
