/*
 * Assigns RegisterView's seven view fields from source by id in the constructor. unbind sets them
 * back to null and may run only once.
 */
package org.bridalor.cityscape.views;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import org.bridalor.cityscape.R;

public class RegisterView_ViewBinding<T extends RegisterView> implements Unbinder {
  protected T target;

  public RegisterView_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup fails when its id is absent from source or the view has a different type; the
    // quoted name only labels that failure.
    target.tvTitleName = finder.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    target.ivTitleArrow = finder.findRequiredViewAsType(source, R.id.iv_title_arrow, "field 'ivTitleArrow'", ImageView.class);
    target.etRegisterPhone = finder.findRequiredViewAsType(source, R.id.et_register_phone, "field 'etRegisterPhone'", EditText.class);
    target.etRegisterCode = finder.findRequiredViewAsType(source, R.id.et_register_code, "field 'etRegisterCode'", EditText.class);
    target.tvRegisterGetCode = finder.findRequiredViewAsType(source, R.id.tv_register_get_code, "field 'tvRegisterGetCode'", TextView.class);
    target.etRegisterPassword = finder.findRequiredViewAsType(source, R.id.et_register_password, "field 'etRegisterPassword'", EditText.class);
    target.btnRegister = finder.findRequiredViewAsType(source, R.id.btn_register, "field 'btnRegister'", TextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A repeated unbind sees target already cleared and throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitleName = null;
    target.ivTitleArrow = null;
    target.etRegisterPhone = null;
    target.etRegisterCode = null;
    target.tvRegisterGetCode = null;
    target.etRegisterPassword = null;
    target.btnRegister = null;

    // Clearing target too means the binding keeps no reference to the screen.
    this.target = null;
  }
}
