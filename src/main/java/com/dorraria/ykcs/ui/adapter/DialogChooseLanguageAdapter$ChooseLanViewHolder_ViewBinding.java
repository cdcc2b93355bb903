/*
 * Attaches a language icon row holder to its view: the constructor finds the required
 * SimpleDraweeView sdv and FrameLayout fl_selected in the source view and assigns them to the
 * holder, and unbind nulls both. A binding can be unbound only once; a second call throws
 * IllegalStateException.
 */
package com.dorraria.ykcs.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorraria.ykcs.R;

public class DialogChooseLanguageAdapter$ChooseLanViewHolder_ViewBinding implements Unbinder {
  private DialogChooseLanguageAdapter.ChooseLanViewHolder target;

  @UiThread
  public DialogChooseLanguageAdapter$ChooseLanViewHolder_ViewBinding(
      DialogChooseLanguageAdapter.ChooseLanViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or holds a view of another type, so
    // a mismatched layout fails as soon as the holder is bound.
    target.sdv = Utils.findRequiredViewAsType(source, R.id.sdv, "field 'sdv'", SimpleDraweeView.class);
    target.fl_selected = Utils.findRequiredViewAsType(source, R.id.fl_selected, "field 'fl_selected'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogChooseLanguageAdapter.ChooseLanViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sdv = null;
    target.fl_selected = null;
  }
}
