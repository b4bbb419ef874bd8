/*
 * Edits a nickname. OK trims the view's text and, if it is non-empty, returns it to the caller
 * under "nickname" with result code 100 before finishing. Cancel finishes without a result, and
 * the delete icon clears the input.
 */
package org.bridalor.cityscape.ui.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import org.bridalor.cityscape.R;
import org.bridalor.cityscape.presenter.SwipeBackActivityPresenterImpl;
import org.bridalor.cityscape.utils.DialogUtils;
import org.bridalor.cityscape.utils.FastClickUtil;
import org.bridalor.cityscape.utils.KeyboardUtil;
import org.bridalor.cityscape.views.NicknameView;

public class NicknameActivity extends SwipeBackActivityPresenterImpl<NicknameView> implements View.OnClickListener {

    public static final int RESAULT_CODE_UPDATE_NICKNAME = 101;

    @Override
    protected void onDestroy() {
        // Releases the input method's reference to this activity before the rest of tear-down.
        KeyboardUtil.fixInputMethodManagerLeak(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if(!FastClickUtil.isFastClick()){
            switch (v.getId()){
                case R.id.tv_title_ok:
                    submitNickname();
                    break;
                case R.id.tv_title_cancel:
                    finish();
                    break;
                case R.id.iv_nickname_delete:
                    mView.clear();
                    break;
            }
        }
    }

    private void submitNickname() {
        // Because of the trim, whitespace-only input counts as empty and gets the dialog.
        String nickname = mView.provideText().trim();
        if(TextUtils.isEmpty(nickname)){
            DialogUtils.showOneButtonDialog(this,"昵称不能为空");
        } else{
            Intent intent = new Intent();
            intent.putExtra("nickname",nickname);
            // The caller receives result code 100 and reads the trimmed name from the "nickname"
            // extra.
            setResult(100,intent);
            finish();
        }
    }
}
