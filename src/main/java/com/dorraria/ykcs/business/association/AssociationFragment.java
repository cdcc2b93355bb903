/*
 * Shows a search box, a publish button and a two-page ViewPager with tabs. The view is built
 * lazily: onCreateViewLazy binds the views, styles the cards, creates the two child fragments and
 * attaches the pager, and onDestroyViewLazy releases the bindings. An optional "subIndex" argument
 * selects the starting page. It is applied once, when the pager is set up or when the fragment
 * starts, and then cleared. Selecting the second page sends an analytics click event, and
 * publishing requires a login.
 */
package com.dorraria.ykcs.business.association;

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
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.androidkun.xtablayout.XTabLayout;
import com.brarilin.framework.core.RootFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.account.view.LoginActivity;
import com.dorraria.ykcs.business.association.information.ColumnFoundFragment;
import com.dorraria.ykcs.business.association.micrclass.TransGuestMicroClassFragment;
import com.dorraria.ykcs.business.association.publish.EditPublishArticleActivity;
import com.dorraria.ykcs.business.main.search.SearchActivity;
import com.dorraria.ykcs.business.main.widget.QMUIDisplayHelper;
import com.dorraria.ykcs.business.main.widget.QMUILinearLayout;
import com.dorraria.ykcs.session.AppHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AssociationFragment extends RootFragment {


    /**
     * The order must match tabNames, because getPageTitle and getItem use the same index.
     */
    private ArrayList<RootFragment> fragments;
    private MyPagerAdapter myPagerAdapter;
    @BindView(R.id.ll_hint)
    QMUILinearLayout llHint;
    @BindView(R.id.publis_layout)
    QMUILinearLayout publisLayout;
    @BindView(R.id.tv_publish)
    ImageButton tvPublish;
    @BindView(R.id.rl_translate_result_container)
    RelativeLayout rlTranslateResultContainer;
    @BindView(R.id.tab_layout)
    XTabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager view_pager;
    Unbinder unbinder;
    private List<String> tabNames;


    @Override
    protected void createPresenter() {
        // Tab titles are prepared here, and getPageTitle reads them by position.
        tabNames = new ArrayList<>();
        tabNames.add("专栏·发现");
        tabNames.add("译客·微课");
    }


    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_index);
        // Binding must follow setContentView so that contentView holds the inflated layout; the
        // Unbinder returned here is released in onDestroyViewLazy.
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
        // The list is cleared and refilled rather than replaced, because an existing
        // MyPagerAdapter keeps a reference to this same list object.
        fragments.clear();
        ColumnFoundFragment associationResultFragment = new ColumnFoundFragment();
        fragments.add(associationResultFragment);
        TransGuestMicroClassFragment microClassFragment = new TransGuestMicroClassFragment();
        fragments.add(microClassFragment);

        // A new listener is added each time initFragments runs.
        view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only moving to the second page, the micro-class tab, is tracked, using a fixed
                // element id.
                if (position == 1) {
                    try {
                        JSONObject propertieJson = new JSONObject();
                        propertieJson.put("$element_id", "tab_micro_class");
                        SensorsDataAPI.sharedInstance().track("$AppClick", propertieJson);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }


    @Override
    protected void onFragmentStartLazy() {
        super.onFragmentStartLazy();
        switchFragment();
    }

    private void switchFragment() {
        Bundle args = getArguments();
        if (args != null) {
            // getInt returns 0 when the key is missing, which selects the first page.
            int subIndex = args.getInt("subIndex");
            view_pager.setCurrentItem(subIndex);
            // Clearing the arguments makes the requested page apply only once, so later starts do
            // not jump back to it.
            setArguments(null);
        }
    }


    private void initEditText() {


        llHint.setRadiusAndShadow(QMUIDisplayHelper.dp2px(getActivity(), 4),
                QMUIDisplayHelper.dp2px(getActivity(), 4), 0.5f);

        publisLayout.setRadiusAndShadow(QMUIDisplayHelper.dp2px(getActivity(), 4),
                QMUIDisplayHelper.dp2px(getActivity(), 4), 0.6f);


        findViewById(R.id.et_translate_result).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Above API 21, the hint card and the search box are passed as shared elements to
                // SearchActivity; on API 21 and below, a plain start is used.
                if (Build.VERSION.SDK_INT > 21) {
                    Pair<View, String> pairLlHint = new Pair<View, String>(llHint, "share_hint");
                    Pair<View, String> pairEt = new Pair<View, String>(findViewById(R.id.et_translate_result), "share_et");
                    ActivityOptions compat = ActivityOptions.makeSceneTransitionAnimation(getActivity(), pairLlHint, pairEt);
                    startActivity(new Intent(getActivity(), SearchActivity.class), compat.toBundle());
                } else {
                    goActivity(SearchActivity.class, false);

                }

            }
        });
        tvPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Users who are not logged in are sent to the login screen instead of the editor.
                if (!AppHelper.isLoggedIn()) {
                    goActivity(LoginActivity.class, false);
                } else {
                    goActivity(EditPublishArticleActivity.class, false);
                }
            }
        });


    }

    private void initViewPager() {
        // The adapter is created only once and then reused across view recreations; it still shows
        // the current fragments because it holds the list that initFragments refills.
        if (myPagerAdapter == null) {
            myPagerAdapter = new MyPagerAdapter(getChildFragmentManager());
            myPagerAdapter.setFragments(fragments);
        }
        view_pager.setAdapter(myPagerAdapter);

        // With the limit equal to the page count, both pages stay alive when the user switches
        // between them.
        view_pager.setOffscreenPageLimit(fragments.size());
        for (int i = 0; i < tabNames.size(); i++) {
            tabLayout.addTab(tabLayout.newTab());
        }
        tabLayout.setupWithViewPager(view_pager);
        // The pager moves to the last page and then back to page 0 before any requested subIndex
        // is applied.
        view_pager.setCurrentItem(fragments.size() - 1);
        view_pager.setCurrentItem(0);
        switchFragment();
    }


    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        // Clears the bound view fields; calling unbind a second time without binding again would
        // throw.
        unbinder.unbind();
    }

    public class MyPagerAdapter extends FragmentPagerAdapter {

        private List<RootFragment> mFragmentList;

        public void setFragments(ArrayList<RootFragment> fragments) {
            this.mFragmentList = fragments;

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
