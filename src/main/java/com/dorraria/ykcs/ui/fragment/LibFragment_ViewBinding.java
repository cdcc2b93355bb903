/*
 * Connects a LibFragment to its layout. The constructor fills the refresh layout, list and search
 * field. It routes taps on the search button to the fragment's viewClick through a listener that
 * drops rapid repeated taps. unbind clears the fields and removes that listener, so the view stops
 * referring to the fragment. A second unbind throws IllegalStateException.
 */
package com.dorraria.ykcs.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorraria.ykcs.R;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;

public class LibFragment_ViewBinding implements Unbinder {
  private LibFragment target;

  /**
   * Kept only so unbind can remove the click listener it set.
   */
  private View viewTvSearch;

  @UiThread
  public LibFragment_ViewBinding(final LibFragment target, View source) {
    this.target = target;

    View view;
    target.swipyRefresh = Utils.findRequiredViewAsType(source, R.id.swipyRefresh, "field 'swipyRefresh'", SwipyRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
    // The search button has no field of its own; it is looked up only to receive the click.
    view = Utils.findRequiredView(source, R.id.tv_search, "method 'viewClick'");
    viewTvSearch = view;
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
    LibFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipyRefresh = null;
    target.recyclerView = null;
    target.et_search = null;

    // Removing the listener drops the view's reference to the fragment held in the listener.
    viewTvSearch.setOnClickListener(null);
    viewTvSearch = null;
  }
}
