/*
 * Connects a UserFragment to its layout with Butter Knife. The constructor looks up each view by
 * id in source and stores it in the fragment's field, and gives every clickable view a listener
 * that passes the click to target.viewClick; unbind undoes all of it. Views that are only clicked,
 * such as rv_message or img_system_setting, get no fragment field, so the private view fields here
 * are the only reference kept to them and let unbind remove their listeners. Bind once on the UI
 * thread after the layout is inflated, and unbind once when the fragment's views go away; a second
 * unbind throws.
 */
package com.dorraria.ykcs.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorraria.ykcs.R;
import com.dorraria.ykcs.widgets.RippleView;
import com.facebook.drawee.view.SimpleDraweeView;

public class UserFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. It is set to null by unbind, which is how a repeated unbind is
   * detected.
   */
  private UserFragment target;

  /**
   * Each of these thirteen views is held only so unbind can detach its click listener, since the
   * fragment may have no field for it.
   */
  private View viewTvFans;
  private View viewRvMessage;
  private View viewRvGift;
  private View viewTvFocus;
  private View viewRvShare;
  private View viewRvPublished;
  private View viewRvPublishNot;
  private View viewRvMyCollection;
  private View viewRvHeader;
  private View viewRvTaskCenter;
  private View viewImgSystemSetting;
  private View viewTvScore;
  private View viewImgEdit;

  /**
   * Every lookup is required: a missing id makes Butter Knife throw, with the quoted text naming
   * the field and method. The layout must therefore contain all thirteen clickable views and every
   * other bound view.
   */
  @UiThread
  public UserFragment_ViewBinding(final UserFragment target, View source) {
    this.target = target;

    View view;
    target.red_dot_msg = Utils.findRequiredView(source, R.id.red_dot_msg, "field 'red_dot_msg'");
    target.red_dot_fans = Utils.findRequiredView(source, R.id.red_dot_fans, "field 'red_dot_fans'");
    // findRequiredViewAsType also checks the class and throws if sdv_header is not a
    // SimpleDraweeView.
    target.sdv_header = Utils.findRequiredViewAsType(source, R.id.sdv_header, "field 'sdv_header'", SimpleDraweeView.class);
    // A view that is both a field and clickable is found once and then cast, so the field and the
    // listener share the same View object.
    view = Utils.findRequiredView(source, R.id.tv_fans, "field 'tv_fans' and method 'viewClick'");
    target.tv_fans = Utils.castView(view, R.id.tv_fans, "field 'tv_fans'", TextView.class);
    viewTvFans = view;
    // The debouncing listener drops a click that arrives before the previous one has settled, so a
    // quick double tap reaches viewClick once. viewClick receives the tapped view and has to tell
    // the sources apart by its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_focus, "field 'tv_focus' and method 'viewClick'");
    target.tv_focus = Utils.castView(view, R.id.tv_focus, "field 'tv_focus'", TextView.class);
    viewTvFocus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    target.tv_nickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tv_nickname'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_score, "field 'tv_score' and method 'viewClick'");
    target.tv_score = Utils.castView(view, R.id.tv_score, "field 'tv_score'", TextView.class);
    viewTvScore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    target.tv_lv = Utils.findRequiredViewAsType(source, R.id.tv_lv, "field 'tv_lv'", TextView.class);
    target.img_lv_icon = Utils.findRequiredViewAsType(source, R.id.img_lv_icon, "field 'img_lv_icon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.img_edit, "field 'img_edit' and method 'viewClick'");
    target.img_edit = Utils.castView(view, R.id.img_edit, "field 'img_edit'", ImageView.class);
    viewImgEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    target.red_dot_info = Utils.findRequiredView(source, R.id.red_dot_info, "field 'red_dot_info'");
    view = Utils.findRequiredView(source, R.id.rv_taskCenter, "field 'rv_taskCenter' and method 'viewClick'");
    // rv_taskCenter must be the app's RippleView, or castView throws.
    target.rv_taskCenter = Utils.castView(view, R.id.rv_taskCenter, "field 'rv_taskCenter'", RippleView.class);
    viewRvTaskCenter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    // From here on the views are bound for clicks only and have no field in the fragment.
    view = Utils.findRequiredView(source, R.id.rv_message, "method 'viewClick'");
    viewRvMessage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rv_gift, "method 'viewClick'");
    viewRvGift = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rv_share, "method 'viewClick'");
    viewRvShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rv_published, "method 'viewClick'");
    viewRvPublished = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rv_publish_not, "method 'viewClick'");
    viewRvPublishNot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rv_my_collection, "method 'viewClick'");
    viewRvMyCollection = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rv_header, "method 'viewClick'");
    viewRvHeader = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_system_setting, "method 'viewClick'");
    viewImgSystemSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
  }

  /**
   * Clears the fragment's fields first and then every listener. This stops the fragment from
   * reaching views of a destroyed layout and stops a listener from keeping the fragment alive
   * through target.viewClick.
   */
  @Override
  @CallSuper
  public void unbind() {
    UserFragment target = this.target;
    // A second call finds target null and fails here instead of touching fields that are already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.red_dot_msg = null;
    target.red_dot_fans = null;
    target.sdv_header = null;
    target.tv_fans = null;
    target.tv_focus = null;
    target.tv_nickname = null;
    target.tv_score = null;
    target.tv_lv = null;
    target.img_lv_icon = null;
    target.img_edit = null;
    target.red_dot_info = null;
    target.rv_taskCenter = null;

    // Each listener captures target, so removing it breaks the link from the view back to the
    // fragment.
    viewTvFans.setOnClickListener(null);
    viewTvFans = null;
    viewRvMessage.setOnClickListener(null);
    viewRvMessage = null;
    viewRvGift.setOnClickListener(null);
    viewRvGift = null;
    viewTvFocus.setOnClickListener(null);
    viewTvFocus = null;
    viewRvShare.setOnClickListener(null);
    viewRvShare = null;
    viewRvPublished.setOnClickListener(null);
    viewRvPublished = null;
    viewRvPublishNot.setOnClickListener(null);
    viewRvPublishNot = null;
    viewRvMyCollection.setOnClickListener(null);
    viewRvMyCollection = null;
    viewRvHeader.setOnClickListener(null);
    viewRvHeader = null;
    viewRvTaskCenter.setOnClickListener(null);
    viewRvTaskCenter = null;
    viewImgSystemSetting.setOnClickListener(null);
    viewImgSystemSetting = null;
    viewTvScore.setOnClickListener(null);
    viewTvScore = null;
    viewImgEdit.setOnClickListener(null);
    viewImgEdit = null;
  }
}
