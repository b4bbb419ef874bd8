/*
 * Assigns each of ProfileView's view fields the view found in source by its id, and clears them
 * again on unbind. The constructor does every lookup at once, so creating this object is the bind
 * step. unbind must come afterwards and may run only once.
 */
package org.bridalor.cityscape.views;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import org.bridalor.cityscape.R;
import org.bridalor.cityscape.widgets.CircleImageView;

public class ProfileView_ViewBinding<T extends ProfileView> implements Unbinder {
  protected T target;

  /**
   * findRequiredViewAsType fails when the id is absent from source or the view has another type;
   * the quoted field name only labels that failure's message.
   */
  public ProfileView_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mProfileFabBack = finder.findRequiredViewAsType(source, R.id.profile_fab_back, "field 'mProfileFabBack'", ImageView.class);
    target.mIvProfileHead = finder.findRequiredViewAsType(source, R.id.iv_profile_head, "field 'mIvProfileHead'", CircleImageView.class);
    target.tvProfileNickname = finder.findRequiredViewAsType(source, R.id.tv_profile_nickname, "field 'tvProfileNickname'", TextView.class);
    target.tvProfileGender = finder.findRequiredViewAsType(source, R.id.tv_profile_gender, "field 'tvProfileGender'", TextView.class);
    target.tvProfileMessage = finder.findRequiredViewAsType(source, R.id.tv_profile_message, "field 'tvProfileMessage'", TextView.class);
    target.tvProfileFavorite = finder.findRequiredViewAsType(source, R.id.tv_profile_favorite, "field 'tvProfileFavorite'", TextView.class);
    target.tvProfileShare = finder.findRequiredViewAsType(source, R.id.tv_profile_share, "field 'tvProfileShare'", TextView.class);
    target.tvProfileSetting = finder.findRequiredViewAsType(source, R.id.tv_profile_setting, "field 'tvProfileSetting'", TextView.class);
    target.rlProfileQq = finder.findRequiredViewAsType(source, R.id.rl_profile_qq, "field 'rlProfileQq'", RelativeLayout.class);
    // mViewMb is a plain View, so it needs no type check and uses findRequiredView.
    target.mViewMb = finder.findRequiredView(source, R.id.view_mb, "field 'mViewMb'");
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mProfileFabBack = null;
    target.mIvProfileHead = null;
    target.tvProfileNickname = null;
    target.tvProfileGender = null;
    target.tvProfileMessage = null;
    target.tvProfileFavorite = null;
    target.tvProfileShare = null;
    target.tvProfileSetting = null;
    target.rlProfileQq = null;
    target.mViewMb = null;

    // Clearing target as well means the binding keeps no reference to the screen object.
    this.target = null;
  }
}
