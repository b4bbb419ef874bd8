/*
 * Builds the app's dialogs from AlertDialog and PopupMenu and hands choices back through three
 * small callback interfaces. List dialogs share showList, which places the window by gravity
 * before showing it and returns the dialog. The three-choice menus and lists turn a tapped
 * position into a 0-based index and let onThird pick the callback. The hint dialog has no buttons
 * and closes itself after HINT_DURATION, and the photo picker reports only through the activity's
 * result.
 */
package org.bridalor.cityscape.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.bridalor.cityscape.R;

/**
 * The app's dialogs: hints, prompts and option lists.
 */
public final class DialogUtils {

    /**
     * Milliseconds the hint dialog stays up before it dismisses itself.
     */
    private static final long HINT_DURATION = 1500;

    private DialogUtils() {
    }

    public interface OnGenderSelected {
        /**
         * 1 is male, 0 female.
         */
        void selectedGender(int gender);
    }

    public interface OnThirdDialogListener {
        void onFirstClick();

        void onSecondClick();

        void onThirdClick();
    }

    public interface OnTwoDialogListener {
        void onPositiveButtonClick();

        void onNegativeButtonClick();
    }

    /**
     * A short hint with a success or failure icon that closes by itself.
     */
    public static void showHintDialog(Context context, boolean success, String hint) {
        TextView text = new TextView(context);
        // 16 dp turned into pixels for the padding, e.g. 48 px at density 3, with half of that, 24
        // px, between icon and text.
        int padding = DeviceUtils.dp2px(context, 16);
        text.setPadding(padding, padding, padding, padding);
        text.setGravity(Gravity.CENTER);
        text.setText(hint);
        text.setCompoundDrawablePadding(padding / 2);
        text.setCompoundDrawablesWithIntrinsicBounds(0,
                success ? android.R.drawable.checkbox_on_background : android.R.drawable.ic_dialog_alert, 0, 0);
        final AlertDialog dialog = new AlertDialog.Builder(context).setView(text).create();
        dialog.show();
        // The delay runs on the text view's handler; the isShowing check skips dismissing a dialog
        // the user already closed.
        text.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dialog.isShowing()) dialog.dismiss();
            }
        }, HINT_DURATION);
    }

    public static void showOneButtonDialog(Context context, String message) {
        // A null button listener makes OK only close the dialog.
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }

    private static AlertDialog showList(Context context, String[] items, DialogInterface.OnClickListener listener, int gravity) {
        AlertDialog dialog = new AlertDialog.Builder(context).setItems(items, listener).create();
        // Gravity is set on the window before show, which is why the dialog is created here rather
        // than shown by the builder.
        dialog.getWindow().setGravity(gravity);
        dialog.show();
        return dialog;
    }

    /**
     * Picks a picture from the gallery; the activity gets it back with request code 0.
     */
    public static void showSelectPhotoDialog(final Activity activity) {
        showList(activity, new String[]{"从相册选择", activity.getString(R.string.cancel)}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    // Only the first row acts; the cancel row just closes the list. The picked
                    // picture arrives in the activity's onActivityResult with request code 0.
                    activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 0);
                }
            }
        }, Gravity.BOTTOM);
    }

    /**
     * Gender 1 (male) or 0 (female) is marked; any other value marks nothing.
     */
    public static void showSetGenderDialog(Context context, final OnGenderSelected listener, int gender) {
        // Rows are ordered male then female, so gender 1 marks row 0, gender 0 marks row 1, and
        // e.g. 2 gives -1, with no row marked.
        int checked = gender == 1 ? 0 : gender == 0 ? 1 : -1;
        new AlertDialog.Builder(context).setSingleChoiceItems(new String[]{"男", "女"}, checked, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // A tap closes the dialog and maps the row back: row 0 gives 1 and row 1 gives 0.
                listener.selectedGender(which == 0 ? 1 : 0);
            }
        }).show();
    }

    /**
     * A menu at the anchor: first Baidu Map, second AMap, third cancel.
     */
    public static void showMapMenu(View anchor, final OnThirdDialogListener listener) {
        PopupMenu menu = new PopupMenu(anchor.getContext(), anchor);
        // Item ids run 1 to 3 in the order shown, so subtracting one below yields the same 0, 1, 2
        // indices the list dialogs use.
        menu.getMenu().add(0, 1, 0, "百度地图");
        menu.getMenu().add(0, 2, 1, "高德地图");
        menu.getMenu().add(0, 3, 2, anchor.getContext().getString(R.string.cancel));
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                onThird(item.getItemId() - 1, listener);
                return true;
            }
        });
        menu.show();
    }

    /**
     * Indices 0 and 1 map to the first and second callbacks; any other index, including an
     * out-of-range one, goes to the third.
     */
    private static void onThird(int which, OnThirdDialogListener listener) {
        if (which == 0) {
            listener.onFirstClick();
        } else if (which == 1) {
            listener.onSecondClick();
        } else {
            listener.onThirdClick();
        }
    }

    /**
     * Someone else's comment: first reply, second copy, third report.
     */
    public static void showCommentDialog(View view, final OnThirdDialogListener listener) {
        showList(view.getContext(), new String[]{"回复", "复制", "举报"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Rows 0 to 2 are passed straight through, so reply, copy and report reach the
                // first, second and third callbacks.
                onThird(which, listener);
            }
        }, Gravity.CENTER);
    }

    /**
     * A reply, from the bottom (PopupWindowUtil's sheet): first report, second copy, third cancel.
     */
    public static void showCommentDialogBottom(View view, final OnThirdDialogListener listener) {
        // Each tap in the sheet is passed unchanged to the matching callback of listener.
        PopupWindowUtil.showCommentPop(view, new PopupWindowUtil.OnCommentPopClickListener() {
            @Override
            public void onFirstClick() {
                listener.onFirstClick();
            }

            @Override
            public void onSecondClick() {
                listener.onSecondClick();
            }

            @Override
            public void onThirdClick() {
                listener.onThirdClick();
            }
        });
    }

    /**
     * One's own comment, from the bottom: delete or cancel (back counts as cancel).
     */
    public static void showCommentDeleteBottom(View view, final OnTwoDialogListener listener) {
        Context context = view.getContext();
        AlertDialog dialog = showList(context, new String[]{"删除", context.getString(R.string.cancel)}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    listener.onPositiveButtonClick();
                } else {
                    listener.onNegativeButtonClick();
                }
            }
        }, Gravity.BOTTOM);
        // Tapping a row dismisses the dialog without a cancel event. So back or an outside tap
        // reaches onNegativeButtonClick only through this listener, and it is not called twice.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                listener.onNegativeButtonClick();
            }
        });
    }
}
