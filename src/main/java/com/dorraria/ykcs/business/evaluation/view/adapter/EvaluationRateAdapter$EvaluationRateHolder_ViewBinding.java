/*
 * Connects an EvaluationRateHolder to the four views of its row. The constructor looks each view
 * up by id in the row's root view and stores it in the matching holder field, and unbind later
 * sets those fields back to null. The binding keeps the holder as its target, and unbind clears
 * it, so a binding can be undone only once.
 */
package com.dorraria.ykcs.business.evaluation.view.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarilin.framework.widget.AutoWrapGroupView;
import com.dorraria.ykcs.R;

public class EvaluationRateAdapter$EvaluationRateHolder_ViewBinding implements Unbinder {
  private EvaluationRateAdapter.EvaluationRateHolder target;

  @UiThread
  public EvaluationRateAdapter$EvaluationRateHolder_ViewBinding(
      EvaluationRateAdapter.EvaluationRateHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception quoting the given field text if the id is absent
    // or the view has another type.
    target.mEvaluationRateTvTestDirect = Utils.findRequiredViewAsType(source,
        R.id.evaluation_rate_tv_test_direct, "field 'mEvaluationRateTvTestDirect'", TextView.class);
    target.mEvaluationRateAwgvTestDirectContent = Utils.findRequiredViewAsType(source,
        R.id.evaluation_rate_awgv_test_direct_content, "field 'mEvaluationRateAwgvTestDirectContent'", AutoWrapGroupView.class);
    target.mEvaluationRateSb = Utils.findRequiredViewAsType(source,
        R.id.evaluation_rate_sb, "field 'mEvaluationRateSb'", SeekBar.class);
    target.mEvaluationRateTv = Utils.findRequiredViewAsType(source,
        R.id.evaluation_rate_tv, "field 'mEvaluationRateTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EvaluationRateAdapter.EvaluationRateHolder target = this.target;
    // Clearing target before the fields makes a second unbind throw rather than run again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEvaluationRateTvTestDirect = null;
    target.mEvaluationRateAwgvTestDirectContent = null;
    target.mEvaluationRateSb = null;
    target.mEvaluationRateTv = null;
  }
}
