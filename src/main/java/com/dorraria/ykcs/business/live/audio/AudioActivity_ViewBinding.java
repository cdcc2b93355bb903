/*
 * Binds AudioActivity's @BindView fields to views in its layout and clears them again later. The
 * one-argument constructor searches the window's decor view. Each lookup fails with an error that
 * names the quoted field if the view is missing or has another type.
 */
package com.dorraria.ykcs.business.live.audio;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.live.util.ExtendTextView;

public class AudioActivity_ViewBinding implements Unbinder {

    private AudioActivity target;

    @UiThread
    public AudioActivity_ViewBinding(AudioActivity target) {
        // Uses the whole window as the search root.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AudioActivity_ViewBinding(AudioActivity target, View source) {
        this.target = target;
        target.contentVideo = Utils.findRequiredViewAsType(source, R.id.contentVideo, "field 'contentVideo'", FrameLayout.class);
        target.chatBtn = Utils.findRequiredViewAsType(source, R.id.rb_chat, "field 'chatBtn'", RadioButton.class);
        target.rbDetail = Utils.findRequiredViewAsType(source, R.id.rb_detail, "field 'rbDetail'", RadioButton.class);
        target.radioTabs = Utils.findRequiredViewAsType(source, R.id.radio_tabs, "field 'radioTabs'", RadioGroup.class);
        target.tvNotice = Utils.findRequiredViewAsType(source, R.id.tv_notice, "field 'tvNotice'", ExtendTextView.class);
        target.contentDoc = Utils.findRequiredViewAsType(source, R.id.contentDoc, "field 'contentDoc'", FrameLayout.class);
        target.ll_detail = Utils.findRequiredViewAsType(source, R.id.ll_detail, "field 'll_detail'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        AudioActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes a second unbind fail at the check above with
        // IllegalStateException.
        this.target = null;

        target.contentVideo = null;
        target.chatBtn = null;
        target.rbDetail = null;
        target.radioTabs = null;
        target.tvNotice = null;
        target.contentDoc = null;
        target.ll_detail = null;
    }
}
