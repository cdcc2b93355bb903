/*
 * Binds DetailFragment's annotated fields to views in its layout and detaches them again. The
 * constructor looks up each id in the source view, casts the view to the field's type and stores
 * it in the fragment. It also wires the avatar's click to onViewClicked. unbind nulls every field
 * and removes the click listener, and a second unbind call throws.
 */
package com.dorraria.ykcs.business.live.watch;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brarilin.framework.widget.CircleImageView;
import com.dorraria.ykcs.R;

public class DetailFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  private DetailFragment target;

  /**
   * Kept separately so unbind can detach the click listener after the headerIv field has been
   * nulled.
   */
  private View headerIvView;

  @UiThread
  public DetailFragment_ViewBinding(final DetailFragment target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is missing from the layout, and the quoted description
    // names the field in that error.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.watchNumber = Utils.findRequiredViewAsType(source, R.id.watch_number, "field 'watchNumber'", TextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'timeTv'", TextView.class);
    target.teacherTv = Utils.findRequiredViewAsType(source, R.id.teacher_tv, "field 'teacherTv'", TextView.class);
    target.patternTv = Utils.findRequiredViewAsType(source, R.id.pattern_tv, "field 'patternTv'", TextView.class);
    target.lineTwo = Utils.findRequiredView(source, R.id.line_two, "field 'lineTwo'");
    target.lineThree = Utils.findRequiredView(source, R.id.line_three, "field 'lineThree'");
    // The avatar is looked up once and serves both the field and the click handler, so its
    // description names both.
    view = Utils.findRequiredView(source, R.id.header_iv, "field 'headerIv' and method 'onViewClicked'");
    target.headerIv = Utils.castView(view, R.id.header_iv, "field 'headerIv'", CircleImageView.class);
    headerIvView = view;
    // The debouncing listener suppresses rapid repeated taps, so a quick double tap on the avatar
    // opens the translator page only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.introductionTv = Utils.findRequiredViewAsType(source, R.id.introduction_tv, "field 'introductionTv'", TextView.class);
    target.curriculumTv = Utils.findRequiredViewAsType(source, R.id.curriculum_tv, "field 'curriculumTv'", TextView.class);
    target.lineZero = Utils.findRequiredView(source, R.id.line_zero, "field 'lineZero'");
    target.talkNumber = Utils.findRequiredViewAsType(source, R.id.talk_number, "field 'talkNumber'", TextView.class);
    target.lineOne = Utils.findRequiredView(source, R.id.line_one, "field 'lineOne'");
    target.valueContent = Utils.findRequiredViewAsType(source, R.id.value_content, "field 'valueContent'", TextView.class);
    target.course = Utils.findRequiredViewAsType(source, R.id.course, "field 'course'", TextView.class);
    target.courseContent = Utils.findRequiredViewAsType(source, R.id.course_content, "field 'courseContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailFragment target = this.target;
    // Calling unbind twice is an error rather than a silent no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.watchNumber = null;
    target.timeTv = null;
    target.teacherTv = null;
    target.patternTv = null;
    target.lineTwo = null;
    target.lineThree = null;
    target.headerIv = null;
    target.introductionTv = null;
    target.curriculumTv = null;
    target.lineZero = null;
    target.talkNumber = null;
    target.lineOne = null;
    target.valueContent = null;
    target.course = null;
    target.courseContent = null;

    // The anonymous listener captures the fragment, so clearing it releases the view's reference
    // to the fragment.
    headerIvView.setOnClickListener(null);
    headerIvView = null;
  }
}
