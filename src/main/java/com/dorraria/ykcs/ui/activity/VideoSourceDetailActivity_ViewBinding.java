/*
 * Connects VideoSourceDetailActivity to its layout. Ten views are stored in the activity's fields,
 * and five receive debounced listeners that all forward to the activity's viewClick; unbind clears
 * the fields and detaches the listeners. tv_collect and tv_share are both stored and clickable,
 * while tv_translate, tv_record and rv_intro are clickable only. tv_join is stored but gets no
 * listener. The binding remembers the five clickable views itself so unbind can reach the three
 * the activity never holds.
 */
package com.dorraria.ykcs.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorraria.ykcs.R;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

public class VideoSourceDetailActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; the check in unbind relies on this to reject a repeat call.
   */
  private VideoSourceDetailActivity target;

  private View viewTvCollect;
  private View viewTvShare;
  private View viewTvTranslate;
  private View viewTvRecord;
  private View viewRvIntro;

  @UiThread
  public VideoSourceDetailActivity_ViewBinding(VideoSourceDetailActivity target) {
    // Resolves ids against the window's decor view, so setContentView must have run before this
    // constructor.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoSourceDetailActivity_ViewBinding(final VideoSourceDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view is not the given type, naming
    // the field from the quoted text.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_sourceLan = Utils.findRequiredViewAsType(source, R.id.tv_sourceLan, "field 'tv_sourceLan'", TextView.class);
    target.tv_intro = Utils.findRequiredViewAsType(source, R.id.tv_intro, "field 'tv_intro'", TextView.class);
    target.tv_show_intro = Utils.findRequiredViewAsType(source, R.id.tv_show_intro, "field 'tv_show_intro'", TextView.class);
    target.bottom = Utils.findRequiredView(source, R.id.bottom, "field 'bottom'");
    // tv_collect is fetched once as a View and then cast, so the stored field and the view
    // carrying the listener are the same object.
    view = Utils.findRequiredView(source, R.id.tv_collect, "field 'tv_collect' and method 'viewClick'");
    target.tv_collect = Utils.castView(view, R.id.tv_collect, "field 'tv_collect'", TextView.class);
    viewTvCollect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    target.tv_join = Utils.findRequiredViewAsType(source, R.id.tv_join, "field 'tv_join'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_share, "field 'tv_share' and method 'viewClick'");
    target.tv_share = Utils.castView(view, R.id.tv_share, "field 'tv_share'", TextView.class);
    viewTvShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    target.videoplayer = Utils.findRequiredViewAsType(source, R.id.videoplayer, "field 'videoplayer'", JCVideoPlayerStandard.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // No activity field receives tv_translate; viewTvTranslate is the only reference kept, and it
    // is used solely to clear the listener later.
    view = Utils.findRequiredView(source, R.id.tv_translate, "method 'viewClick'");
    viewTvTranslate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_record, "method 'viewClick'");
    viewTvRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    // rv_intro is bound as a plain View, so any view type in the layout satisfies this lookup.
    view = Utils.findRequiredView(source, R.id.rv_intro, "method 'viewClick'");
    viewRvIntro = view;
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
    VideoSourceDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.tv_sourceLan = null;
    target.tv_intro = null;
    target.tv_show_intro = null;
    target.bottom = null;
    target.tv_collect = null;
    target.tv_join = null;
    target.tv_share = null;
    target.videoplayer = null;
    target.recyclerView = null;

    // Listeners are removed after the fields are nulled; each listener captures the activity, so
    // leaving them would keep it reachable from the views.
    viewTvCollect.setOnClickListener(null);
    viewTvCollect = null;
    viewTvShare.setOnClickListener(null);
    viewTvShare = null;
    viewTvTranslate.setOnClickListener(null);
    viewTvTranslate = null;
    viewTvRecord.setOnClickListener(null);
    viewTvRecord = null;
    viewRvIntro.setOnClickListener(null);
    viewRvIntro = null;
  }
}
