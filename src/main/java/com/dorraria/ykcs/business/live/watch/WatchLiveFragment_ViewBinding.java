/*
 * Binds the live-watching fragment's layout to its fields with Butter Knife: the constructor looks
 * up 24 views by resource id, writes each into a field of the fragment, and hangs a debounced
 * click listener on nine of them. All nine listeners forward to the fragment's single
 * onViewClicked, so the fragment must tell the sources apart itself. unbind reverses the work by
 * nulling the fields and detaching the listeners. The constructor runs once per view hierarchy,
 * and unbind may run only once after it; a second call throws.
 */
package com.dorraria.ykcs.business.live.watch;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brarilin.framework.widget.CircleImageView;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.live.util.DanmuView;
import com.pelvador.business.widget.ContainerLayout;

public class WatchLiveFragment_ViewBinding implements Unbinder {
    /**
     * Holds the bound fragment until unbind, and doubles as the marker that bindings are still
     * live: null means they have been cleared.
     */
    private WatchLiveFragment target;
    /**
     * These nine fields keep the raw views that got click listeners, so unbind can detach those
     * listeners without reading the fragment's fields, which it nulls first.
     */
    private View imageActionBackView;
    private View dlnaView;
    private View vrButtonView;
    private View danmakuButtonView;
    private View playStatusView;
    private View scaleTypeView;
    private View orientationView;
    private View startView;
    private View tipsView;

