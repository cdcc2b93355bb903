/*
 * Connects a MainFragment to its layout. The constructor assigns the refresh layout and list from
 * the given root, failing at once when either is missing or mistyped. unbind nulls both and may
 * run only once; a second call throws IllegalStateException.
 */
package com.dorraria.ykcs.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorraria.ykcs.R;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;

public class MainFragment_ViewBinding implements Unbinder {
  private MainFragment target;

  @UiThread
  public MainFragment_ViewBinding(final MainFragment target, View source) {
    this.target = target;

    target.swipyRefresh = Utils.findRequiredViewAsType(source, R.id.swipyRefresh, "field 'swipyRefresh'", SwipyRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipyRefresh = null;
    target.recyclerView = null;
  }
}
