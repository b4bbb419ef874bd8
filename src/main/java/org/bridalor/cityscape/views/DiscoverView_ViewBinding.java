/*
 * Binds the discover screen's views into a DiscoverView by id, and clears them again. The
 * constructor looks up each view in source and stores it in the matching field of the target.
 * unbind nulls the same fields and drops the target. It may run only once, because a second call
 * finds target null and throws IllegalStateException.
 */
package org.bridalor.cityscape.views;

import android.support.v4.view.ViewPager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

import org.bridalor.cityscape.R;
import org.bridalor.cityscape.widgets.MultiStateView;

public class DiscoverView_ViewBinding<T extends DiscoverView> implements Unbinder {
  protected T target;

  public DiscoverView_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view has another class; the
    // quoted field name goes into that error.
    target.mIvAdd = finder.findRequiredViewAsType(source, R.id.iv_add, "field 'mIvAdd'", ImageView.class);
    target.mFlDiscoverLogin = finder.findRequiredViewAsType(source, R.id.fl_discover_login, "field 'mFlDiscoverLogin'", FrameLayout.class);
    target.mDiscoverRoot = finder.findRequiredViewAsType(source, R.id.discover_root, "field 'mDiscoverRoot'", MultiStateView.class);
    target.mViewPagerTab = finder.findRequiredViewAsType(source, R.id.viewpagertab, "field 'mViewPagerTab'", SmartTabLayout.class);
    // mVMb and mVLine are plain Views, so only their presence is checked, not their type.
    target.mVMb = finder.findRequiredView(source, R.id.v_mb, "field 'mVMb'");
    target.mDiscoverTitleLayout = finder.findRequiredViewAsType(source, R.id.discover_title_layout, "field 'mDiscoverTitleLayout'", RelativeLayout.class);
    target.mVLine = finder.findRequiredView(source, R.id.v_line, "field 'mVLine'");
    target.mViewpager = finder.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewpager'", ViewPager.class);
    target.mIvDiscoverLogin = finder.findRequiredViewAsType(source, R.id.iv_discover_login, "field 'mIvDiscoverLogin'", ImageView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvAdd = null;
    target.mFlDiscoverLogin = null;
    target.mDiscoverRoot = null;
    target.mViewPagerTab = null;
    target.mVMb = null;
    target.mDiscoverTitleLayout = null;
    target.mVLine = null;
    target.mViewpager = null;
    target.mIvDiscoverLogin = null;

    // Dropping the target lets the DiscoverView be collected and marks this binding as used up.
    this.target = null;
  }
}
