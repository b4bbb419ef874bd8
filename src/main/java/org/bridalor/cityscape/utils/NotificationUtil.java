/*
 * Posts and clears this app's status-bar notifications. showPushNotification fills a custom layout
 * from a BlogDay and an optional logo bitmap, makes a tap open the splash screen on top of a built
 * back stack, and posts the result under one fixed id, so each new push replaces the one before
 * it. clear removes every notification the app is showing.
 */
package org.bridalor.cityscape.utils;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.TaskStackBuilder;
import android.support.v7.app.NotificationCompat;
import android.widget.RemoteViews;

import org.bridalor.cityscape.R;
import org.bridalor.cityscape.bean.BlogDay;
import org.bridalor.cityscape.ui.activities.MainActivity;
import org.bridalor.cityscape.ui.activities.SplashActivity;

public class NotificationUtil {

    /**
     * Fixed id passed to notify; reusing it makes a later push overwrite the earlier one instead
     * of stacking beside it.
     */
    private static int notificationId = 888;
    private static int secondaryNotificationId = 999;

    public static void clear(Context context) {
        NotificationManager mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels all notifications this app has posted, not only the ones made by this class.
        mNotificationManager.cancelAll();
    }

    public static void showPushNotification(Context mContext, BlogDay mBlogDay, Bitmap logoImage) {
        LogUtil.d("TAG", "showPushNotification" + mBlogDay.getDay()
                + (logoImage == null));
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext);

        //自定义RemoteViews
        RemoteViews rv = new RemoteViews(mContext.getPackageName(),
                R.layout.notification_push);
        // With a null logo the image view keeps whatever the layout itself declares.
        if (logoImage != null) {
            rv.setImageViewBitmap(R.id.image, logoImage);
        }
        rv.setTextViewText(R.id.title, mBlogDay.getTitle());
        rv.setTextViewText(R.id.content, mBlogDay.getDescription());

        //设置自定义界面
        builder.setSmallIcon(R.mipmap.logo);
        builder.setContent(rv);
        // Auto-cancel removes the notification once the user taps it.
        builder.setAutoCancel(true);
        //点击顶部的通知之后的事件
        Intent intent = new Intent(mContext, SplashActivity.class);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(mContext);
        // Puts the parent activities declared for MainActivity in the manifest beneath the splash
        // intent, so Back from the opened screen walks that chain.
        stackBuilder.addParentStack(MainActivity.class);
        //这里用于返回结果的操作 比如点击返回需要返回到首页,而不是直接退出程序或者返回到其
        //他app
        stackBuilder.addNextIntent(intent);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its
        // intent on every push.
        PendingIntent pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent
                .FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) mContext
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(notificationId, builder.build());
    }
}
