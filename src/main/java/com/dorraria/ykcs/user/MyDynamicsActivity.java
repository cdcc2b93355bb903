/*
 * Shows two pages in a ViewPager, MyDynamicsTaskFragment first and MyDynamicsCollectionFragment
 * second, each titled from a string resource, with a TabLayout linked to the pager.
 */
package com.dorraria.ykcs.user;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.dorraria.ykcs.R;
import com.dorraria.ykcs.adapter.TitleViewPagerAdapter;
import com.dorraria.ykcs.baseelement.BaseActivity;
import com.dorraria.ykcs.baseelement.BaseFragment;

import java.util.ArrayList;

/**
 * 我的动态主界面
 */
public class MyDynamicsActivity extends BaseActivity {
    public static final String TAG = MyDynamicsActivity.class.getName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mydynamicsactivity);
        // Set before restoreActionBar, in the same order as the feedback screen.
        ClassName = "MyDynamicsActivity";
        restoreActionBar(R.string.my_dynamics);
        initView();
    }

    private void initView() {
        ViewPager nViewPager = (ViewPager) findViewById(R.id.vp_mydynamicsactivity);
        ArrayList<BaseFragment> list = new ArrayList<>();
        MyDynamicsTaskFragment nMyDynamicsTaskFragment = new MyDynamicsTaskFragment();
        // Titles are assigned before the fragments go into the list that TitleViewPagerAdapter
        // receives; list order sets tab order.
        nMyDynamicsTaskFragment.Title = getString(R.string.my_translation);
        MyDynamicsCollectionFragment nMyDynamicsCollectionFragment = new MyDynamicsCollectionFragment();
        nMyDynamicsCollectionFragment.Title = getString(R.string.mycollection);
        list.add(nMyDynamicsTaskFragment);
        list.add(nMyDynamicsCollectionFragment);
        TitleViewPagerAdapter nViewpagerAdapter = new TitleViewPagerAdapter(getSupportFragmentManager(), list);
        nViewPager.setAdapter(nViewpagerAdapter);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        // Called once the adapter is set, so tabs exist for both pages.
        tabLayout.setupWithViewPager(nViewPager);
    }

}
