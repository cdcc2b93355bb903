/*
 * Wires the failure screen. It stores the score text, next-time text, main button and reason text
 * in the activity's fields. It routes clicks on the button, the reason text and the title bar's
 * right image to the activity's onViewClicked. The three clickable views are also kept here so
 * unbind can detach their listeners; the right image gets a listener but no field. Every lookup is
 * required, so the constructor fails at once if the layout lacks an id or holds a view of another
 * type.
 */
package com.dorraria.ykcs.business.evaluation.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorraria.ykcs.R;

public class SpeakingAbilityTestFailActivity_ViewBinding implements Unbinder {
  private SpeakingAbilityTestFailActivity target;

  /**
   * Clickable views kept only so that unbind can remove their listeners.
   */
  private View btView;

  private View hasReasonView;

  private View rightImageView;

  @UiThread
  public SpeakingAbilityTestFailActivity_ViewBinding(SpeakingAbilityTestFailActivity target) {
    // Searches the decor view, so title bar ids such as the right image are found as well as
    // content ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SpeakingAbilityTestFailActivity_ViewBinding(final SpeakingAbilityTestFailActivity target,
      View source) {
    this.target = target;

    View view;
    target.mSpeakingTestTvScore = Utils.findRequiredViewAsType(source, R.id.speaking_test_tv_score, "field 'mSpeakingTestTvScore'", TextView.class);
    target.mSpeakingTestTvNextEvaluationTime = Utils.findRequiredViewAsType(source, R.id.speaking_test_tv_next_evaluation_time, "field 'mSpeakingTestTvNextEvaluationTime'", TextView.class);
    // One lookup serves both the field and the click listener, so the view is found first and then
    // cast separately.
    view = Utils.findRequiredView(source, R.id.speaking_test_bt, "field 'mSpeakingTestBt' and method 'onViewClicked'");
    target.mSpeakingTestBt = Utils.castView(view, R.id.speaking_test_bt, "field 'mSpeakingTestBt'", Button.class);
    btView = view;
    // The debouncing listener ignores further clicks until it re-enables itself on the main
    // thread, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedParam) {
        target.onViewClicked(clickedParam);
      }
    });
    view = Utils.findRequiredView(source, R.id.speaking_test_tv_has_reason, "field 'mSpeakingTestTvHasReason' and method 'onViewClicked'");
    target.mSpeakingTestTvHasReason = Utils.castView(view, R.id.speaking_test_tv_has_reason, "field 'mSpeakingTestTvHasReason'", TextView.class);
    hasReasonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedParam) {
        target.onViewClicked(clickedParam);
      }
    });
    // The right image is looked up only for its click; the activity keeps no field for it.
    view = Utils.findRequiredView(source, R.id.right_container_right_image, "method 'onViewClicked'");
    rightImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedParam) {
        target.onViewClicked(clickedParam);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SpeakingAbilityTestFailActivity target = this.target;
    // Unbinding twice throws here rather than touching views that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSpeakingTestTvScore = null;
    target.mSpeakingTestTvNextEvaluationTime = null;
    target.mSpeakingTestBt = null;
    target.mSpeakingTestTvHasReason = null;

    // Listeners are removed before the references are dropped, so a later click cannot call back
    // into the unbound activity.
    btView.setOnClickListener(null);
    btView = null;
    hasReasonView.setOnClickListener(null);
    hasReasonView = null;
    rightImageView.setOnClickListener(null);
    rightImageView = null;
  }
}
