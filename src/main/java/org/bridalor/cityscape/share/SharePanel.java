/*
 * Builds a bottom popup from the share_panel layout, wires every platform button and the cancel
 * button to this object, and turns a platform tap into a 1-based platform number for the listener.
 * The listener gets a prepare call just before the popup shows, the platform number after a
 * platform tap, and a dismissed call whenever the popup closes, by whatever route.
 */
package org.bridalor.cityscape.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import org.bridalor.cityscape.R;

/**
 * The share panel that slides up from the bottom of the activity. A tap on a platform closes it
 * and reports the platform number (see OnPopupWindowListener).
 */
public class SharePanel implements View.OnClickListener, PopupWindow.OnDismissListener {

    /**
     * Array index i is reported as platform number i + 1 in onClick, so this order fixes the
     * numbering; e.g. share_panel_qq sits at index 2 and is reported as 3.
     */
    private static final int[] PLATFORM_IDS = {R.id.share_panel_weixin, R.id.share_panel_weixin_circle,
            R.id.share_panel_qq, R.id.share_panel_qzone, R.id.share_panel_sina};

    /**
     * Must be an Activity, since showPopupWindow casts it to reach the activity's decor view as
     * the anchor.
     */
    private final Context context;
    private final PopupWindow popupWindow;
    /**
     * May stay null; every callback checks it before use.
     */
    private OnPopupWindowListener onPopupWindowListener;

    public SharePanel(Context context) {
        this.context = context;
        View panel = LayoutInflater.from(context).inflate(R.layout.share_panel, null);
        for (int id : PLATFORM_IDS) {
            panel.findViewById(id).setOnClickListener(this);
        }
        panel.findViewById(R.id.share_panel_cancel).setOnClickListener(this);
        // Full screen width, and only as tall as the inflated layout needs.
        popupWindow = new PopupWindow(panel, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable with a background, so Back and touches outside close it.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setAnimationStyle(R.style.pop_window_anim_style);
        popupWindow.setOnDismissListener(this);
    }

    public void setOnPopupWindowListener(OnPopupWindowListener onPopupWindowListener) {
        this.onPopupWindowListener = onPopupWindowListener;
    }

    public void showPopupWindow() {
        if (onPopupWindowListener != null) onPopupWindowListener.onPopupWindowPrepareShowListener();
        // Gravity.BOTTOM with zero offsets pins the panel to the bottom edge of the activity's
        // window.
        popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        // Any tap, platform or cancel, closes the panel first; the cancel id matches no entry in
        // the loop, so it only dismisses.
        popupWindow.dismiss();
        for (int i = 0; i < PLATFORM_IDS.length; i++) {
            if (v.getId() == PLATFORM_IDS[i] && onPopupWindowListener != null) {
                onPopupWindowListener.onPopupWindowItemClickListener(i + 1);
            }
        }
    }

    @Override
    public void onDismiss() {
        // Runs on every close: after a tap, on Back, or on a touch outside the panel.
        if (onPopupWindowListener != null) onPopupWindowListener.onPopupWindowDismissedListener();
    }
}
