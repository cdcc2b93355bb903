/*
 * Shows a pull-to-refresh, pageable list of past live sessions and opens a web detail page when
 * one is tapped. The refresh layout is wired to AllTransClassPresenter, which requests pages and
 * calls showList back. The first showList call builds AllClassAdapter over the presenter's list,
 * and later calls only request a redraw. A tap reads the same list by position to build the detail
 * URL.
 */
package com.dorraria.ykcs.business.association.micrclass;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brarilin.framework.core.BaseListActivity;
import com.brarilin.framework.http.GlideImageLoader;
import com.brarilin.framework.utils.DateUtil;
import com.brarilin.framework.utils.SystemUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.association.bean.LiveBean;
import com.dorraria.ykcs.business.main.widget.LinearItemDecoration;
import com.dorraria.ykcs.common.ui.CommonWebActivity;
import com.dorraria.ykcs.session.AppHelper;

import java.util.HashMap;
import java.util.List;

public class AllTransClassActivity extends BaseListActivity<AllTransClassActivity, AllTransClassPresenter, LiveBean> {
    private RecyclerView recyclerView;
    /**
     * Null until showList first runs; whether it is set decides if showList builds the adapter or
     * only redraws it.
     */
    private AllClassAdapter allClassAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_unit);
        // The shared layout's divider view is hidden on this screen, and its parent is painted
        // white.
        findViewById(R.id.view_driver).setVisibility(View.GONE);
        ((ViewGroup) findViewById(R.id.view_driver).getParent()).setBackgroundColor(Color.WHITE);
        titleViews.center_container_title_text.setText("往期回顾");
        refresh_layout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Pull-down goes through refresh(), while reaching the end of the list asks for the next
        // page with loadData(false).
        refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                mPresenter.loadData(false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mPresenter.refresh();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new LinearItemDecoration(Color.parseColor("#EEEEEE"), SystemUtil.dip2qx(this, 1)));
        // The first load starts only after the listener and layout manager are in place, so the
        // call back into showList finds the RecyclerView ready.
        mPresenter.loadData(true);
    }

    @Override
    protected void createPresenter() {
        mPresenter = new AllTransClassPresenter();
    }

    /**
     * Called from the presenter's onPageLoadSuc. The adapter wraps mPresenter.list itself, so a
     * redraw shows whatever that list holds at that moment.
     */
    public void showList() {
        if (allClassAdapter == null) {
            allClassAdapter = new AllClassAdapter(R.layout.item_all_class, mPresenter.list);
            allClassAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    LiveBean liveBean = mPresenter.list.get(position);
                    HashMap params = new HashMap<>();
                    Bundle bundle = new Bundle();
                    // Position indexes the same list the adapter was built on. For a liveId of 7
                    // the relative path is static/#/wikiLive?type=detail&id=7, which
                    // AppHelper.buildUrl receives with an empty params map and true. The result
                    // reaches CommonWebActivity under the key web_url.
                    bundle.putString("web_url", AppHelper.buildUrl(AllTransClassActivity.this, "static/#/wikiLive?type=detail&id=" + liveBean.getLiveId(), params, true));
                    goActivity(CommonWebActivity.class, bundle, false);
                }
            });
            recyclerView.setAdapter(allClassAdapter);
        } else {
            allClassAdapter.notifyDataSetChanged();
        }
    }

    private class AllClassAdapter extends BaseQuickAdapter<LiveBean, BaseViewHolder> {
        public AllClassAdapter(int layoutResId, @Nullable List<LiveBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, LiveBean item) {
            helper.setText(R.id.tv_live_title, item.getSubject());
            helper.setText(R.id.tv_live_des, item.getLiveAbstract());
            helper.setText(R.id.tv_time, DateUtil.getTimeStrTop(item.getStartTime()));
            helper.setText(R.id.tv_study_count, item.getNumber() + "人学习");
            helper.setText(R.id.tv_teacher_name, "讲师：" + item.getAuthor());
            GlideImageLoader.with(AllTransClassActivity.this,
                    item.getListImgUrl(), R.drawable.default_place_holder, R.drawable.default_place_holder,
                    (ImageView) helper.getView(R.id.iv_live_icon));
        }
    }
}
