/*
 * Collects phone, code and password from the register form and drives the 60 second lockout on the
 * code button. initState picks register or password-reset wording for the same form, and the
 * presenter reads the getters when it handles a tap. startCountDown disables the button.
 * stopCountDown, run by the timer's onFinish or called directly, enables it again and restores its
 * label.
 */
package org.bridalor.cityscape.views;

import android.os.CountDownTimer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import org.bridalor.cityscape.R;
import org.bridalor.cityscape.helper.EventHelper;
import org.bridalor.cityscape.view.ViewImpl;

/**
 * Register screen, also used to reset a forgotten password: phone number, verification code
 * (with a 60 second wait before asking again) and the new password.
 */
public class RegisterView extends ViewImpl {

    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.iv_title_arrow)
    ImageView ivTitleArrow;
    @BindView(R.id.et_register_phone)
    EditText etRegisterPhone;
    @BindView(R.id.et_register_code)
    EditText etRegisterCode;
    @BindView(R.id.tv_register_get_code)
    TextView tvRegisterGetCode;
    @BindView(R.id.et_register_password)
    EditText etRegisterPassword;
    @BindView(R.id.btn_register)
    TextView btnRegister;

    /**
     * Set by startCountDown and cleared by stopCountDown.
     */
    private CountDownTimer countDownTimer;

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public void created() {
    }

    @Override
    public void bindEvent() {
        super.bindEvent();
        EventHelper.click(mPresenter, ivTitleArrow, tvRegisterGetCode, btnRegister);
    }

    public void initState(boolean isForgotPassword) {
        tvTitleName.setText(isForgotPassword ? "找回密码" : "注册");
        btnRegister.setText(isForgotPassword ? "重置密码并登录" : "注册");
    }

    public String getPhone() {
        return etRegisterPhone.getText().toString().trim();
    }

    public String getCode() {
        return etRegisterCode.getText().toString().trim();
    }

    public String getPassword() {
        // Unlike phone and code, the password is not trimmed, so leading or trailing spaces count
        // as part of it.
        return etRegisterPassword.getText().toString();
    }

    /**
     * Disables the code button for 60 seconds, showing the seconds left.
     */
    public void startCountDown() {
        tvRegisterGetCode.setEnabled(false);
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Shows whole seconds by integer division: with 42700 ms left the label reads
                // "42s".
                tvRegisterGetCode.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                stopCountDown();
            }
        };
        countDownTimer.start();
    }

    public void stopCountDown() {
        // Also works when no timer is running; then it only resets the button.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        tvRegisterGetCode.setEnabled(true);
        tvRegisterGetCode.setText("获取验证码");
    }

    @Override
    public void onDestroy() {
        // Cancelled before super.onDestroy so that no later tick or onFinish writes to the button
        // after the screen is torn down.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
