/*
 * Second login step. It takes the phone number from the intent and a password from the view, calls
 * RestNet.login, and has a forgot-password link that reopens RegisterActivity with a flag. The
 * request runs on a new thread, results arrive on the main thread, and the subscription is tied to
 * the lifecycle. When "success" is 1, it parses "msg" into a User, adds the account and password,
 * stores it with SPUtils, posts it on RxBus under "login" so LoginActivity closes, and finishes.
 * Other responses toast "msg", and stream errors toast a network message.
 */
package org.bridalor.cityscape.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.hwangjr.rxbus.RxBus;

import org.bridalor.cityscape.R;
import org.bridalor.cityscape.bean.User;
import org.bridalor.cityscape.network.RestNet;
import org.bridalor.cityscape.presenter.SwipeBackActivityPresenterImpl;
import org.bridalor.cityscape.utils.FastClickUtil;
import org.bridalor.cityscape.utils.KeyboardUtil;
import org.bridalor.cityscape.utils.LogUtil;
import org.bridalor.cityscape.utils.NetworkUtils;
import org.bridalor.cityscape.utils.SPUtils;
import org.bridalor.cityscape.utils.ToastUtil;
import org.bridalor.cityscape.views.PasswordView;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PasswordActivity extends SwipeBackActivityPresenterImpl<PasswordView> implements View.OnClickListener {

    /**
     * Number from the "phoneNum" extra that LoginActivity supplies. It is sent with the request
     * and becomes the stored user's account.
     */
    private String phoneNum;

    @Override
    protected void onDestroy() {
        KeyboardUtil.fixInputMethodManagerLeak(this);
        super.onDestroy();
    }

    @Override
    public void created(Bundle savedInstance) {
        super.created(savedInstance);
        phoneNum = getIntent().getStringExtra("phoneNum");
    }

    @Override
    public void onClick(View v) {
        // With no braces, the whole switch is the body of this if, so fast taps are ignored
        // entirely.
        if(!FastClickUtil.isFastClick())
            switch (v.getId()){
                case R.id.iv_title_arrow:
                    finish();
                    break;
                case R.id.tv_forgot_password:
                    openForgotPassword();
                    break;
                case R.id.btn_password_login:
                    login();
                    break;
            }
    }

    private void openForgotPassword(){
        Intent intent = new Intent(this, RegisterActivity.class);
        // Opens the registration screen with isForgotPassword set to true.
        intent.putExtra("isForgotPassword", true);
        startActivity(intent);
    }

    private void login(){
        // Offline taps get a toast and no request is made.
        if(!NetworkUtils.isConnectedByState(this)){
            ToastUtil.showShort(this, "当前网络不可用，请检查您的网络设置");
        } else {
            // Declared final so the anonymous subscriber can copy it onto the stored user.
            final String password = mView.getPassword();
            RestNet.login(phoneNum, password)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(this.<JsonObject>bindToLifecycle())
                    .subscribe(new Subscriber<JsonObject>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            ToastUtil.showShort(PasswordActivity.this, "网络异常，请稍后再试");
                        }

                        @Override
                        public void onNext(JsonObject json) {
                            handleLoginResult(json);
                        }

                        private void handleLoginResult(JsonObject json) {
                            // The response carries an int "success"; "msg" holds the User object
                            // when it is 1 and error text otherwise.
                            if(json.get("success").getAsInt() == 1){
                                User user = new Gson().fromJson(json.get("msg"), User.class);
                                user.setAccount(phoneNum);
                                user.setPassword(password);
                                // The user is stored before the "login" event is posted and this
                                // screen finishes.
                                SPUtils.saveUser(PasswordActivity.this, user);
                                LogUtil.d("TAG","login " + user.getNickname());
                                RxBus.get().post("login", user);
                                finish();
                            } else {
                                ToastUtil.showShort(PasswordActivity.this, json.get("msg").getAsString());
                            }
                        }
                    });
        }
    }
}
