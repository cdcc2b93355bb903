/*
 * Binds a caption row holder to its view: the constructor finds the required tv_caption TextView
 * in the source view and stores it on the holder, and unbind clears that reference again. A
 * binding can be unbound only once.
 */
package com.dorraria.ykcs.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorraria.ykcs.R;

public class CaptionCenterAdapter$CaptionViewHolder_ViewBinding implements Unbinder {
  private CaptionCenterAdapter.CaptionViewHolder target;

  @UiThread
  public CaptionCenterAdapter$CaptionViewHolder_ViewBinding(CaptionCenterAdapter.CaptionViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming field 'tv_caption' if the layout lacks
    // this id or the view there is not a TextView.
    target.tv_caption = Utils.findRequiredViewAsType(source, R.id.tv_caption, "field 'tv_caption'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CaptionCenterAdapter.CaptionViewHolder target = this.target;
    // Reading target into a local and then clearing the field makes a second unbind call throw
    // instead of nulling the holder's fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_caption = null;
  }
}
