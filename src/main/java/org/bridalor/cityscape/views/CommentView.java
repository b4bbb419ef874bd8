/*
 * Drives the comment screen: a title that shows the comment count, an expandable comment list that
 * swaps with an empty-state label, and an input row with the user's circular avatar, a text box
 * and a send button. The send button is enabled and recoloured as the text turns blank or not.
 * Clicks on the arrow, the send button and the text box go to the presenter. On resume, the
 * keyboard is opened or blocked according to the editable flag set by initState and the login
 * state.
 */
package org.bridalor.cityscape.views;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import org.bridalor.cityscape.R;
import org.bridalor.cityscape.adapter.CommentsAdapter;
import org.bridalor.cityscape.bean.User;
import org.bridalor.cityscape.helper.EventHelper;
import org.bridalor.cityscape.utils.KeyboardUtil;
import org.bridalor.cityscape.utils.LogUtil;
import org.bridalor.cityscape.utils.SPUtils;
import org.bridalor.cityscape.view.ViewImpl;
import org.bridalor.cityscape.widgets.GlideCircleTransform;

public class CommentView extends ViewImpl {
    @BindView(R.id.iv_title_arrow)
    ImageView ivTitleArrow;
    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.comment_recycler_view)
    RecyclerView commentRecyclerView;
    @BindView(R.id.iv_comment_user_head)
    ImageView ivCommentUserHead;
    @BindView(R.id.et_comment_text)
    EditText etCommentText;
    @BindView(R.id.btn_comment_send)
    TextView btnCommentSend;
    @BindView(R.id.tv_comments_empty)
    TextView mTvCommentsEmpty;
    /**
     * Set by initState and read on every onResume; it stays false until initState is called.
     */
    private boolean editable;

    @Override
    public int getLayoutId() {
        return R.layout.activity_comment;
    }

    @Override
    public void created() {
        tvTitleName.setText("评论");
        etCommentText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only input counts as empty, which matches the trimmed value getText
                // returns; for example, "   " leaves send disabled.
                if (TextUtils.isEmpty(s.toString().trim())) {
                    btnCommentSend.setEnabled(false);
                    btnCommentSend.setBackgroundResource(R.color.colorSendBg);
                    btnCommentSend.setTextColor(ContextCompat.getColor(getContext(), R.color.colorWhite));
                } else {
                    btnCommentSend.setEnabled(true);
                    btnCommentSend.setBackgroundResource(R.color.colorWhite);
                    btnCommentSend.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTextSend));
                }
            }
        });
        commentRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    /**
     * Three cases, checked in order. If editable and logged in, the box gets focus and the
     * keyboard. If not logged in, the box becomes unfocusable whatever editable is. If logged in
     * but not editable, the box only becomes focusable by touch, without opening the keyboard.
     */
    public void flushKeyboard(boolean editable) {
        LogUtil.d("flushKeyboard " + editable);
        if (editable && SPUtils.isLogin(getContext())) {
            etCommentText.setFocusableInTouchMode(true);
            etCommentText.setFocusable(true);
            etCommentText.requestFocus();
            KeyboardUtil.openSoftKeyboard(etCommentText);
        } else if (!SPUtils.isLogin(getContext())) {
            LogUtil.d("flushKeyboard null");
            etCommentText.setFocusable(false);
        } else {
            LogUtil.d("flushKeyboard setFocusableInTouchMode");
            etCommentText.setFocusableInTouchMode(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the focus and keyboard rules on every resume, so a change in login state since
        // the last resume is picked up.
        flushKeyboard(editable);
    }

    @Override
    public void bindEvent() {
        super.bindEvent();
        EventHelper.click(mPresenter, ivTitleArrow, btnCommentSend, etCommentText);
    }

    @Override
    public void onStop() {
        // The keyboard is hidden on every stop, not just after sending.
        KeyboardUtil.closeSoftKeyboard(etCommentText);
        super.onStop();
    }

    /**
     * A null user leaves the avatar and the send button untouched. Otherwise the head image is
     * loaded circle-cropped, with the default avatar shown while loading and on failure.
     */
    public void fetchData(User user) {
        if (user != null) {
            btnCommentSend.setEnabled(true);
            Glide.with(getContext())
                    .load(user.getHeadimage())
                    .placeholder(R.drawable.icon_default_avatar)
                    .error(R.drawable.icon_default_avatar)
                    .transform(new BitmapTransformation[]{new GlideCircleTransform(getContext())})
                    .into(ivCommentUserHead);
        }
    }

    /**
     * Example: 0 gives the title 评论 and shows the empty label; 5 hides the label and gives 评论(5).
     */
    public void updateCommentsCount(int count) {
        String head = "评论";
        if (count == 0) {
            showEmptyView();
        } else {
            hideEmptyView();
            head += "(" + count + ")";
        }
        tvTitleName.setText(head);
    }

    public void showKeyboard() {
        KeyboardUtil.openSoftKeyboard(etCommentText);
    }

    /**
     * Also clears the typed text, which through the watcher disables the send button again.
     */
    public void hideKeyboard() {
        KeyboardUtil.closeSoftKeyboard(etCommentText);
        etCommentText.setText("");
    }

    public void setUpAdapter(CommentsAdapter adapter) {
        // The list is given the manager's wrapped adapter, not the raw one, and the manager is
        // then attached to the same recycler view.
        commentRecyclerView.setAdapter(adapter.getExpandableItemManager().createWrappedAdapter(adapter));
        adapter.getExpandableItemManager().attachRecyclerView(commentRecyclerView);
    }

    public String getText() {
        return etCommentText.getText().toString().trim();
    }

    public void initState(boolean editable) {
        this.editable = editable;
    }

    public void showEmptyView() {
        // Visibility is swapped only when the label is not already showing, so repeated calls do
        // nothing.
        if(mTvCommentsEmpty.getVisibility() != View.VISIBLE){
            commentRecyclerView.setVisibility(View.GONE);
            mTvCommentsEmpty.setVisibility(View.VISIBLE);
        }
    }

    public void hideEmptyView() {
        if(mTvCommentsEmpty.getVisibility() != View.GONE){
            mTvCommentsEmpty.setVisibility(View.GONE);
            commentRecyclerView.setVisibility(View.VISIBLE);
        }
    }

}
