package org.bridalor.cityscape.utils;

import android.content.Context;

import org.bridalor.cityscape.bean.UpdateAppInfo;
import org.bridalor.cityscape.network.RestNet;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Asks the server for a newer version; a newer one is downloaded by UpdateManager, with a
 * progress notification, and then installed.
 */
public final class UpdateAppUtils {

    private UpdateAppUtils() {
    }

    public interface OnCheckListener {
        /**
         * false when no newer version is offered or the check failed.
         */
        void onChecked(boolean hasUpdate);
    }

    /**
     * qid is the channel and ver the encrypted version name. Builds from the Baidu and 360 stores
     * never update themselves. listener may be null.
     */
    public static void checkUpdate(final Context context, String qid, String ver, final OnCheckListener listener) {
        if (ChannelUtil.isBaiDuChannel() || ChannelUtil.isQiHuChannel()) {
            if (listener != null) listener.onChecked(false);
            return;
        }
        RestNet.checkAppUpdate("YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET", "android", qid, ver)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UpdateAppInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.d("checkAppUpdate onError" + e.toString());
                        if (listener != null) listener.onChecked(false);
                    }

                    @Override
                    public void onNext(UpdateAppInfo appInfo) {
                        if (listener != null) listener.onChecked(appInfo != null);
                        if (appInfo != null) {
                            new UpdateManager(context.getApplicationContext()).downloadApk(Base64Util.decrypt(appInfo.getUrl()));
                        }
                    }
                });
    }
}
