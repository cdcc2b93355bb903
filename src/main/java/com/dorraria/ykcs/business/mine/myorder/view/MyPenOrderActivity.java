/*
 * Hosts three MyPenOrderFragment pages, for types 1, 2 and 3, in a ViewPager with an XTabLayout
 * strip. initData must run before initView because initView sizes the pager and adapter from the
 * fragment and title lists. The adapter, the tabs and the pager all use the same index order, so
 * position 0 is the in-progress page.
 */
package com.dorraria.ykcs.business.mine.myorder.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.androidkun.xtablayout.XTabLayout;
import com.brarilin.framework.core.RootActivity;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.evaluation.view.adapter.BaseFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyPenOrderActivity extends RootActivity {
    @BindView(R.id.my_penorder_xtab)
    XTabLayout myPenorderXtab;
    @BindView(R.id.my_penorder_vp)
    ViewPager myPenorderVp;
    private List<Fragment> mFragmentList = new ArrayList<>();
    private ArrayList<String> mTabTitles = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pen_order);
        ButterKnife.bind(this);
        initData();
        initView();
    }

    @Override
    protected void createPresenter() {

    }

    private void initData() {
        // Each page receives its type through newInstance; index i here must line up with title i
        // below.
        MyPenOrderFragment myOrderFragment = MyPenOrderFragment.newInstance(1);
        MyPenOrderFragment myOrderFragment2 = MyPenOrderFragment.newInstance(2);
        MyPenOrderFragment myOrderFragment3 = MyPenOrderFragment.newInstance(3);
        mFragmentList.add(myOrderFragment);
        mFragmentList.add(myOrderFragment2);
        mFragmentList.add(myOrderFragment3);

        mTabTitles.add(getString(R.string.order_manager_order_in_progress));
        mTabTitles.add(getString(R.string.my_penorder_submission));
        mTabTitles.add(getString(R.string.my_penorder_settlement));
    }

    private void initView() {
        setTitle(R.string.order_pen_title);
        // With three fragments the limit is 3, so every page stays alive when the user switches
        // tabs.
        myPenorderVp.setOffscreenPageLimit(mFragmentList.size());
        BaseFragmentPagerAdapter mMyDoPainPagerAdapter = new BaseFragmentPagerAdapter(this, getSupportFragmentManager(), mFragmentList);
        mMyDoPainPagerAdapter.setTitleList(mTabTitles);
        myPenorderVp.setAdapter(mMyDoPainPagerAdapter);
        for (String title : mTabTitles) {
            // Each tab's tag is set to its title string.
            myPenorderXtab.addTab(myPenorderXtab.newTab().setTag(title));
        }
        // getTabAt is called twice; the null check keeps an empty tab strip from crashing.
        if (myPenorderXtab.getTabAt(0) != null) myPenorderXtab.getTabAt(0).select();
        myPenorderXtab.setupWithViewPager(myPenorderVp);
        // Selecting a tab moves the pager to the same index.
        myPenorderXtab.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                myPenorderVp.setCurrentItem(tab.getPosition());
            }
            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });
    }
}
