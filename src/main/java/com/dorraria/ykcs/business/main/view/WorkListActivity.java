/*
 * Lists job opportunities with pull-to-refresh and load-more, and opens each job's detail as a web
 * page. The presenter owns the list. The adapter shows it directly and is redrawn when the
 * presenter calls showJobOffers. Each row builds a salary string, a requirement line chosen by the
 * job's isAbroad value, and a flow of tag chips capped at two lines. A tap builds a detail URL
 * from the job id and passes it to CommonWebActivity.
 */
package com.dorraria.ykcs.business.main.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brarilin.framework.core.BaseListActivity;
import com.brarilin.framework.http.GlideImageLoader;
import com.brarilin.framework.utils.SystemUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.main.bean.NewWorkListBean;
import com.dorraria.ykcs.business.main.presenter.WorkListPresenter;
import com.dorraria.ykcs.business.main.widget.QMUIFloatLayout;
import com.dorraria.ykcs.business.main.widget.RadiusImageView;
import com.dorraria.ykcs.common.ui.CommonWebActivity;
import com.dorraria.ykcs.session.AppHelper;

import java.util.HashMap;
import java.util.List;

/**
 * 工作机会列表
 */
public class WorkListActivity extends BaseListActivity<WorkListActivity,
        WorkListPresenter, NewWorkListBean> {

    private NewJobOfferAdapter jobOfferAdapter;
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(@Nullable android.os.Bundle savedInstanceState) {
        // The layout must be set before the views are looked up, and refresh_layout must be found
        // before initData attaches its listener.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_work_list);
        recyclerView = (RecyclerView) findViewById(R.id.work_recycler_view);
        refresh_layout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        setTitle("工作机会");
        hideDivider();
        initData();
    }

    private void initData() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter shares the presenter's list; showJobOffers only needs to notify it.
        jobOfferAdapter = new NewJobOfferAdapter(R.layout.item_job, mPresenter.list);
        jobOfferAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                HashMap<String, String> params = new HashMap<>();
                // The job id is turned into a string and sent with type=detail as query parameters
                // of the workDetail page URL.
                params.put("jobId", jobOfferAdapter.getData().get(position).getJobId() + "");
                params.put("type", "detail");
                bundle.putString("web_url", AppHelper.buildUrl(WorkListActivity.this, "static/#/workDetail", params, true));
                goActivity(CommonWebActivity.class, bundle, false);
            }
        });
        recyclerView.setAdapter(jobOfferAdapter);
        // The first load starts here, and load-more calls the same method. Only refresh goes
        // through a separate presenter path.
        mPresenter.loadJobOffers();
        refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                mPresenter.refresh();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                mPresenter.loadJobOffers();
            }

        });
    }

    @Override
    protected void createPresenter() {
        mPresenter = new WorkListPresenter();
    }

    /**
     * Presenter callback: redraws all rows from the shared list.
     */
    public void showJobOffers() {
        jobOfferAdapter.notifyDataSetChanged();
    }

    class NewJobOfferAdapter extends BaseQuickAdapter<NewWorkListBean, BaseViewHolder> {

        public NewJobOfferAdapter(int layoutResId, @Nullable List<NewWorkListBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(final BaseViewHolder helper, NewWorkListBean item) {
            //初始化item

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            LinearLayout job_layout = helper.getView(R.id.job_layout);

            int adapterPos = helper.getLayoutPosition();
            if (adapterPos == 0) {
                layoutParams.setMargins(SystemUtil.dip2qx(mContext, 10), SystemUtil.dip2qx(mContext, 10), SystemUtil.dip2qx(mContext, 10), SystemUtil.dip2qx(mContext, 0));
                job_layout.setLayoutParams(layoutParams);
            } else {
                layoutParams.setMargins(SystemUtil.dip2qx(mContext, 10), SystemUtil.dip2qx(mContext, 0), SystemUtil.dip2qx(mContext, 10), SystemUtil.dip2qx(mContext, 0));
                job_layout.setLayoutParams(layoutParams);
            }

            helper.setText(R.id.job_title, item.getJobName());

            // Salary "8000" with unit "month" gives "8000/month". An empty salary with that unit
            // gives just "month", and both empty gives "".
            if (TextUtils.isEmpty(item.getSalary()))
                helper.setText(R.id.job_money, TextUtils.isEmpty(item.getSalaryUnit()) ? "" : item.getSalaryUnit());
            else
                helper.setText(R.id.job_money, item.getSalary() + (TextUtils.isEmpty(item.getSalaryUnit()) ? "" : "/" + item.getSalaryUnit()));
            GlideImageLoader.with(WorkListActivity.this, item.getJobImg(), R.drawable.work_list_place, R.drawable.work_list_place, ((RadiusImageView) helper.getView(R.id.job_img)));
            QMUIFloatLayout flowTips = helper.getView(R.id.flow_tips);
            flowTips.setMaxLines(2);
            flowTips.setChildHorizontalSpacing(SystemUtil.dip2qx(WorkListActivity.this, 10));
            flowTips.setChildVerticalSpacing(SystemUtil.dip2qx(WorkListActivity.this, 10));
            // Recycled rows still hold the previous job's chips, so they are cleared before this
            // job's tags are added.
            if (flowTips.getChildCount() > 0)
                flowTips.removeAllViews();
            for (String pressTag : item.getTags())
                flowTips.addView(createTag(pressTag));

            String qualifications = item.getJobQualifications();
            String jobPositionRequired = item.getDiplomaRequire();

            // With qualifications "A", diploma "B" and city "C", case 0 gives "A/B/C" and drops
            // "/C" when the city is empty. Cases 1 and 2 replace the city with the isabroad or
            // norequirement string. Any other value does not set the text here.
            switch (item.getIsAbroad()) {
                case 0:
                    helper.setText(R.id.job_requirement,
                            qualifications + (TextUtils.isEmpty(jobPositionRequired) ? "" : ("/" + jobPositionRequired))
                                    + (TextUtils.isEmpty(item.getJobCity()) ? "" : ("/" + item.getJobCity())));

                    break;
                case 1:
                    helper.setText(R.id.job_requirement,
                            qualifications + (TextUtils.isEmpty(jobPositionRequired) ? "" : ("/" + jobPositionRequired))
                                    + "/" + getString(R.string.isabroad));
                    break;
                case 2:
                    helper.setText(R.id.job_requirement,
                            qualifications + (TextUtils.isEmpty(jobPositionRequired) ? "" : ("/" + jobPositionRequired))
                                    + "/" + getString(R.string.norequirement));
                    break;
            }
        }

        /**
         * Builds one tag chip: wrap-content size, side margins of 5, top margin of 2, padding of 8
         * by 2, all converted with SystemUtil.dip2qx.
         */
        private TextView createTag(String labelText) {
            ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            int padding = SystemUtil.dip2qx(mContext, 5);
            layoutParams.leftMargin = padding;
            layoutParams.rightMargin = padding;
            layoutParams.topMargin =SystemUtil.dip2qx(mContext, 2);
            TextView textView = new TextView(mContext);
            textView.setText(labelText);
            textView.setTextColor(getResources().getColor(R.color.gray_6));
            textView.setGravity(Gravity.CENTER);
            // setTextSize with a plain number is in scaled pixels, so the chip text follows the
            // user's font size.
            textView.setTextSize(12);
            textView.setPadding(SystemUtil.dip2qx(mContext, 8), SystemUtil.dip2qx(mContext, 2),
                    SystemUtil.dip2qx(mContext, 8), SystemUtil.dip2qx(mContext, 2)
            );
            textView.setBackgroundResource(R.drawable.shape_corn_bg_f7);
            textView.setLayoutParams(layoutParams);
            return textView;
        }
    }

}
