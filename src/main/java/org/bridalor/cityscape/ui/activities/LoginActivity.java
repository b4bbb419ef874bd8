/*
 * First step of the login flow. It takes a mobile number and moves on to PasswordActivity, or it
 * starts registration, third-party auth through the Umeng share agent for WEIXIN or QQ, or the
 * user agreement page. It registers on RxBus in created and unregisters in onDestroy, listening
 * for User events tagged "login" or "register" so that it closes once a later screen reports
 * success. Third-party auth results come back through onActivityResult and are passed to
 * UMShareAPI so the SDK can finish the flow.
 */
package org.bridalor.cityscape.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.bridalor.cityscape.R;
import org.bridalor.cityscape.bean.User;
import org.bridalor.cityscape.presenter.SwipeBackActivityPresenterImpl;
import org.bridalor.cityscape.share.UMShareAgent;
import org.bridalor.cityscape.utils.DialogUtils;
import org.bridalor.cityscape.utils.FastClickUtil;
import org.bridalor.cityscape.utils.IntentUtil;
import org.bridalor.cityscape.utils.KeyboardUtil;
import org.bridalor.cityscape.utils.LogUtil;
import org.bridalor.cityscape.utils.NetworkUtils;
import org.bridalor.cityscape.utils.StringUtils;
import org.bridalor.cityscape.utils.ToastUtil;
import org.bridalor.cityscape.views.LoginView;

public class LoginActivity extends SwipeBackActivityPresenterImpl<LoginView> implements View.OnClickListener {
    @Override
    public void created(Bundle savedInstance) {
        super.created(savedInstance);
        // Pairs with the unregister in onDestroy; onLoginEvent receives bus events only while
        // registered.
        RxBus.get().register(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View v) {
        if(!FastClickUtil.isFastClick()){
            switch (v.getId()){
                case R.id.iv_title_arrow:
                    finish();
                    break;
                case R.id.btn_login_next:
                    goToPassword();
                    break;
                case R.id.tv_login_register:
                    startActivity(new Intent(this,RegisterActivity.class));
                    break;
                case R.id.tv_login_weixin:
                    // A new agent is created per tap; the auth result comes back through
                    // onActivityResult below.
                    new UMShareAgent(this).authLogin(this, SHARE_MEDIA.WEIXIN);
                    break;
                case R.id.tv_login_qq:
                    new UMShareAgent(this).authLogin(this,SHARE_MEDIA.QQ);
                    break;
                case R.id.tv_login_protocol:
                    // The agreement is a web page, so connectivity is checked first, and offline
                    // taps get a toast instead.
                    if(!NetworkUtils.isConnectedByState(this)){
                        ToastUtil.showShort(this, "当前网络不可用，请检查您的网络设置");
                    } else {
                        IntentUtil.loadUrl(this, "http://www.terms-site.example/index/ptiaokuan", "用户协议");
                    }
                    break;
            }
        }
    }

    /**
     * Numbers rejected by StringUtils.isMobileNum show a one-button dialog and stay on this
     * screen. Valid ones are passed under the "phoneNum" key that PasswordActivity reads.
     */
    private void goToPassword(){
        String phoneNum = mView.getInputMobiles();
        if (!StringUtils.isMobileNum(phoneNum)) {
            DialogUtils.showOneButtonDialog(this,getString(R.string.error_phone_num));
        } else {
            Intent intent = new Intent(this, PasswordActivity.class);
            intent.putExtra("phoneNum", phoneNum);
            startActivity(intent);
        }
    }

    /**
     * RxBus calls this when a User is posted with tag "login", as PasswordActivity does after a
     * successful login, or with tag "register". Finishing removes this screen so it does not stay
     * behind the one that posted.
     */
    @Subscribe(
            tags = {
                    @Tag("login"),
                    @Tag("register")
            }
    )
    public void onLoginEvent(User user) {
        LogUtil.d("LoginActivity onLoginEvent" + user.getNickname());
        if (user != null) {
            LogUtil.d("LoginActivity onLoginEvent    if (user != null) {" + user.getNickname());
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Tear-down order: leave the bus, clear the input method's hold on this activity, release
        // the share agent, then call super.
        RxBus.get().unregister(this);
        KeyboardUtil.fixInputMethodManagerLeak(this);
        UMShareAgent.destroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // UMShareAPI needs this result to complete the auth screen it launched for WEIXIN or QQ.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
