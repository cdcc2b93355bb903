/*
 * Binds UserInfoEditActivity's profile edit screen. A SimpleDraweeView header and five TextViews
 * showing email, gender, language, nickname and phone become fields. Six row views, one per
 * profile item, forward debounced clicks to viewClick with the row that was tapped. The rows carry
 * no activity fields, so the six listener references here are the only way unbind can detach them.
 * Binding happens once per construction, and unbind may run once afterwards.
 */
package com.dorraria.ykcs.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorraria.ykcs.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class UserInfoEditActivity_ViewBinding implements Unbinder {
  private UserInfoEditActivity target;

  /**
   * Row views are held only for listener removal; viewClick receives the row itself, so the
   * activity sees ids like rv_phone, not tv_phone.
   */
  private View viewRvHeader;
  private View viewRvNickname;
  private View viewRvGender;
  private View viewRvPhone;
  private View viewRvEmail;
  private View viewRvLanguage;

  @UiThread
  public UserInfoEditActivity_ViewBinding(UserInfoEditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserInfoEditActivity_ViewBinding(final UserInfoEditActivity target, View source) {
    this.target = target;

    View view;
    target.sdv_header = Utils.findRequiredViewAsType(source, R.id.sdv_header, "field 'sdv_header'", SimpleDraweeView.class);
    target.tv_email = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'tv_email'", TextView.class);
    target.tv_gender = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'tv_gender'", TextView.class);
    target.tv_language = Utils.findRequiredViewAsType(source, R.id.tv_language, "field 'tv_language'", TextView.class);
    // The field is spelled tv_nickName while the layout id is tv_nickname, so renaming either side
    // must keep this mapping in step.
    target.tv_nickName = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tv_nickName'", TextView.class);
    target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
    // Listener-only lookups skip the cast, so these rows may be any View subclass.
    view = Utils.findRequiredView(source, R.id.rv_header, "method 'viewClick'");
    viewRvHeader = view;
    // All six listeners call the same viewClick; with the debouncing base, a rapid double tap on a
    // row yields a single call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rv_nickname, "method 'viewClick'");
    viewRvNickname = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rv_gender, "method 'viewClick'");
    viewRvGender = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rv_phone, "method 'viewClick'");
    viewRvPhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rv_email, "method 'viewClick'");
    viewRvEmail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rv_language, "method 'viewClick'");
    viewRvLanguage = view;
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
    UserInfoEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Setting target to null first is what lets a repeated unbind be detected and rejected.
    this.target = null;

    target.sdv_header = null;
    target.tv_email = null;
    target.tv_gender = null;
    target.tv_language = null;
    target.tv_nickName = null;
    target.tv_phone = null;

    // Each anonymous listener holds target; clearing them keeps the activity from staying
    // reachable through the row views.
    viewRvHeader.setOnClickListener(null);
    viewRvHeader = null;
    viewRvNickname.setOnClickListener(null);
    viewRvNickname = null;
    viewRvGender.setOnClickListener(null);
    viewRvGender = null;
    viewRvPhone.setOnClickListener(null);
    viewRvPhone = null;
    viewRvEmail.setOnClickListener(null);
    viewRvEmail = null;
    viewRvLanguage.setOnClickListener(null);
    viewRvLanguage = null;
  }
}
