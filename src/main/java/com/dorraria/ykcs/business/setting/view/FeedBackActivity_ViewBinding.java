/*
 * Binds the feedback screen's views into FeedBackActivity's fields and sends clicks back to it.
 * The constructor looks up a type container, two text inputs, a horizontal list and the commit
 * button. It attaches a debouncing listener to the commit button and to four type views, and each
 * listener forwards to target.onViewClicked. The private view fields keep those five views so that
 * unbind can detach their listeners, and unbind may run only once.
 */
package com.dorraria.ykcs.business.setting.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brarilin.framework.widget.HRecyclerView;
import com.dorraria.ykcs.R;

public class FeedBackActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    private FeedBackActivity target;

    private View view2131296676;
    private View view2131296681;
    private View view2131296682;
    private View view2131296683;
    private View view2131296684;

    @UiThread
    public FeedBackActivity_ViewBinding(FeedBackActivity target) {
        // Roots the lookups at the decor view, so every id must exist somewhere in the activity's
        // whole view tree.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FeedBackActivity_ViewBinding(final FeedBackActivity target, View source) {
        this.target = target;

        View view;
        // Each findRequired lookup throws IllegalStateException quoting the field or method text
        // if the id is missing or has the wrong type, so a layout that drops one of these ids
        // fails at bind time.
        target.mFeedbackLlType = Utils.findRequiredViewAsType(source, R.id.feedback_ll_type, "field 'mFeedbackLlType'", LinearLayout.class);
        target.mFeedbackEtContent = Utils.findRequiredViewAsType(source, R.id.feedback_et_content, "field 'mFeedbackEtContent'", EditText.class);
        target.mFeedbackHrv = Utils.findRequiredViewAsType(source, R.id.feedback_hrv, "field 'mFeedbackHrv'", HRecyclerView.class);
        target.mFeedbackEtContact = Utils.findRequiredViewAsType(source, R.id.feedback_et_contact, "field 'mFeedbackEtContact'", EditText.class);
        // The commit button is both a field and a click source, so it is found once, cast to
        // Button, and that same View is kept for unbind.
        view = Utils.findRequiredView(source, R.id.feedback_bt_commit, "field 'mFeedbackBtCommit' and method 'onViewClicked'");
        target.mFeedbackBtCommit = Utils.castView(view, R.id.feedback_bt_commit, "field 'mFeedbackBtCommit'", Button.class);
        view2131296676 = view;
        // Rapid repeat clicks are dropped until the first has been handled, so a quick double tap
        // reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The type views are only click sources, so onViewClicked must tell them apart by view id.
        view = Utils.findRequiredView(source, R.id.feedback_tv_type1, "method 'onViewClicked'");
        view2131296681 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.feedback_tv_type2, "method 'onViewClicked'");
        view2131296682 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.feedback_tv_type3, "method 'onViewClicked'");
        view2131296683 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.feedback_tv_type4, "method 'onViewClicked'");
        view2131296684 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FeedBackActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mFeedbackLlType = null;
        target.mFeedbackEtContent = null;
        target.mFeedbackHrv = null;
        target.mFeedbackEtContact = null;
        target.mFeedbackBtCommit = null;

        // Listeners are cleared before the references are dropped, so no view keeps an anonymous
        // listener that points back at the activity.
        view2131296676.setOnClickListener(null);
        view2131296676 = null;
        view2131296681.setOnClickListener(null);
        view2131296681 = null;
        view2131296682.setOnClickListener(null);
        view2131296682 = null;
        view2131296683.setOnClickListener(null);
        view2131296683 = null;
        view2131296684.setOnClickListener(null);
        view2131296684 = null;
    }
}
