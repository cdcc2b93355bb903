/*
 * Builds a two-page tabbed location screen. The home-address and abroad-address fragments go into
 * a FragmentAdapter behind a ViewPager, and a TabLayout linked to that pager gets two labelled
 * tabs.
 */
package com.dorraria.ykcs.ui.activity.userInfo;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.dorraria.ykcs.R;
import com.dorraria.ykcs.ui.adapter.FragmentAdapter;
import com.dorraria.ykcs.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ChangeAddressActivity extends BaseActivity{


    @BindView(R.id.tabs)
    TabLayout tabs;
    @BindView(R.id.viewPager)
    ViewPager viewPager;


    FragmentAdapter fragmentAdapter;
    ChangeAddressHomeFragment fragmentLeft;//国内
    ChangeAddressAbroadFragment fragmentRight;//国外
    @Override
    public int getContentViewId() {
        return R.layout.activity_change_address;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("所在地");

        fragmentLeft = new ChangeAddressHomeFragment();
        fragmentRight = new ChangeAddressAbroadFragment();

        // The order of this list sets the page order, so the home fragment is page 0 and the
        // abroad fragment is page 1.
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(fragmentLeft);
        fragmentList.add(fragmentRight);


        fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(),fragmentList);
        viewPager.setAdapter(fragmentAdapter);
        tabs.setupWithViewPager(viewPager);
        // setupWithViewPager fills tabs from the adapter's page titles. Those tabs are removed and
        // replaced by two fixed-label tabs, added in fragment-list order so tab i matches page i.
        tabs.removeAllTabs();
        tabs.addTab(tabs.newTab().setText("国内"));
        tabs.addTab(tabs.newTab().setText("国外"));

    }
}
