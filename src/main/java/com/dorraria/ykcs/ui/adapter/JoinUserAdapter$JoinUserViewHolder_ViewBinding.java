/*
 * Wires the five views of one JoinUserViewHolder to their layout ids and clears them again. The
 * constructor looks each id up in the given source view and stores the result on the holder.
 * unbind nulls those fields and drops the holder reference, so a binding can be used only once.
 */
package com.dorraria.ykcs.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorraria.ykcs.R;

public class JoinUserAdapter$JoinUserViewHolder_ViewBinding implements Unbinder {
  private JoinUserAdapter.JoinUserViewHolder target;

  @UiThread
  public JoinUserAdapter$JoinUserViewHolder_ViewBinding(JoinUserAdapter.JoinUserViewHolder target, View source) {
    this.target = target;

    // Each required lookup throws when the id is not found in source. The quoted field name labels
    // that error, so the row layout must contain all five ids.
    target.sdv_header = Utils.findRequiredViewAsType(source, R.id.sdv_header, "field 'sdv_header'", SimpleDraweeView.class);
    target.tv_nickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tv_nickname'", TextView.class);
    target.tv_language = Utils.findRequiredViewAsType(source, R.id.tv_language, "field 'tv_language'", TextView.class);
    target.tv_praise = Utils.findRequiredViewAsType(source, R.id.tv_praise, "field 'tv_praise'", TextView.class);
    target.tv_lv = Utils.findRequiredViewAsType(source, R.id.tv_lv, "field 'tv_lv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JoinUserAdapter.JoinUserViewHolder target = this.target;
    // A second unbind call fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sdv_header = null;
    target.tv_nickname = null;
    target.tv_language = null;
    target.tv_praise = null;
    target.tv_lv = null;
  }
}
