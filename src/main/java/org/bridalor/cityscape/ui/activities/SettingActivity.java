/*
 * Runs the settings screen: created starts a background count of the cache folder's size, and each
 * click leads to push toggling, cache clearing, another screen, an update check or signing out.
 * The push switch is saved under "is_push" in "app_sp", the flag IntentUtil.startPush reads later.
 * Disk work runs on the io scheduler and reports on the main thread, and clearing recounts the
 * size when it ends. Signing out tells the server, then clears the stored user, hides the log-out
 * entry and posts an empty User on RxBus.
 */
package org.bridalor.cityscape.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;

import com.bumptech.glide.Glide;
import com.hwangjr.rxbus.RxBus;

import java.io.File;
import java.util.concurrent.Callable;

import org.bridalor.cityscape.R;
import org.bridalor.cityscape.bean.User;
import org.bridalor.cityscape.bean.Verify;
import org.bridalor.cityscape.network.RestNet;
import org.bridalor.cityscape.presenter.SwipeBackActivityPresenterImpl;
import org.bridalor.cityscape.utils.AppUtil;
import org.bridalor.cityscape.utils.Base64Util;
import org.bridalor.cityscape.utils.ChannelUtil;
import org.bridalor.cityscape.utils.DeviceUtils;
import org.bridalor.cityscape.utils.DialogUtils;
import org.bridalor.cityscape.utils.FastClickUtil;
import org.bridalor.cityscape.utils.LogUtil;
import org.bridalor.cityscape.utils.PushUtil;
import org.bridalor.cityscape.utils.SPUtils;
import org.bridalor.cityscape.utils.ToastUtil;
import org.bridalor.cityscape.utils.UpdateAppUtils;
import org.bridalor.cityscape.views.SettingView;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Settings: push on/off, cache size and clearing (the app's cache folder, Glide's images
 * included), rating in a market app, feedback, about, update check and log out.
 */
public class SettingActivity extends SwipeBackActivityPresenterImpl<SettingView> implements View.OnClickListener {

    @Override
    public void created(Bundle savedInstance) {
        super.created(savedInstance);
        // The size is shown as soon as the screen opens and is computed off the main thread.
        showCacheSize();
    }

    @Override
    public void onClick(View v) {
        // The switch has toggled itself already, so a dropped tap would leave it out of step.
        if (v.getId() == R.id.switch_is_push) {
            togglePush(mView.isPushChecked());
            return;
        }
        // Every other entry is dropped when it comes within 500 ms of the last accepted click.
        if (FastClickUtil.isFastClick()) return;
        switch (v.getId()) {
            case R.id.iv_title_arrow: //返回键
                finish();
                break;
            case R.id.rl_clear_cache: //清除缓存
                clearCache();
                break;
            case R.id.tv_setting_grade: //评分
                // openAppMarket returns false when it could not open a market, and only then is
                // the toast shown.
                if (!AppUtil.openAppMarket(this, getPackageName())) {
                    ToastUtil.showShort(this, "未找到应用市场");
                }
                break;
            case R.id.tv_setting_feedback: //意见反馈
                startActivity(new Intent(this, FeedBackActivity.class));
                break;
            case R.id.tv_setting_about: //关于
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case R.id.tv_login_out: //退出登录
                loginOut();
                break;
            case R.id.rl_setting_refresh: //检查更新
                checkUpdate();
                break;
            default:
                break;
        }
    }

    private void togglePush(boolean isPush) {
        // Saved first, so IntentUtil.startPush, which defaults to true, skips resuming push once
        // this is false.
        SPUtils.putBoolean(this, "app_sp", "is_push", isPush);
        if (isPush) {
            PushUtil.registerPush(this);
        } else {
            PushUtil.unRegisterPush(this);
        }
    }

    private void showCacheSize() {
        Observable.fromCallable(new Callable<Long>() {
            @Override
            public Long call() {
                // Only the app's internal cache folder is measured here, on the io thread.
                return sizeOf(getCacheDir());
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<Long>bindToLifecycle())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long size) {
                        // Formatter turns the byte count into a localized size string with units.
                        mView.setCacheSize(Formatter.formatFileSize(SettingActivity.this, size));
                    }
                });
    }

    private void clearCache() {
        // Glide requires clearMemory on the main thread and clearDiskCache off it, which is why
        // one runs here and the other inside the callable.
        Glide.get(this).clearMemory();
        Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Glide.get(SettingActivity.this).clearDiskCache();
                // Only the folder's result decides the hint, because the Glide disk clear returns
                // nothing to check.
                return delete(getCacheDir());
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<Boolean>bindToLifecycle())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean cleared) {
                        DialogUtils.showHintDialog(SettingActivity.this, cleared, cleared ? "缓存已清除" : "清除失败");
                        // Recounts after clearing, so the shown size reflects whatever could not
                        // be deleted.
                        showCacheSize();
                    }
                });
    }

    /**
     * listFiles gives null for a plain file, whose length is returned, and an empty array for an
     * empty folder, which counts as 0; a folder holding files of 100 and 200 bytes gives 300.
     */
    private static long sizeOf(File file) {
        File[] children = file.listFiles();
        if (children == null) return file.length();
        long size = 0;
        for (File child : children) {
            size += sizeOf(child);
        }
        return size;
    }

    /**
     * Deletes what dir holds, keeping dir itself; false when something could not be deleted.
     */
    private static boolean delete(File dir) {
        File[] children = dir.listFiles();
        // Starts true, so an empty or unreadable folder counts as cleared.
        boolean deleted = true;
        if (children != null) {
            for (File child : children) {
                // A child is removed only after its own contents are. For a folder, the
                // short-circuit skips child.delete() when emptying it failed, while &= still moves
                // on to the next child instead of stopping.
                deleted &= delete(child) && child.delete();
            }
        }
        return deleted;
    }

    /**
     * The server is told first; the user is signed out here whether or not it answers.
     * "login_out" carries an empty user, so listeners show the sign-in state.
     */
    private void loginOut() {
        // Only the outcome matters: onNext ignores the reply, and exactly one of onCompleted or
        // onError signs out.
        RestNet.loginOut(SPUtils.getCurrentUser(this).getUid())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<Verify>bindToLifecycle())
                .subscribe(new Subscriber<Verify>() {
                    @Override
                    public void onCompleted() {
                        signOut();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.d("loginOut " + e.toString());
                        signOut();
                    }

                    @Override
                    public void onNext(Verify verify) {
                    }
                });
    }

    private void signOut() {
        // Storing null clears the saved user before listeners hear of the log-out.
        SPUtils.saveUser(this, null);
        mView.showLoginOut(false);
        RxBus.get().post("login_out", new User());
        DialogUtils.showHintDialog(this, true, "已退出登录");
    }

    private void checkUpdate() {
        // The checking state is turned on before the request and off in the callback, whatever the
        // answer.
        mView.showChecking(true);
        UpdateAppUtils.checkUpdate(this, ChannelUtil.getChannel(), Base64Util.encrypt(DeviceUtils.getVersionName()), new UpdateAppUtils.OnCheckListener() {
            @Override
            public void onChecked(boolean hasUpdate) {
                mView.showChecking(false);
                // Only the no-update case is reported here; an available update gets no message
                // from this screen.
                if (!hasUpdate) {
                    ToastUtil.showShort(SettingActivity.this, "已是最新版本");
                }
            }
        });
    }
}
