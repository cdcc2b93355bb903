/*
 * Binds the SearchResultActivity view fields by id on construction and sets them to null on
 * unbind, which throws if called twice. The hint box here is bound as a plain LinearLayout, unlike
 * the search screen's custom layout.
 */
package com.dorraria.ykcs.business.main.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorraria.ykcs.R;

public class SearchResultActivity_ViewBinding implements Unbinder {
  private SearchResultActivity target;

  @UiThread
  public SearchResultActivity_ViewBinding(SearchResultActivity target) {
    // Looks views up in the decor view, so setContentView must come first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchResultActivity_ViewBinding(SearchResultActivity target, View source) {
    this.target = target;

    // Required lookups fail immediately on a missing id or wrong view type, naming the field in
    // the message.
    target.etTranslateResult = Utils.findRequiredViewAsType(source, R.id.et_translate_result, "field 'etTranslateResult'", EditText.class);
    target.llHint = Utils.findRequiredViewAsType(source, R.id.ll_hint, "field 'llHint'", LinearLayout.class);
    target.btn_cancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btn_cancel'", Button.class);
    target.spSwitchClasses = Utils.findRequiredViewAsType(source, R.id.sp_switch_classes, "field 'spSwitchClasses'", Spinner.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchResultActivity target = this.target;
    // target is cleared before the fields, so any later unbind hits this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etTranslateResult = null;
    target.llHint = null;
    target.btn_cancel = null;
    target.spSwitchClasses = null;
    target.recyclerView = null;
  }
}
