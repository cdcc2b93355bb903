/*
 * Connects SearchActivity to its views: a search box, history and hot RecyclerViews with their
 * empty-state TextViews, a clear-history image and a close text. Both clickable views report to
 * viewClick with the view tapped. The constructor fills the fields, and unbind must be called
 * exactly once to null them and detach the listeners.
 */
package com.dorraria.ykcs.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorraria.ykcs.R;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  private View viewTvClose;
  /**
   * Close and clear-history listeners are tracked here; the close view has no activity field, so
   * this is the only handle to it.
   */
  private View viewImgClearHistory;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
    // The description string names both the field and the method, and ButterKnife puts it in the
    // exception message when the id is missing.
    view = Utils.findRequiredView(source, R.id.img_clear_history, "field 'img_clear_history' and method 'viewClick'");
    target.img_clear_history = Utils.castView(view, R.id.img_clear_history, "field 'img_clear_history'", ImageView.class);
    viewImgClearHistory = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    target.rcv_history = Utils.findRequiredViewAsType(source, R.id.rcv_history, "field 'rcv_history'", RecyclerView.class);
    target.tv_history_empty = Utils.findRequiredViewAsType(source, R.id.tv_history_empty, "field 'tv_history_empty'", TextView.class);
    target.rcv_hot = Utils.findRequiredViewAsType(source, R.id.rcv_hot, "field 'rcv_hot'", RecyclerView.class);
    target.tv_hot_empty = Utils.findRequiredViewAsType(source, R.id.tv_hot_empty, "field 'tv_hot_empty'", TextView.class);
    // tv_close is looked up only for its click listener; no field is assigned, so its view class
    // is never checked.
    view = Utils.findRequiredView(source, R.id.tv_close, "method 'viewClick'");
    viewTvClose = view;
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
    SearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_search = null;
    target.img_clear_history = null;
    target.rcv_history = null;
    target.tv_history_empty = null;
    target.rcv_hot = null;
    target.tv_hot_empty = null;

    // Removal order does not matter here; each reference is nulled so the views are no longer held
    // by this binding.
    viewTvClose.setOnClickListener(null);
    viewTvClose = null;
    viewImgClearHistory.setOnClickListener(null);
    viewImgClearHistory = null;
  }
}
