/*
 * Wires a ChatPlaybackFragment to its layout. The list, refresh layout and send-custom view are
 * bound as plain fields, while text_chat_content and chat_view also get debouncing click listeners
 * that call the fragment's onViewClicked. unbind nulls all five fields and detaches both
 * listeners, and a second call fails.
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

public class ChatPlaybackFragment_ViewBinding implements Unbinder {
  private ChatPlaybackFragment target;

  /**
   * The two clickable views are held here so that unbind can detach their listeners after the
   * fragment's fields are cleared.
   */
  private View textChatContentView;

  private View chatLayoutView;

  @UiThread
  public ChatPlaybackFragment_ViewBinding(final ChatPlaybackFragment target, View source) {
    this.target = target;

    View view;
    target.lvChat = Utils.findRequiredViewAsType(source, R.id.lv_chat, "field 'lvChat'", ListView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.text_chat_content, "field 'textChatContent' and method 'onViewClicked'");
    target.textChatContent = Utils.castView(view, R.id.text_chat_content, "field 'textChatContent'", TextView.class);
    textChatContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Unlike in the ChatFragment binding, this view gets no click listener, which matches the two
    // ids listed in the fragment's @OnClick.
    target.testSendCustom = Utils.findRequiredViewAsType(source, R.id.test_send_custom, "field 'testSendCustom'", TextView.class);
    view = Utils.findRequiredView(source, R.id.chat_view, "field 'chatView' and method 'onViewClicked'");
    target.chatView = Utils.castView(view, R.id.chat_view, "field 'chatView'", LinearLayout.class);
    chatLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatPlaybackFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the cleanup is what makes the check above reject a repeated unbind.
    this.target = null;

    target.lvChat = null;
    target.refreshLayout = null;
    target.textChatContent = null;
    target.testSendCustom = null;
    target.chatView = null;

    textChatContentView.setOnClickListener(null);
    textChatContentView = null;
    chatLayoutView.setOnClickListener(null);
    chatLayoutView = null;
  }
}
