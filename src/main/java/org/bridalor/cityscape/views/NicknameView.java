/*
 * Runs the nickname editing screen. created() sets the three title-bar texts, then fills the edit
 * field with the stored current user's nickname and puts the cursor at its end. Clicks on cancel,
 * finished and the delete icon go to the presenter through EventHelper. The presenter can read the
 * typed text with provideText() or empty the field with clear().
 */
package org.bridalor.cityscape.views;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import org.bridalor.cityscape.R;
import org.bridalor.cityscape.bean.User;
import org.bridalor.cityscape.helper.EventHelper;
import org.bridalor.cityscape.utils.SPUtils;
import org.bridalor.cityscape.view.ViewImpl;

public class NicknameView extends ViewImpl {

    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.tv_title_cancel)
    TextView tvTitleCancel;
    @BindView(R.id.tv_title_ok)
    TextView tvTitleOk;
    @BindView(R.id.rl_title_layout)
    RelativeLayout rlTitleLayout;
    @BindView(R.id.iv_nickname_delete)
    ImageView ivNicknameDelete;
    @BindView(R.id.et_nickname)
    EditText etNickname;

    @Override
    public int getLayoutId() {
        return R.layout.activity_nickname;
    }

    @Override
    public void bindEvent() {
        super.bindEvent();
        EventHelper.click(mPresenter, tvTitleCancel, tvTitleOk, ivNicknameDelete);
    }


    @Override
    public void created() {
        tvTitleCancel.setText(R.string.cancel);
        tvTitleName.setText(R.string.nickname);
        tvTitleOk.setText(R.string.finished);
        User user = SPUtils.getCurrentUser(getContext());
        String nickname = user.getNickname();
        etNickname.setText(nickname);
        // Puts the cursor after the last character. For a nickname of length 4 the selection index
        // is 4, which is the end of the text and not a valid character position.
        etNickname.setSelection(nickname.length());
    }

    public String provideText() {
        return etNickname.getText().toString();
    }
    public void clear(){
        etNickname.setText("");
    }

}
