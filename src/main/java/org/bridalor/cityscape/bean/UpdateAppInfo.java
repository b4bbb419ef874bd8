package org.bridalor.cityscape.bean;

/**
 * The newest app version (JSON keys): content is the change note, url the Base64-encoded apk URL.
 */
public class UpdateAppInfo {

    private String content;
    private String url;

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }
}
