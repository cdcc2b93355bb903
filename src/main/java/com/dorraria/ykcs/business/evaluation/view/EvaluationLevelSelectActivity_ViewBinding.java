/*
 * Connects EvaluationLevelSelectActivity's button and RecyclerView fields to views in its layout,
 * and routes button clicks to onViewClicked through ButterKnife's debouncing click listener. The
 * one-argument constructor uses the activity's decor view as the search root. unbind clears both
 * fields and the click listener, and may be called only once.
 */
package com.dorraria.ykcs.business.evaluation.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorraria.ykcs.R;

public class EvaluationLevelSelectActivity_ViewBinding implements Unbinder {
  private EvaluationLevelSelectActivity target;

  private View evalLevelSelectBtView;

  @UiThread
  public EvaluationLevelSelectActivity_ViewBinding(EvaluationLevelSelectActivity target) {
    // The activity's whole window content serves as the root for the view lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EvaluationLevelSelectActivity_ViewBinding(final EvaluationLevelSelectActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description if the layout has no view with this id.
    // The same view serves both the field and the click handler.
    view = Utils.findRequiredView(source, R.id.eval_level_select_bt, "field 'mEvalLevelSelectBt' and method 'onViewClicked'");
    target.mEvalLevelSelectBt = Utils.castView(view, R.id.eval_level_select_bt, "field 'mEvalLevelSelectBt'", Button.class);
    // Kept so unbind can remove the click listener later.
    evalLevelSelectBtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mEvalLevelSelectCrv = Utils.findRequiredViewAsType(source, R.id.eval_level_select_crv, "field 'mEvalLevelSelectCrv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EvaluationLevelSelectActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEvalLevelSelectBt = null;
    target.mEvalLevelSelectCrv = null;

    // Removing the listener drops the view's reference to the activity.
    evalLevelSelectBtView.setOnClickListener(null);
    evalLevelSelectBtView = null;
  }
}
