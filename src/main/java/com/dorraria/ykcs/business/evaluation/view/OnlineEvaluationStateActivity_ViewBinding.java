/*
 * Binds the views of OnlineEvaluationStateActivity to its fields and wires its clicks, then undoes
 * both. The two-argument constructor looks up each required view under source by id and stores it
 * on the target. Four views also get a debouncing click listener that forwards to
 * target.onViewClicked, and those four are kept in this object's own fields so unbind can detach
 * them later. unbind may run once after construction: it clears the target reference first, nulls
 * every field it set, then removes the four listeners. A missing or mistyped view makes the
 * constructor throw rather than leave a field null.
 */
package com.dorraria.ykcs.business.evaluation.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brarilin.framework.widget.CircleImageView;
import com.dorraria.ykcs.R;

public class OnlineEvaluationStateActivity_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run; unbind uses that to reject a second call.
   */
  private OnlineEvaluationStateActivity target;

  /**
   * Kept only so unbind can remove the listener on the language text view, after the field on
   * target holding the same view has been nulled.
   */
  private View viewEvaluationLanguage;

  private View viewEvaluationBt;

  /**
   * No field on target holds this view, so this reference is the only way unbind reaches its
   * listener.
   */
  private View viewRightTitleText;

  private View viewEvaluationBtDescription;

  @UiThread
  public OnlineEvaluationStateActivity_ViewBinding(OnlineEvaluationStateActivity target) {
    // Uses the window's decor view as the search root, so every id below must be in the activity's
    // current window and the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OnlineEvaluationStateActivity_ViewBinding(final OnlineEvaluationStateActivity target,
      View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType call throws IllegalStateException naming the quoted field if the
    // id is absent from source or the view is not of the given class. A layout change that drops
    // or retypes one of these views therefore fails here at bind time.
    target.mOnlineEvaluationCivHeaderImage = Utils.findRequiredViewAsType(source, R.id.online_evaluation_civ_header_image, "field 'mOnlineEvaluationCivHeaderImage'", CircleImageView.class);
    target.mOnlineEvaluationTvTrueName = Utils.findRequiredViewAsType(source, R.id.online_evaluation_tv_true_name, "field 'mOnlineEvaluationTvTrueName'", TextView.class);
    target.mOnlineEvaluationTvEvaluationType = Utils.findRequiredViewAsType(source, R.id.online_evaluation_tv_evaluation_type, "field 'mOnlineEvaluationTvEvaluationType'", TextView.class);
    target.mOnlineEvaluationTvCurrentProgress = Utils.findRequiredViewAsType(source, R.id.online_evaluation_tv_current_progress, "field 'mOnlineEvaluationTvCurrentProgress'", TextView.class);
    // The view is fetched untyped first because it serves both a field and a click handler;
    // castView then checks its type for the field, while the listener goes on the untyped
    // reference.
    view = Utils.findRequiredView(source, R.id.online_evaluation_tv_evaluation_language, "field 'mOnlineEvaluationTvEvaluationLanguage' and method 'onViewClicked'");
    target.mOnlineEvaluationTvEvaluationLanguage = Utils.castView(view, R.id.online_evaluation_tv_evaluation_language, "field 'mOnlineEvaluationTvEvaluationLanguage'", TextView.class);
    viewEvaluationLanguage = view;
    // DebouncingOnClickListener drops a click that comes too soon after another, so a fast double
    // tap calls onViewClicked once. Every listener here forwards to the same method, which has to
    // tell the views apart by v.getId().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.online_evaluation_bt, "field 'mOnlineEvaluationBt' and method 'onViewClicked'");
    target.mOnlineEvaluationBt = Utils.castView(view, R.id.online_evaluation_bt, "field 'mOnlineEvaluationBt'", Button.class);
    viewEvaluationBt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mOnlineEvaluationLlHasThrough = Utils.findRequiredViewAsType(source, R.id.online_evaluation_ll_has_through, "field 'mOnlineEvaluationLlHasThrough'", LinearLayout.class);
    target.mOnlineEvaluationLlUnthrough = Utils.findRequiredViewAsType(source, R.id.online_evaluation_ll_unthrough, "field 'mOnlineEvaluationLlUnthrough'", LinearLayout.class);
    target.mOnlineEvaluationTvThroughTime = Utils.findRequiredViewAsType(source, R.id.online_evaluation_tv_through_time, "field 'mOnlineEvaluationTvThroughTime'", TextView.class);
    target.mOnlineEvaluationTvEvaluationTpis = Utils.findRequiredViewAsType(source, R.id.online_evaluation_tv_evaluation_tpis, "field 'mOnlineEvaluationTvEvaluationTpis'", TextView.class);
    // Stored as a plain View with no class check, since only findRequiredView is used.
    target.mOnlineEvaluationVLine = Utils.findRequiredView(source, R.id.online_evaluation_v_line, "field 'mOnlineEvaluationVLine'");
    target.mEvaluationIvCurrentStatusPro = Utils.findRequiredViewAsType(source, R.id.evaluation_iv_current_status_pro, "field 'mEvaluationIvCurrentStatusPro'", ImageView.class);
    target.mEvaluationVLineBottomPro = Utils.findRequiredView(source, R.id.evaluation_v_line_bottom_pro, "field 'mEvaluationVLineBottomPro'");
    target.mEvaluationTvTypePro = Utils.findRequiredViewAsType(source, R.id.evaluation_tv_type_pro, "field 'mEvaluationTvTypePro'", TextView.class);
    target.mEvaluationTvSurplusTimesPro = Utils.findRequiredViewAsType(source, R.id.evaluation_tv_surplus_times_pro, "field 'mEvaluationTvSurplusTimesPro'", TextView.class);
    target.mEvaluationTvSorePro = Utils.findRequiredViewAsType(source, R.id.evaluation_tv_sore_pro, "field 'mEvaluationTvSorePro'", TextView.class);
    target.mEvaluationIvResultPro = Utils.findRequiredViewAsType(source, R.id.evaluation_iv_result_pro, "field 'mEvaluationIvResultPro'", ImageView.class);
    target.mEvaluationVLineTopGram = Utils.findRequiredView(source, R.id.evaluation_v_line_top_gram, "field 'mEvaluationVLineTopGram'");
    target.mEvaluationIvCurrentStatusGram = Utils.findRequiredViewAsType(source, R.id.evaluation_iv_current_status_gram, "field 'mEvaluationIvCurrentStatusGram'", ImageView.class);
    target.mEvaluationVLineBottomGram = Utils.findRequiredView(source, R.id.evaluation_v_line_bottom_gram, "field 'mEvaluationVLineBottomGram'");
    target.mEvaluationTvTypeGram = Utils.findRequiredViewAsType(source, R.id.evaluation_tv_type_gram, "field 'mEvaluationTvTypeGram'", TextView.class);
    target.mEvaluationTvSurplusTimesGram = Utils.findRequiredViewAsType(source, R.id.evaluation_tv_surplus_times_gram, "field 'mEvaluationTvSurplusTimesGram'", TextView.class);
    target.mEvaluationTvSoreGram = Utils.findRequiredViewAsType(source, R.id.evaluation_tv_sore_gram, "field 'mEvaluationTvSoreGram'", TextView.class);
    target.mEvaluationIvResultGram = Utils.findRequiredViewAsType(source, R.id.evaluation_iv_result_gram, "field 'mEvaluationIvResultGram'", ImageView.class);
    target.mEvaluationVLineTopSp = Utils.findRequiredView(source, R.id.evaluation_v_line_top_sp, "field 'mEvaluationVLineTopSp'");
    target.mEvaluationIvCurrentStatusSp = Utils.findRequiredViewAsType(source, R.id.evaluation_iv_current_status_sp, "field 'mEvaluationIvCurrentStatusSp'", ImageView.class);
    target.mEvaluationVLineBottomSp = Utils.findRequiredView(source, R.id.evaluation_v_line_bottom_sp, "field 'mEvaluationVLineBottomSp'");
    target.mEvaluationTvTypeSp = Utils.findRequiredViewAsType(source, R.id.evaluation_tv_type_sp, "field 'mEvaluationTvTypeSp'", TextView.class);
    target.mEvaluationTvSurplusTimesSp = Utils.findRequiredViewAsType(source, R.id.evaluation_tv_surplus_times_sp, "field 'mEvaluationTvSurplusTimesSp'", TextView.class);
    target.mEvaluationTvSoreSp = Utils.findRequiredViewAsType(source, R.id.evaluation_tv_sore_sp, "field 'mEvaluationTvSoreSp'", TextView.class);
    target.mEvaluationIvResultSp = Utils.findRequiredViewAsType(source, R.id.evaluation_iv_result_sp, "field 'mEvaluationIvResultSp'", ImageView.class);
    target.mEvaluationVLineTopWallet = Utils.findRequiredView(source, R.id.evaluation_v_line_top_wallet, "field 'mEvaluationVLineTopWallet'");
    target.mOnlineEvaluationLlUnable = Utils.findRequiredViewAsType(source, R.id.online_evaluation_ll_unable, "field 'mOnlineEvaluationLlUnable'", LinearLayout.class);
    // Only the click handler uses this view, so no target field is assigned and the untyped lookup
    // is enough.
    view = Utils.findRequiredView(source, R.id.right_container_title_text, "method 'onViewClicked'");
    viewRightTitleText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.online_evaluation_bt_description, "method 'onViewClicked'");
    viewEvaluationBtDescription = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OnlineEvaluationStateActivity target = this.target;
    // Because target is cleared before anything else, a second unbind sees null and throws instead
    // of nulling the activity's fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field the constructor set, so the activity no longer holds these views after
    // unbind.
    target.mOnlineEvaluationCivHeaderImage = null;
    target.mOnlineEvaluationTvTrueName = null;
    target.mOnlineEvaluationTvEvaluationType = null;
    target.mOnlineEvaluationTvCurrentProgress = null;
    target.mOnlineEvaluationTvEvaluationLanguage = null;
    target.mOnlineEvaluationBt = null;
    target.mOnlineEvaluationLlHasThrough = null;
    target.mOnlineEvaluationLlUnthrough = null;
    target.mOnlineEvaluationTvThroughTime = null;
    target.mOnlineEvaluationTvEvaluationTpis = null;
    target.mOnlineEvaluationVLine = null;
    target.mEvaluationIvCurrentStatusPro = null;
    target.mEvaluationVLineBottomPro = null;
    target.mEvaluationTvTypePro = null;
    target.mEvaluationTvSurplusTimesPro = null;
    target.mEvaluationTvSorePro = null;
    target.mEvaluationIvResultPro = null;
    target.mEvaluationVLineTopGram = null;
    target.mEvaluationIvCurrentStatusGram = null;
    target.mEvaluationVLineBottomGram = null;
    target.mEvaluationTvTypeGram = null;
    target.mEvaluationTvSurplusTimesGram = null;
    target.mEvaluationTvSoreGram = null;
    target.mEvaluationIvResultGram = null;
    target.mEvaluationVLineTopSp = null;
    target.mEvaluationIvCurrentStatusSp = null;
    target.mEvaluationVLineBottomSp = null;
    target.mEvaluationTvTypeSp = null;
    target.mEvaluationTvSurplusTimesSp = null;
    target.mEvaluationTvSoreSp = null;
    target.mEvaluationIvResultSp = null;
    target.mEvaluationVLineTopWallet = null;
    target.mOnlineEvaluationLlUnable = null;

    // Listeners are removed through this object's own references, which also covers the two
    // click-only views that have no target field; after this, taps on them no longer reach the
    // activity.
    viewEvaluationLanguage.setOnClickListener(null);
    viewEvaluationLanguage = null;
    viewEvaluationBt.setOnClickListener(null);
    viewEvaluationBt = null;
    viewRightTitleText.setOnClickListener(null);
    viewRightTitleText = null;
    viewEvaluationBtDescription.setOnClickListener(null);
    viewEvaluationBtDescription = null;
  }
}
