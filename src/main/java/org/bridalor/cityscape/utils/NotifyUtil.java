/*
 * Builds one expandable notification per call and posts it through the NotificationManager fetched
 * in the constructor. Each instance posts under its own notifyId, so a second post from the same
 * instance replaces the first. The static clearAll removes all of the app's notifications.
 */
package org.bridalor.cityscape.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

/**
 * Posts notifications under one id; from Android 8 they go to the app's push channel.
 */
public class NotifyUtil {

    private static final String CHANNEL_ID = "push";

    private final Context context;
    private final int notifyId;
    private final NotificationManager manager;

    public NotifyUtil(Context context, int notifyId) {
        this.context = context;
        this.notifyId = notifyId;
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * A notification whose text unfolds over several lines; it closes when tapped. sound,
     * vibrate and lights turn on the system defaults for each.
     */
    public void notifyNormalMoreLine(PendingIntent pendingIntent, int smallIcon, String ticker,
                                     String title, String content, boolean sound, boolean vibrate, boolean lights) {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Re-creating an existing channel id leaves that channel in place, so this runs on
            // every post; from Android 8 the builder must name a channel that exists.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "推送", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        // Example: sound and lights true, vibrate false gives DEFAULT_SOUND | DEFAULT_LIGHTS, that
        // is 1 | 4 = 5; all false leaves 0, so no default sound, vibration or light is used.
        int defaults = 0;
        if (sound) defaults |= Notification.DEFAULT_SOUND;
        if (vibrate) defaults |= Notification.DEFAULT_VIBRATE;
        if (lights) defaults |= Notification.DEFAULT_LIGHTS;
        builder.setContentIntent(pendingIntent)
                .setSmallIcon(smallIcon)
                .setTicker(ticker)
                .setContentTitle(title)
                .setContentText(content)
                .setStyle(new Notification.BigTextStyle().bigText(content))
                .setWhen(System.currentTimeMillis())
                .setDefaults(defaults)
                .setAutoCancel(true);
        // Posting under an id that is already showing updates that notification instead of adding
        // a second one.
        manager.notify(notifyId, builder.build());
    }

    public static void clearAll(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }
}
