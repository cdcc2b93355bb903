/*
 * Binds ScanLoginActivity's icon and status views and sends clicks on both btn_cancel and
 * btn_login to the same onViewClicked, which tells them apart by view id. unbind clears the two
 * fields, detaches both listeners, and can be called only once.
 */
package com.dorraria.ykcs.business.account.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorraria.ykcs.R;

public class ScanLoginActivity_ViewBinding implements Unbinder {
    private ScanLoginActivity target;

    private View view2131296346;
    private View view2131296358;

    /**
     * Searches the window's decor view, which holds the whole activity layout.
     */
    @UiThread
    public ScanLoginActivity_ViewBinding(ScanLoginActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ScanLoginActivity_ViewBinding(final ScanLoginActivity target, View source) {
        this.target = target;

        View view;
        target.mScanLoginTvIcon = Utils.findRequiredViewAsType(source, R.id.scan_login_tv_icon, "field 'mScanLoginTvIcon'", ImageView.class);
        target.mScanLoginTvLoginingStatus = Utils.findRequiredViewAsType(source, R.id.scan_login_tv_logining_status, "field " +
                "'mScanLoginTvLoginingStatus'", TextView.class);
        // The two buttons have no matching fields, so these stored references are what let unbind
        // reach them.
        view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onViewClicked'");
        view2131296346 = view;
        // DebouncingOnClickListener drops a click that comes right after another has been handled,
        // which limits double taps on cancel or login.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_login, "method 'onViewClicked'");
        view2131296358 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        ScanLoginActivity target = this.target;
        // A second unbind throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mScanLoginTvIcon = null;
        target.mScanLoginTvLoginingStatus = null;

        // Listeners are removed so the buttons no longer call into the released activity.
        view2131296346.setOnClickListener(null);
        view2131296346 = null;
        view2131296358.setOnClickListener(null);
        view2131296358 = null;
    }
}
