/*
 * Fills CommentView's seven view fields by id from the source: title text, arrow, comment list,
 * avatar, text box, send button and empty-state label. Each lookup fails if the view is missing or
 * of another type. unbind sets all seven and the target to null, and a second unbind throws
 * because target is already null.
 */
package org.bridalor.cityscape.views;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import org.bridalor.cityscape.R;

public class CommentView_ViewBinding<T extends CommentView> implements Unbinder {
  protected T target;

  public CommentView_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.tvTitleName = finder.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    target.ivTitleArrow = finder.findRequiredViewAsType(source, R.id.iv_title_arrow, "field 'ivTitleArrow'", ImageView.class);
    target.commentRecyclerView = finder.findRequiredViewAsType(source, R.id.comment_recycler_view, "field 'commentRecyclerView'", RecyclerView.class);
    target.ivCommentUserHead = finder.findRequiredViewAsType(source, R.id.iv_comment_user_head, "field 'ivCommentUserHead'", ImageView.class);
    // The text box is bound as an EditText and the send button as a TextView, matching the field
    // types declared in CommentView.
    target.etCommentText = finder.findRequiredViewAsType(source, R.id.et_comment_text, "field 'etCommentText'", EditText.class);
    target.btnCommentSend = finder.findRequiredViewAsType(source, R.id.btn_comment_send, "field 'btnCommentSend'", TextView.class);
    target.mTvCommentsEmpty = finder.findRequiredViewAsType(source, R.id.tv_comments_empty, "field 'mTvCommentsEmpty'", TextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitleName = null;
    target.ivTitleArrow = null;
    target.commentRecyclerView = null;
    target.ivCommentUserHead = null;
    target.etCommentText = null;
    target.btnCommentSend = null;
    target.mTvCommentsEmpty = null;

    this.target = null;
  }
}
