/*
 * Connects MyMessageActivity's fields to the views in a source view and routes clicks on the three
 * header icons to onViewClicked. The one-argument constructor uses the activity window's decor
 * view as the source. Each field is looked up by its resource id, and a missing view or one of the
 * wrong type fails with a message naming the field. The three clickable views are also kept in
 * fields so unbind can detach their listeners. unbind nulls the target and every bound field, and
 * a second call throws IllegalStateException.
 */
package com.dorraria.ykcs.business.mine.mymessage.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;
import com.brarilin.framework.widget.CircleImageView;
import com.dorraria.ykcs.R;

public class MyMessageActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; the null check there turns a second unbind into an exception.
   */
  private MyMessageActivity target;

  /**
   * The clickable views are kept only so unbind can remove their listeners; the other bound views
   * need no such field.
   */
  private View view2131297089;

  private View view2131297088;

  private View view2131297086;

  @UiThread
  public MyMessageActivity_ViewBinding(MyMessageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyMessageActivity_ViewBinding(final MyMessageActivity target, View source) {
    this.target = target;

    View view;
    target.mMessageXtl = Utils.findRequiredViewAsType(source, R.id.message_xtl, "field 'mMessageXtl'", XTabLayout.class);
    view = Utils.findRequiredView(source, R.id.message_iv_all_read, "field 'mMessageIvAllRead' and method 'onViewClicked'");
    target.mMessageIvAllRead = Utils.castView(view, R.id.message_iv_all_read, "field 'mMessageIvAllRead'", ImageView.class);
    view2131297088 = view;
    // DebouncingOnClickListener hands each accepted click to doClick, which passes the clicked
    // view on so onViewClicked can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Same pattern as above: look up, cast and store the view, then attach a listener that
    // forwards to onViewClicked.
    view = Utils.findRequiredView(source, R.id.message_iv_classifivation, "field 'mMessageIvClassifivation' and method 'onViewClicked'");
    target.mMessageIvClassifivation = Utils.castView(view, R.id.message_iv_classifivation, "field 'mMessageIvClassifivation'", ImageView.class);
    view2131297089 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Third clickable view, wired the same way; all three share the one handler method.
    view = Utils.findRequiredView(source, R.id.meessage_iv_close_classifivation, "field 'mMeessageIvCloseClassifivation' and method 'onViewClicked'");
    target.mMeessageIvCloseClassifivation = Utils.castView(view, R.id.meessage_iv_close_classifivation, "field 'mMeessageIvCloseClassifivation'", ImageView.class);
    view2131297086 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The remaining views are only looked up and cast, with no listener attached.
    target.mMessageVp = Utils.findRequiredViewAsType(source, R.id.message_vp, "field 'mMessageVp'", ViewPager.class);
    target.mMessageTvMessageList = Utils.findRequiredViewAsType(source, R.id.message_tv_message_list, "field 'mMessageTvMessageList'", TextView.class);
    target.cirUserHeader = Utils.findRequiredViewAsType(source, R.id.cir_user_header, "field 'cirUserHeader'", CircleImageView.class);
    target.tvPriLetterCount = Utils.findRequiredViewAsType(source, R.id.tv_pri_letter_count, "field 'tvPriLetterCount'", TextView.class);
    target.tvUserNickAndContent = Utils.findRequiredViewAsType(source, R.id.tv_user_nick_and_content, "field 'tvUserNickAndContent'", TextView.class);
    target.rl_pri_letter_container = Utils.findRequiredViewAsType(source, R.id.rl_pri_letter_container, "field 'rl_pri_letter_container'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyMessageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so the binding no longer refers to the activity
    // even if a later line throws.
    this.target = null;

    target.mMessageXtl = null;
    target.mMessageIvAllRead = null;
    target.mMessageIvClassifivation = null;
    target.mMeessageIvCloseClassifivation = null;
    target.mMessageVp = null;
    target.mMessageTvMessageList = null;
    target.cirUserHeader = null;
    target.tvPriLetterCount = null;
    target.tvUserNickAndContent = null;
    target.rl_pri_letter_container = null;

    // Each listener is an anonymous class that captures the activity, so removing it stops the
    // views from holding the activity after unbind.
    view2131297088.setOnClickListener(null);
    view2131297088 = null;
    view2131297089.setOnClickListener(null);
    view2131297089 = null;
    view2131297086.setOnClickListener(null);
    view2131297086 = null;
  }
}
