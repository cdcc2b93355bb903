/*
 * Connects the seven setting rows of MessageSettingActivity to its onViewClicked method. The
 * constructor finds each row under the given root, keeps it in its own field and attaches a
 * debouncing listener that forwards the clicked view. unbind detaches every listener and drops the
 * references. No activity fields are written, because the rows are only click sources.
 */
package com.dorraria.ykcs.business.setting.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorraria.ykcs.R;

public class MessageSettingActivity_ViewBinding implements Unbinder {
  private MessageSettingActivity target;

  private View view2131297090;
  private View view2131297094;
  private View view2131297092;
  private View view2131297091;
  private View view2131297093;
  private View view2131297096;
  private View view2131297095;

  @UiThread
  public MessageSettingActivity_ViewBinding(MessageSettingActivity target) {
    // Roots the lookups at the decor view, so the rows are searched across the activity's entire
    // view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessageSettingActivity_ViewBinding(final MessageSettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException quoting the method text if a row is absent, so
    // all seven ids must stay in the layout.
    view = Utils.findRequiredView(source, R.id.message_setting_rl_attend_me, "method 'onViewClicked'");
    view2131297090 = view;
    // All rows share one handler, which tells them apart by the id of the forwarded view p0.
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.message_setting_rl_praise_me_artical, "method 'onViewClicked'");
    view2131297094 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.message_setting_rl_comment_me_artical, "method 'onViewClicked'");
    view2131297092 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.message_setting_rl_collect_me_artical, "method 'onViewClicked'");
    view2131297091 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.message_setting_rl_forwarding_me_artical, "method 'onViewClicked'");
    view2131297093 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.message_setting_rl_reply_me_commnent, "method 'onViewClicked'");
    view2131297096 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.message_setting_rl_praise_me_commnent, "method 'onViewClicked'");
    view2131297095 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // target only marks the bound state here; null means unbind already ran, so a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Each listener is cleared before its field is nulled, so no row is left holding a listener
    // that references the activity.
    view2131297090.setOnClickListener(null);
    view2131297090 = null;
    view2131297094.setOnClickListener(null);
    view2131297094 = null;
    view2131297092.setOnClickListener(null);
    view2131297092 = null;
    view2131297091.setOnClickListener(null);
    view2131297091 = null;
    view2131297093.setOnClickListener(null);
    view2131297093 = null;
    view2131297096.setOnClickListener(null);
    view2131297096 = null;
    view2131297095.setOnClickListener(null);
    view2131297095 = null;
  }
}
