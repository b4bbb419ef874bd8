/*
 * Assigns and releases the widget fields of a NicknameView. The constructor looks up each of the
 * six widgets by id in the source and stores it in the matching field. unbind() sets those fields
 * back to null and drops the target.
 */
package org.bridalor.cityscape.views;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import org.bridalor.cityscape.R;

public class NicknameView_ViewBinding<T extends NicknameView> implements Unbinder {
  protected T target;

  public NicknameView_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the widget has another type. The quoted
    // field name tells which binding failed, so an edit to the layout shows up here at bind time.
    target.tvTitleName = finder.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    target.tvTitleCancel = finder.findRequiredViewAsType(source, R.id.tv_title_cancel, "field 'tvTitleCancel'", TextView.class);
    target.tvTitleOk = finder.findRequiredViewAsType(source, R.id.tv_title_ok, "field 'tvTitleOk'", TextView.class);
    target.rlTitleLayout = finder.findRequiredViewAsType(source, R.id.rl_title_layout, "field 'rlTitleLayout'", RelativeLayout.class);
    target.ivNicknameDelete = finder.findRequiredViewAsType(source, R.id.iv_nickname_delete, "field 'ivNicknameDelete'", ImageView.class);
    target.etNickname = finder.findRequiredViewAsType(source, R.id.et_nickname, "field 'etNickname'", EditText.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind() throws, because the first call nulls target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitleName = null;
    target.tvTitleCancel = null;
    target.tvTitleOk = null;
    target.rlTitleLayout = null;
    target.ivNicknameDelete = null;
    target.etNickname = null;

    this.target = null;
  }
}
