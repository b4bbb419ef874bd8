/*
 * Connects each annotated DetailView field to its view in the inflated layout, and clears those
 * fields again. The constructor looks up each view by id in source through the Finder, which fails
 * when a required view is missing or has the wrong type. unbind sets every bound field and the
 * stored target to null, so calling it a second time throws IllegalStateException.
 */
package org.bridalor.cityscape.views;

import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import org.bridalor.cityscape.R;
import org.bridalor.cityscape.widgets.MultiStateView;
import org.bridalor.cityscape.widgets.ProgressWebView;

public class DetailView_ViewBinding<T extends DetailView> implements Unbinder {
  /**
   * Kept until unbind; a null value afterwards marks the bindings as cleared.
   */
  protected T target;

  public DetailView_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup names its field in the description, so a missing or mismatched view in the
    // layout can be traced to the field that needs it.
    target.mIvBottomStar = finder.findRequiredViewAsType(source, R.id.iv_bottom_star, "field 'mIvBottomStar'", ImageView.class);
    target.mIvBottomLike = finder.findRequiredViewAsType(source, R.id.iv_bottom_like, "field 'mIvBottomLike'", ImageView.class);
    target.mTvBottomLike = finder.findRequiredViewAsType(source, R.id.tv_bottom_like, "field 'mTvBottomLike'", TextView.class);
    target.mIvBottomComment = finder.findRequiredViewAsType(source, R.id.iv_bottom_comment, "field 'mIvBottomComment'", ImageView.class);
    target.mTvBottomComment = finder.findRequiredViewAsType(source, R.id.tv_bottom_comment, "field 'mTvBottomComment'", TextView.class);
    target.mIvBottomShare = finder.findRequiredViewAsType(source, R.id.iv_bottom_share, "field 'mIvBottomShare'", ImageView.class);
    target.mRlBottomComment = finder.findRequiredViewAsType(source, R.id.rl_bottom_comment, "field 'mRlBottomComment'", RelativeLayout.class);
    target.mRlBottomLike = finder.findRequiredViewAsType(source, R.id.rl_bottom_like, "field 'mRlBottomLike'", RelativeLayout.class);
    target.mDetailWebView = finder.findRequiredViewAsType(source, R.id.detail_web_view, "field 'mDetailWebView'", ProgressWebView.class);
    target.mWebParent = finder.findRequiredViewAsType(source, R.id.web_parent, "field 'mWebParent'", MultiStateView.class);
    // mViewMb is declared as a plain View, so no type check is needed and the untyped lookup is
    // used.
    target.mViewMb = finder.findRequiredView(source, R.id.view_mb, "field 'mViewMb'");
    target.mDetailFabBack = finder.findRequiredViewAsType(source, R.id.detail_fab_back, "field 'mDetailFabBack'", Button.class);
    target.mDetailBottomLayout = finder.findRequiredViewAsType(source, R.id.detail_bottom_layout, "field 'mDetailBottomLayout'", LinearLayout.class);
    target.mDetailRoot = finder.findRequiredViewAsType(source, R.id.detail_root, "field 'mDetailRoot'", FrameLayout.class);
    target.mDetailVideoplayer = finder.findRequiredViewAsType(source, R.id.detail_videoplayer, "field 'mDetailVideoplayer'", JCVideoPlayerStandard.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind is treated as an error rather than silently ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvBottomStar = null;
    target.mIvBottomLike = null;
    target.mTvBottomLike = null;
    target.mIvBottomComment = null;
    target.mTvBottomComment = null;
    target.mIvBottomShare = null;
    target.mRlBottomComment = null;
    target.mRlBottomLike = null;
    // Once this is null, DetailView.isError reports true and onResume skips its page scripts.
    target.mDetailWebView = null;
    target.mWebParent = null;
    target.mViewMb = null;
    target.mDetailFabBack = null;
    target.mDetailBottomLayout = null;
    target.mDetailRoot = null;
    target.mDetailVideoplayer = null;

    // Clearing the target last makes any later unbind hit the check above.
    this.target = null;
  }
}
