/*
 * Connects nine view fields of FullScreenPlayVideoActivity to views looked up by id, and clears
 * those fields again on unbind. The one-argument constructor searches the activity's window decor
 * view, and the two-argument one searches any given root. Each lookup must find a view of the
 * stated type, and the quoted field description is used in the error if it does not. unbind may
 * run only once per binding.
 */
package com.dorraria.ykcs.business.association.information;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorraria.ykcs.R;

public class FullScreenPlayVideoActivity_ViewBinding implements Unbinder {
    private FullScreenPlayVideoActivity target;

    @UiThread
    public FullScreenPlayVideoActivity_ViewBinding(FullScreenPlayVideoActivity target) {
        // Uses the whole window's decor view as the search root, so the activity's content view
        // must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FullScreenPlayVideoActivity_ViewBinding(FullScreenPlayVideoActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException when the id is missing or the view
        // has a different type.
        target.play = Utils.findRequiredViewAsType(source, R.id.play, "field 'play'", ImageView.class);
        target.tvCurrentTime = Utils.findRequiredViewAsType(source, R.id.tv_current_time, "field 'tvCurrentTime'",
                TextView.class);
        target.tvTotalTime = Utils.findRequiredViewAsType(source, R.id.tv_total_time, "field 'tvTotalTime'",
                TextView.class);
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'",
                ImageView.class);
        target.tvVideoSize = Utils.findRequiredViewAsType(source, R.id.tv_video_size, "field 'tvVideoSize'",
                TextView.class);
        target.llNetWork = Utils.findRequiredViewAsType(source, R.id.ll_net_work, "field 'llNetWork'",
                LinearLayout.class);
        target.tvNetWorkJump = Utils.findRequiredViewAsType(source, R.id.tv_net_work_jump, "field 'tvNetWorkJump'",
                TextView.class);
        target.tvDes = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'tvDes'",
                TextView.class);
        target.ivFullScreen = Utils.findRequiredViewAsType(source, R.id.iv_full_screen, "field 'ivFullScreen'",
                ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FullScreenPlayVideoActivity target = this.target;
        // A second unbind call fails here because target was already cleared to null by the first
        // call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so the check above catches a repeat call even
        // though this call continues with the local copy.
        this.target = null;

        // Nulling each field drops the activity's references to these views after unbinding.
        target.play = null;
        target.tvCurrentTime = null;
        target.tvTotalTime = null;
        target.ivBack = null;
        target.tvVideoSize = null;
        target.llNetWork = null;
        target.tvNetWorkJump = null;
        target.tvDes = null;
        target.ivFullScreen = null;
    }
}
