/*
 * Binds VideoTranslateActivity: five views land in activity fields, and fl_rewrite and btn_save
 * also get debounced listeners that hand the tapped view to viewClick. unbind nulls the fields,
 * removes both listeners and can run only once.
 */
package com.dorraria.ykcs.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorraria.ykcs.R;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

public class VideoTranslateActivity_ViewBinding implements Unbinder {
  /**
   * Reset to null by unbind so a second call throws instead of clearing twice.
   */
  private VideoTranslateActivity target;

  private View viewBtnSave;
  private View viewFlRewrite;

  @UiThread
  public VideoTranslateActivity_ViewBinding(VideoTranslateActivity target) {
    // Looks views up from the decor view, so the activity's layout has to be in place first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoTranslateActivity_ViewBinding(final VideoTranslateActivity target, View source) {
    this.target = target;

    View view;
    target.videoplayer = Utils.findRequiredViewAsType(source, R.id.videoplayer, "field 'videoplayer'", JCVideoPlayerStandard.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.ll_bottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'll_bottom'", LinearLayout.class);
    // Looked up uncast so the same view serves both the fl_rewrite field and the listener; a view
    // that is not a FrameLayout fails in castView.
    view = Utils.findRequiredView(source, R.id.fl_rewrite, "field 'fl_rewrite' and method 'viewClick'");
    target.fl_rewrite = Utils.castView(view, R.id.fl_rewrite, "field 'fl_rewrite'", FrameLayout.class);
    viewFlRewrite = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btn_save' and method 'viewClick'");
    target.btn_save = Utils.castView(view, R.id.btn_save, "field 'btn_save'", Button.class);
    viewBtnSave = view;
    // The debouncing listener drops repeat clicks that arrive in quick succession before they
    // reach viewClick.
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
    VideoTranslateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoplayer = null;
    target.recyclerView = null;
    target.ll_bottom = null;
    target.fl_rewrite = null;
    target.btn_save = null;

    // Removing the listeners stops the views from holding the activity through the anonymous
    // classes.
    viewBtnSave.setOnClickListener(null);
    viewBtnSave = null;
    viewFlRewrite.setOnClickListener(null);
    viewFlRewrite = null;
  }
}
