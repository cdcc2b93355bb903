/*
 * Wires TakingLightOrderActivity's six view fields from the layout and routes clicks on the cancel
 * and look views to onViewClicked. unbind clears the fields and detaches both listeners. Each
 * clickable view is found once, cast into its field, kept in view2131297561 or view2131297563, and
 * given a debouncing listener.
 */
package com.dorraria.ykcs.business.takingtask.interpretingorder.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorraria.ykcs.R;

public class TakingLightOrderActivity_ViewBinding implements Unbinder {
  private TakingLightOrderActivity target;

  private View view2131297561;

  private View view2131297563;

  @UiThread
  public TakingLightOrderActivity_ViewBinding(TakingLightOrderActivity target) {
    // Searches from the window's decor view, which is why onCreate calls ButterKnife.bind after
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TakingLightOrderActivity_ViewBinding(final TakingLightOrderActivity target, View source
      ) {
    this.target = target;

    View view;
    target.mActivityBaseContainer = Utils.findRequiredViewAsType(source, R.id.activity_base_container, "field 'mActivityBaseContainer'", RelativeLayout.class);
    target.mContentContainer = Utils.findRequiredViewAsType(source, R.id.content_container, "field 'mContentContainer'", FrameLayout.class);
    // Each required lookup throws if the id is absent or its view is not a TextView, and the
    // message names the field.
    target.mTakingLightTvLans = Utils.findRequiredViewAsType(source, R.id.taking_light_tv_lans, "field 'mTakingLightTvLans'", TextView.class);
    target.mTakingLightTvTranslateWords = Utils.findRequiredViewAsType(source, R.id.taking_light_tv_translate_words, "field 'mTakingLightTvTranslateWords'", TextView.class);
    // One lookup serves both the field and the click listener, and castView checks the type before
    // the field is assigned.
    view = Utils.findRequiredView(source, R.id.taking_light_tv_cancle, "field 'mTakingLightTvCancle' and method 'onViewClicked'");
    target.mTakingLightTvCancle = Utils.castView(view, R.id.taking_light_tv_cancle, "field 'mTakingLightTvCancle'", TextView.class);
    view2131297561 = view;
    // Debounced, so a rapid second tap does not run onViewClicked twice, for example starting the
    // detail screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.taking_light_tv_look, "field 'mTakingLightTvLook' and method 'onViewClicked'");
    target.mTakingLightTvLook = Utils.castView(view, R.id.taking_light_tv_look, "field 'mTakingLightTvLook'", TextView.class);
    view2131297563 = view;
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
    TakingLightOrderActivity target = this.target;
    // Calling unbind a second time throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears all six fields on the activity first, then removes both click listeners so the views
    // no longer call back into target.
    target.mActivityBaseContainer = null;
    target.mContentContainer = null;
    target.mTakingLightTvLans = null;
    target.mTakingLightTvTranslateWords = null;
    target.mTakingLightTvCancle = null;
    target.mTakingLightTvLook = null;

    view2131297561.setOnClickListener(null);
    view2131297561 = null;
    view2131297563.setOnClickListener(null);
    view2131297563 = null;
  }
}
