/*
 * Binds WatchActivity's view fields to the views in its layout by id, and routes taps on the hand
 * image to onViewClicked through a debouncing listener. unbind reverses this by nulling every
 * field and detaching that listener.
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

public class WatchActivity_ViewBinding implements Unbinder {
  private WatchActivity target;

  private View views;

  @UiThread
  public WatchActivity_ViewBinding(WatchActivity target) {
    // The window's decor view is used as the search root, so any view in the activity's layout can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WatchActivity_ViewBinding(final WatchActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type, naming the field in
    // the message.
    target.contentVideo = Utils.findRequiredViewAsType(source, R.id.contentVideo, "field 'contentVideo'", FrameLayout.class);
    target.chatBtn = Utils.findRequiredViewAsType(source, R.id.rb_chat, "field 'chatBtn'", RadioButton.class);
    target.rbDoc = Utils.findRequiredViewAsType(source, R.id.rb_doc, "field 'rbDoc'", RadioButton.class);
    target.questionBtn = Utils.findRequiredViewAsType(source, R.id.rb_question, "field 'questionBtn'", RadioButton.class);
    target.rbDetail = Utils.findRequiredViewAsType(source, R.id.rb_detail, "field 'rbDetail'", RadioButton.class);
    target.radioTabs = Utils.findRequiredViewAsType(source, R.id.radio_tabs, "field 'radioTabs'", RadioGroup.class);
    target.tvNotice = Utils.findRequiredViewAsType(source, R.id.tv_notice, "field 'tvNotice'", ExtendTextView.class);
    // The hand image serves both as the mHand field and as the click target; views keeps it so
    // that unbind can detach the listener.
    view = Utils.findRequiredView(source, R.id.image_hand, "field 'mHand' and method 'onViewClicked'");
    target.mHand = Utils.castView(view, R.id.image_hand, "field 'mHand'", CircleView.class);
    views = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.ll_detail = Utils.findRequiredViewAsType(source, R.id.ll_detail, "field 'll_detail'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WatchActivity target = this.target;
    // A second unbind throws, because the first one has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentVideo = null;
    target.chatBtn = null;
    target.rbDoc = null;
    target.questionBtn = null;
    target.rbDetail = null;
    target.radioTabs = null;
    target.tvNotice = null;
    target.mHand = null;
    target.ll_detail = null;

    views.setOnClickListener(null);
    views = null;
  }
}
