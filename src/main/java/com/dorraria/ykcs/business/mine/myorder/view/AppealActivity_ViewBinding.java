/*
 * Wires AppealActivity's annotated fields and commit button to its layout. The constructor assigns
 * four required views and attaches a debounced click listener that forwards to the activity's
 * onClick. unbind clears those fields and detaches the listener, and throws if it is called a
 * second time.
 */
package com.dorraria.ykcs.business.mine.myorder.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorraria.ykcs.R;

public class AppealActivity_ViewBinding implements Unbinder {
    private AppealActivity target;

    /**
     * The commit button is kept here so unbind can remove its listener.
     */
    private View viewAppealBtCommitAppeal;

    @UiThread
    public AppealActivity_ViewBinding(AppealActivity target) {
        // Searches from the window's decor view, so setContentView must already have run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AppealActivity_ViewBinding(final AppealActivity target, View source) {
        this.target = target;

        View view;
        target.mAppealTvOrderTime = Utils.findRequiredViewAsType(source, R.id.appeal_tv_order_time, "field 'mAppealTvOrderTime'", TextView.class);
        target.mAppealEtAppealReason = Utils.findRequiredViewAsType(source, R.id.appeal_et_appeal_reason, "field 'mAppealEtAppealReason'", EditText.class);
        target.mAppealRcvPicture = Utils.findRequiredViewAsType(source, R.id.appeal_rcv_picture, "field 'mAppealRcvPicture'", RecyclerView.class);
        // findRequiredView throws if the id is missing; the quoted text names the field and method
        // in that error.
        view = Utils.findRequiredView(source, R.id.appeal_bt_commit_appeal, "field 'mAppealBtCommitAppeal' and method 'onClick'");
        target.mAppealBtCommitAppeal = Utils.castView(view, R.id.appeal_bt_commit_appeal, "field 'mAppealBtCommitAppeal'", Button.class);
        viewAppealBtCommitAppeal = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AppealActivity target = this.target;
        // Clearing target before anything else makes a repeated unbind fail instead of running
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAppealTvOrderTime = null;
        target.mAppealEtAppealReason = null;
        target.mAppealRcvPicture = null;
        target.mAppealBtCommitAppeal = null;

        viewAppealBtCommitAppeal.setOnClickListener(null);
        viewAppealBtCommitAppeal = null;
    }
}
