/*
 * Looks up the eight views of the speaking test screen in a root view and stores each one in the
 * matching field of the activity. unbind later sets those fields back to null. Every lookup is
 * required, so the constructor fails at once if an id is absent or the view has another type. It
 * must therefore run after the activity's content view is set, and unbind may run only once per
 * binding.
 */
package com.dorraria.ykcs.business.evaluation.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.im.widget.CirclePercentView;

public class SpeakingAbilityTestActivity_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; a null value afterwards marks the binding as
   * cleared.
   */
  private SpeakingAbilityTestActivity target;

  @UiThread
  public SpeakingAbilityTestActivity_ViewBinding(SpeakingAbilityTestActivity target) {
    // With no explicit root, the window's decor view is searched, so ids anywhere in the
    // activity's view hierarchy are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SpeakingAbilityTestActivity_ViewBinding(SpeakingAbilityTestActivity target, View source) {
    this.target = target;

    // Each description string names the field and goes into the exception message when the lookup
    // or the type check fails.
    target.mSpeakingTestCpv = Utils.findRequiredViewAsType(source, R.id.speaking_test_cpv, "field 'mSpeakingTestCpv'", CirclePercentView.class);
    target.mSpeakingTestRv = Utils.findRequiredViewAsType(source, R.id.speaking_test_rv, "field 'mSpeakingTestRv'", RecyclerView.class);
    target.mSpeakingTestTvTips1 = Utils.findRequiredViewAsType(source, R.id.speaking_test_tv_tips_1, "field 'mSpeakingTestTvTips1'", TextView.class);
    target.mSpeakingTestTvTips2 = Utils.findRequiredViewAsType(source, R.id.speaking_test_tv_tips_2, "field 'mSpeakingTestTvTips2'", TextView.class);
    target.mSpeakingTestIvCalling = Utils.findRequiredViewAsType(source, R.id.speaking_test_iv_calling, "field 'mSpeakingTestIvCalling'", ImageView.class);
    target.mSpeakingTestTvCalling = Utils.findRequiredViewAsType(source, R.id.speaking_test_tv_calling, "field 'mSpeakingTestTvCalling'", TextView.class);
    target.mSpeakingTestLlCalling = Utils.findRequiredViewAsType(source, R.id.speaking_test_ll_calling, "field 'mSpeakingTestLlCalling'", LinearLayout.class);
    target.mSpeakingTestLlWait = Utils.findRequiredViewAsType(source, R.id.speaking_test_ll_wait, "field 'mSpeakingTestLlWait'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SpeakingAbilityTestActivity target = this.target;
    // A second unbind call ends here with an exception instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null, so any later use of them needs a new binding
    // first.
    target.mSpeakingTestCpv = null;
    target.mSpeakingTestRv = null;
    target.mSpeakingTestTvTips1 = null;
    target.mSpeakingTestTvTips2 = null;
    target.mSpeakingTestIvCalling = null;
    target.mSpeakingTestTvCalling = null;
    target.mSpeakingTestLlCalling = null;
    target.mSpeakingTestLlWait = null;
  }
}
