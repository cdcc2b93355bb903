/*
 * Binds UserFullInfoEditActivity's profile screen. Thirteen fields are filled from the window, and
 * the header image plus twelve rv_ rows get debounced listeners that all forward the tapped view
 * to one viewClick. unbind clears the fields and detaches all thirteen listeners. Apart from
 * sdv_header, the clickable views get no activity field here, so the binding keeps a reference to
 * each itself. The tv_ text views get no listener of their own, and tv_lv has no row with a
 * matching name. Construct the binding after the layout is set, and unbind it once.
 */
package com.dorraria.ykcs.ui.activity.userInfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorraria.ykcs.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class UserFullInfoEditActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; the null check at the top of unbind uses it to refuse a second call.
   */
  private UserFullInfoEditActivity target;

  /**
   * One reference per clickable view; the activity gets no field for the twelve rows here, so
   * these fields are what unbind uses to remove their listeners.
   */
  private View viewSdvHeader;
  private View viewRvUsername;
  private View viewRvNickname;
  private View viewRvQrcode;
  private View viewRvPhone;
  private View viewRvEmail;
  private View viewRvSex;
  private View viewRvBirthday;
  private View viewRvAddress;
  private View viewRvLanguage;
  private View viewRvInteresting;
  private View viewRvGoodAt;
  private View viewRvHonor;

  @UiThread
  public UserFullInfoEditActivity_ViewBinding(UserFullInfoEditActivity target) {
    // Resolves ids against the decor view, so every lookup fails if the content view has not been
    // set yet.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserFullInfoEditActivity_ViewBinding(final UserFullInfoEditActivity target, View source) {
    this.target = target;

    View view;
    // The header is fetched once as a View, cast into sdv_header and given a listener, so the
    // field and the clickable view are one object; anything other than a SimpleDraweeView there
    // fails the cast.
    view = Utils.findRequiredView(source, R.id.sdv_header, "field 'sdv_header' and method 'viewClick'");
    target.sdv_header = Utils.castView(view, R.id.sdv_header, "field 'sdv_header'", SimpleDraweeView.class);
    viewSdvHeader = view;
    // The debouncing base class drops clicks that come in rapid succession before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    // Twelve text fields follow; each lookup throws if the id is missing or the view is not a
    // TextView, using the quoted text in the message.
    target.tv_nickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tv_nickname'", TextView.class);
    target.tv_username = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tv_username'", TextView.class);
    target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
    target.tv_email = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'tv_email'", TextView.class);
    target.tv_sex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tv_sex'", TextView.class);
    target.tv_birthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'tv_birthday'", TextView.class);
    target.tv_address = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tv_address'", TextView.class);
    target.tv_language = Utils.findRequiredViewAsType(source, R.id.tv_language, "field 'tv_language'", TextView.class);
    target.tv_interesting = Utils.findRequiredViewAsType(source, R.id.tv_interesting, "field 'tv_interesting'", TextView.class);
    target.tv_goodAt = Utils.findRequiredViewAsType(source, R.id.tv_goodAt, "field 'tv_goodAt'", TextView.class);
    target.tv_honor = Utils.findRequiredViewAsType(source, R.id.tv_honor, "field 'tv_honor'", TextView.class);
    // tv_lv is bound for display only; no row named for it is wired below.
    target.tv_lv = Utils.findRequiredViewAsType(source, R.id.tv_lv, "field 'tv_lv'", TextView.class);
    // Row lookups accept any View type because no field is filled; only the listener and the
    // stored reference matter.
    view = Utils.findRequiredView(source, R.id.rv_username, "method 'viewClick'");
    viewRvUsername = view;
    // Every listener hands viewClick the view that was tapped, which is what distinguishes the
    // thirteen sources sharing one method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rv_nickname, "method 'viewClick'");
    viewRvNickname = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    // rv_qrcode has no tv_ counterpart among the fields above, unlike the other rows.
    view = Utils.findRequiredView(source, R.id.rv_qrcode, "method 'viewClick'");
    viewRvQrcode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rv_phone, "method 'viewClick'");
    viewRvPhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rv_email, "method 'viewClick'");
    viewRvEmail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rv_sex, "method 'viewClick'");
    viewRvSex = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rv_birthday, "method 'viewClick'");
    viewRvBirthday = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rv_address, "method 'viewClick'");
    viewRvAddress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rv_language, "method 'viewClick'");
    viewRvLanguage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rv_interesting, "method 'viewClick'");
    viewRvInteresting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rv_goodAt, "method 'viewClick'");
    viewRvGoodAt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    // This is the last of the twelve rows; adding a row means a view field, a listener block here
    // and matching cleanup lines in unbind.
    view = Utils.findRequiredView(source, R.id.rv_honor, "method 'viewClick'");
    viewRvHonor = view;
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
    UserFullInfoEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that any later unbind stops at the check above.
    this.target = null;

    // Nulling the fields lets the activity drop its view references once unbound.
    target.sdv_header = null;
    target.tv_nickname = null;
    target.tv_username = null;
    target.tv_phone = null;
    target.tv_email = null;
    target.tv_sex = null;
    target.tv_birthday = null;
    target.tv_address = null;
    target.tv_language = null;
    target.tv_interesting = null;
    target.tv_goodAt = null;
    target.tv_honor = null;
    target.tv_lv = null;

    // Each listener captures the activity, so detaching all thirteen stops the views from keeping
    // it reachable; the stored references are nulled right after.
    viewSdvHeader.setOnClickListener(null);
    viewSdvHeader = null;
    viewRvUsername.setOnClickListener(null);
    viewRvUsername = null;
    viewRvNickname.setOnClickListener(null);
    viewRvNickname = null;
    viewRvQrcode.setOnClickListener(null);
    viewRvQrcode = null;
    viewRvPhone.setOnClickListener(null);
    viewRvPhone = null;
    viewRvEmail.setOnClickListener(null);
    viewRvEmail = null;
    viewRvSex.setOnClickListener(null);
    viewRvSex = null;
    viewRvBirthday.setOnClickListener(null);
    viewRvBirthday = null;
    viewRvAddress.setOnClickListener(null);
    viewRvAddress = null;
    viewRvLanguage.setOnClickListener(null);
    viewRvLanguage = null;
    viewRvInteresting.setOnClickListener(null);
    viewRvInteresting = null;
    viewRvGoodAt.setOnClickListener(null);
    viewRvGoodAt = null;
    viewRvHonor.setOnClickListener(null);
    viewRvHonor = null;
  }
}
