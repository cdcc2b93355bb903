/*
 * Binds VideoRecordActivity's views. The constructor looks up each required view by id and writes
 * it into the activity's fields. It also routes clicks on four of those views to the activity's
 * viewClick through debounced listeners, and unbind reverses both. The activity has no field for
 * tv_listen or fl_reset, so the binding keeps its own reference to every view it gave a listener.
 * Build it only after the layout is set, and unbind it at most once.
 */
package com.dorraria.ykcs.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorraria.ykcs.R;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

public class VideoRecordActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, which is how a second unbind is caught and refused.
   */
  private VideoRecordActivity target;

  /**
   * References to the four clickable views; these are the only path unbind has to the two views
   * the activity does not store.
   */
  private View viewBtnSave;
  private View viewBtnRecord;
  private View viewTvListen;
  private View viewFlReset;

  @UiThread
  public VideoRecordActivity_ViewBinding(VideoRecordActivity target) {
    // Uses the decor view as the search root, so the lookups see the whole window and fail if the
    // content view is not yet set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoRecordActivity_ViewBinding(final VideoRecordActivity target, View source) {
    this.target = target;

    View view;
    target.videoplayer = Utils.findRequiredViewAsType(source, R.id.videoplayer, "field 'videoplayer'", JCVideoPlayerStandard.class);
    target.bottom = Utils.findRequiredView(source, R.id.bottom, "field 'bottom'");
    // Found as a plain View so one object can be cast into btn_record and also take the listener;
    // the quoted text goes into the error raised when the id is absent from the layout.
    view = Utils.findRequiredView(source, R.id.btn_record, "field 'btn_record' and method 'viewClick'");
    target.btn_record = Utils.castView(view, R.id.btn_record, "field 'btn_record'", Button.class);
    viewBtnRecord = view;
    // All four listeners call the same viewClick with the tapped view, which is what lets it tell
    // them apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btn_save' and method 'viewClick'");
    target.btn_save = Utils.castView(view, R.id.btn_save, "field 'btn_save'", Button.class);
    viewBtnSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    target.tv_record_status = Utils.findRequiredViewAsType(source, R.id.tv_record_status, "field 'tv_record_status'", TextView.class);
    target.tv_totalTime = Utils.findRequiredViewAsType(source, R.id.tv_totalTime, "field 'tv_totalTime'", TextView.class);
    target.tv_current_time = Utils.findRequiredViewAsType(source, R.id.tv_current_time, "field 'tv_current_time'", TextView.class);
    target.img_record_progress = Utils.findRequiredViewAsType(source, R.id.img_record_progress, "field 'img_record_progress'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_listen, "method 'viewClick'");
    viewTvListen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_reset, "method 'viewClick'");
    viewFlReset = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoRecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoplayer = null;
    target.bottom = null;
    target.btn_record = null;
    target.btn_save = null;
    target.tv_record_status = null;
    target.tv_totalTime = null;
    target.tv_current_time = null;
    target.img_record_progress = null;
    target.recyclerView = null;

    // Detaching each listener drops the anonymous class that holds the activity, so the views stop
    // referencing it.
    viewBtnSave.setOnClickListener(null);
    viewBtnSave = null;
    viewBtnRecord.setOnClickListener(null);
    viewBtnRecord = null;
    viewTvListen.setOnClickListener(null);
    viewTvListen = null;
    viewFlReset.setOnClickListener(null);
    viewFlReset = null;
  }
}
