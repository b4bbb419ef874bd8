/*
 * Assigns and releases the widget fields of a PasswordView. The constructor looks up each of the
 * six widgets by id in the source and stores it in its field. unbind() sets them all to null and
 * drops the target.
 */
package org.bridalor.cityscape.views;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import org.bridalor.cityscape.R;

public class PasswordView_ViewBinding<T extends PasswordView> implements Unbinder {
  protected T target;

  public PasswordView_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.tvTitleName = finder.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    target.ivTitleArrow = finder.findRequiredViewAsType(source, R.id.iv_title_arrow, "field 'ivTitleArrow'", ImageView.class);
    target.etPassword = finder.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    // The login control is bound as a TextView, so any widget of that type or a subclass satisfies
    // the type check.
    target.btnPasswordLogin = finder.findRequiredViewAsType(source, R.id.btn_password_login, "field 'btnPasswordLogin'", TextView.class);
    target.tvForgotPassword = finder.findRequiredViewAsType(source, R.id.tv_forgot_password, "field 'tvForgotPassword'", TextView.class);
    target.root = finder.findRequiredViewAsType(source, R.id.root, "field 'root'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The target is cleared at the end of unbind(), so a second call fails here instead of nulling
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitleName = null;
    target.ivTitleArrow = null;
    target.etPassword = null;
    target.btnPasswordLogin = null;
    target.tvForgotPassword = null;
    target.root = null;

    this.target = null;
  }
}
