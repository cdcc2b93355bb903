/*
 * Hosts the home screen: a search field, a publish button and a tab strip over a ViewPager of four
 * child fragments. createPresenter fills the tab titles. Then onCreateViewLazy binds the views,
 * wires the buttons, builds the fragment list and attaches the pager, in that order, because
 * initViewPager reads both fragments and tabNames. An int "subIndex" argument picks the starting
 * tab when the view is created and each time the fragment starts, and it is cleared after use.
 * Titles and pages are matched by index, so both lists must keep the same order.
 */
package com.dorraria.ykcs.business.main.view;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Pair;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.androidkun.xtablayout.XTabLayout;
import com.brarilin.framework.core.RootFragment;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.session.AppHelper;
import com.dorraria.ykcs.business.account.view.LoginActivity;
import com.dorraria.ykcs.business.association.publish.EditPublishArticleActivity;
import com.dorraria.ykcs.business.main.search.SearchActivity;

import java.util.ArrayList;
import java.util.List;

public class IndexFragment extends RootFragment {
    @BindView(R.id.tab_layout)
    XTabLayout           tabLayout;
    @BindView(R.id.view_pager)
    ViewPager            view_pager;
    Unbinder unbinder;

    @BindView(R.id.ll_hint)
    LinearLayout       llHint;
    @BindView(R.id.tv_publish)
    ImageButton tvPublish;
    @BindView(R.id.rl_translate_result_container)
    RelativeLayout rlTranslateResultContainer;

    private MyPagerAdapter        myPagerAdapter;
    private List<String>          tabNames;
    private ArrayList<RootFragment> fragments;

    public IndexFragment() {
    }

    @Override
    protected void createPresenter() {
        // getPageTitle looks titles up by page position, so this order must match the page order
        // in initFragments.
        tabNames = new ArrayList<>();
        tabNames.add("综合");
        tabNames.add("推荐");
        tabNames.add("热榜");
        tabNames.add("关注");
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_index);
        // This fills the @BindView fields from contentView. The returned unbinder is released in
        // onDestroyViewLazy.
        unbinder = ButterKnife.bind(this, contentView);
        setStatusBarRect();
        setTitleBarHeight((int) getResources().getDimension(R.dimen.dp_44));
        initEditText();
        initFragments();
        initViewPager();
        removePreviewLayout();
    }

    private void initFragments() {
        if (fragments == null) {
            fragments = new ArrayList<>();
        }
        // Clearing first means a repeat call rebuilds the same four pages instead of appending
        // four more.
        fragments.clear();
        fragments.add(new UnitFragment());
        fragments.add(new TopFragment());
        fragments.add(new HotFragment());
        fragments.add(new FocusFragment());
    }


    private void initEditText() {
        findViewById(R.id.et_translate_result).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Above LOLLIPOP, the hint row and the field animate into SearchActivity as shared
                // elements named "share_hint" and "share_et". Older versions use a plain start.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                    Pair<View, String> pair = Pair.create(llHint, "share_hint");
                    Pair<View, String> pair2 = Pair.create(findViewById(R.id.et_translate_result), "share_et");
                    ActivityOptions transitionActivityOptions = ActivityOptions.makeSceneTransitionAnimation(getActivity(), pair, pair2);
                    startActivity(new Intent(getActivity(), SearchActivity.class), transitionActivityOptions.toBundle());
                } else {
                    goActivity(SearchActivity.class, false);
                }
            }
        });
        tvPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Publishing needs a session, so logged-out users are sent to login instead.
                if (!AppHelper.isLoggedIn()) {
                    goActivity(LoginActivity.class, false);
                } else {
                    goActivity(EditPublishArticleActivity.class, false);
                }
            }
        });
    }

    private void initViewPager() {
        // The adapter is created once and reused, and it holds the same fragments list, so later
        // changes to that list reach it.
        if (myPagerAdapter == null) {
            myPagerAdapter = new IndexFragment.MyPagerAdapter(getChildFragmentManager());
            myPagerAdapter.setFragments(fragments);
        }
        view_pager.setAdapter(myPagerAdapter);
        // The limit equals the page count, which is 4 here, so no page is torn down while swiping.
        view_pager.setOffscreenPageLimit(fragments.size());
        for (int i = 0; i < tabNames.size(); i++) {
            XTabLayout.Tab tab = tabLayout.newTab();
            tabLayout.addTab(tab);
        }
        tabLayout.setupWithViewPager(view_pager);
        switchFragment();
    }


    @Override
    protected void onFragmentStartLazy() {
        super.onFragmentStartLazy();
        switchFragment();
    }

    // jumps to the sub tab passed in the arguments, then clears them so it applies only once
    private void switchFragment() {
        // If a bundle exists without "subIndex", getInt returns 0 and the first tab is chosen.
        // Clearing the arguments stops a later start from jumping again.
        Bundle bundle = getArguments();
        if (bundle != null) {
            int position = bundle.getInt("subIndex");
            view_pager.setCurrentItem(position);
            setArguments(null);
        }
    }

    private void addFocusTab() {
        // The fourth page is added only when logged in and fewer than four pages exist, so repeat
        // calls do not duplicate it.
        if (AppHelper.isLoggedIn(getActivity()) && fragments.size() < 4) {
            fragments.add(new FocusFragment());
            myPagerAdapter.notifyDataSetChanged();
            view_pager.setOffscreenPageLimit(fragments.size());
        }
    }

    private void removeFocusTab() {
        if (!AppHelper.isLoggedIn(getActivity()) && fragments.size() > 3) {
            // If the page being removed is the current one, the pager first moves to the first
            // page.
            if (view_pager.getCurrentItem() == 3) {
                view_pager.setCurrentItem(0);
            }
            view_pager.setOffscreenPageLimit(fragments.size());
            fragments.remove(3);
            myPagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        // This nulls the bound view fields so they are not used after the view is gone.
        unbinder.unbind();
    }

    /**
     * Serves pages and titles by index from fragments and tabNames. setFragments must be called
     * before the pager asks for a count, or getCount dereferences null.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {
        private List<RootFragment> mFragmentList;

        public void setFragments(ArrayList<RootFragment> mFragmentList) {
            this.mFragmentList = mFragmentList;
        }

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }


        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return tabNames.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }
    }
}
