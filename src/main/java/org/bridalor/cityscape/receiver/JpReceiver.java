/*
 * Handles JPush custom-message broadcasts by turning their JSON extras into a Message and posting
 * a notification for it. onReceive logs a readable dump of the extras and builds the Message with
 * parseMessage. Only a Message with a non-empty msgid reaches sendNotification. Tapping the
 * notification opens a two-activity stack carrying the Message and a push flag.
 */
package org.bridalor.cityscape.receiver;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import java.util.Iterator;

import org.bridalor.cityscape.R;
import org.bridalor.cityscape.bean.Message;
import org.bridalor.cityscape.ui.activities.DetailActivity;
import org.bridalor.cityscape.ui.activities.MainActivity;
import org.bridalor.cityscape.utils.DeviceUtils;
import org.bridalor.cityscape.utils.LogUtil;
import org.bridalor.cityscape.utils.NotifyUtil;
import org.json.JSONException;
import org.json.JSONObject;

public class JpReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";
    private static final String ACTION_REGISTRATION = "cn.jpush.android.intent.REGISTRATION";
    private final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    private static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    private static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    private static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
    private static final String ACTION_CONNECTION = "cn.jpush.android.intent.CONNECTION";

    private static String ACTION_UNREGISTRATION = "cn.jpush.android.intent.UNREGISTRATION";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // Only the custom message action is handled; registration, notification and connection
        // broadcasts fall through without effect.
        if (intent.getAction().equals(ACTION_MESSAGE_RECEIVED)) {
            LogUtil.d(describeExtras(bundle));
            Message message = parseMessage(bundle);
            // parseMessage reads msgid first, so a payload without msgid leaves it empty and is
            // dropped here. A payload missing a later key still gets a notification, filled with
            // the fields read before that key.
            if (message != null && !TextUtils.isEmpty(message.getMsgid())) {
                sendNotification(context, message);
            }
        }
    }

    private void sendNotification(Context context, Message message) {
        LogUtil.d("sendNotification" + DeviceUtils.isAppVisible(context));

            LogUtil.d("NotificationReceiver", "the app process is alive");
            Intent mainIntent = new Intent(context, MainActivity.class);
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);


            Intent detailIntent = new Intent(context, DetailActivity.class);
            detailIntent.putExtra("message", message);
            detailIntent.putExtra("push", true);

            // The array order sets the back stack: DetailActivity opens on top, and going back
            // lands on MainActivity.
            Intent[] intents = new Intent[]{mainIntent, detailIntent};
            // The request code comes from the clock, so each notification gets its own
            // PendingIntent; with a shared code, FLAG_UPDATE_CURRENT would overwrite the extras of
            // an earlier notification still showing. The int cast keeps only the low 32 bits of
            // the millisecond count.
            PendingIntent pendingIntent = PendingIntent.getActivities(context,
                    (int) System.currentTimeMillis(), intents, PendingIntent.FLAG_UPDATE_CURRENT);

            String title = message.getTitle();
            String description = message.getDescription();
            NotifyUtil notifyUtil = new NotifyUtil(context, (int) System.currentTimeMillis());
            LogUtil.d("sendNotification=" + message.toString());
            notifyUtil.notifyNormalMoreLine(pendingIntent, R.mipmap.logo, null,
                    title, description, true, false, false);

    }

    /**
     * Builds a dump used only for logging, one line per key. The notification id is read as an int
     * and the connection flag as a boolean because they are not strings. The EXTRA_EXTRA JSON is
     * expanded into one line per inner key.
     */
    private static String describeExtras(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
                // An empty extra is skipped here, so an empty string is never handed to
                // JSONObject.
                if (bundle.getString(JPushInterface.EXTRA_EXTRA).isEmpty()) {
                    Log.i(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // Lines appended before the failure stay in the dump, and the remaining bundle
                    // keys are still processed.
                    Log.e(TAG, "Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    /**
     * Returns null when the extras string is null or empty; otherwise returns a Message filled
     * from the JSON keys in the order below.
     */
    private Message parseMessage(Bundle bundle) {
        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
        Message message = null;
        if (TextUtils.isEmpty(extras)) {
            return message;
        } else {
            message = new Message();
            try {
                // Each getString or getLong throws on a missing key, which stops the filling at
                // that point; the exception is only printed, and the partly filled Message is
                // still returned. For example, a payload without video returns every field except
                // video.
                JSONObject extrasJson = new JSONObject(extras);

                message.setMsgid(extrasJson.getString("msgid"));
                message.setTitle(extrasJson.getString("title"));
                message.setSummary(extrasJson.getString("url"));
                message.setImages(extrasJson.getString("image"));
                message.setChannelid(extrasJson.getString("channelid"));
                message.setSendtime(extrasJson.getLong("time"));
                message.setDescription(extrasJson.getString("desc"));
                message.setVideo(extrasJson.getString("video"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return message;
    }



}
