/*
 * Connects DocumentFragment's annotated view fields and its click handler to a view tree. The
 * constructor finds each view by id in source, casts it to the field's type and stores it on the
 * fragment. For the four clickable views it also keeps its own reference and attaches a debounced
 * listener that calls onViewClicked. unbind reverses all of this, clearing every fragment field
 * and listener, and may run only once.
 */
package com.dorraria.ykcs.business.live.watch;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brarilin.framework.widget.CircleImageView;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.live.util.MyPPTView;
import com.pelvador.business.widget.WhiteBoardView;

public class DocumentFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; finding it null marks the bindings as already released.
   */
  private DocumentFragment target;

  /**
   * This and the next three fields keep the clickable views, so unbind can remove their listeners
   * after the fragment's own fields are nulled.
   */
  private View view2131296886;

  private View view2131297631;

  private View view2131296973;

  private View view2131296953;

  @UiThread
  public DocumentFragment_ViewBinding(final DocumentFragment target, View source) {
    this.target = target;

    View view;
    target.ivDoc = Utils.findRequiredViewAsType(source, R.id.iv_doc, "field 'ivDoc'", MyPPTView.class);
    target.board = Utils.findRequiredViewAsType(source, R.id.board, "field 'board'", WhiteBoardView.class);
    // For a clickable view the plain lookup comes first, so one View object is both cast into the
    // field and given the listener.
    view = Utils.findRequiredView(source, R.id.image_action_back, "field 'imageActionBack' and method 'onViewClicked'");
    target.imageActionBack = Utils.castView(view, R.id.image_action_back, "field 'imageActionBack'", ImageView.class);
    view2131296886 = view;
    // ButterKnife's debouncing listener drops a click that follows another too closely, so a
    // double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'ivHeader'", CircleImageView.class);
    target.tvStats = Utils.findRequiredViewAsType(source, R.id.tv_stats, "field 'tvStats'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tips_re, "field 'tipsRe' and method 'onViewClicked'");
    target.tipsRe = Utils.castView(view, R.id.tips_re, "field 'tipsRe'", RelativeLayout.class);
    view2131297631 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'iv_play' and method 'onViewClicked'");
    target.iv_play = Utils.castView(view, R.id.iv_play, "field 'iv_play'", ImageView.class);
    view2131296973 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.peopleNb = Utils.findRequiredViewAsType(source, R.id.people_nb, "field 'peopleNb'", TextView.class);
    target.reTop = Utils.findRequiredViewAsType(source, R.id.re_top, "field 'reTop'", RelativeLayout.class);
    target.seekbar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'seekbar'", SeekBar.class);
    target.peopleLin = Utils.findRequiredViewAsType(source, R.id.people_lin, "field 'peopleLin'", LinearLayout.class);
    target.tvCurrentTime = Utils.findRequiredViewAsType(source, R.id.tv_current_time, "field 'tvCurrentTime'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_fullscreen, "field 'ivFullscreen' and method 'onViewClicked'");
    target.ivFullscreen = Utils.castView(view, R.id.iv_fullscreen, "field 'ivFullscreen'", ImageView.class);
    view2131296953 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlActionsBottom = Utils.findRequiredViewAsType(source, R.id.rl_actions_bottom, "field 'rlActionsBottom'", LinearLayout.class);
    target.mConstraintLayout = Utils.findRequiredViewAsType(source, R.id.constraintLayout, "field 'mConstraintLayout'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second call finds target null and throws, so the owner must unbind exactly once, as
    // onDestroyViewLazy does.
    DocumentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivDoc = null;
    target.board = null;
    target.imageActionBack = null;
    target.ivHeader = null;
    target.tvStats = null;
    target.tvTime = null;
    target.tipsRe = null;
    target.iv_play = null;
    target.peopleNb = null;
    target.reTop = null;
    target.seekbar = null;
    target.peopleLin = null;
    target.tvCurrentTime = null;
    target.tvEndTime = null;
    target.ivFullscreen = null;
    target.rlActionsBottom = null;
    target.mConstraintLayout = null;

    // Listeners come off the kept view references, because the fragment's matching fields were
    // already nulled above; each reference is dropped right after.
    view2131296886.setOnClickListener(null);
    view2131296886 = null;
    view2131297631.setOnClickListener(null);
    view2131297631 = null;
    view2131296973.setOnClickListener(null);
    view2131296973 = null;
    view2131296953.setOnClickListener(null);
    view2131296953 = null;
  }
}
