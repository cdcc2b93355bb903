/*
 * Gives a view pager one page per tab bean, pairing each bean with the fragment at the same index.
 * The constructor attaches each bean to its fragment as the typeBean argument. The pager then
 * takes its page count and titles from the bean list and its pages from the fragment list.
 */
package com.dorraria.ykcs.common.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.brarilin.framework.core.RootFragment;
import com.dorraria.ykcs.common.bean.BaseXTabBean;

import java.util.List;

public class BaseListFragmentAdapter<D extends BaseXTabBean, F extends RootFragment> extends FragmentPagerAdapter {
    private List<F> mFragmentArrayList;
    private List<D> mDatas;

    public BaseListFragmentAdapter(FragmentManager fm, List<D> datas, List<F> fragmentArrayList) {
        super(fm);
        this.mDatas = datas;
        mFragmentArrayList = fragmentArrayList;
        initFragments();
    }

    private void initFragments() {
        if (mDatas == null) {
            return;
        }
        // This runs in the constructor, before the pager adds any fragment. Index i is read from
        // both lists, so the fragment list must hold at least as many entries as the bean list.
        for (int i = 0; i < mDatas.size(); i++) {
            F listFragment = mFragmentArrayList.get(i);
            Bundle bundle = new Bundle();
            bundle.putParcelable("typeBean", mDatas.get(i));
            listFragment.setArguments(bundle);
        }
    }

    @Override
    public long getItemId(int position) {
        if (mFragmentArrayList.size() == 0) {
            return 0;
        }
        return mFragmentArrayList.get(position).hashCode();
    }

    @Override
    public Fragment getItem(int position) {
        if (mFragmentArrayList.size() == 0) {
            return null;
        }
        return mFragmentArrayList.get(position);
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mDatas == null ? "" : mDatas.get(position).typeName;
    }
}
