/*
 * Binds LoginActivity's views with ButterKnife. The phone and password inputs become fields. Six
 * clickable views send clicks to viewClick through debouncing listeners: the login button, three
 * social-login images, and the register and forgot-password texts. The two texts get no field in
 * the activity; they are looked up only to attach a listener. Every clickable view is also kept
 * here, so that unbind can detach its listener after clearing the activity's fields. A second
 * unbind throws IllegalStateException.
 */
package com.dorraria.ykcs.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorraria.ykcs.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * These references are held only for unbind; for the register and forgot-password texts they are
   * the only references at all.
   */
  private View viewBtnLogin;
  private View viewTvRegister;
  private View viewTvForgetPwd;
  private View viewImgLoginSina;
  private View viewImgLoginQq;
  private View viewImgLoginWechat;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the decor view as root, so it has to be called once the layout is in place.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
    target.et_pwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'et_pwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btn_login' and method 'viewClick'");
    target.btn_login = Utils.castView(view, R.id.btn_login, "field 'btn_login'", Button.class);
    viewBtnLogin = view;
    // All six listeners call the same viewClick, so the activity distinguishes them by the view
    // passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_login_sina, "field 'img_login_sina' and method 'viewClick'");
    target.img_login_sina = Utils.castView(view, R.id.img_login_sina, "field 'img_login_sina'", ImageView.class);
    viewImgLoginSina = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_login_qq, "field 'img_login_qq' and method 'viewClick'");
    target.img_login_qq = Utils.castView(view, R.id.img_login_qq, "field 'img_login_qq'", ImageView.class);
    viewImgLoginQq = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_login_wechat, "field 'img_login_wechat' and method 'viewClick'");
    target.img_login_wechat = Utils.castView(view, R.id.img_login_wechat, "field 'img_login_wechat'", ImageView.class);
    viewImgLoginWechat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    // A method-only binding: the view is checked to exist but is not stored in the activity.
    view = Utils.findRequiredView(source, R.id.tv_register, "method 'viewClick'");
    viewTvRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forget_pwd, "method 'viewClick'");
    viewTvForgetPwd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // target is nulled before any field is touched, so every repeated call trips this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_phone = null;
    target.et_pwd = null;
    target.btn_login = null;
    target.img_login_sina = null;
    target.img_login_qq = null;
    target.img_login_wechat = null;

    // Each listener holds the activity through the captured final target, so clearing it lets the
    // activity be freed even if a view outlives it.
    viewBtnLogin.setOnClickListener(null);
    viewBtnLogin = null;
    viewTvRegister.setOnClickListener(null);
    viewTvRegister = null;
    viewTvForgetPwd.setOnClickListener(null);
    viewTvForgetPwd = null;
    viewImgLoginSina.setOnClickListener(null);
    viewImgLoginSina = null;
    viewImgLoginQq.setOnClickListener(null);
    viewImgLoginQq = null;
    viewImgLoginWechat.setOnClickListener(null);
    viewImgLoginWechat = null;
  }
}
