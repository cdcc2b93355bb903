/*
 * Butter Knife style binding for CoursewareFragment: the constructor finds the required
 * recyclerView in the source view and stores it on the fragment, and unbind clears both that field
 * and the held target.
 */
package com.dorraria.ykcs.business.live.courseware;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorraria.ykcs.R;

/**
 * Binds the courseware strip of CoursewareFragment; unbind sets it back to null.
 */
public class CoursewareFragment_ViewBinding implements Unbinder {
  private CoursewareFragment target;

  @UiThread
  public CoursewareFragment_ViewBinding(CoursewareFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CoursewareFragment target = this.target;
    // A second unbind finds the target already null and throws, so each binding may be unbound
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
