/*
 * Shows a bottom-anchored popup with three actions for a comment and forwards each tap to a
 * caller's listener. showCommentPop inflates the sheet and wraps it in a full-width, focusable
 * PopupWindow with a translucent background and a slide animation. It attaches one shared click
 * handler to the three buttons and shows the popup at the bottom of the parent's window. The
 * handler maps each button to a listener callback and then dismisses the popup.
 */
package org.bridalor.cityscape.utils;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import org.bridalor.cityscape.R;

/**
 * PopupWindow 有关的工具类
 */
public final class PopupWindowUtil {

    /**
     * Private, so the class is used only through its static method.
     */
    private PopupWindowUtil() {
    }

    /**
     * Callbacks for the three buttons: the first is the report button, the second the copy button
     * and the third the cancel button.
     */
    public interface OnCommentPopClickListener {

        void onFirstClick();

        void onSecondClick();

        void onThirdClick();
    }

    public static void showCommentPop(final View parentView, final OnCommentPopClickListener
            popClickListener) {
        View popView = LayoutInflater.from(parentView.getContext())
                .inflate(R.layout.comment_copy_reply_report_dialog_bottom, null);

        final PopupWindow popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable lets the popup take key events such as Back. Together with a background
        // drawable, it also lets a touch outside the popup dismiss it.
        popupWindow.setFocusable(true);
        // Translucent black (alpha 0xb0) dims the area the popup covers.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        //将窗口背景设置为dw
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setAnimationStyle(R.style.pop_window_anim_style);
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap that comes too soon after the previous one is dropped, and the popup stays
                // open.
                if (FastClickUtil.isFastClick()) {
                    return;
                } else {
                    switch (v.getId()) {
                        case R.id
                                .comment_copy_reply_report_dialog_bottom_report:
                            if (popClickListener != null) {
                                popClickListener.onFirstClick();
                            }
                            break;
                        case R.id
                                .comment_copy_reply_report_dialog_bottom_copy:
                            if (popClickListener != null) {
                                popClickListener.onSecondClick();
                            }
                            break;
                        case R.id
                                .comment_copy_reply_report_dialog_bottom_cancel:
                            if (popClickListener != null) {
                                popClickListener.onThirdClick();
                            }
                            break;
                        default:
                            break;
                    }
                    // Runs after any of the three buttons, so every accepted tap closes the popup;
                    // it still closes when the listener is null.
                    popupWindow.dismiss();
                }
            }
        };
        popView.findViewById(R.id
                .comment_copy_reply_report_dialog_bottom_report).setOnClickListener
                (onClickListener);
        popView.findViewById(R.id
                .comment_copy_reply_report_dialog_bottom_copy).setOnClickListener
                (onClickListener);
        popView.findViewById(R.id
                .comment_copy_reply_report_dialog_bottom_cancel).setOnClickListener
                (onClickListener);
        // parentView only supplies the window; the popup is placed at the bottom edge with no
        // offset.
        popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {

            }
        });
    }
}
