/*
 * Binds TextWatchActivity's text view and attaches click listeners to the text view and the root
 * layout, each forwarding to the activity's onClick. It keeps references to both views so unbind
 * can detach those listeners and clear the field.
 */
package com.dorraria.ykcs.business.im.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorraria.ykcs.R;

public class TextWatchActivity_ViewBinding implements Unbinder {
  private TextWatchActivity target;

  /**
   * Holds the text view so unbind can remove its click listener.
   */
  private View view2131297617;

  /**
   * Holds the root layout view so unbind can remove its click listener.
   */
  private View view2131297616;

  @UiThread
  public TextWatchActivity_ViewBinding(TextWatchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TextWatchActivity_ViewBinding(final TextWatchActivity target, View source) {
    this.target = target;

    View view;
    // The text view is needed both as a field and as a click source. The lookup throws if the id
    // is absent.
    view = Utils.findRequiredView(source, R.id.text_watch_tv_text_content, "field 'mTextWatchTvTextContent' and method 'onClick'");
    target.mTextWatchTvTextContent = Utils.castView(view, R.id.text_watch_tv_text_content, "field 'mTextWatchTvTextContent'", TextView.class);
    view2131297617 = view;
    // The debouncing listener from the butterknife library ignores rapid repeat clicks, so
    // onClick, and therefore finish, runs once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_watch_rl, "method 'onClick'");
    view2131297616 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TextWatchActivity target = this.target;
    // A second unbind throws, because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextWatchTvTextContent = null;

    // Listeners are removed before the view references are dropped, so the views no longer call
    // into the activity.
    view2131297617.setOnClickListener(null);
    view2131297617 = null;
    view2131297616.setOnClickListener(null);
    view2131297616 = null;
  }
}
