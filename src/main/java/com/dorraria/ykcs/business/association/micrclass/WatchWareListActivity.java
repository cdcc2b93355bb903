/*
 * Shows a vertical list of images, one per URL returned by the server, and opens a gallery at the
 * tapped image. createPresenter reads the url and ext extras into a WatchWareListPresenter.
 * onCreate sets up the layout, pull-to-refresh and the first load, and the presenter calls
 * showList after each successful page. The adapter is built on the presenter's list on the first
 * call and only notified afterwards.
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
import com.brarilin.framework.utils.SystemUtil;
import com.brarilin.framework.utils.ViewUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.main.widget.LinearItemDecoration;

import java.util.List;

public class WatchWareListActivity extends BaseListActivity<WatchWareListActivity, WatchWareListPresenter, String> {

    private ImgAdapter imgAdapter;
    private RecyclerView recyclerView;

    @Override
    protected void createPresenter() {
        // Both extras are passed straight into the request; an absent extra reaches the presenter
        // as null.
        String url = getIntent().getStringExtra("url");
        String ext = getIntent().getStringExtra("ext");
        mPresenter = new WatchWareListPresenter(url,ext);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_unit);
        titleViews.center_container_title_text.setText("课件浏览");
        // The white background is applied to the container of view_driver, not to that view
        // itself.
        ViewGroup parent = (ViewGroup) findViewById(R.id.view_driver).getParent();
        parent.setBackgroundColor(Color.WHITE);


        refresh_layout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        // Loading more is turned off, so the list is only ever reloaded as a whole by
        // pull-to-refresh.
        refresh_layout.setEnableLoadMore(false);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mPresenter.refresh();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Separates rows with a one-dip line, converted to pixels for this screen.
        recyclerView.addItemDecoration(new LinearItemDecoration(Color.parseColor("#EEEEEE"), SystemUtil.dip2qx(this, 1)));
        // Starts the first load only after the views and listeners exist, because the success path
        // calls showList, which uses recyclerView.
        mPresenter.loadData(true);
    }

    public void showList() {
        // The adapter is created on the first successful load and bound to mPresenter.list by
        // reference. Later loads only notify the adapter, so new items appear only if the
        // presenter keeps filling that same list object.
        if (imgAdapter == null) {
            imgAdapter = new ImgAdapter(R.layout.item_img, mPresenter.list);
            recyclerView.setAdapter(imgAdapter);
            imgAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // picturePathBeans is read at click time, after onPageLoadSuc has rebuilt it
                    // for the current list, so the tapped position indexes the matching picture.
                    ViewUtils.goGalleryActivity(WatchWareListActivity.this, mPresenter.picturePathBeans, position);
                }
            });
        } else {
            imgAdapter.notifyDataSetChanged();
        }
    }

    private class ImgAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public ImgAdapter(int layoutResId, @Nullable List<String> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            ImageView iv_img = helper.getView(R.id.iv_img);
            GlideImageLoader.with(WatchWareListActivity.this, item, R.drawable.default_place_holder, R.drawable.default_place_holder, iv_img);
        }
    }
}
