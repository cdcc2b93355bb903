/*
 * Hosts the translation order screen: a title bar, a strip of two tabs and a ViewPager whose pages
 * are WaitReceiveTaskFragment and MissTaskFragment. onCreate binds the views, sets up the title
 * from stored server config, builds the fragment list and then wires the adapter and tabs. That
 * order matters because initView reads fragments. The page count and tab titles come from
 * tabNames, while the pages themselves come from fragments.
 */
package com.dorraria.ykcs.business.takingtask;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.androidkun.xtablayout.XTabLayout;
import com.google.gson.Gson;
import com.brarilin.framework.core.RootActivity;
import com.brarilin.framework.core.RootFragment;
import com.brarilin.framework.utils.PreferenceHelper;
import com.mob.MobSDK;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.common.bean.ServiceConfigBean;
import com.dorraria.ykcs.common.bean.SwitchConfigBean;
import com.dorraria.ykcs.common.ui.CommonWebActivity;
import com.dorraria.ykcs.session.AppHelper;

import java.util.ArrayList;

/**
 * 笔译订单列表
 */
public class WriteTaskActivity extends RootActivity {
    /**
     * Must keep the same length and order as the fragments list, since getCount uses this array
     * while getItem indexes fragments.
     */
    private String[] tabNames = new String[]{"待领取", "已被抢"};

    //顶部tab按钮
    @BindView(R.id.tab_layout)
    XTabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    private MyPagerAdapter myPagerAdapter;
    private ArrayList<RootFragment> fragments;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write);
        ButterKnife.bind(this);
        initTitle();
        initFragments();
        initView();
    }

    private void initTitle() {
        // The stored config is JSON whose switchConfig field is itself a JSON string, so it is
        // parsed twice. An empty stored value parses to null and leaves the help icon hidden.
        String serverConfig = PreferenceHelper.readString(MobSDK.getContext(), "service_config", "config", "");
        Gson gson = new Gson();
        ServiceConfigBean serviceConfigBean = gson.fromJson(serverConfig, ServiceConfigBean.class);
        SwitchConfigBean switchConfigBean = serviceConfigBean == null ? null
                : gson.fromJson(serviceConfigBean.getSwitchConfig(), SwitchConfigBean.class);
        // Only a translationOrderFAQ value of 1 shows the help icon, whose container opens the
        // order guide page.
        if (switchConfigBean != null && switchConfigBean.getTranslationOrderFAQ() == 1) {
            titleViews.right_container_right_image.setImageResource(R.drawable.icon_order_hint);
            titleViews.right_container_right_image.setVisibility(View.VISIBLE);
            titleViews.right_container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommonWebActivity.goWebActivity(AppHelper.buildUrl(WriteTaskActivity.this, "static/#/orderGuide?", null, true), WriteTaskActivity.this);
                }
            });
        }
        titleViews.center_container_title_text.setText("笔译订单");
        titleViews.title_divider.setVisibility(View.GONE);
    }

    private void initFragments() {
        if (fragments == null) {
            fragments = new ArrayList<>();
        }
        // Cleared before adding, so a repeat call still leaves exactly two pages.
        fragments.clear();
        fragments.add(new WaitReceiveTaskFragment());//待领取笔译订单列表
        fragments.add(new MissTaskFragment());//被抢笔译订单列表
    }

    private void initView() {
        if (myPagerAdapter == null) {
            myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
            viewPager.setAdapter(myPagerAdapter);
        }
        // A limit equal to the page count keeps both pages' views alive when switching tabs.
        viewPager.setOffscreenPageLimit(fragments.size());

        for (int index = 0; index < tabNames.length; index++) {
            tabLayout.addTab(tabLayout.newTab());
        }
        // Links the tabs to the pager; the tab labels come from MyPagerAdapter.getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void createPresenter() {

    }

    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return tabNames.length;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return tabNames[position];
        }
    }

}
