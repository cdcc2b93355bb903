/*
 * Connects an EvaluationSubjuctHolder to its single image view, found by id in the row's root
 * view. unbind clears the target first and then the field, so a second call throws
 * IllegalStateException.
 */
package com.dorraria.ykcs.business.evaluation.view.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorraria.ykcs.R;

public class EvaluationSubjectSelectAdapter$EvaluationSubjuctHolder_ViewBinding implements Unbinder {
  private EvaluationSubjectSelectAdapter.EvaluationSubjuctHolder target;

  @UiThread
  public EvaluationSubjectSelectAdapter$EvaluationSubjuctHolder_ViewBinding(
      EvaluationSubjectSelectAdapter.EvaluationSubjuctHolder target, View source) {
    this.target = target;

    // Throws an exception quoting the field text if the id is missing or the view is not an
    // ImageView.
    target.mEvaluationIvSubject = Utils.findRequiredViewAsType(source,
        R.id.evaluation_iv_subject, "field 'mEvaluationIvSubject'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EvaluationSubjectSelectAdapter.EvaluationSubjuctHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEvaluationIvSubject = null;
  }
}
