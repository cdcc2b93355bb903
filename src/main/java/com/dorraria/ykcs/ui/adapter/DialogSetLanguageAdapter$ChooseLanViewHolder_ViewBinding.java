/*
 * Connects a checkbox language row holder to its view: the constructor assigns the required
 * CheckBox cb_lan and the plain View view_line found in the source view, and unbind sets both back
 * to null. Unbinding twice throws IllegalStateException.
 */
package com.dorraria.ykcs.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorraria.ykcs.R;

public class DialogSetLanguageAdapter$ChooseLanViewHolder_ViewBinding implements Unbinder {
  private DialogSetLanguageAdapter.ChooseLanViewHolder target;

  @UiThread
  public DialogSetLanguageAdapter$ChooseLanViewHolder_ViewBinding(
      DialogSetLanguageAdapter.ChooseLanViewHolder target, View source) {
    this.target = target;

    target.cb_lan = Utils.findRequiredViewAsType(source, R.id.cb_lan, "field 'cb_lan'", CheckBox.class);
    // findRequiredView does no type check, which matches the field's plain View type.
    target.view_line = Utils.findRequiredView(source, R.id.view_line, "field 'view_line'");
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogSetLanguageAdapter.ChooseLanViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cb_lan = null;
    target.view_line = null;
  }
}