    /**
     * Must run on the main thread because it reads views and sets listeners; source is the root
     * view whose subtree is searched for every id.
     */
    @UiThread
    public WatchLiveFragment_ViewBinding(WatchLiveFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException if the id is absent or the view has
        // another type; the quoted description is used only in that error message.
        target.mContainerLayout = Utils.findRequiredViewAsType(source, R.id.rl_container, "field 'mContainerLayout'", ContainerLayout.class);
        target.svDanmaku = Utils.findRequiredViewAsType(source, R.id.sv_danmaku, "field 'svDanmaku'", DanmuView.class);
        // The lookup and the cast are split here because the uncast View is needed both to attach
        // the listener and to be kept for unbind, while the field needs the ImageView type.
        View view = Utils.findRequiredView(source, R.id.image_action_back, "field 'imageActionBack' and method 'onViewClicked'");
        target.imageActionBack = Utils.castView(view, R.id.image_action_back, "field 'imageActionBack'", ImageView.class);
        imageActionBackView = view;
        // DebouncingOnClickListener drops a repeat tap that arrives before it re-enables itself on
        // the main thread, so a double tap yields one onViewClicked call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // The listener captures the constructor parameter, not the field, so nulling
                // this.target in unbind would not stop it; that is why unbind must remove every
                // listener.
                target.onViewClicked(clickedView);
            }
        });
        View ivDlna = Utils.findRequiredView(source, R.id.iv_dlna, "field 'ivDlna' and method 'onViewClicked'");
        target.ivDlna = Utils.castView(ivDlna, R.id.iv_dlna, "field 'ivDlna'", ImageView.class);
        dlnaView = ivDlna;
        ivDlna.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // The download-speed text view gets no listener, only a field.
        target.fragmentDownloadSpeed = Utils.findRequiredViewAsType(source, R.id.fragment_download_speed, "field 'fragmentDownloadSpeed'", TextView.class);
        View vrButton = Utils.findRequiredView(source, R.id.btn_headtracker, "field 'mVrButton' and method 'onViewClicked'");
        target.mVrButton = Utils.castView(vrButton, R.id.btn_headtracker, "field 'mVrButton'", ImageView.class);
        vrButtonView = vrButton;
        vrButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        View btnDanmaku = Utils.findRequiredView(source, R.id.btn_danmaku, "field 'btn_danmaku' and method 'onViewClicked'");
        target.btn_danmaku = Utils.castView(btnDanmaku, R.id.btn_danmaku, "field 'btn_danmaku'", ImageView.class);
        danmakuButtonView = btnDanmaku;
        btnDanmaku.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        View btnChangePlayStatus = Utils.findRequiredView(source, R.id.btn_change_audio, "field 'btnChangePlayStatus' and method 'onViewClicked'");
        target.btnChangePlayStatus = Utils.castView(btnChangePlayStatus, R.id.btn_change_audio, "field 'btnChangePlayStatus'", ImageView.class);
        playStatusView = btnChangePlayStatus;
        btnChangePlayStatus.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        View btnChangeScaletype = Utils.findRequiredView(source, R.id.btn_change_scaletype, "field 'btn_change_scaletype' and method 'onViewClicked'");
        target.btn_change_scaletype = Utils.castView(btnChangeScaletype, R.id.btn_change_scaletype, "field 'btn_change_scaletype'", ImageView.class);
        scaleTypeView = btnChangeScaletype;
        btnChangeScaletype.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        View clickRtmpOrientation = Utils.findRequiredView(source, R.id.click_rtmp_orientation, "field 'clickRtmpOrientation' and method 'onViewClicked'");
        target.clickRtmpOrientation = Utils.castView(clickRtmpOrientation, R.id.click_rtmp_orientation, "field 'clickRtmpOrientation'", ImageView.class);
        orientationView = clickRtmpOrientation;
        clickRtmpOrientation.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        View clickStart = Utils.findRequiredView(source, R.id.click_rtmp_watch, "field 'clickStart' and method 'onViewClicked'");
        target.clickStart = Utils.castView(clickStart, R.id.click_rtmp_watch, "field 'clickStart'", ImageView.class);
        startView = clickStart;
        clickStart.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // The four quality radio buttons and their group are bound for reading and updating only;
        // no click handling is wired here, so any choice logic lives in the fragment.
        target.radioBtnDefault = Utils.findRequiredViewAsType(source, R.id.radio_btn_default, "field 'radioBtnDefault'", RadioButton.class);
        target.radioButtonShowSD = Utils.findRequiredViewAsType(source, R.id.radio_btn_sd, "field 'radioButtonShowSD'", RadioButton.class);
        target.radioButtonShowHD = Utils.findRequiredViewAsType(source, R.id.radio_btn_hd, "field 'radioButtonShowHD'", RadioButton.class);
        target.radioButtonShowUHD = Utils.findRequiredViewAsType(source, R.id.radio_btn_uhd, "field 'radioButtonShowUHD'", RadioButton.class);
        target.radioChoose = Utils.findRequiredViewAsType(source, R.id.radio_choose, "field 'radioChoose'", RadioGroup.class);
        target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
        target.ivHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'ivHeader'", CircleImageView.class);
        target.tvStats = Utils.findRequiredViewAsType(source, R.id.tv_stats, "field 'tvStats'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        // The tips area is a RelativeLayout rather than an ImageView, but it is clickable and
        // routes to the same onViewClicked as the buttons.
        View tipsRe = Utils.findRequiredView(source, R.id.tips_re, "field 'tipsRe' and method 'onViewClicked'");
        target.tipsRe = Utils.castView(tipsRe, R.id.tips_re, "field 'tipsRe'", RelativeLayout.class);
        tipsView = tipsRe;
        tipsRe.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // The last three lookups bind the viewer-count text and the top and bottom bars without
        // listeners; if any id is missing, the constructor throws here and no later step runs.
        target.peopleNb = Utils.findRequiredViewAsType(source, R.id.people_nb, "field 'peopleNb'", TextView.class);
        target.reTop = Utils.findRequiredViewAsType(source, R.id.re_top, "field 'reTop'", RelativeLayout.class);
        target.reBottom = Utils.findRequiredViewAsType(source, R.id.re_bottom, "field 'reBottom'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied to a local so the field can be cleared first while the fragment's
        // fields are still reachable.
        WatchLiveFragment target = this.target;
        // A second unbind finds target null and throws, so callers must pair each binding with
        // exactly one unbind.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling the 24 view fields keeps the fragment from holding the old view tree after its
        // view is destroyed; code in the fragment that touches these fields afterward will see
        // null.
        target.mContainerLayout = null;
        target.svDanmaku = null;
        target.imageActionBack = null;
        target.ivDlna = null;
        target.fragmentDownloadSpeed = null;
        target.mVrButton = null;
        target.btn_danmaku = null;
        target.btnChangePlayStatus = null;
        target.btn_change_scaletype = null;
        target.clickRtmpOrientation = null;
        target.clickStart = null;
        target.radioBtnDefault = null;
        target.radioButtonShowSD = null;
        target.radioButtonShowHD = null;
        target.radioButtonShowUHD = null;
        target.radioChoose = null;
        target.progressbar = null;
        target.ivHeader = null;
        target.tvStats = null;
        target.tvTime = null;
        target.tipsRe = null;
        target.peopleNb = null;
        target.reTop = null;
        target.reBottom = null;

        // Each stored view is non-null here because the constructor would have thrown before
        // finishing if any lookup failed; clearing the listener and then the reference breaks the
        // path from the view back to the fragment.
        imageActionBackView.setOnClickListener(null);
        imageActionBackView = null;
        dlnaView.setOnClickListener(null);
        dlnaView = null;
        vrButtonView.setOnClickListener(null);
        vrButtonView = null;
        danmakuButtonView.setOnClickListener(null);
        danmakuButtonView = null;
        playStatusView.setOnClickListener(null);
        playStatusView = null;
        scaleTypeView.setOnClickListener(null);
        scaleTypeView = null;
        orientationView.setOnClickListener(null);
        orientationView = null;
        startView.setOnClickListener(null);
        startView = null;
        // The tips view is the last of the nine; after this line every listener set in the
        // constructor has been removed.
        tipsView.setOnClickListener(null);
        tipsView = null;
    }
}
