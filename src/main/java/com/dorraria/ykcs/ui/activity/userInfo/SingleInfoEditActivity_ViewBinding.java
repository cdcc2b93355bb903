/*
 * Binds SingleInfoEditActivity's views. The constructor looks up the content EditText and the
 * clear icon under a root view and routes the icon's clicks to viewClick; unbind() reverses both.
 */
package com.dorraria.ykcs.ui.activity.userInfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorraria.ykcs.R;

public class SingleInfoEditActivity_ViewBinding implements Unbinder {
  private SingleInfoEditActivity target;

  private View view2131624112;

  @UiThread
  public SingleInfoEditActivity_ViewBinding(SingleInfoEditActivity target) {
    // With no explicit root, lookups search the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SingleInfoEditActivity_ViewBinding(final SingleInfoEditActivity target, View source) {
    this.target = target;

    View view;
    target.et_content = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'et_content'", EditText.class);
    view = Utils.findRequiredView(source, R.id.img_clear, "method 'viewClick'");
    view2131624112 = view;
    // DebouncingOnClickListener drops repeat clicks until its posted reset runs, so rapid taps
    // don't call viewClick several times.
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
    SingleInfoEditActivity target = this.target;
    // A second unbind throws, because target was already nulled. Nulling the field and the
    // listener releases the activity's views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_content = null;

    view2131624112.setOnClickListener(null);
    view2131624112 = null;
  }
}
