/*
 * Hosts two swipeable pages, my feedback and common problems, in a ViewPager whose tab strip is a
 * TabLayout; the tabs follow the order in which the fragments are added to the list.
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
 * 意见反馈主页：我的反馈与常见问题
 */
public class FeedBackSuggestionActivity extends BaseActivity{
    public static final String TAG = FeedBackSuggestionActivity.class.getName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedbacksuggestionactivity);
        // ClassName, a BaseActivity field, is set before the action bar is restored.
        ClassName = "FeedBackSuggestionActivity";
        restoreActionBar(R.string.feedbacksuggestion);
        initView();
    }
    private void initView(){
        ViewPager nViewPager = (ViewPager) findViewById(R.id.vp_feedbacksuggestionactivity);
        ArrayList<BaseFragment> list = new ArrayList<>();
        MyFeedbackFragment nFeedbackFragment = new MyFeedbackFragment();
        // Title is set on each fragment before the list goes to TitleViewPagerAdapter.
        nFeedbackFragment.Title = getString(R.string.my_feedback);

        CommonproblemFragment nCommonproblemFragment = new CommonproblemFragment();
        nCommonproblemFragment.Title = getString(R.string.common_problem);
        list.add(nFeedbackFragment);
        list.add(nCommonproblemFragment);

        TitleViewPagerAdapter nViewpagerAdapter = new TitleViewPagerAdapter(getSupportFragmentManager(), list);
        nViewPager.setAdapter(nViewpagerAdapter);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        // Runs after setAdapter so the tab strip is built from the adapter's two pages.
        tabLayout.setupWithViewPager(nViewPager);

    }
}
