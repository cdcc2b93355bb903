/*
 * Serves the given fragments to a ViewPager in list order and uses each fragment's public Title
 * field as its tab label.
 */
package com.dorraria.ykcs.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dorraria.ykcs.baseelement.BaseFragment;

import java.util.ArrayList;

/**
 * ViewPager 的 Fragment 适配器，页标题取各 Fragment 的 Title
 */
public class TitleViewPagerAdapter extends FragmentPagerAdapter {
    private final ArrayList<BaseFragment> mList;

    public TitleViewPagerAdapter(FragmentManager fm, ArrayList<BaseFragment> list) {
        super(fm);
        // The caller's list is kept by reference, so later changes to it also change what the
        // pager is given.
        mList = list;
    }

    @Override
    public Fragment getItem(int position) {
        return mList.get(position);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mList.get(position).Title;
    }
}
