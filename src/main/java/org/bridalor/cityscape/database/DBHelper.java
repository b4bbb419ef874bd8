/*
 * Hands out one MessageManager and one CategoryManager. Each is created on first request and kept
 * in a static field for later calls, and the class itself cannot be instantiated.
 */
package org.bridalor.cityscape.database;

public final class DBHelper {

    private static MessageManager messageManager;
    private static CategoryManager categoryManager;

    private DBHelper() {
    }

    /**
     * 获取MessageManager对象
     */
    public static MessageManager getMessageManager() {
        if (messageManager == null) {
            messageManager = new MessageManager();
        }
        return messageManager;
    }

    /**
     * 获取CategoryManager对象
     */
    public static CategoryManager getCategoryManager() {
        if (categoryManager == null) {
            categoryManager = new CategoryManager();
        }
        return categoryManager;
    }
}
