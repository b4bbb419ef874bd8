/*
 * Runs the password entry screen. created() sets the title and adds a text watcher to the password
 * field, so the login button is enabled only while the current text passes StringUtils.isPassword.
 * Clicks on the arrow, login button and forgot-password text go to the presenter, which reads the
 * typed value with getPassword().
 */
package org.bridalor.cityscape.views;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import org.bridalor.cityscape.R;
import org.bridalor.cityscape.helper.EventHelper;
import org.bridalor.cityscape.utils.StringUtils;
import org.bridalor.cityscape.view.ViewImpl;

public class PasswordView extends ViewImpl{
    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.iv_title_arrow)
    ImageView ivTitleArrow;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.btn_password_login)
    TextView btnPasswordLogin;
    @BindView(R.id.tv_forgot_password)
    TextView tvForgotPassword;
    @BindView(R.id.root)
    RelativeLayout root;

    @Override
    public int getLayoutId() {
        return R.layout.activity_password;
    }

    @Override
    public void created() {
        tvTitleName.setText(R.string.title_input_password);

        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The field itself is read rather than s. The check runs on every edit, so
                // deleting one character can turn the button off again.
                if (StringUtils.isPassword(etPassword.getText().toString())){
                    btnPasswordLogin.setEnabled(true);
                }else{
                    btnPasswordLogin.setEnabled(false);

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void bindEvent() {
        super.bindEvent();
        EventHelper.click(mPresenter,ivTitleArrow,btnPasswordLogin,tvForgotPassword);
    }

    public String getPassword() {
        // Returns the text exactly as typed, with no trimming.
        return etPassword.getText().toString();
    }
}
