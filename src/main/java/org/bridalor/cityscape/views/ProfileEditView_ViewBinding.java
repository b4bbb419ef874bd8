/*
 * Assigns and releases the widget fields of a ProfileEditView. The constructor looks up eight
 * widgets by id in the source, including the head image as a CircleImageView, and stores each in
 * its field. unbind() sets every field back to null and drops the target.
 */
package org.bridalor.cityscape.views;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import org.bridalor.cityscape.R;
import org.bridalor.cityscape.widgets.CircleImageView;

public class ProfileEditView_ViewBinding<T extends ProfileEditView> implements Unbinder {
  protected T target;

  public ProfileEditView_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.tvTitleName = finder.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    target.ivTitleArrow = finder.findRequiredViewAsType(source, R.id.iv_title_arrow, "field 'ivTitleArrow'", ImageView.class);
    target.tvProfileNickname = finder.findRequiredViewAsType(source, R.id.tv_profile_nickname, "field 'tvProfileNickname'", TextView.class);
    target.rlProfileNickname = finder.findRequiredViewAsType(source, R.id.rl_profile_edit_nickname, "field 'rlProfileNickname'", RelativeLayout.class);
    target.tvProfileGender = finder.findRequiredViewAsType(source, R.id.tv_profile_gender, "field 'tvProfileGender'", TextView.class);
    target.rlProfileGender = finder.findRequiredViewAsType(source, R.id.rl_profile_edit_gender, "field 'rlProfileGender'", RelativeLayout.class);
    // Each lookup stands alone, so the head frame and head image can be bound in either order.
    target.mFlProfileEditHead = finder.findRequiredViewAsType(source, R.id.fl_profile_edit_head, "field 'mFlProfileEditHead'", FrameLayout.class);
    // The head view must be a CircleImageView in the layout, or this required lookup fails.
    target.mIvProfileEditHead = finder.findRequiredViewAsType(source, R.id.iv_profile_edit_head, "field 'mIvProfileEditHead'", CircleImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The target is nulled at the end of unbind(), so unbinding twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitleName = null;
    target.ivTitleArrow = null;
    target.tvProfileNickname = null;
    target.rlProfileNickname = null;
    target.tvProfileGender = null;
    target.rlProfileGender = null;
    target.mFlProfileEditHead = null;
    target.mIvProfileEditHead = null;

    this.target = null;
  }
}
