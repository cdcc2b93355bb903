/*
 * Connects AssociationFragment's annotated view fields to the inflated layout. The constructor
 * looks up each view by id and assigns it to the matching fragment field, and
 * findRequiredViewAsType fails if a view is missing or has the wrong type. unbind drops the target
 * and sets every bound field back to null, so the fragment keeps no old views.
 */
package com.dorraria.ykcs.business.association;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.main.widget.QMUILinearLayout;

public class AssociationFragment_ViewBinding implements Unbinder {
  private AssociationFragment target;

  @UiThread
  public AssociationFragment_ViewBinding(AssociationFragment target, View source) {
    this.target = target;

    target.llHint = Utils.findRequiredViewAsType(source, R.id.ll_hint, "field 'llHint'", QMUILinearLayout.class);
    target.tvPublish = Utils.findRequiredViewAsType(source, R.id.tv_publish, "field 'tvPublish'", ImageButton.class);
    target.rlTranslateResultContainer = Utils.findRequiredViewAsType(source, R.id.rl_translate_result_container, "field 'rlTranslateResultContainer'", RelativeLayout.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", XTabLayout.class);
    target.view_pager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'view_pager'", ViewPager.class);
    target.publisLayout = Utils.findRequiredViewAsType(source, R.id.publis_layout, "field 'publisLayout'", QMUILinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AssociationFragment target = this.target;
    // The target is cleared after the first unbind, so a second call is rejected instead of
    // repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llHint = null;
    target.tvPublish = null;
    target.rlTranslateResultContainer = null;
    target.tabLayout = null;
    target.view_pager = null;
    target.publisLayout = null;
  }
}
