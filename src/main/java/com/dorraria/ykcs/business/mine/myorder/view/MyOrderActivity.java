/*
 * Shows the user's orders in two tabs, in progress and completed, each a MyOrderFragment given an
 * "order_status" argument of "2" or "3". onCreate binds the views and then runs initData, which
 * builds the fragment and title lists. initView then builds the pager adapter from those lists and
 * links the tab layout to the pager.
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

/**
 * @类描述 我的订单
 */

public class MyOrderActivity extends RootActivity {
    /**
     * These two lists run in parallel: title i labels fragment i.
     */
    private List<Fragment> mFragmentList = new ArrayList<>();
    private ArrayList<String> mTabTitles = new ArrayList<>();

    @BindView(R.id.my_order_xtab)
    XTabLayout mMyOrderXtab;
    @BindView(R.id.my_order_vp)
    ViewPager mMyOrderVp;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        ButterKnife.bind(this);
        // initData must run before initView, or the adapter would be built from empty lists.
        initData();
        initView();
    }

    public void initData() {
        MyOrderFragment inProgressFragment = new MyOrderFragment();
        Bundle inProgressBundle = new Bundle();
        // The status is stored as a Serializable String, so the fragment has to read it back as a
        // String.
        inProgressBundle.putSerializable("order_status", "2");
        inProgressFragment.setArguments(inProgressBundle);
        mFragmentList.add(inProgressFragment);

        MyOrderFragment completedFragment = new MyOrderFragment();
        Bundle completedBundle = new Bundle();
        completedBundle.putSerializable("order_status", "3");
        completedFragment.setArguments(completedBundle);
        mFragmentList.add(completedFragment);

        mTabTitles.add(getString(R.string.order_manager_order_in_progress));
        mTabTitles.add(getString(R.string.order_manager_completed_order));

    }

    public void initView() {
        setTitle(R.string.order_manager_title);

        // With only two pages, an offscreen limit of 2 keeps both fragments alive while switching
        // tabs.
        mMyOrderVp.setOffscreenPageLimit(2);
        BaseFragmentPagerAdapter baseFragmentPagerAdapter = new BaseFragmentPagerAdapter(this, getSupportFragmentManager(), mFragmentList);
        baseFragmentPagerAdapter.setTitleList(mTabTitles);
        mMyOrderVp.setAdapter(baseFragmentPagerAdapter);
        for (String title : mTabTitles) {
            mMyOrderXtab.addTab(mMyOrderXtab.newTab().setTag(title));
        }
        // The guard covers an empty title list, in which case no tab is selected here.
        if (mMyOrderXtab.getTabAt(0) != null) {
            mMyOrderXtab.getTabAt(0).select();
        }
        mMyOrderXtab.setupWithViewPager(mMyOrderVp);
        // Tab selection moves the pager to the same position, so tab index and page index have to
        // match.
        mMyOrderXtab.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                mMyOrderVp.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void createPresenter() {

    }
}
