/*
 * Drives the sign-up and password-reset screen: the intent extra picks the mode once in created,
 * and the view is set up for that mode. Taps are filtered by FastClickUtil. An accepted tap either
 * closes the screen, asks the server to send a code, or checks the fields and submits them. Both
 * network calls run on a new thread and deliver their results on the main thread. A successful
 * submit stores the returned user, posts it on RxBus under "register" and finishes.
 * sendVerification starts the view's countdown and stops it only on failure.
 */
package org.bridalor.cityscape.ui.activities;

import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.hwangjr.rxbus.RxBus;

import org.bridalor.cityscape.R;
import org.bridalor.cityscape.bean.User;
import org.bridalor.cityscape.bean.Verify;
import org.bridalor.cityscape.network.RestNet;
import org.bridalor.cityscape.presenter.SwipeBackActivityPresenterImpl;
import org.bridalor.cityscape.utils.Base64Util;
import org.bridalor.cityscape.utils.DeviceUtils;
import org.bridalor.cityscape.utils.DialogUtils;
import org.bridalor.cityscape.utils.FastClickUtil;
import org.bridalor.cityscape.utils.KeyboardUtil;
import org.bridalor.cityscape.utils.LogUtil;
import org.bridalor.cityscape.utils.NetworkUtils;
import org.bridalor.cityscape.utils.SPUtils;
import org.bridalor.cityscape.utils.StringUtils;
import org.bridalor.cityscape.utils.ToastUtil;
import org.bridalor.cityscape.views.RegisterView;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Registers a phone number with a verification code, or with the "isForgotPassword" extra sets a
 * new password for it. Either way the user is signed in and "register" is posted.
 */
public class RegisterActivity extends SwipeBackActivityPresenterImpl<RegisterView> implements View.OnClickListener {

    /**
     * Set once in created from the intent and read in submit to choose findPassword over register;
     * false when the extra is absent.
     */
    private boolean isForgotPassword;

    @Override
    protected void onDestroy() {
        KeyboardUtil.fixInputMethodManagerLeak(this);
        super.onDestroy();
    }

    @Override
    public void created(Bundle savedInstance) {
        super.created(savedInstance);
        // Must be read before initState so the view is drawn in the right mode from the start.
        isForgotPassword = getIntent().getBooleanExtra("isForgotPassword", false);
        mView.initState(isForgotPassword);
    }

    @Override
    public void onClick(View v) {
        // FastClickUtil keeps one static time shared by all screens, so a tap less than 500 ms
        // after the last accepted one anywhere is dropped: taps at 1000, 1300 and 1600 ms act at
        // 1000 and 1600, since the dropped tap does not reset the clock.
        if (!FastClickUtil.isFastClick()) {
            switch (v.getId()) {
                case R.id.iv_title_arrow:
                    finish();
                    break;
                case R.id.tv_register_get_code:
                    sendVerification();
                    break;
                case R.id.btn_register:
                    submit();
                    break;
            }
        }
    }

    /**
     * The code is asked for with the current time in seconds and a key made from the number and
     * that time. The wait starts at once and ends early if the request fails.
     */
    private void sendVerification() {
        final String phoneNum = mView.getPhone();
        // The number is checked and the network tested before anything starts, so an early return
        // leaves the countdown untouched.
        if (!StringUtils.isMobileNum(phoneNum)) {
            DialogUtils.showOneButtonDialog(this, getString(R.string.error_phone_num));
            return;
        }
        if (!NetworkUtils.isConnectedByState(this)) {
            ToastUtil.showShort(this, "当前网络不可用，请检查您的网络设置");
            return;
        }
        mView.startCountDown();
        // Whole seconds since the epoch as text, e.g. 12345678 ms gives "12345"; the same string
        // is sent as the time argument and is also part of the key.
        String timeCode = String.valueOf(System.currentTimeMillis() / 1000);
        RestNet.sendVerification(phoneNum, timeCode, Base64Util.encrypt(phoneNum + timeCode))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<Verify>bindToLifecycle())
                .subscribe(new Subscriber<Verify>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.d("sendVerification " + e.toString());
                        // Ends the countdown started above, since the failed request means no code
                        // is on its way.
                        mView.stopCountDown();
                        ToastUtil.showShort(RegisterActivity.this, "验证码发送失败，请稍后再试");
                    }

                    @Override
                    public void onNext(Verify verify) {
                        // A reply with success 1 lets the countdown run on; any other value stops
                        // it and shows the server's msg.
                        if (verify.getSuccess() != 1) {
                            mView.stopCountDown();
                            ToastUtil.showShort(RegisterActivity.this, verify.getMsg());
                        }
                    }
                });
    }

    /**
     * Checks the fields in a fixed order (phone, code, password, network) and shows only the first
     * failure; nothing is sent until all of them pass.
     */
    private void submit() {
        // Final because the subscriber below stores these on the returned user.
        final String phoneNum = mView.getPhone();
        final String password = mView.getPassword();
        String code = mView.getCode();
        if (!StringUtils.isMobileNum(phoneNum)) {
            DialogUtils.showOneButtonDialog(this, getString(R.string.error_phone_num));
        } else if (!StringUtils.isAuthCode(code)) {
            DialogUtils.showOneButtonDialog(this, "请输入6位验证码");
        } else if (!StringUtils.isPassword(password)) {
            DialogUtils.showOneButtonDialog(this, "密码长度为6-18位");
        } else if (!NetworkUtils.isConnectedByState(this)) {
            ToastUtil.showShort(this, "当前网络不可用，请检查您的网络设置");
        } else {
            // Both answer like login: success 1 with the user in msg, or the reason in msg.
            Observable<JsonObject> request = isForgotPassword
                    ? RestNet.findPassword(phoneNum, password, code)
                    : RestNet.register(phoneNum, password, DeviceUtils.getUUID(this), code);
            // Building the request above has no effect by itself; it starts only here on a new
            // thread, and results come back on the main thread.
            request.subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(this.<JsonObject>bindToLifecycle())
                    .subscribe(new Subscriber<JsonObject>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtil.d("register " + e.toString());
                            // Transport failures get one generic toast in both modes; failures
                            // reported by the server come through onNext instead.
                            ToastUtil.showShort(RegisterActivity.this, "网络异常，请稍后再试");
                        }

                        @Override
                        public void onNext(JsonObject json) {
                            if (json.get("success").getAsInt() == 1) {
                                // msg is parsed as a User only when success is 1; otherwise it is
                                // read as plain text below.
                                User user = new Gson().fromJson(json.get("msg"), User.class);
                                // The account and password typed in the form are set on the parsed
                                // user before it is saved, whatever the reply held for them.
                                user.setAccount(phoneNum);
                                user.setPassword(password);
                                SPUtils.saveUser(RegisterActivity.this, user);
                                // Listeners get the saved user under the "register" tag in both
                                // modes, and then the screen closes.
                                RxBus.get().post("register", user);
                                finish();
                            } else {
                                // On failure the screen stays open with the fields kept, so the
                                // user can correct them and submit again.
                                ToastUtil.showShort(RegisterActivity.this, json.get("msg").getAsString());
                            }
                        }
                    });
        }
    }
}
