/*
 * Finds the two FlowTagView fields of EditIndustryTagsActivity by id and assigns them, using the
 * window's decor view when no root is given. unbind clears both fields and the target reference,
 * so a second unbind throws IllegalStateException.
 */
package com.dorraria.ykcs.business.account.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorraria.ykcs.R;
import com.dorraria.ykcs.common.widget.FlowTagView;

public class EditIndustryTagsActivity_ViewBinding implements Unbinder {

  private EditIndustryTagsActivity target;

  @UiThread
  public EditIndustryTagsActivity_ViewBinding(EditIndustryTagsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditIndustryTagsActivity_ViewBinding(EditIndustryTagsActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted field description if the id is missing or the
    // view has another type.
    target.myTag = Utils.findRequiredViewAsType(source, R.id.myTag, "field 'myTag'", FlowTagView.class);
    target.recommendTag = Utils.findRequiredViewAsType(source, R.id.recommendTag, "field 'recommendTag'", FlowTagView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    EditIndustryTagsActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.myTag = null;
    target.recommendTag = null;
  }
}
