/*
 * Finds the views of a SetMessageActivity under a root view, stores nine of them into its fields,
 * and attaches debounced click listeners to three of them, the switch and the two choice rows.
 * Each listener calls the activity's onViewClicked with the raw view. The one-argument constructor
 * uses the window's decor view as the root. The clickable views are also kept in fields here so
 * that unbind can detach their listeners; unbind clears everything and may run only once.
 */
package com.dorraria.ykcs.business.setting.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorraria.ykcs.R;

public class SetMessageActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; unbind sets it to null to mark the bindings as cleared.
   */
  private SetMessageActivity target;

  /**
   * Same view as mSetMessageSw, kept so unbind can remove its listener.
   */
  private View view2131297463;

  /**
   * Same view as mSetMessageRlAcceptAllMessage.
   */
  private View view2131297461;

  /**
   * Same view as mSetMessageRlAcceptMyAttendMessage.
   */
  private View view2131297462;

  @UiThread
  public SetMessageActivity_ViewBinding(SetMessageActivity target) {
    // The content view must be set first, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetMessageActivity_ViewBinding(final SetMessageActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with this description if the id is absent; castView then casts the same view to
    // the field's type.
    view = Utils.findRequiredView(source, R.id.set_message_sw, "field 'mSetMessageSw' and method 'onViewClicked'");
    target.mSetMessageSw = Utils.castView(view, R.id.set_message_sw, "field 'mSetMessageSw'", CheckBox.class);
    view2131297463 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The handler takes a plain View, so no cast is needed; it tells the three click sources
        // apart by id.
        target.onViewClicked(v);
      }
    });
    // Views with no click handler use a single lookup that also checks the view's type.
    target.mSetMessageTvTips = Utils.findRequiredViewAsType(source, R.id.set_message_tv_tips, "field 'mSetMessageTvTips'", TextView.class);
    target.mSetMessageTvAllMessage = Utils.findRequiredViewAsType(source, R.id.set_message_tv_all_message, "field 'mSetMessageTvAllMessage'", TextView.class);
    target.mSetMessageCbAllMessage = Utils.findRequiredViewAsType(source, R.id.set_message_cb_all_message, "field 'mSetMessageCbAllMessage'", CheckBox.class);
    target.mSetMessageTvAttendMessage = Utils.findRequiredViewAsType(source, R.id.set_message_tv_attend_message, "field 'mSetMessageTvAttendMessage'", TextView.class);
    target.mSetMessageCbAttendMessage = Utils.findRequiredViewAsType(source, R.id.set_message_cb_attend_message, "field 'mSetMessageCbAttendMessage'", CheckBox.class);
    target.mSetMessageLl = Utils.findRequiredViewAsType(source, R.id.set_message_ll, "field 'mSetMessageLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.set_message_rl_accept_all_message, "field 'mSetMessageRlAcceptAllMessage' and method 'onViewClicked'");
    target.mSetMessageRlAcceptAllMessage = Utils.castView(view, R.id.set_message_rl_accept_all_message, "field 'mSetMessageRlAcceptAllMessage'", RelativeLayout.class);
    view2131297461 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.set_message_rl_accept_my_attend_message, "field 'mSetMessageRlAcceptMyAttendMessage' and method 'onViewClicked'");
    target.mSetMessageRlAcceptMyAttendMessage = Utils.castView(view, R.id.set_message_rl_accept_my_attend_message, "field 'mSetMessageRlAcceptMyAttendMessage'", RelativeLayout.class);
    view2131297462 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SetMessageActivity target = this.target;
    // unbind works only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSetMessageSw = null;
    target.mSetMessageTvTips = null;
    target.mSetMessageTvAllMessage = null;
    target.mSetMessageCbAllMessage = null;
    target.mSetMessageTvAttendMessage = null;
    target.mSetMessageCbAttendMessage = null;
    target.mSetMessageLl = null;
    target.mSetMessageRlAcceptAllMessage = null;
    target.mSetMessageRlAcceptMyAttendMessage = null;

    // Each listener captures target, so removing it stops the view from keeping the activity
    // reachable.
    view2131297463.setOnClickListener(null);
    view2131297463 = null;
    view2131297461.setOnClickListener(null);
    view2131297461 = null;
    view2131297462.setOnClickListener(null);
    view2131297462 = null;
  }
}
