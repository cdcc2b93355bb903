/*
 * Looks up MyQrCodeActivity's two SimpleDraweeView image views, sdv_header and sdv_qrcode, from
 * the window and stores them on the activity. unbind nulls them and refuses a second call.
 */
package com.dorraria.ykcs.ui.activity.userInfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorraria.ykcs.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class MyQrCodeActivity_ViewBinding implements Unbinder {
  private MyQrCodeActivity target;

  @UiThread
  public MyQrCodeActivity_ViewBinding(MyQrCodeActivity target) {
    // Uses the window's decor view as the root, so it must follow setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyQrCodeActivity_ViewBinding(final MyQrCodeActivity target, View source) {
    this.target = target;

    // Throws, naming the field, if the view is missing or is not a SimpleDraweeView.
    target.sdv_header = Utils.findRequiredViewAsType(source, R.id.sdv_header, "field 'sdv_header'", SimpleDraweeView.class);
    target.sdv_qrcode = Utils.findRequiredViewAsType(source, R.id.sdv_qrcode, "field 'sdv_qrcode'", SimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyQrCodeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sdv_header = null;
    target.sdv_qrcode = null;
  }
}
