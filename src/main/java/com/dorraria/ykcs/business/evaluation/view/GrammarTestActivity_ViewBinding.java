/*
 * Connects GrammarTestActivity to its layout. The constructor looks up each required view by id
 * under a root view, and the Utils.findRequired* calls fail if a view is missing or of the wrong
 * type. The views are then stored into the activity's fields. Both navigation buttons get a
 * DebouncingOnClickListener that forwards to viewClick, and those views are kept so that unbind
 * can remove the listeners. unbind clears every field and may run only once.
 */
package com.dorraria.ykcs.business.evaluation.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorraria.ykcs.R;

public class GrammarTestActivity_ViewBinding implements Unbinder {
  private GrammarTestActivity target;

  private View btnPrevClickView;

  private View btnNextClickView;

  @UiThread
  public GrammarTestActivity_ViewBinding(GrammarTestActivity target) {
    // Uses the window's decor view as the search root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GrammarTestActivity_ViewBinding(final GrammarTestActivity target, View source) {
    this.target = target;

    View view;
    target.rl_notice = Utils.findRequiredView(source, R.id.rl_notice, "field 'rl_notice'");
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.tv_index = Utils.findRequiredViewAsType(source, R.id.tv_index, "field 'tv_index'", TextView.class);
    target.tv_result = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'tv_result'", TextView.class);
    target.view_progress = Utils.findRequiredView(source, R.id.view_progress, "field 'view_progress'");
    target.view_space = Utils.findRequiredView(source, R.id.view_space, "field 'view_space'");
    // The same view serves as the btn_prev field and as the click source, and is kept for unbind.
    view = Utils.findRequiredView(source, R.id.btn_prev, "field 'btn_prev' and method 'viewClick'");
    target.btn_prev = Utils.castView(view, R.id.btn_prev, "field 'btn_prev'", Button.class);
    btnPrevClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btn_next' and method 'viewClick'");
    target.btn_next = Utils.castView(view, R.id.btn_next, "field 'btn_next'", Button.class);
    btnNextClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    target.tv_left_time = Utils.findRequiredViewAsType(source, R.id.tv_left_time, "field 'tv_left_time'", TextView.class);
    target.ll_time_count = Utils.findRequiredView(source, R.id.ll_time_count, "field 'll_time_count'");
  }

  @Override
  @CallSuper
  public void unbind() {
    GrammarTestActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_notice = null;
    target.viewPager = null;
    target.tv_index = null;
    target.tv_result = null;
    target.view_progress = null;
    target.view_space = null;
    target.btn_prev = null;
    target.btn_next = null;
    target.tv_left_time = null;
    target.ll_time_count = null;

    // Removing the listeners drops their reference to the activity.
    btnPrevClickView.setOnClickListener(null);
    btnPrevClickView = null;
    btnNextClickView.setOnClickListener(null);
    btnNextClickView = null;
  }
}
