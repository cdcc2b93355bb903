/*
 * Binds PronunciationTestActivity's views to its fields and routes four clickable views to
 * target.viewClick; unbind reverses this. The constructor searches source by id for each required
 * view, throwing IllegalStateException if one is missing or of the wrong class. btn_next, rv_best,
 * rv_last and rv_record each get a debouncing listener. Their views are also kept in this object's
 * fields, so unbind can detach the listeners after nulling the target fields. unbind works once; a
 * second call throws because target is already null.
 */
package com.dorraria.ykcs.business.evaluation.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.carlos.voiceline.mylibrary.VoiceLineView;
import com.dorraria.ykcs.R;

public class PronunciationTestActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null marks the binding as already cleared.
   */
  private PronunciationTestActivity target;

  /**
   * Each of these four fields holds a clickable view for unbind to detach. The same views also sit
   * on target, but those fields are nulled before the listeners are removed.
   */
  private View viewBtnNext;

  private View viewRvBest;

  private View viewRvLast;

  private View viewRvRecord;

  @UiThread
  public PronunciationTestActivity_ViewBinding(PronunciationTestActivity target) {
    // Searches the whole window from its decor view, so the activity's layout must be set before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PronunciationTestActivity_ViewBinding(final PronunciationTestActivity target,
      View source) {
    this.target = target;

    View view;
    // rl_notice, view_progress, ll_best, ll_last and ll_question are fetched with findRequiredView
    // only, so they are stored as plain View and no class is checked.
    target.rl_notice = Utils.findRequiredView(source, R.id.rl_notice, "field 'rl_notice'");
    target.tv_index = Utils.findRequiredViewAsType(source, R.id.tv_index, "field 'tv_index'", TextView.class);
    target.view_progress = Utils.findRequiredView(source, R.id.view_progress, "field 'view_progress'");
    // Looked up untyped because the view feeds both the btn_next field and a listener; castView
    // then checks that it is a Button.
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btn_next' and method 'viewClick'");
    target.btn_next = Utils.castView(view, R.id.btn_next, "field 'btn_next'", Button.class);
    viewBtnNext = view;
    // All four listeners call viewClick, which has to branch on v.getId(). Debouncing drops a
    // second tap that arrives too soon after the first.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvWords = Utils.findRequiredViewAsType(source, R.id.tv_words, "field 'tvWords'", TextView.class);
    target.tvBestScore = Utils.findRequiredViewAsType(source, R.id.tv_best_score, "field 'tvBestScore'", TextView.class);
    target.ll_best = Utils.findRequiredView(source, R.id.ll_best, "field 'll_best'");
    target.ll_last = Utils.findRequiredView(source, R.id.ll_last, "field 'll_last'");
    view = Utils.findRequiredView(source, R.id.rv_best, "field 'rvBest' and method 'viewClick'");
    target.rvBest = Utils.castView(view, R.id.rv_best, "field 'rvBest'", RelativeLayout.class);
    viewRvBest = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rv_last, "field 'rvLast' and method 'viewClick'");
    target.rvLast = Utils.castView(view, R.id.rv_last, "field 'rvLast'", RelativeLayout.class);
    viewRvLast = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    target.tvLastScore = Utils.findRequiredViewAsType(source, R.id.tv_last_score, "field 'tvLastScore'", TextView.class);
    target.tv_lb_highest = Utils.findRequiredViewAsType(source, R.id.tv_lb_highest, "field 'tv_lb_highest'", TextView.class);
    target.tvRecordState = Utils.findRequiredViewAsType(source, R.id.tv_record_state, "field 'tvRecordState'", TextView.class);
    target.imgRecordState = Utils.findRequiredViewAsType(source, R.id.img_record_state, "field 'imgRecordState'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rv_record, "field 'rvRecord' and method 'viewClick'");
    target.rvRecord = Utils.castView(view, R.id.rv_record, "field 'rvRecord'", RelativeLayout.class);
    viewRvRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    target.tv_lb_last = Utils.findRequiredViewAsType(source, R.id.tv_lb_last, "field 'tv_lb_last'", TextView.class);
    target.img_last_play = Utils.findRequiredViewAsType(source, R.id.img_last_play, "field 'img_last_play'", ImageView.class);
    target.img_highest_play = Utils.findRequiredViewAsType(source, R.id.img_highest_play, "field 'img_highest_play'", ImageView.class);
    target.ll_question = Utils.findRequiredView(source, R.id.ll_question, "field 'll_question'");
    // The view behind pro_test_vlv must be a VoiceLineView, or the class check here throws.
    target.mProTestVlv = Utils.findRequiredViewAsType(source, R.id.pro_test_vlv, "field 'mProTestVlv'", VoiceLineView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PronunciationTestActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_notice = null;
    target.tv_index = null;
    target.view_progress = null;
    target.btn_next = null;
    target.tvTitle = null;
    target.tvWords = null;
    target.tvBestScore = null;
    target.ll_best = null;
    target.ll_last = null;
    target.rvBest = null;
    target.rvLast = null;
    target.tvLastScore = null;
    target.tv_lb_highest = null;
    target.tvRecordState = null;
    target.imgRecordState = null;
    target.rvRecord = null;
    target.tv_lb_last = null;
    target.img_last_play = null;
    target.img_highest_play = null;
    target.ll_question = null;
    target.mProTestVlv = null;

    // Listeners are removed through the kept references because the target fields were just set to
    // null.
    viewBtnNext.setOnClickListener(null);
    viewBtnNext = null;
    viewRvBest.setOnClickListener(null);
    viewRvBest = null;
    viewRvLast.setOnClickListener(null);
    viewRvLast = null;
    viewRvRecord.setOnClickListener(null);
    viewRvRecord = null;
  }
}
