/*
 * Login screen view that enables the next button only when the trimmed phone input has exactly 11
 * characters, and sends clicks on the title arrow, next, register, two social-login entries and
 * protocol link to the presenter. getInputMobiles gives the presenter the same trimmed value that
 * the watcher checked.
 */
package org.bridalor.cityscape.views;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import org.bridalor.cityscape.R;
import org.bridalor.cityscape.helper.EventHelper;
import org.bridalor.cityscape.view.ViewImpl;

public class LoginView extends ViewImpl {

    @BindView(R.id.iv_title_arrow)
    ImageView ivTitleArrow;

    @BindView(R.id.tv_title_name)
    TextView tvTitleName;

    @BindView(R.id.et_login_phone_num)
    EditText etLoginPhoneNum;

    @BindView(R.id.btn_login_next)
    TextView btnLoginNext;

    @BindView(R.id.tv_login_register)
    TextView tvLoginRegister;

    @BindView(R.id.tv_login_weixin)
    TextView tvLoginWeixin;

    @BindView(R.id.tv_login_qq)
    TextView tvLoginQq;

    @BindView(R.id.tv_login_protocol)
    TextView tvLoginProtocol;


    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void created() {
        tvTitleName.setText(getContext().getString(R.string.login_activity_login));
        etLoginPhoneNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads and trims the field's whole text, so leading or trailing spaces are not
                // counted: eleven digits with a space on each side pass, while 10 or 12 characters
                // disable the button; only the length is checked.
                String mobiles = etLoginPhoneNum.getText().toString().trim();
                if (!TextUtils.isEmpty(mobiles) && mobiles.length() == 11) {
                    btnLoginNext.setEnabled(true);
                } else {
                    btnLoginNext.setEnabled(false);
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
        // EventHelper sends each listed view's clicks to the presenter; the phone field is not
        // among them.
        EventHelper.click(mPresenter, ivTitleArrow, btnLoginNext, tvLoginRegister, tvLoginWeixin, tvLoginQq, tvLoginProtocol);
    }

    /**
     * Trims the same way as the watcher, so the presenter receives the value whose length was
     * checked.
     */
    public String getInputMobiles() {
        return etLoginPhoneNum.getText().toString().trim();
    }

}
