/*
 * Connects AppointmentSpeakingTimeActivity's annotated fields to views found under a source view,
 * and sends clicks on four views to its onViewClicked. The constructor looks up each view as
 * required and casts it to the field's type, and it keeps the clickable views in fields so unbind
 * can detach their listeners. unbind clears the activity's view fields and those listeners, and it
 * may be called only once.
 */
package com.dorraria.ykcs.business.evaluation.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorraria.ykcs.R;

public class AppointmentSpeakingTimeActivity_ViewBinding implements Unbinder {
    private AppointmentSpeakingTimeActivity target;

    private View view2131296383;
    private View view2131296384;
    private View view2131296382;
    private View view2131296379;

    @UiThread
    public AppointmentSpeakingTimeActivity_ViewBinding(AppointmentSpeakingTimeActivity target) {
        // The one-argument form searches from the activity's window decor view, so the layout must
        // already be set by setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AppointmentSpeakingTimeActivity_ViewBinding(final AppointmentSpeakingTimeActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent; the description string names the field and
        // method for that error message.
        view = Utils.findRequiredView(source, R.id.appoint_speaking_tv_appointment_time, "field 'mAppointSpeakingTvAppointmentTime' and method 'onViewClicked'");
        target.mAppointSpeakingTvAppointmentTime = Utils.castView(view, R.id.appoint_speaking_tv_appointment_time, "field 'mAppointSpeakingTvAppointmentTime'", TextView.class);
        view2131296383 = view;
        // Each accepted click calls onViewClicked with the tapped view, whose id selects the
        // branch there.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onViewClicked(p);
            }
        });
        target.mAppointSpeakingEtPhone = Utils.findRequiredViewAsType(source, R.id.appoint_speaking_et_phone, "field 'mAppointSpeakingEtPhone'", EditText.class);
        view = Utils.findRequiredView(source, R.id.appoint_speaking_tv_country_code, "field 'mAppointSpeakingTvCountryCode' and method 'onViewClicked'");
        target.mAppointSpeakingTvCountryCode = Utils.castView(view, R.id.appoint_speaking_tv_country_code, "field 'mAppointSpeakingTvCountryCode'", TextView.class);
        view2131296384 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onViewClicked(p);
            }
        });
        view = Utils.findRequiredView(source, R.id.appoint_speaking_tv_appointment_industry, "field 'mAppointSpeakingTvAppointmentIndustry' and method 'onViewClicked'");
        target.mAppointSpeakingTvAppointmentIndustry = Utils.castView(view, R.id.appoint_speaking_tv_appointment_industry, "field 'mAppointSpeakingTvAppointmentIndustry'", TextView.class);
        view2131296382 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onViewClicked(p);
            }
        });
        target.mAppointSpeakingLlAppointmentIndustry = Utils.findRequiredViewAsType(source, R.id.appoint_speaking_ll_appointment_industry, "field 'mAppointSpeakingLlAppointmentIndustry'", LinearLayout.class);
        // The commit button has no field in the activity; it is looked up only to attach the click
        // handler.
        view = Utils.findRequiredView(source, R.id.appoint_speaking_bt_commit, "method 'onViewClicked'");
        view2131296379 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onViewClicked(p);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AppointmentSpeakingTimeActivity target = this.target;
        // A second call finds target null and throws, so callers must unbind exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clearing target before anything else makes the check above fail on any later call.
        this.target = null;

        target.mAppointSpeakingTvAppointmentTime = null;
        target.mAppointSpeakingEtPhone = null;
        target.mAppointSpeakingTvCountryCode = null;
        target.mAppointSpeakingTvAppointmentIndustry = null;
        target.mAppointSpeakingLlAppointmentIndustry = null;

        // Removing the listeners means these views no longer hold references back to the activity.
        view2131296383.setOnClickListener(null);
        view2131296383 = null;
        view2131296384.setOnClickListener(null);
        view2131296384 = null;
        view2131296382.setOnClickListener(null);
        view2131296382 = null;
        view2131296379.setOnClickListener(null);
        view2131296379 = null;
    }
}
