/*
 * Connects ChoiceOrderTypeActivity to its layout: it fills reMouth and rePen and puts a debounced
 * click listener on the three rows, each of which calls target.onViewClicked. The binding keeps
 * its own reference to every clicked view. That lets unbind detach the re_test listener too, even
 * though the activity has no field for that row. After unbind, both the activity fields and these
 * references are null.
 */
package com.dorraria.ykcs.business.mine.myorder.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorraria.ykcs.R;

public class ChoiceOrderTypeActivity_ViewBinding implements Unbinder {
  private ChoiceOrderTypeActivity target;

  private View viewReMouth;

  private View viewRePen;

  private View viewReTest;

  @UiThread
  public ChoiceOrderTypeActivity_ViewBinding(ChoiceOrderTypeActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChoiceOrderTypeActivity_ViewBinding(final ChoiceOrderTypeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, and the text names the field
    // and method for the error message.
    view = Utils.findRequiredView(source, R.id.re_mouth, "field 'reMouth' and method 'onViewClicked'");
    target.reMouth = Utils.castView(view, R.id.re_mouth, "field 'reMouth'", RelativeLayout.class);
    viewReMouth = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.re_pen, "field 'rePen' and method 'onViewClicked'");
    target.rePen = Utils.castView(view, R.id.re_pen, "field 'rePen'", RelativeLayout.class);
    viewRePen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Only the click handler needs this row, so no activity field is assigned.
    view = Utils.findRequiredView(source, R.id.re_test, "method 'onViewClicked'");
    viewReTest = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChoiceOrderTypeActivity target = this.target;
    // A second unbind fails fast here instead of dereferencing views that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the views are released makes any repeated call hit the check above.
    this.target = null;

    target.reMouth = null;
    target.rePen = null;

    viewReMouth.setOnClickListener(null);
    viewReMouth = null;
    viewRePen.setOnClickListener(null);
    viewRePen = null;
    viewReTest.setOnClickListener(null);
    viewReTest = null;
  }
}
