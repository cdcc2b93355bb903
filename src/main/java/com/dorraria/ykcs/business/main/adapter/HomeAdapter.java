/*
 * Renders the home feed as a list of modules, each HomePageChildrenBean row taking one of six
 * layouts chosen from its module type string. The constructor maps that string to an int view type
 * and registers one layout per int, so getItemType, the registrations and the cases in convert
 * must all use the same numbers. On each bind, convert fills the module header where the layout
 * has one and builds a fresh inner RecyclerView adapter over the module's own list, so the
 * module's items appear in that nested list.
 */
package com.dorraria.ykcs.business.main.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.main.bean.HomePageChildrenBean;

import java.util.List;

public class HomeAdapter extends BaseQuickAdapter<HomePageChildrenBean, BaseViewHolder> {


    public HomeAdapter(@Nullable List<HomePageChildrenBean> data) {
        super(data);
        // Any module type other than the five listed falls to 0, which is registered to item_empty
        // and left unbound in convert; for example "article" gives 2, so the row inflates
        // item_article and convert runs its case 2.
        setMultiTypeDelegate(new MultiTypeDelegate<HomePageChildrenBean>() {
            @Override
            protected int getItemType(HomePageChildrenBean item) {
                //根据你的实体类来判断布局类型
                if (item.getModuleType().equals("activity")) {
                    return 3;
                } else if (item.getModuleType().equals("article")) {
                    return 2;
                } else if (item.getModuleType().equals("liveNotice")) {
                    return 1;
                } else if (item.getModuleType().equals("work")) {
                    return 4;
                }else if (item.getModuleType().equals("livePlayBack")) {
                    return 5;
                }
                return 0;
            }
        });
        // Each number returned by getItemType is paired with its layout here; adding a module type
        // means adding a return value, a registration and a case in convert together.
        getMultiTypeDelegate().registerItemType(3, R.layout.item_recommended_bit_list);
        getMultiTypeDelegate().registerItemType(0, R.layout.item_empty);
        getMultiTypeDelegate().registerItemType(2, R.layout.item_article);
        getMultiTypeDelegate().registerItemType(1, R.layout.item_home_open_live_list);
        getMultiTypeDelegate().registerItemType(4, R.layout.item_work_list);
        getMultiTypeDelegate().registerItemType(5, R.layout.item_liveplayback_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomePageChildrenBean item) {
        // The holder's view type is the int chosen by getItemType, so these cases mirror the
        // registrations in the constructor.
        switch (helper.getItemViewType()) {
            case 0:
                break;
            case 1:
                RecyclerView recyclerView = helper.getView(R.id.open_live_recyclerview);
                // A new layout manager and adapter are created on every bind, because the holder
                // may be recycled from another module and its inner list must show this item's
                // list.
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
                recyclerView.setLayoutManager(linearLayoutManager);
                // With nested scrolling off, scroll gestures are left to the outer list instead of
                // being handled by the inner one.
                recyclerView.setNestedScrollingEnabled(false);
                HomeOpenLiveAdapter homeOpenLiveAdapter = new HomeOpenLiveAdapter(R.layout.item_home_open_live, item.getList());
                recyclerView.setAdapter(homeOpenLiveAdapter);
                break;
            case 2:
                helper.setText(R.id.aticle_moduleName, item.getModuleName());
                RecyclerView article_list = helper.getView(R.id.article_list);
                LinearLayoutManager articleList = new LinearLayoutManager(mContext);
                article_list.setLayoutManager(articleList);
                article_list.setNestedScrollingEnabled(false);
                HomeArticleListAdapter homeArticleListAdapter = new HomeArticleListAdapter( item.getList());
                article_list.setAdapter(homeArticleListAdapter);
                break;
            case 3:
                RecyclerView recom_recyclerview = helper.getView(R.id.recom_recyclerview);
                LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(mContext);
                recom_recyclerview.setLayoutManager(linearLayoutManager1);
                recom_recyclerview.setNestedScrollingEnabled(false);
                HomeRecommendedAdapter homeOpenLiveAdapter2 = new HomeRecommendedAdapter(R.layout.item_recommended_bit, item.getList());
                recom_recyclerview.setAdapter(homeOpenLiveAdapter2);
                break;
            case 4:
                helper.setText(R.id.work_moduleName, item.getModuleName());
                RecyclerView recy_work = helper.getView(R.id.recy_work);
                // Only the work module lays its inner list out horizontally; the other modules
                // stack their items vertically.
                LinearLayoutManager linearLayoutManager11 = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
                recy_work.setLayoutManager(linearLayoutManager11);
                recy_work.setNestedScrollingEnabled(false);
                HomeWorkListAdapter workListAdapter = new HomeWorkListAdapter(R.layout.item_home_work_list, item.getList());
                recy_work.setAdapter(workListAdapter);
                break;
            case 5:
                helper.setText(R.id.palyback_modulename, item.getModuleName());
                RecyclerView palyback_modulename = helper.getView(R.id.recyc_livepalyback);
                LinearLayoutManager linearLayoutManager111 = new LinearLayoutManager(mContext);
                palyback_modulename.setLayoutManager(linearLayoutManager111);
                palyback_modulename.setNestedScrollingEnabled(false);
                HomeLivePalybackListAdapter workListAdapter1 = new HomeLivePalybackListAdapter(item.getList());
                palyback_modulename.setAdapter(workListAdapter1);
                break;
        }
    }
}
