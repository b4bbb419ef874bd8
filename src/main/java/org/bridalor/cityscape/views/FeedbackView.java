/*
 * Shows the feedback screen: ButterKnife fills the fields below from the inflated layout, the back
 * arrow and send button go with the presenter to EventHelper.click, getEditTxt gives the typed
 * text, and submitFeedback lists a sent entry under the earlier ones.
 */
package org.bridalor.cityscape.views;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import org.bridalor.cityscape.R;
import org.bridalor.cityscape.bean.Feedback;
import org.bridalor.cityscape.helper.EventHelper;
import org.bridalor.cityscape.utils.DateUtil;
import org.bridalor.cityscape.view.ViewImpl;

/**
 * Feedback screen: a text field with a send button; each sent entry is listed above it.
 */
public class FeedbackView extends ViewImpl {

    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.iv_title_arrow)
    ImageView ivTitleArrow;
    @BindView(R.id.ll_feedback_list)
    LinearLayout llFeedbackList;
    @BindView(R.id.et_feedback)
    EditText etFeedback;
    @BindView(R.id.tv_feedback_send)
    TextView tvFeedbackSend;

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    public void created() {
        tvTitleName.setText("意见反馈");
    }

    @Override
    public void bindEvent() {
        super.bindEvent();
        EventHelper.click(mPresenter, ivTitleArrow, tvFeedbackSend);
    }

    /**
     * Spaces are trimmed, so input of only spaces comes back empty.
     */
    public String getEditTxt() {
        return etFeedback.getText().toString().trim();
    }

    /**
     * Lists the sent entry with its time and empties the field.
     */
    public void submitFeedback(Feedback feedback) {
        TextView item = new TextView(getContext());
        // Each entry shows two lines: the formatted time first, then the content.
        item.setText(DateUtil.getDateString(feedback.getTime()) + "\n" + feedback.getContent());
        llFeedbackList.addView(item);
        // The field is emptied only after the entry is listed.
        etFeedback.setText("");
    }
}
