/*
 * Fragment that only supplies its abroad-address layout id to BaseFragment and adds nothing in
 * onViewCreated; ChangeAddressActivity shows it as the second ViewPager page.
 */
package com.dorraria.ykcs.ui.activity.userInfo;

import android.os.Bundle;
import android.view.View;

import com.dorraria.ykcs.R;
import com.dorraria.ykcs.ui.base.BaseFragment;

public class ChangeAddressAbroadFragment extends BaseFragment{

    public static String Tag = "ChangeAddressAbroadFragment";

    @Override
    public int getContentViewId() {
        return R.layout.fragment_change_address_abroad;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
