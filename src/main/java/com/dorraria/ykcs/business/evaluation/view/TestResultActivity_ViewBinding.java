/*
 * Connects TestResultActivity's annotated fields to the views of its content hierarchy and routes
 * clicks on both buttons to viewClick. Each id is resolved with the required-view helpers, which
 * raise an error naming the field when a view is absent or of the wrong type. unbind reverses all
 * of this: it clears every field and click listener, and a second call throws.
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

import com.dorraria.ykcs.R;

public class TestResultActivity_ViewBinding implements Unbinder {
    /**
     * Set until unbind; null afterwards marks the bindings as already cleared.
     */
    private TestResultActivity target;
    /**
     * The two button views are kept only so unbind can remove their click listeners.
     */
    private View btnGoNextView;
    private View btnGoHomeView;

    @UiThread
    public TestResultActivity_ViewBinding(TestResultActivity target) {
        // The decor view is used as the lookup root, so this must run after setContentView, as
        // TestResultActivity.onCreate does.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TestResultActivity_ViewBinding(TestResultActivity target, View source) {
        this.target = target;

        // The description string names the field in the error raised when the id is missing from
        // the layout.
        target.viewCircle1 = Utils.findRequiredView(source, R.id.view_circle_1, "field 'viewCircle1'");
        target.viewCircle2 = Utils.findRequiredView(source, R.id.view_circle_2, "field 'viewCircle2'");
        target.viewCircle3 = Utils.findRequiredView(source, R.id.view_circle_3, "field 'viewCircle3'");
        target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.tvResultNotPass = Utils.findRequiredViewAsType(source, R.id.tv_result_not_pass, "field 'tvResultNotPass'", TextView.class);
        target.imgPass = Utils.findRequiredViewAsType(source, R.id.img_pass, "field 'imgPass'", ImageView.class);
        target.tvResultNotice1 = Utils.findRequiredViewAsType(source, R.id.tv_result_notice_1, "field 'tvResultNotice1'", TextView.class);
        target.tvResultNotice2 = Utils.findRequiredViewAsType(source, R.id.tv_result_notice_2, "field 'tvResultNotice2'", TextView.class);
        target.tvProgram1 = Utils.findRequiredViewAsType(source, R.id.tv_program_1, "field 'tvProgram1'", TextView.class);
        target.tvProgram2 = Utils.findRequiredViewAsType(source, R.id.tv_program_2, "field 'tvProgram2'", TextView.class);
        target.tvProgram3 = Utils.findRequiredViewAsType(source, R.id.tv_program_3, "field 'tvProgram3'", TextView.class);
        View view;
        // The button is found once and used both for the typed field and as the listener host. The
        // description also names viewClick, because that method depends on this view.
        view = Utils.findRequiredView(source, R.id.btn_go_next, "field 'btnGoNext' and method 'viewClick'");
        target.btnGoNext = Utils.findRequiredViewAsType(view, R.id.btn_go_next, "field 'btnGoNext'", Button.class);
        btnGoNextView = view;
        // The debouncing listener ignores a further click until the current one has been
        // dispatched, so a quick double tap does not call viewClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clickedView) {
                    target.viewClick(clickedView);
                }
            });
        view = Utils.findRequiredView(source, R.id.btn_go_home, "field 'btnGoHome' and method 'viewClick'");
        target.btnGoHome = Utils.findRequiredViewAsType(view, R.id.btn_go_home, "field 'btnGoHome'", Button.class);
        btnGoHomeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clickedView) {
                    target.viewClick(clickedView);
                }
            });
        target.bg_program_1 = Utils.findRequiredView(source, R.id.bg_program_1, "field 'bg_program_1'");
        target.bg_program_2 = Utils.findRequiredView(source, R.id.bg_program_2, "field 'bg_program_2'");
        target.bg_program_3 = Utils.findRequiredView(source, R.id.bg_program_3, "field 'bg_program_3'");
        target.mTestResultTrlTopBg = Utils.findRequiredViewAsType(source, R.id.test_result_trl_top_bg, "field 'mTestResultTrlTopBg'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // A local copy lets the field be reset first, so a repeated or concurrent unbind sees null
        // and fails fast.
        TestResultActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewCircle1 = null;
        target.viewCircle2 = null;
        target.viewCircle3 = null;
        target.tvScore = null;
        target.tvTime = null;
        target.tvResultNotPass = null;
        target.imgPass = null;
        target.tvResultNotice1 = null;
        target.tvResultNotice2 = null;
        target.tvProgram1 = null;
        target.tvProgram2 = null;
        target.tvProgram3 = null;
        target.btnGoNext = null;
        target.btnGoHome = null;
        target.bg_program_1 = null;
        target.bg_program_2 = null;
        target.bg_program_3 = null;
        target.mTestResultTrlTopBg = null;

        // Removing the listeners drops the views' references to this binding and, through it, to
        // the activity.
        btnGoNextView.setOnClickListener(null);
        btnGoNextView = null;
        btnGoHomeView.setOnClickListener(null);
        btnGoHomeView = null;
    }
}
