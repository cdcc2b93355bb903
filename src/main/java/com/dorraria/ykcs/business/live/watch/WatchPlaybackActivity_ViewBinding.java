/*
 * Connects WatchPlaybackActivity's fields to the views with matching ids, searched from the
 * activity's decor view or from a given root. Clicks on the raise-hand image go to onViewClicked
 * through a debouncing listener. unbind nulls every bound field and detaches that listener, and it
 * may run only once.
 */
package com.dorraria.ykcs.business.live.watch;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.live.util.CircleView;
import com.dorraria.ykcs.business.live.util.ExtendTextView;

public class WatchPlaybackActivity_ViewBinding implements Unbinder {
  private WatchPlaybackActivity target;

  /**
   * Kept so that unbind can remove the click listener from the same view it was set on.
   */
  private View handView;

  @UiThread
  public WatchPlaybackActivity_ViewBinding(WatchPlaybackActivity target) {
    // Searches the whole window's view tree, so the activity must already have set its content
    // view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WatchPlaybackActivity_ViewBinding(final WatchPlaybackActivity target, View source) {
    this.target = target;

    View view;
    target.contentVideo = Utils.findRequiredViewAsType(source, R.id.contentVideo, "field 'contentVideo'", FrameLayout.class);
    target.chatBtn = Utils.findRequiredViewAsType(source, R.id.rb_chat, "field 'chatBtn'", RadioButton.class);
    target.rbDoc = Utils.findRequiredViewAsType(source, R.id.rb_doc, "field 'rbDoc'", RadioButton.class);
    target.questionBtn = Utils.findRequiredViewAsType(source, R.id.rb_question, "field 'questionBtn'", RadioButton.class);
    target.rbDetail = Utils.findRequiredViewAsType(source, R.id.rb_detail, "field 'rbDetail'", RadioButton.class);
    target.radioTabs = Utils.findRequiredViewAsType(source, R.id.radio_tabs, "field 'radioTabs'", RadioGroup.class);
    target.tv_notice = Utils.findRequiredViewAsType(source, R.id.tv_notice, "field 'tv_notice'", ExtendTextView.class);
    // Looked up as a plain View first because the same view serves both the mHand field and the
    // click handler.
    view = Utils.findRequiredView(source, R.id.image_hand, "field 'mHand' and method 'onViewClicked'");
    target.mHand = Utils.castView(view, R.id.image_hand, "field 'mHand'", CircleView.class);
    handView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ll_detail = Utils.findRequiredViewAsType(source, R.id.ll_detail, "field 'll_detail'", LinearLayout.class);
    target.rbCourseware = Utils.findRequiredViewAsType(source, R.id.rb_courseware, "field 'rbCourseware'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WatchPlaybackActivity target = this.target;
    // A second unbind fails fast, because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentVideo = null;
    target.chatBtn = null;
    target.rbDoc = null;
    target.questionBtn = null;
    target.rbDetail = null;
    target.radioTabs = null;
    target.tv_notice = null;
    target.mHand = null;
    target.ll_detail = null;
    target.rbCourseware = null;

    // Detaches the listener so the view no longer holds a reference back to the activity.
    handView.setOnClickListener(null);
    handView = null;
  }
}
