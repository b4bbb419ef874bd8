package org.bridalor.cityscape.share;

/**
 * Events of the share panel. Platforms: 1 WeChat, 2 WeChat Moments, 3 QQ, 4 QZone, 5 Sina Weibo.
 */
public interface OnPopupWindowListener {

    void onPopupWindowPrepareShowListener();

    void onPopupWindowDismissedListener();

    void onPopupWindowItemClickListener(int platform);
}
