/*
 * Connects FeedbackAddFragment's et_content and btn_submit fields to views found under the given
 * source view. Taps on the submit view are passed to the fragment's viewClick through a debouncing
 * listener. unbind clears the fields and the listener, and it may run only once: a second call
 * throws IllegalStateException.
 */
package com.dorraria.ykcs.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorraria.ykcs.R;

public class FeedbackAddFragment_ViewBinding implements Unbinder {
  private FeedbackAddFragment target;

  /**
   * Keeps the submit view so that unbind can remove its click listener after the fragment's field
   * has been cleared.
   */
  private View view2131624289;

  @UiThread
  public FeedbackAddFragment_ViewBinding(final FeedbackAddFragment target, View source) {
    this.target = target;

    View view;
    target.et_content = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'et_content'", EditText.class);
    // A required lookup makes binding fail at once if the layout lacks this id, rather than
    // leaving a null field.
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btn_submit' and method 'viewClick'");
    target.btn_submit = Utils.castView(view, R.id.btn_submit, "field 'btn_submit'", TextView.class);
    view2131624289 = view;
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
    FeedbackAddFragment target = this.target;
    // A null target means unbind has already run, so a repeat call fails loudly instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_content = null;
    target.btn_submit = null;

    view2131624289.setOnClickListener(null);
    view2131624289 = null;
  }
}
