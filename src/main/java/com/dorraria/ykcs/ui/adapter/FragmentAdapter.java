/*
 * Serves a fixed list of fragments to a ViewPager; getItem and getCount read straight from that
 * list, so page order and count follow it.
 */
package com.dorraria.ykcs.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of a ViewPager, one fragment each, in the order given.
 */
public class FragmentAdapter extends FragmentPagerAdapter {
    /**
     * Kept by reference, not copied, so the caller's list is what each page comes from.
     */
    private final List<Fragment> fragments;

    public FragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
