/*
 * Binds each view field of SearchActivity to its view by id when constructed, and unbind sets the
 * same fields to null. The one-argument constructor looks views up in the window's decor view.
 * Each field is bound exactly once and unbind may be called only once; a second call throws.
 */
package com.dorraria.ykcs.business.main.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.main.widget.QMUILinearLayout;
import com.dorraria.ykcs.business.main.widget.TouchSearchOutSideNoFocusLineaLayout;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    // Uses the whole window, so the activity's content view must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type fails at once, and the
    // message names the field.
    target.etTranslateResult = Utils.findRequiredViewAsType(source, R.id.et_translate_result, "field 'etTranslateResult'", EditText.class);
    target.llHint = Utils.findRequiredViewAsType(source, R.id.ll_hint, "field 'llHint'", QMUILinearLayout.class);
    target.ll_root_layout = Utils.findRequiredViewAsType(source, R.id.ll_root_layout, "field 'll_root_layout'", TouchSearchOutSideNoFocusLineaLayout.class);
    target.btn_cancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btn_cancel'", Button.class);
    target.ivRemoveAllKeyword = Utils.findRequiredViewAsType(source, R.id.iv_remove_all_keyword, "field 'ivRemoveAllKeyword'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    // Only a plain View is needed for the divider, so no cast is checked.
    target.view_driver = Utils.findRequiredView(source, R.id.view_driver, "field 'view_driver'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    // A second unbind throws, making double release visible.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target first means later calls fail the check above even if clearing fields
    // fails partway.
    this.target = null;

    target.etTranslateResult = null;
    target.llHint = null;
    target.ll_root_layout = null;
    target.btn_cancel = null;
    target.ivRemoveAllKeyword = null;
    target.recyclerView = null;
    target.view_driver = null;
  }
}
