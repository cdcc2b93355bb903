/*
 * Binds the activity's recycler view and refresh layout by id and clears them in unbind;
 * ButterKnife.bind(this) in the activity's onCreate creates it.
 */
package com.dorraria.ykcs.business.account.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarilin.framework.widget.VRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dorraria.ykcs.R;

public class InterpreingEvalationActivity_ViewBinding implements Unbinder {
    private InterpreingEvalationActivity target;

    @UiThread
    public InterpreingEvalationActivity_ViewBinding(InterpreingEvalationActivity target) {
        // When only the activity is given, the root searched is its window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public InterpreingEvalationActivity_ViewBinding(InterpreingEvalationActivity target, View source) {
        this.target = target;
        // A missing id, or a view of another type, throws with the field name in the message.
        target.mInterpretingEvaluationVrv = Utils.findRequiredViewAsType(source, R.id.interpreting_evaluation_vrv, "field 'mInterpretingEvaluationVrv'", VRecyclerView.class);
        target.mInterpretingEvaluationSrl = Utils.findRequiredViewAsType(source, R.id.interpreting_evaluation_srl, "field 'mInterpretingEvaluationSrl'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        InterpreingEvalationActivity target = this.target;
        // A second unbind throws, since the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Both fields become null, so the activity must not use them after unbinding.
        target.mInterpretingEvaluationVrv = null;
        target.mInterpretingEvaluationSrl = null;
    }
}
