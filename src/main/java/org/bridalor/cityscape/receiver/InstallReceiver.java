/*
 * Reacts to two system broadcasts. Connectivity changes are republished on the RxBus under the
 * net_changed tag, carrying the connected state from NetworkUtils.isConnectedByState. A finished
 * download is matched against the id stored in default shared preferences under download_apk_id.
 * When it matches, the downloaded file goes to the package installer through an ACTION_VIEW
 * intent.
 */
package org.bridalor.cityscape.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.hwangjr.rxbus.RxBus;

import org.bridalor.cityscape.utils.LogUtil;
import org.bridalor.cityscape.utils.NetworkUtils;

public class InstallReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        LogUtil.d(action);

        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            RxBus.get().post("net_changed", NetworkUtils.isConnectedByState(context));

        } else if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
            // A missing extra becomes -1, the same default used for the stored id, so such a
            // broadcast only matches when no id is stored either.
            long downloadId = intent.getLongExtra(
                    DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            handleDownloadComplete(context, downloadId);
        }

    }

    private void handleDownloadComplete(Context context, long downloadId) {
        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        long id = preferences.getLong("download_apk_id", -1);

        if (downloadId == id) {
            try {
                DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                Intent install = new Intent(Intent.ACTION_VIEW);

                Uri apkUri = downloadManager
                        .getUriForDownloadedFile(downloadId);

                // DownloadManager returns null here when the download did not finish successfully,
                // so nothing is installed in that case.
                if (apkUri != null) {
                    install.setDataAndType(
                            apkUri,
                            "application/vnd.android.package-archive");
                    // The receiver's context is not an activity, so starting an activity from it
                    // needs FLAG_ACTIVITY_NEW_TASK.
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
