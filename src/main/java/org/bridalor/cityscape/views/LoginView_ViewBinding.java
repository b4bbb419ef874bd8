/*
 * Fills LoginView's eight view fields by looking up each id in source and checking the view's
 * type, and sets them back to null on unbind. All binding happens in the constructor, and the
 * stored target marks whether the bindings are still active.
 */
package org.bridalor.cityscape.views;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import org.bridalor.cityscape.R;

public class LoginView_ViewBinding<T extends LoginView> implements Unbinder {
  protected T target;

  public LoginView_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType fails when an id is missing or its view is not of the given class;
    // the quoted text names the field in that failure.
    target.tvTitleName = finder.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    target.ivTitleArrow = finder.findRequiredViewAsType(source, R.id.iv_title_arrow, "field 'ivTitleArrow'", ImageView.class);
    target.etLoginPhoneNum = finder.findRequiredViewAsType(source, R.id.et_login_phone_num, "field 'etLoginPhoneNum'", EditText.class);
    target.btnLoginNext = finder.findRequiredViewAsType(source, R.id.btn_login_next, "field 'btnLoginNext'", TextView.class);
    target.tvLoginRegister = finder.findRequiredViewAsType(source, R.id.tv_login_register, "field 'tvLoginRegister'", TextView.class);
    target.tvLoginWeixin = finder.findRequiredViewAsType(source, R.id.tv_login_weixin, "field 'tvLoginWeixin'", TextView.class);
    target.tvLoginQq = finder.findRequiredViewAsType(source, R.id.tv_login_qq, "field 'tvLoginQq'", TextView.class);
    target.tvLoginProtocol = finder.findRequiredViewAsType(source, R.id.tv_login_protocol, "field 'tvLoginProtocol'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing every field lets the views be released with the layout.
    target.tvTitleName = null;
    target.ivTitleArrow = null;
    target.etLoginPhoneNum = null;
    target.btnLoginNext = null;
    target.tvLoginRegister = null;
    target.tvLoginWeixin = null;
    target.tvLoginQq = null;
    target.tvLoginProtocol = null;

    this.target = null;
  }
}
