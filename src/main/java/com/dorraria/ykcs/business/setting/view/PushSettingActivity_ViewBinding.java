/*
 * Looks up five CheckBox views under a root view, stores them into a PushSettingActivity's fields,
 * and routes each one's clicks to the activity's single onViewClicked handler with the clicked
 * view cast to CheckBox. The one-argument constructor uses the window's decor view as that root,
 * and the two-argument constructor does all the lookups. Each clickable view is also kept in a
 * field here so that unbind can later detach its listener and release the activity. unbind may run
 * only once.
 */
package com.dorraria.ykcs.business.setting.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorraria.ykcs.R;

public class PushSettingActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private PushSettingActivity target;

  /**
   * Same view as mPushSettingSwPeRecommend, kept so unbind can remove its listener after the
   * activity's field has been nulled.
   */
  private View view2131297327;

  /**
   * Same view as mPushSettingSwNotDisturb.
   */
  private View view2131297326;

  /**
   * Same view as mPushSettingSwNewTranslationTask.
   */
  private View view2131297324;

  /**
   * Same view as mPushSettingSwNewTranslationTestTask.
   */
  private View view2131297325;

  /**
   * Same view as mPushSettingSwNewInterpretingTask.
   */
  private View view2131297323;

  @UiThread
  public PushSettingActivity_ViewBinding(PushSettingActivity target) {
    // The decor view is the root of the whole window, so any id added by setContentView is found;
    // the content view must already be set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PushSettingActivity_ViewBinding(final PushSettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails fast with this description if the id is missing from the layout; castView then
    // casts the same view to CheckBox.
    view = Utils.findRequiredView(source, R.id.push_setting_sw_pe_recommend, "field 'mPushSettingSwPeRecommend' and method 'onViewClicked'");
    target.mPushSettingSwPeRecommend = Utils.castView(view, R.id.push_setting_sw_pe_recommend, "field 'mPushSettingSwPeRecommend'", CheckBox.class);
    view2131297327 = view;
    // Clicks pass through a debouncing listener, so a rapid repeat click can be dropped before
    // doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // castParam checks that the clicked view is a CheckBox before passing it on; all five
        // listeners call the same method, which has to tell them apart by the view's id.
        target.onViewClicked(Utils.castParam(v, "doClick", 0, "onViewClicked", 0, CheckBox.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.push_setting_sw_new_translation_task, "field 'mPushSettingSwNewTranslationTask' and method 'onViewClicked'");
    target.mPushSettingSwNewTranslationTask = Utils.castView(view, R.id.push_setting_sw_new_translation_task, "field 'mPushSettingSwNewTranslationTask'", CheckBox.class);
    view2131297324 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(Utils.castParam(v, "doClick", 0, "onViewClicked", 0, CheckBox.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.push_setting_sw_new_translation_test_task, "field 'mPushSettingSwNewTranslationTestTask' and method 'onViewClicked'");
    target.mPushSettingSwNewTranslationTestTask = Utils.castView(view, R.id.push_setting_sw_new_translation_test_task, "field 'mPushSettingSwNewTranslationTestTask'", CheckBox.class);
    view2131297325 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(Utils.castParam(v, "doClick", 0, "onViewClicked", 0, CheckBox.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.push_setting_sw_new_interpreting_task, "field 'mPushSettingSwNewInterpretingTask' and method 'onViewClicked'");
    target.mPushSettingSwNewInterpretingTask = Utils.castView(view, R.id.push_setting_sw_new_interpreting_task, "field 'mPushSettingSwNewInterpretingTask'", CheckBox.class);
    view2131297323 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(Utils.castParam(v, "doClick", 0, "onViewClicked", 0, CheckBox.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.push_setting_sw_not_disturb, "field 'mPushSettingSwNotDisturb' and method 'onViewClicked'");
    target.mPushSettingSwNotDisturb = Utils.castView(view, R.id.push_setting_sw_not_disturb, "field 'mPushSettingSwNotDisturb'", CheckBox.class);
    view2131297326 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(Utils.castParam(v, "doClick", 0, "onViewClicked", 0, CheckBox.class));
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PushSettingActivity target = this.target;
    // A second unbind throws, because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding its views after unbind.
    target.mPushSettingSwPeRecommend = null;
    target.mPushSettingSwNewTranslationTask = null;
    target.mPushSettingSwNewTranslationTestTask = null;
    target.mPushSettingSwNewInterpretingTask = null;
    target.mPushSettingSwNotDisturb = null;

    // Each anonymous listener captures target, so the listener is removed to keep the view from
    // keeping the activity reachable.
    view2131297327.setOnClickListener(null);
    view2131297327 = null;
    view2131297324.setOnClickListener(null);
    view2131297324 = null;
    view2131297325.setOnClickListener(null);
    view2131297325 = null;
    view2131297323.setOnClickListener(null);
    view2131297323 = null;
    view2131297326.setOnClickListener(null);
    view2131297326 = null;
  }
}
