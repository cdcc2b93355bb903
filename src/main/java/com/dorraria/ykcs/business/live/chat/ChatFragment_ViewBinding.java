/*
 * Wires a ChatFragment to its layout by looking up each required view under source by id, casting
 * it and storing it in the fragment's fields. Clicks on three of these views are forwarded to the
 * fragment's onViewClicked through debouncing listeners. unbind reverses this by nulling the
 * fragment fields and detaching the listeners, and it may run only once per binding.
 */
package com.dorraria.ykcs.business.live.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dorraria.ykcs.R;

public class ChatFragment_ViewBinding implements Unbinder {
  private ChatFragment target;

  /**
   * Kept apart from the fragment fields so that unbind can still reach the clicked views and
   * detach their listeners after those fields are nulled.
   */
  private View textChatContentView;

  private View testSendCustomView;

  private View chatLayoutView;

  @UiThread
  public ChatFragment_ViewBinding(final ChatFragment target, View source) {
    this.target = target;

    View view;
    // The lookup fails if source has no view with this id, and the description string names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.text_chat_content, "field 'textChatContent' and method 'onViewClicked'");
    target.textChatContent = Utils.castView(view, R.id.text_chat_content, "field 'textChatContent'", TextView.class);
    textChatContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.test_send_custom, "field 'testSendCustom' and method 'onViewClicked'");
    target.testSendCustom = Utils.castView(view, R.id.test_send_custom, "field 'testSendCustom'", TextView.class);
    testSendCustomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.chat_view, "field 'chatView' and method 'onViewClicked'");
    target.chatView = Utils.castView(view, R.id.chat_view, "field 'chatView'", LinearLayout.class);
    chatLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These two views are bound as fields only, with no click handler.
    target.lvChat = Utils.findRequiredViewAsType(source, R.id.lv_chat, "field 'lvChat'", ListView.class);
    target.listSmartrefresh = Utils.findRequiredViewAsType(source, R.id.list_smartrefresh, "field 'listSmartrefresh'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any second unbind call fail at the check above instead of
    // touching released views.
    this.target = null;

    target.textChatContent = null;
    target.testSendCustom = null;
    target.chatView = null;
    target.lvChat = null;
    target.listSmartrefresh = null;

    textChatContentView.setOnClickListener(null);
    textChatContentView = null;
    testSendCustomView.setOnClickListener(null);
    testSendCustomView = null;
    chatLayoutView.setOnClickListener(null);
    chatLayoutView = null;
  }
}
