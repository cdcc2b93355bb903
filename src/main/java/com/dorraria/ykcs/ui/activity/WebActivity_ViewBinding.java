/*
 * Binds WebActivity's web view field and gives img_back and img_close debounced listeners that
 * forward the tapped view to viewClick. unbind clears the field, detaches both listeners and
 * throws if it is called again.
 */
package com.dorraria.ykcs.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorraria.ykcs.R;
import com.tencent.smtt.sdk.WebView;

public class WebActivity_ViewBinding implements Unbinder {
  private WebActivity target;

  /**
   * The activity keeps no field for either image, so these are the only references unbind can use
   * to remove their listeners.
   */
  private View viewImgBack;
  private View viewImgClose;

  @UiThread
  public WebActivity_ViewBinding(WebActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebActivity_ViewBinding(final WebActivity target, View source) {
    this.target = target;

    View view;
    // The required type is the WebView from the imported com.tencent.smtt.sdk package, so the
    // layout must declare that class rather than the platform WebView.
    target.tc_webView = Utils.findRequiredViewAsType(source, R.id.tc_webView, "field 'tc_webView'", WebView.class);
    view = Utils.findRequiredView(source, R.id.img_back, "method 'viewClick'");
    viewImgBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_close, "method 'viewClick'");
    viewImgClose = view;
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
    WebActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tc_webView = null;

    viewImgBack.setOnClickListener(null);
    viewImgBack = null;
    viewImgClose.setOnClickListener(null);
    viewImgClose = null;
  }
}
