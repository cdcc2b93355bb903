/*
 * Builds one TaskListFragment per order type up front and serves them as view pager pages, using
 * each type's tab name as the page title. The fragments live as long as the adapter, which lets
 * refreshData reach every page at once. Page count and titles come from the type list, while the
 * pages themselves come from the fragment list built from that list in the constructor.
 */
package com.dorraria.ykcs.business.takingtask.interpretingorder.view.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dorraria.ykcs.business.takingtask.interpretingorder.bean.OrderTypeBean;
import com.dorraria.ykcs.business.takingtask.interpretingorder.view.TaskListFragment;

import java.util.ArrayList;
import java.util.List;

public class TaskListFragmentAdapter extends FragmentPagerAdapter {
    private ArrayList<TaskListFragment> mFragmentArrayList = new ArrayList<>();
    private List<OrderTypeBean> mDatas;

    public TaskListFragmentAdapter(FragmentManager fm, List<OrderTypeBean> datas) {
        super(fm);
        this.mDatas = datas;
        initFragments();
    }

    private void initFragments() {
        mFragmentArrayList.clear();
        if (mDatas != null) {
            for (OrderTypeBean orderTypeBean : mDatas) {
                TaskListFragment taskListFragment = new TaskListFragment();
                Bundle bundle = new Bundle();
                // Each fragment receives its order type as a parcelable argument under the key
                // "orderTypeBean".
                bundle.putParcelable("orderTypeBean", orderTypeBean);
                taskListFragment.setArguments(bundle);
                mFragmentArrayList.add(taskListFragment);
            }
        }
    }

    /**
     * 刷新所有列表
     */
    public void refreshData() {
        // Calls every fragment created in initFragments, whether or not the pager currently shows
        // it.
        for (TaskListFragment taskListFragment : mFragmentArrayList) {
            taskListFragment.refreshList();
        }
    }

    @Override
    public long getItemId(int position) {
        if (mFragmentArrayList.size() == 0) {
            return 0;
        } else {
            // Ties the id to the fragment instance rather than to its position, and
            // FragmentPagerAdapter uses this id to name and find the fragments it has added.
            return mFragmentArrayList.get(position).hashCode();
        }
    }

    @Override
    public Fragment getItem(int position) {
        if (mFragmentArrayList.size() == 0) {
            return null;
        } else {
            return mFragmentArrayList.get(position);
        }
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mDatas == null ? "" : mDatas.get(position).tabName;
    }
}
