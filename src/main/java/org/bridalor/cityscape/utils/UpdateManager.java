/*
 * Asks a server for app update info, then downloads the package named in the reply with a progress
 * notification and opens the system installer. fetchAppUpdate runs the request on an io thread
 * and, on the main thread, posts the result on RxBus and calls downloadApk with the decoded URL.
 * downloadApk reads the file on a plain worker thread, which reports back only through
 * UpdateHandler messages. The handler runs on the thread that called downloadApk and updates or
 * cancels the notification, shows failures and calls installApk. The notification must exist
 * before a download, which the constructor ensures.
 */
package org.bridalor.cityscape.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.widget.RemoteViews;

import com.hwangjr.rxbus.RxBus;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

import org.bridalor.cityscape.R;
import org.bridalor.cityscape.bean.UpdateAppInfo;
import org.bridalor.cityscape.constants.BusAction;
import org.bridalor.cityscape.network.RestNet;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UpdateManager {

    private Context context;
    private File apkFile;
    private UpdateAppInfo appInfo;
    /**
     * Checked after each read; when true, the loop stops and the partial file is deleted instead
     * of installed.
     */
    private boolean cancelled;
    /**
     * Last percentage sent to the handler, so progress goes out only in steps of at least 3
     * points.
     */
    private double lastProgress;
    private NotificationManager notificationManager;
    private Notification notification;
    private UpdateHandler handler;
    /**
     * One fixed id, so every notify replaces the same notification and cancel removes it.
     */
    private int notificationId = 999;
    private RemoteViews notificationViews;


    public UpdateManager(Context context) {
        this.context = context;
        setUpNotification();
    }

    /**
     * No request is made when ChannelUtil.isBaiDuChannel or ChannelUtil.isQiHuChannel returns
     * true; otherwise the check, and the download it starts, go ahead.
     */
    public void checkUpdate() {
        if (!ChannelUtil.isBaiDuChannel() && !ChannelUtil.isQiHuChannel()) {
            fetchAppUpdate();
        }
    }

    private void fetchAppUpdate() {
        // The version name goes through Base64Util.encrypt before sending. Results arrive on the
        // main thread, which matters because downloadApk binds its handler to the calling thread's
        // looper.
        RestNet.checkAppUpdate(
                "YOUR_CLIENT_ID",
                "YOUR_CLIENT_SECRET",
                "android",
                ChannelUtil.getChannelId(),
                Base64Util.encrypt(DeviceUtils.getVersionName()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.d("checkAppUpdate onError" + e.toString());
                    }

                    @Override
                    public void onNext(Object o) {
                        handleUpdateInfo((UpdateAppInfo) o);
                    }

                    public void handleUpdateInfo(UpdateAppInfo appInfo) {
                        // Subscribers to TAG_ACTION_CHECK_UPDATE_APP get the info before the
                        // download starts, whatever it contains.
                        RxBus.get().post(BusAction.TAG_ACTION_CHECK_UPDATE_APP,appInfo);//check最新版本
                        UpdateManager.this.appInfo = appInfo;
                        LogUtil.d("checkAppUpdate onNext" + appInfo.toString());
                        String content = appInfo.getContent();
                        content = content.replaceAll("<br>", "\n").replaceAll("\\\\n", "\n");
                        // The URL in the reply is decoded with Base64Util.decrypt, and the
                        // download starts on every successful reply; no version comparison is made
                        // here.
                        downloadApk(Base64Util.decrypt(UpdateManager.this.appInfo.getUrl()));
                    }
                });
    }

    /**
     * Uses the public Notification fields with a custom RemoteViews layout. The views object is
     * kept so that progress can later be written into it and re-posted.
     */
    public void setUpNotification() {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notification = new Notification();
        notification.icon = android.R.drawable.stat_sys_download;
        notification.tickerText = "一城日报"+"更新";
        notification.when = System.currentTimeMillis();
        notification.defaults = Notification.DEFAULT_LIGHTS;
        notificationViews = new RemoteViews(context.getPackageName(), R.layout.notification_down_app);
        notification.contentView = notificationViews;
        LogUtil.d("setUpNotification");
    }

    /**
     * Writes a percentage label and a bar with the given max, then re-posts under the fixed id; it
     * does nothing while the views are null.
     */
    public void updateNotification(int progress, int max) {
        if (notificationViews != null) {
            notificationViews.setTextViewText(R.id.notification_progress_index, "已下载" + progress + "%");
            notificationViews.setProgressBar(R.id.notification_progressbar, max, progress, false);
            notificationManager.notify(notificationId, notification);
        }
    }

    /**
     * Runs on the looper given at construction and turns message codes from the download thread
     * into UI work: 0 is a failure, 2 is finished, 3 is progress and 4 is cancel.
     */
    class UpdateHandler extends Handler {
        private Context context;
        private int progress;

        public UpdateHandler(Looper looper, Context context) {
            super(looper);
            this.context = context;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.what) {
                    case 0:
                        // a failed download: its progress notification goes, and the user is told
                        notificationManager.cancel(notificationId);
                        ToastUtil.showShort(context, msg.obj.toString());
                        break;
                    case 2:
                        progress = 0;
                        notificationManager.cancel(notificationId);
                        installApk((File) msg.obj, context);
                        break;
                    case 3:
                        // the message carries the current download percentage
                        if (msg.obj instanceof Integer) {
                            progress = (Integer) msg.obj;
                        }
                        // A non-Integer obj keeps the previous value. The bar's max is fixed at
                        // 100 because the value is already a percentage.
                        notificationViews.setTextViewText(R.id.notification_progress_index, "已下载" + progress + "%");
                        notificationViews.setProgressBar(R.id.notification_progressbar, 100, progress, false);
                        notification.contentView = notificationViews;
                        notificationManager.notify(notificationId, notification);
                        break;
                    case 4:
                        notificationManager.cancel(notificationId);
                        break;
                }
            }
        }
    }

    void downloadApk(final String url) {

        // The handler uses the caller's looper, so downloadApk must be called on a thread that has
        // one. This first message shows the notification at 0% before any bytes arrive.
        handler = new UpdateHandler(Looper.myLooper(), context);
        Message msg = handler.obtainMessage(3, 0);
        handler.sendMessage(msg);
        new Thread() {
            @Override
            public void run() {
                try {
                    URL downloadUrl = new URL(url);
                    HttpURLConnection conn = (HttpURLConnection) downloadUrl.openConnection();
                    conn.setRequestMethod("GET");
                    conn.setConnectTimeout(5 * 1000);
                    conn.connect();

                    int responseCode = conn.getResponseCode();
                    // Any status other than 200 counts as a failure, and no file is written.
                    if (responseCode != HttpURLConnection.HTTP_OK) {
                        // 网络连接异常
                        System.out.println("网络错误异常！!!!");
                        handler.obtainMessage(0, "下载失败").sendToTarget();
                    } else {
                        InputStream is = conn.getInputStream();
                        int length = conn.getContentLength();

                        if (is != null) {
                            notificationManager.notify(notificationId, notification);
                            // kept in the app's own folder, where no other app can replace it before it is installed
                            apkFile = new File(context.getCacheDir(), "cityfun.apk");
                            // Any file left from an earlier download is removed and recreated
                            // empty before writing.
                            if (apkFile.exists()) {
                                apkFile.delete();
                            }
                            apkFile.createNewFile();
                            BufferedInputStream bis = new BufferedInputStream(is);
                            FileOutputStream fos = new FileOutputStream(apkFile);
                            BufferedOutputStream bos = new BufferedOutputStream(fos);

                            long total = 0;
                            byte[] buffer = new byte[1024];
                            while (true) {
                                int len = bis.read(buffer);
                                if (len != -1 && !cancelled) {
                                    bos.write(buffer, 0, len);
                                    total += len;
                                    // Percentage of the Content-Length read so far: with a length
                                    // of 2,048,000 and a total of 61,440 bytes this gives 3. A
                                    // message goes out only when the value is at least 3 above
                                    // lastProgress, which limits handler traffic.
                                    int progress = (int) (((double) total / length) * 100);
                                    if (progress - lastProgress >= 3) {
                                        lastProgress = progress;
                                        Message progressMsg = handler.obtainMessage(3, progress);
                                        handler.sendMessage(progressMsg);
                                    }
                                } else {
                                    break;
                                }
                            }
                            // 刷新缓存
                            bos.flush();
                            // 关闭流
                            bos.close();
                            fos.flush();
                            fos.close();
                            is.close();
                            bis.close();
                        }
                        // Reached once the loop ends at end of stream or on cancel. Only an
                        // uncancelled file is sent to the handler to install; a cancelled one is
                        // deleted.
                        if (!cancelled) {
                            Message doneMsg = handler.obtainMessage(2, apkFile);
                            handler.sendMessage(doneMsg);
                        } else {
                            apkFile.delete();
                        }
                    }

                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    handler.obtainMessage(0, "下载失败").sendToTarget();
                } catch (ProtocolException e) {
                    e.printStackTrace();
                    handler.obtainMessage(0, "下载失败").sendToTarget();
                } catch (IOException e) {
                    e.printStackTrace();
                    handler.obtainMessage(0, "下载失败").sendToTarget();
                }
            }
        }.start();

    }


    private void installApk(File apkFile, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work from a non-activity context, such as the
        // one this manager may hold.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        // the installer reads the private file through the app's FileProvider, for this intent only
        Uri apkUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apkFile);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
