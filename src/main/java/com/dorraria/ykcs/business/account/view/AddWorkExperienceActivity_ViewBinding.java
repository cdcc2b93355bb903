/*
 * Wires an AddWorkExperienceActivity to its layout. The constructor looks up five views into the
 * activity's fields. It also attaches debounced click listeners to three more views, and each of
 * those forwards to the activity's onViewClicked(View). Those three views are kept in private
 * fields here so that unbind can detach them. unbind nulls the activity's fields and removes the
 * listeners, and it may run only once per binding.
 */
package com.dorraria.ykcs.business.account.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorraria.ykcs.R;

public class AddWorkExperienceActivity_ViewBinding implements Unbinder {
  private AddWorkExperienceActivity target;

  /**
   * The clickable views are held here only so that unbind can detach their listeners; the activity
   * gets no field for them.
   */
  private View viewRightContainerTitleText;

  private View viewWorkExperienceLlEndtime;

  private View viewWorkExperienceLlStarttime;

  @UiThread
  public AddWorkExperienceActivity_ViewBinding(AddWorkExperienceActivity target) {
    // The lookup covers the whole window decor view, so the activity's content view must already
    // be set when this binding is created.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddWorkExperienceActivity_ViewBinding(final AddWorkExperienceActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the hierarchy or the view has
    // another type, and the quoted field name appears in that error.
    target.mWorkExperienceTvStarttimeYears = Utils.findRequiredViewAsType(source, R.id.work_experience_tv_starttime_years, "field 'mWorkExperienceTvStarttimeYears'", TextView.class);
    target.mWorkExperienceTvStarttimeMonth = Utils.findRequiredViewAsType(source, R.id.work_experience_tv_starttime_month, "field 'mWorkExperienceTvStarttimeMonth'", TextView.class);
    target.mWorkExperienceTvEndtimeYears = Utils.findRequiredViewAsType(source, R.id.work_experience_tv_endtime_years, "field 'mWorkExperienceTvEndtimeYears'", TextView.class);
    target.mWorkExperienceTvEndtimeMonth = Utils.findRequiredViewAsType(source, R.id.work_experience_tv_endtime_month, "field 'mWorkExperienceTvEndtimeMonth'", TextView.class);
    target.mWorkExperienceEtWorkContent = Utils.findRequiredViewAsType(source, R.id.work_experience_et_work_content, "field 'mWorkExperienceEtWorkContent'", EditText.class);
    view = Utils.findRequiredView(source, R.id.right_container_title_text, "method 'onViewClicked'");
    viewRightContainerTitleText = view;
    // All three listeners call the same handler, so onViewClicked must tell the sources apart by
    // v's id; the debouncing base class suppresses rapid repeated clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.work_experience_ll_starttime, "method 'onViewClicked'");
    viewWorkExperienceLlStarttime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.work_experience_ll_endtime, "method 'onViewClicked'");
    viewWorkExperienceLlEndtime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddWorkExperienceActivity target = this.target;
    // A null target means unbind already ran, so a second call throws instead of writing to
    // cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWorkExperienceTvStarttimeYears = null;
    target.mWorkExperienceTvStarttimeMonth = null;
    target.mWorkExperienceTvEndtimeYears = null;
    target.mWorkExperienceTvEndtimeMonth = null;
    target.mWorkExperienceEtWorkContent = null;

    // Each listener is removed so the views stop holding the activity through the anonymous
    // listener classes.
    viewRightContainerTitleText.setOnClickListener(null);
    viewRightContainerTitleText = null;
    viewWorkExperienceLlStarttime.setOnClickListener(null);
    viewWorkExperienceLlStarttime = null;
    viewWorkExperienceLlEndtime.setOnClickListener(null);
    viewWorkExperienceLlEndtime = null;
  }
}
