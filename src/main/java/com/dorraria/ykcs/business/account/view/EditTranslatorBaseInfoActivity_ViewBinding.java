/*
 * Binds the EditText field and routes clicks on the title's right text view to onViewClicked
 * through butterknife's DebouncingOnClickListener, which ignores further clicks until it
 * re-enables itself on the main thread. unbind clears the field and detaches the listener, and it
 * throws IllegalStateException on a second call.
 */
package com.dorraria.ykcs.business.account.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorraria.ykcs.R;

public class EditTranslatorBaseInfoActivity_ViewBinding implements Unbinder {

  private EditTranslatorBaseInfoActivity target;

  /**
   * Kept only so that unbind can remove the click listener installed here.
   */
  private View rightContainerTitleTextView;

  @UiThread
  public EditTranslatorBaseInfoActivity_ViewBinding(EditTranslatorBaseInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditTranslatorBaseInfoActivity_ViewBinding(final EditTranslatorBaseInfoActivity target,
      View source) {
    this.target = target;

    View view;
    target.mEditInfoEtContent = Utils.findRequiredViewAsType(source, R.id.edit_info_et_content, "field 'mEditInfoEtContent'", EditText.class);
    view = Utils.findRequiredView(source, R.id.right_container_title_text, "method 'onViewClicked'");
    rightContainerTitleTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    EditTranslatorBaseInfoActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mEditInfoEtContent = null;

    // Detaching the listener stops later clicks from reaching an activity whose bindings were
    // cleared.
    rightContainerTitleTextView.setOnClickListener(null);
    rightContainerTitleTextView = null;
  }
}
