/*
 * Binds UserInfoNecessaryEditActivity: four views go into activity fields, and tv_birthday,
 * btn_save and btn_close get debounced listeners that forward the tapped view to viewClick. unbind
 * nulls the four fields, removes the three listeners and throws if called again.
 */
package com.dorraria.ykcs.ui.activity.userInfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorraria.ykcs.R;

public class UserInfoNecessaryEditActivity_ViewBinding implements Unbinder {
  private UserInfoNecessaryEditActivity target;

  /**
   * Kept because btn_save and btn_close have no activity field; unbind needs all three to detach
   * their listeners.
   */
  private View viewTvBirthday;
  private View viewBtnSave;
  private View viewBtnClose;

  @UiThread
  public UserInfoNecessaryEditActivity_ViewBinding(UserInfoNecessaryEditActivity target) {
    // Searches from the decor view, so the layout must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserInfoNecessaryEditActivity_ViewBinding(final UserInfoNecessaryEditActivity target, View source) {
    this.target = target;

    View view;
    // tv_birthday is both a field and a click target: it is found as a View, cast to TextView,
    // then given the listener, so both uses share one object.
    view = Utils.findRequiredView(source, R.id.tv_birthday, "field 'tv_birthday' and method 'viewClick'");
    target.tv_birthday = Utils.castView(view, R.id.tv_birthday, "field 'tv_birthday'", TextView.class);
    viewTvBirthday = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // rb_man and rb_woman are stored only; the binding attaches no listeners to them.
    target.rb_man = Utils.findRequiredViewAsType(source, R.id.rb_man, "field 'rb_man'", RadioButton.class);
    target.rb_woman = Utils.findRequiredViewAsType(source, R.id.rb_woman, "field 'rb_woman'", RadioButton.class);
    // The required lookup still throws if btn_save is missing, even though no field receives it.
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'viewClick'");
    viewBtnSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'viewClick'");
    viewBtnClose = view;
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
    UserInfoNecessaryEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_birthday = null;
    target.recyclerView = null;
    target.rb_man = null;
    target.rb_woman = null;

    viewTvBirthday.setOnClickListener(null);
    viewTvBirthday = null;
    viewBtnSave.setOnClickListener(null);
    viewBtnSave = null;
    viewBtnClose.setOnClickListener(null);
    viewBtnClose = null;
  }
}
