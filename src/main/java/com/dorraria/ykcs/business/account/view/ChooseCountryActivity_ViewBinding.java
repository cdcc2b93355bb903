/*
 * Binds the keyword field and the search button of ChooseCountryActivity, routes button clicks to
 * onViewClicked, and undoes both in unbind.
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

public class ChooseCountryActivity_ViewBinding implements Unbinder {
  private ChooseCountryActivity target;

  private View view2131296489;

  @UiThread
  public ChooseCountryActivity_ViewBinding(ChooseCountryActivity target) {
    // With no source view given, the lookups search the window's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseCountryActivity_ViewBinding(final ChooseCountryActivity target, View source) {
    this.target = target;

    View view;
    target.mChooseCountryEtKeyword = Utils.findRequiredViewAsType(source, R.id.choose_country_et_keyword, "field 'mChooseCountryEtKeyword'", EditText.class);
    // A required lookup fails with the quoted description if the id is absent from the layout.
    view = Utils.findRequiredView(source, R.id.choose_country_iv_search, "field 'mChooseCountryIvSearch' and method 'onViewClicked'");
    target.mChooseCountryIvSearch = Utils.castView(view, R.id.choose_country_iv_search, "field 'mChooseCountryIvSearch'", TextView.class);
    view2131296489 = view;
    // The debouncing listener drops clicks that follow too quickly, so a fast double tap starts
    // one search.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseCountryActivity target = this.target;
    // A second unbind throws, since the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mChooseCountryEtKeyword = null;
    target.mChooseCountryIvSearch = null;

    // Removing the listener keeps clicks from reaching an unbound activity.
    view2131296489.setOnClickListener(null);
    view2131296489 = null;
  }
}
