/*
 * Connects the activity's annotated view fields and its click handler to the views under a given
 * root view. The constructor looks up each id and assigns the view to its field, and
 * Utils.findRequiredView fails with an exception when a required id is missing from the layout.
 * The sign-up button and the close icon both get debounced listeners that call onViewClicked.
 * Those two views are also kept in fields so that unbind can detach their listeners. unbind clears
 * the target reference and every bound field, and a second call throws.
 */
package com.dorraria.ykcs.business.takingtask.interpretingorder.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorraria.ykcs.R;

public class OnlineEvaluationDetailActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind uses it to detect a second call.
     */
    private OnlineEvaluationDetailActivity target;

    /**
     * The sign-up button, kept so unbind can remove its listener.
     */
    private View view2131297226;
    /**
     * The close icon, which has no field on the activity and is held here only for unbind.
     */
    private View view2131297232;

    @UiThread
    public OnlineEvaluationDetailActivity_ViewBinding(OnlineEvaluationDetailActivity target) {
        // Binds against the activity's decor view, so any view in its window can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OnlineEvaluationDetailActivity_ViewBinding(final OnlineEvaluationDetailActivity target, View source) {
        this.target = target;

        View view;
        target.mOrderDetailTvTitle = Utils.findRequiredViewAsType(source, R.id.order_detail_tv_title, "field 'mOrderDetailTvTitle'", TextView.class);
        target.mOrderDetailTvPublishTime = Utils.findRequiredViewAsType(source, R.id.order_detail_tv_publish_time, "field 'mOrderDetailTvPublishTime'", TextView.class);
        target.mOrderDetailTvOrderTitle = Utils.findRequiredViewAsType(source, R.id.order_detail_tv_order_title, "field 'mOrderDetailTvOrderTitle'", TextView.class);
        target.mOrderDetailTvLanguageType = Utils.findRequiredViewAsType(source, R.id.order_detail_tv_language_type, "field 'mOrderDetailTvLanguageType'", TextView.class);
        target.mOrderDetailTvPersonNum = Utils.findRequiredViewAsType(source, R.id.order_detail_tv_person_num, "field 'mOrderDetailTvPersonNum'", TextView.class);
        target.mOrderDetailTvTestType = Utils.findRequiredViewAsType(source, R.id.order_detail_tv_test_type, "field 'mOrderDetailTvTestType'", TextView.class);
        target.mOrderDetailTvOrderTimeDuration = Utils.findRequiredViewAsType(source, R.id.order_detail_tv_order_time_duration, "field 'mOrderDetailTvOrderTimeDuration'", TextView.class);
        target.mOrderDetailTvName = Utils.findRequiredViewAsType(source, R.id.order_detail_tv_name, "field 'mOrderDetailTvName'", TextView.class);
        target.mOrderDetailTvSex = Utils.findRequiredViewAsType(source, R.id.order_detail_tv_sex, "field 'mOrderDetailTvSex'", TextView.class);
        target.mOrderDetailTvCity = Utils.findRequiredViewAsType(source, R.id.order_detail_tv_city, "field 'mOrderDetailTvCity'", TextView.class);
        target.mOrderDetailTvSelfDescription = Utils.findRequiredViewAsType(source, R.id.order_detail_tv_self_description, "field 'mOrderDetailTvSelfDescription'", TextView.class);
        target.mOrderDetailTvNativeLanguage = Utils.findRequiredViewAsType(source, R.id.order_detail_tv_native_language, "field 'mOrderDetailTvNativeLanguage'", TextView.class);
        target.mOrderDetailFirstLanguage = Utils.findRequiredViewAsType(source, R.id.order_detail_first_language, "field 'mOrderDetailFirstLanguage'", TextView.class);
        target.mOrderDetailTvSecondLanguage = Utils.findRequiredViewAsType(source, R.id.order_detail_tv_second_language, "field 'mOrderDetailTvSecondLanguage'", TextView.class);
        target.mOrderDetailRlSecondLanguage = Utils.findRequiredViewAsType(source, R.id.order_detail_rl_second_language, "field 'mOrderDetailRlSecondLanguage'", RelativeLayout.class);
        target.mOrderDetailTvTranslateExperience = Utils.findRequiredViewAsType(source, R.id.order_detail_tv_translate_experience, "field 'mOrderDetailTvTranslateExperience'", TextView.class);
        target.mOrderDetailTvCertificate = Utils.findRequiredViewAsType(source, R.id.order_detail_tv_certificate, "field 'mOrderDetailTvCertificate'", TextView.class);
        target.mOrderDetailTvServiceType = Utils.findRequiredViewAsType(source, R.id.order_detail_tv_service_type, "field 'mOrderDetailTvServiceType'", TextView.class);
        target.mOrderDetailLlWorkExperience = Utils.findRequiredViewAsType(source, R.id.order_detail_ll_work_experience, "field 'mOrderDetailLlWorkExperience'", LinearLayout.class);
        target.mOrderDetailSpeakingScore = Utils.findRequiredViewAsType(source, R.id.order_detail_speaking_score, "field 'mOrderDetailSpeakingScore'", TextView.class);
        target.mOrderDetailGrammarScore = Utils.findRequiredViewAsType(source, R.id.order_detail_grammar_score, "field 'mOrderDetailGrammarScore'", TextView.class);
        target.mOrderDetailEvaluationTeacherNum = Utils.findRequiredViewAsType(source, R.id.order_detail_evaluation_teacher_num, "field 'mOrderDetailEvaluationTeacherNum'", TextView.class);
        // The button is found untyped first, so one lookup serves both the field assignment and
        // the click listener.
        view = Utils.findRequiredView(source, R.id.order_detail_bt_sigin_up, "field 'mOrderDetailBtSiginUp' and method 'onViewClicked'");
        target.mOrderDetailBtSiginUp = Utils.castView(view, R.id.order_detail_bt_sigin_up, "field 'mOrderDetailBtSiginUp'", Button.class);
        view2131297226 = view;
        // The debounced listener ignores a click that arrives while an earlier debounced click is
        // still being handled, which guards against double sign-up taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.mOrderDetailEvaluationRlTeacherNum = Utils.findRequiredViewAsType(source, R.id.order_detail_evaluation_rl_teacher_num, "field 'mOrderDetailEvaluationRlTeacherNum'", RelativeLayout.class);
        target.mOrderDetailTvIndustyType = Utils.findRequiredViewAsType(source, R.id.order_detail_tv_industy_type, "field 'mOrderDetailTvIndustyType'", TextView.class);
        // Only the click handler is bound for this id, so no activity field is set.
        view = Utils.findRequiredView(source, R.id.order_detail_iv_close, "method 'onViewClicked'");
        view2131297232 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The activity reference is copied before this.target is cleared, so the fields can still
        // be nulled through it.
        OnlineEvaluationDetailActivity target = this.target;
        // A second unbind finds target already null and throws, instead of silently clearing
        // again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mOrderDetailTvTitle = null;
        target.mOrderDetailTvPublishTime = null;
        target.mOrderDetailTvOrderTitle = null;
        target.mOrderDetailTvLanguageType = null;
        target.mOrderDetailTvPersonNum = null;
        target.mOrderDetailTvTestType = null;
        target.mOrderDetailTvOrderTimeDuration = null;
        target.mOrderDetailTvName = null;
        target.mOrderDetailTvSex = null;
        target.mOrderDetailTvCity = null;
        target.mOrderDetailTvSelfDescription = null;
        target.mOrderDetailTvNativeLanguage = null;
        target.mOrderDetailFirstLanguage = null;
        target.mOrderDetailTvSecondLanguage = null;
        target.mOrderDetailRlSecondLanguage = null;
        target.mOrderDetailTvTranslateExperience = null;
        target.mOrderDetailTvCertificate = null;
        target.mOrderDetailTvServiceType = null;
        target.mOrderDetailLlWorkExperience = null;
        target.mOrderDetailSpeakingScore = null;
        target.mOrderDetailGrammarScore = null;
        target.mOrderDetailEvaluationTeacherNum = null;
        target.mOrderDetailBtSiginUp = null;
        target.mOrderDetailEvaluationRlTeacherNum = null;
        target.mOrderDetailTvIndustyType = null;

        // Removing the listeners breaks the views' references back to the activity through the
        // listener objects.
        view2131297226.setOnClickListener(null);
        view2131297226 = null;
        view2131297232.setOnClickListener(null);
        view2131297232 = null;
    }
}
