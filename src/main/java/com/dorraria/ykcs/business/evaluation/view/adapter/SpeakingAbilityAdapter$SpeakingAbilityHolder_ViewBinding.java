/*
 * Connects a SpeakingAbilityHolder to its one image view by id and later clears it. unbind nulls
 * the target before the field, so calling it twice throws IllegalStateException.
 */
package com.dorraria.ykcs.business.evaluation.view.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorraria.ykcs.R;

public class SpeakingAbilityAdapter$SpeakingAbilityHolder_ViewBinding implements Unbinder {
  private SpeakingAbilityAdapter.SpeakingAbilityHolder target;

  @UiThread
  public SpeakingAbilityAdapter$SpeakingAbilityHolder_ViewBinding(
      SpeakingAbilityAdapter.SpeakingAbilityHolder target, View source) {
    this.target = target;

    // Throws, quoting the field text, if the row has no view with this id or the view is not an
    // ImageView.
    target.mSpeakingTestIvIntroduction = Utils.findRequiredViewAsType(source,
        R.id.speaking_test_iv_introduction, "field 'mSpeakingTestIvIntroduction'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SpeakingAbilityAdapter.SpeakingAbilityHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSpeakingTestIvIntroduction = null;
  }
}
