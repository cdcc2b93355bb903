/*
 * Binds the two buttons of FocusFragment, looking them up in the source view and storing them in
 * btnChange and btnFocusAll. Both buttons are routed to onViewClicked through
 * DebouncingOnClickListener. The views are kept in fields so that unbind can detach their
 * listeners and drop every reference. unbind works once and throws on a second call.
 */
package com.dorraria.ykcs.business.main.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorraria.ykcs.R;

public class FocusFragment_ViewBinding implements Unbinder {
  private FocusFragment target;

  private View btnChangeView;

  private View btnFocusAllView;

  @UiThread
  public FocusFragment_ViewBinding(final FocusFragment target, View source) {
    this.target = target;

    View view;
        // findRequiredView fails with this description if the layout has no btn_change.
        view = Utils.findRequiredView(source, R.id.btn_change, "field 'btnChange' and method 'onViewClicked'");
        target.btnChange = Utils.castView(view, R.id.btn_change, "field 'btnChange'", Button.class);
        btnChangeView = view;
        // A debouncing listener drops a rapid repeat tap before it reaches onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_focus_all, "field 'btnFocusAll' and method 'onViewClicked'");
    target.btnFocusAll = Utils.castView(view, R.id.btn_focus_all, "field 'btnFocusAll'", Button.class);
    btnFocusAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    FocusFragment target = this.target;
    // target is nulled before the views are cleared, so the check above catches a repeated unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnChange = null;
    target.btnFocusAll = null;

    // Detaching the listeners stops the anonymous classes, which hold target, from keeping the
    // fragment alive through the views.
    btnChangeView.setOnClickListener(null);
    btnChangeView = null;
    btnFocusAllView.setOnClickListener(null);
    btnFocusAllView = null;
  }
}
