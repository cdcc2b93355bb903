/*
 * Binds the views of a playback fragment's layout onto that fragment's fields, wires its clickable
 * controls, and later undoes that binding. The constructor looks up each view by resource id in
 * the given root view and stores it into the target fragment. For five controls it also keeps the
 * raw view here and attaches a click listener that forwards to the fragment's single onViewClicked
 * handler. unbind() clears the fragment's view fields and detaches the listeners, and a second
 * call fails.
 */
package com.dorraria.ykcs.business.live.watch;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brarilin.framework.widget.CircleImageView;
import com.dorraria.ykcs.R;
import com.pelvador.business.widget.ContainerLayout;

/**
 * Holds the fragment from construction until unbind, and the binding counts as active only while
 * this is non-null.
 */
public class WatchPlaybackFragment_ViewBinding implements Unbinder {
    private WatchPlaybackFragment target;
    /**
     * These five view fields exist so unbind can still remove the click listeners after the
     * fragment's own fields have been nulled.
     */
    private View ivPlayView;
    private View ivFullscreenView;
    private View imageActionBackView;
    private View btnChangeScaleTypeView;
    private View tipsReView;
    /**
     * Must run on the UI thread with a source hierarchy that contains every id below. A missing id
     * or a view of the wrong class makes the lookup throw, and the quoted text names the field in
     * that error, so a layout change that drops one of these ids fails here.
     */
    @UiThread
    public WatchPlaybackFragment_ViewBinding(final WatchPlaybackFragment target, View source) {
        this.target = target;
        target.rlVideoContainer = Utils.findRequiredViewAsType(source, R.id.rl_video_container, "field 'rlVideoContainer'", ContainerLayout.class);
        target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ProgressBar.class);
        // Clickable views are found untyped first and then cast, so the error text can name both
        // the field and the click method bound to it.
        View ivPlay = Utils.findRequiredView(source, R.id.iv_play, "field 'ivPlay' and method 'onViewClicked'");
        target.ivPlay = Utils.castView(ivPlay, R.id.iv_play, "field 'ivPlay'", ImageView.class);
        this.ivPlayView = ivPlay;
        // The debouncing listener drops further clicks until the main thread has moved on from the
        // current one, which guards against a double tap firing the handler twice.
        this.ivPlayView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // All five clickable views share this one handler, so onViewClicked has to tell
                // them apart by the view passed in.
                target.onViewClicked(view);
            }
        });
        target.seekbar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'seekbar'", SeekBar.class);
        target.tvCurrentTime = Utils.findRequiredViewAsType(source, R.id.tv_current_time, "field 'tvCurrentTime'", TextView.class);
        target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
        View ivFullscreen = Utils.findRequiredView(source, R.id.iv_fullscreen, "field 'ivFullscreen' and method 'onViewClicked'");
        target.ivFullscreen = Utils.castView(ivFullscreen, R.id.iv_fullscreen, "field 'ivFullscreen'", ImageView.class);
        this.ivFullscreenView = ivFullscreen;
        this.ivFullscreenView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        target.rlActionsBottom = Utils.findRequiredViewAsType(source, R.id.rl_actions_bottom, "field 'rlActionsBottom'", LinearLayout.class);
        View imageActionBack = Utils.findRequiredView(source, R.id.image_action_back, "field 'imageActionBack' and method 'onViewClicked'");
        target.imageActionBack = Utils.castView(imageActionBack, R.id.image_action_back, "field 'imageActionBack'", ImageView.class);
        this.imageActionBackView = imageActionBack;
        this.imageActionBackView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        target.ivDlnaPlayback = Utils.findRequiredViewAsType(source, R.id.iv_dlna_playback, "field 'ivDlnaPlayback'", ImageView.class);
        View btnChangeScaleType = Utils.findRequiredView(source, R.id.btn_change_scale_type, "field 'btnChangeScaleType' and method 'onViewClicked'");
        target.btnChangeScaleType = Utils.castView(btnChangeScaleType, R.id.btn_change_scale_type, "field 'btnChangeScaleType'", ImageView.class);
        this.btnChangeScaleTypeView = btnChangeScaleType;
        this.btnChangeScaleTypeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        target.rgQuality = Utils.findRequiredViewAsType(source, R.id.rg_quality, "field 'rgQuality'", RadioGroup.class);
        target.ivHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'ivHeader'", CircleImageView.class);
        target.tvStats = Utils.findRequiredViewAsType(source, R.id.tv_stats, "field 'tvStats'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        View tipsRe = Utils.findRequiredView(source, R.id.tips_re, "field 'tipsRe' and method 'onViewClicked'");
        target.tipsRe = Utils.castView(tipsRe, R.id.tips_re, "field 'tipsRe'", RelativeLayout.class);
        this.tipsReView = tipsRe;
        this.tipsReView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        target.reTop = Utils.findRequiredViewAsType(source, R.id.re_top, "field 'reTop'", RelativeLayout.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        // Copies the field into a local, so the check and the clearing below act on the same
        // reference.
        WatchPlaybackFragment target = this.target;
        if (target != null) {
            // Clearing the target first is what makes any later call fall through to the exception
            // at the end.
            this.target = null;
            // After this the fragment's view fields are null, so fragment code that touches them
            // after unbinding gets a NullPointerException rather than a stale view.
            target.rlVideoContainer = null;
            target.pb = null;
            target.ivPlay = null;
            target.seekbar = null;
            target.tvCurrentTime = null;
            target.tvEndTime = null;
            target.ivFullscreen = null;
            target.rlActionsBottom = null;
            target.imageActionBack = null;
            target.ivDlnaPlayback = null;
            target.btnChangeScaleType = null;
            target.rgQuality = null;
            target.ivHeader = null;
            target.tvStats = null;
            target.tvTime = null;
            target.tipsRe = null;
            target.reTop = null;
            // Removing each listener drops the anonymous object that captured the fragment, so the
            // views no longer reference it.
            this.ivPlayView.setOnClickListener(null);
            this.ivPlayView = null;
            this.ivFullscreenView.setOnClickListener(null);
            this.ivFullscreenView = null;
            this.imageActionBackView.setOnClickListener(null);
            this.imageActionBackView = null;
            this.btnChangeScaleTypeView.setOnClickListener(null);
            this.btnChangeScaleTypeView = null;
            this.tipsReView.setOnClickListener(null);
            this.tipsReView = null;
            return;
        }
        // Reached only when unbind runs a second time on the same instance.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
