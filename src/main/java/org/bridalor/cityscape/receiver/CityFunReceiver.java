/*
 * Handles two system broadcasts. A connectivity change restarts push and posts the current
 * connection state on the RxBus tag "net_changed". A download-complete event opens the package
 * installer for the finished file when its id equals the id saved under "download_apk_id" in the
 * default shared preferences. Any other action is only logged.
 */
package org.bridalor.cityscape.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.hwangjr.rxbus.RxBus;

import org.bridalor.cityscape.utils.IntentUtil;
import org.bridalor.cityscape.utils.LogUtil;
import org.bridalor.cityscape.utils.NetworkUtils;

/**
 * @类名 CityFunReceiver
 * @描述 App接受 的广播
 */
public class CityFunReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        LogUtil.d(action);

        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) { // 网络是否连通
            LogUtil.d(action + "         " + NetworkUtils.isConnectedByState(context));
            // Push is restarted on every connectivity change. The posted value is true when the
            // network is up, as InstallReceiver posts it on the same tag.
            IntentUtil.startPush(context);
            //通知页面刷新
            RxBus.get().post("net_changed", NetworkUtils.isConnectedByState(context));
        } else if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
            // Defaults to -1, the same default used for the stored id, so a broadcast without an
            // id still reaches the lookup when no id has been saved.
            long downloadApkId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L);
            installDownloadedApk(context, downloadApkId);
        }

    }


    /**
     * Only the download this app recorded is installed; completions of other downloads are
     * ignored.
     */
    private void installDownloadedApk(Context context, long downloadApkId) {
        long lastDownId = PreferenceManager.getDefaultSharedPreferences(context).getLong("download_apk_id", -1L);
        if (downloadApkId == lastDownId) {
            try {
                DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                // 使用隐式意图来调用安装
                Intent install = new Intent(Intent.ACTION_VIEW);
                // DownloadManager returns null here when it has no successfully downloaded file
                // for this id, and that case is only logged.
                Uri downloadFileUri = downloadManager.getUriForDownloadedFile(downloadApkId);

                if (downloadFileUri != null) {
                    install.setDataAndType(downloadFileUri, "application/vnd.android.package-archive");
                    // The context of a broadcast receiver is not an Activity, so starting an
                    // activity from it needs a new task.
                    install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(install);
                } else {
                    LogUtil.d("下载失败");
                }
            } catch (Exception e) {
                LogUtil.d(e.toString());
            }
        }
    }
}
