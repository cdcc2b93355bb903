/*
 * Shows a screen with three tabs, each a list of the user's articles, plus title-bar buttons for
 * going back and opening the drafts screen. The tab titles are filled in createPresenter, and
 * onCreate then uses them in order: initFragments builds one list fragment per title, and
 * initViewPager attaches those fragments to the pager and links it to the tab strip. Each
 * fragment's argument is its tab position plus one. The fragment list is shared with the pager
 * adapter, and the tab titles are read back by the adapter.
 */
package com.dorraria.ykcs.business.mine.article;

import android.content.Intent;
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
import com.brarilin.framework.core.RootActivity;
import com.brarilin.framework.core.RootFragment;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.association.ArticleDraftsActivity;

import java.util.ArrayList;
import java.util.List;

public class MyArticleActivity extends RootActivity {

    @BindView(R.id.tabLayout) XTabLayout tabLayout;
    @BindView(R.id.view_pager) ViewPager view_pager;

    private MyPagerAdapter myPagerAdapter;
    private List<String> tabNames;
    private ArrayList<RootFragment> fragments;

    @Override
    protected void createPresenter() {
        // These titles set both the number of fragments and the tab labels, so adding or removing
        // one changes the pages too.
        tabNames = new ArrayList<>();
        tabNames.add("已提交");
        tabNames.add("已发布");
        tabNames.add("被驳回");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_article);
        ButterKnife.bind(this);
        titleViews.center_container_title_text.setText("我的创作");

        titleViews.right_container_title_text.setText("草稿箱");
        titleViews.right_container.setOnClickListener(view -> goActivity(ArticleDraftsActivity.class, false));
        titleViews.right_container_title_text.setTextColor(getResources().getColor(R.color.default_color));
        titleViews.right_container_title_text.setVisibility(View.VISIBLE);

        titleViews.left_container_left_image.setImageResource(R.drawable.icon_back_black);
        titleViews.left_container_left_image.setVisibility(View.VISIBLE);
        titleViews.left_container.setOnClickListener(view -> finish());

        initFragments();
        initViewPager();

    }

    /**
     * Instead of reading the new intent, the activity launches itself again through goActivity
     * with true.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        goActivity(MyArticleActivity.class, true);
    }


    //创建fragment的列表
    private void initFragments() {
        if (fragments == null) {
            fragments = new ArrayList<>();
        } else {
            //这里一定要清除数据
            fragments.clear();
        }

        // Tab index i becomes type i + 1, so the three tabs get types 1, 2 and 3, matching the
        // fragment's click routing and the presenter's empty-page messages.
        for (int i = 0; i < tabNames.size(); i++) {
            MyArticleListFragment fragment = new MyArticleListFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("type", i + 1);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
    }

    /**
     * Serves prebuilt fragments by position and takes page titles from the activity's tabNames.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {
        private List<RootFragment> mFragmentList;

        /**
         * This must be called before the adapter is attached, because getCount and getItem
         * dereference the list; the list is stored by reference, not copied.
         */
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

    private void initViewPager() {
        // The adapter is created and attached only once, so repeated calls reuse the same
        // instance.
        if (myPagerAdapter == null) {
            myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
            myPagerAdapter.setFragments(fragments);
            view_pager.setAdapter(myPagerAdapter);
        }
        // With three pages, a limit of 3 keeps every tab's fragment alive, so switching tabs does
        // not recreate lists or reload them.
        view_pager.setOffscreenPageLimit(fragments.size());
        for (int i = 0; i < tabNames.size(); i++) {
            tabLayout.addTab(tabLayout.newTab());
        }
        // After linking, the tab labels come from getPageTitle.
        tabLayout.setupWithViewPager(view_pager);
    }



}
