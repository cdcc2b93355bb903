/*
 * Wires the success screen. It stores the score, tags, type and reason texts and the main button
 * in the activity's fields. It routes clicks on the main button, the reason text and the
 * description button to the activity's onViewClicked. The three clickable views are kept here so
 * unbind can detach their listeners; the description button has a listener but no field. Each
 * lookup is required, so construction fails right away if the layout lacks one of these ids or
 * holds a view of another type.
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

public class SpeakingAbilityTestSuccessActivity_ViewBinding implements Unbinder {
  private SpeakingAbilityTestSuccessActivity target;

  /**
   * Kept only so that unbind can clear the click listeners on these views.
   */
  private View btView;

  private View hasReasonView;

  private View descriptionView;

  @UiThread
  public SpeakingAbilityTestSuccessActivity_ViewBinding(SpeakingAbilityTestSuccessActivity target) {
    // Defaults the search root to the window's decor view, which covers the whole activity
    // hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SpeakingAbilityTestSuccessActivity_ViewBinding(
      final SpeakingAbilityTestSuccessActivity target, View source) {
    this.target = target;

    View view;
    // Score, tags and type are plain fields with no click handling.
    target.mSpeakingTestTvScore = Utils.findRequiredViewAsType(source, R.id.speaking_test_tv_score, "field 'mSpeakingTestTvScore'", TextView.class);
    target.mSpeakingTestTvTags = Utils.findRequiredViewAsType(source, R.id.speaking_test_tv_tags, "field 'mSpeakingTestTvTags'", TextView.class);
    target.mSpeakingTestTvType = Utils.findRequiredViewAsType(source, R.id.speaking_test_tv_type, "field 'mSpeakingTestTvType'", TextView.class);
    // The button is looked up once, then cast for the field and reused for the listener.
    view = Utils.findRequiredView(source, R.id.speaking_test_bt, "field 'mSpeakingTestBt' and method 'onViewClicked'");
    target.mSpeakingTestBt = Utils.castView(view, R.id.speaking_test_bt, "field 'mSpeakingTestBt'", Button.class);
    btView = view;
    // Debouncing drops clicks that arrive before the listener re-enables itself on the main
    // thread, so a double tap triggers one navigation.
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
    // The description button has only a click handler and no field in the activity.
    view = Utils.findRequiredView(source, R.id.speaking_test_bt_description, "method 'onViewClicked'");
    descriptionView = view;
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
    SpeakingAbilityTestSuccessActivity target = this.target;
    // A second unbind is rejected here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSpeakingTestTvScore = null;
    target.mSpeakingTestTvTags = null;
    target.mSpeakingTestTvType = null;
    target.mSpeakingTestBt = null;
    target.mSpeakingTestTvHasReason = null;

    // Detaching listeners first means no click can reach onViewClicked once the binding is
    // cleared.
    btView.setOnClickListener(null);
    btView = null;
    hasReasonView.setOnClickListener(null);
    hasReasonView = null;
    descriptionView.setOnClickListener(null);
    descriptionView = null;
  }
}
