/*
 * Stores the feedback screen's five views in a FeedbackView by id. unbind nulls the same fields
 * and releases the target; it throws if the bindings were already cleared.
 */
package org.bridalor.cityscape.views;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import org.bridalor.cityscape.R;

public class FeedbackView_ViewBinding<T extends FeedbackView> implements Unbinder {
  protected T target;

  public FeedbackView_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.tvTitleName = finder.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    target.ivTitleArrow = finder.findRequiredViewAsType(source, R.id.iv_title_arrow, "field 'ivTitleArrow'", ImageView.class);
    // submitFeedback appends each sent entry to this container.
    target.llFeedbackList = finder.findRequiredViewAsType(source, R.id.ll_feedback_list, "field 'llFeedbackList'", LinearLayout.class);
    // getEditTxt reads etFeedback and submitFeedback empties it, so both need this field bound
    // first.
    target.etFeedback = finder.findRequiredViewAsType(source, R.id.et_feedback, "field 'etFeedback'", EditText.class);
    target.tvFeedbackSend = finder.findRequiredViewAsType(source, R.id.tv_feedback_send, "field 'tvFeedbackSend'", TextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitleName = null;
    target.ivTitleArrow = null;
    // After this, submitFeedback and getEditTxt would dereference null fields.
    target.llFeedbackList = null;
    target.etFeedback = null;
    target.tvFeedbackSend = null;

    this.target = null;
  }
}
