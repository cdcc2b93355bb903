/*
 * Connects SearchPriLetterUserActivity's view fields to the views in its layout by id, and clears
 * them again on unbind.
 */
package com.dorraria.ykcs.business.mine.privateLetter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.main.widget.TouchSearchOutSideNoFocusLineaLayout;

public class SearchPriLetterUserActivity_ViewBinding implements Unbinder {
  private SearchPriLetterUserActivity target;

  @UiThread
  public SearchPriLetterUserActivity_ViewBinding(SearchPriLetterUserActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchPriLetterUserActivity_ViewBinding(SearchPriLetterUserActivity target, View source) {
    this.target = target;

    // Each lookup needs a view with that id and that type; the text names the field in the error
    // if it fails.
    target.etTranslateResult = Utils.findRequiredViewAsType(source, R.id.et_translate_result, "field 'etTranslateResult'", EditText.class);
    target.llHint = Utils.findRequiredViewAsType(source, R.id.ll_hint, "field 'llHint'", LinearLayout.class);
    target.ll_root_layout = Utils.findRequiredViewAsType(source, R.id.ll_root_layout, "field 'll_root_layout'", TouchSearchOutSideNoFocusLineaLayout.class);
    target.btn_cancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btn_cancel'", Button.class);
    target.ivRemoveAllKeyword = Utils.findRequiredViewAsType(source, R.id.iv_remove_all_keyword, "field 'ivRemoveAllKeyword'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchPriLetterUserActivity target = this.target;
    // target is cleared first, so a second unbind throws and doesn't run again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etTranslateResult = null;
    target.llHint = null;
    target.ll_root_layout = null;
    target.btn_cancel = null;
    target.ivRemoveAllKeyword = null;
    target.recyclerView = null;
  }
}
