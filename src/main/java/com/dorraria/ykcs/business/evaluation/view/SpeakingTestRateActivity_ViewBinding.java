/*
 * Binds the activity's annotated fields to views found by id under a root view, and routes clicks
 * on the play/pause image and the submit button to onViewClicked. Every view is required, so a
 * missing id or a wrong type fails while the binding is constructed. unbind clears each field and
 * both click listeners, and calling it a second time throws.
 */
package com.dorraria.ykcs.business.evaluation.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorraria.ykcs.R;

public class SpeakingTestRateActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null means the bindings have already been cleared.
   */
  private SpeakingTestRateActivity target;

  /**
   * The clickable views are kept so unbind can remove their listeners.
   */
  private View view2131296646;

  private View view2131296644;

  @UiThread
  public SpeakingTestRateActivity_ViewBinding(SpeakingTestRateActivity target) {
    // Using the decor view as the root makes the lookups cover the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SpeakingTestRateActivity_ViewBinding(final SpeakingTestRateActivity target, View source) {
    this.target = target;

    View view;
    // Utils.findRequiredView throws an IllegalStateException naming the field and method when the
    // id is not found.
    view = Utils.findRequiredView(source, R.id.evaluation_rate_iv_paly_or_stop, "field 'mEvaluationRateIvPalyOrStop' and method 'onViewClicked'");
    target.mEvaluationRateIvPalyOrStop = Utils.castView(view, R.id.evaluation_rate_iv_paly_or_stop, "field 'mEvaluationRateIvPalyOrStop'", ImageView.class);
    view2131296646 = view;
    // The debouncing listener ignores further clicks until a posted re-enable runs on the main
    // thread, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mEvaluationRateSbProgress = Utils.findRequiredViewAsType(source, R.id.evaluation_rate_sb_progress, "field 'mEvaluationRateSbProgress'", SeekBar.class);
    target.mEvaluationRateTvPalyTime = Utils.findRequiredViewAsType(source, R.id.evaluation_rate_tv_paly_time, "field 'mEvaluationRateTvPalyTime'", TextView.class);
    target.mEvaluationRateRv = Utils.findRequiredViewAsType(source, R.id.evaluation_rate_rv, "field 'mEvaluationRateRv'", RecyclerView.class);
    target.mEvaluationRateEtComment = Utils.findRequiredViewAsType(source, R.id.evaluation_rate_et_comment, "field 'mEvaluationRateEtComment'", EditText.class);
    target.mEvaluationRateTvCommentWordsNum = Utils.findRequiredViewAsType(source, R.id.evaluation_rate_tv_comment_words_num, "field 'mEvaluationRateTvCommentWordsNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.evaluation_rate_bt_commit, "field 'mEvaluationRateBtCommit' and method 'onViewClicked'");
    target.mEvaluationRateBtCommit = Utils.castView(view, R.id.evaluation_rate_bt_commit, "field 'mEvaluationRateBtCommit'", Button.class);
    view2131296644 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mEvaluationRateSv = Utils.findRequiredViewAsType(source, R.id.evaluation_rate_sv, "field 'mEvaluationRateSv'", ScrollView.class);
    target.mEvaluationRateTvEndTime = Utils.findRequiredViewAsType(source, R.id.evaluation_rate_tv_end_time, "field 'mEvaluationRateTvEndTime'", TextView.class);
    target.mEvaluationRateLlVoice = Utils.findRequiredViewAsType(source, R.id.evaluation_rate_ll_voice, "field 'mEvaluationRateLlVoice'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SpeakingTestRateActivity target = this.target;
    // A second unbind throws instead of clearing the bindings again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEvaluationRateIvPalyOrStop = null;
    target.mEvaluationRateSbProgress = null;
    target.mEvaluationRateTvPalyTime = null;
    target.mEvaluationRateRv = null;
    target.mEvaluationRateEtComment = null;
    target.mEvaluationRateTvCommentWordsNum = null;
    target.mEvaluationRateBtCommit = null;
    target.mEvaluationRateSv = null;
    target.mEvaluationRateTvEndTime = null;
    target.mEvaluationRateLlVoice = null;

    // Removing the listeners means the views no longer hold references to the activity.
    view2131296646.setOnClickListener(null);
    view2131296646 = null;
    view2131296644.setOnClickListener(null);
    view2131296644 = null;
  }
}
