/*
 * Shows a pull-to-refresh list of job offers under a header that holds an image banner and a
 * horizontal strip of activity images. The presenter owns all data: the adapters read its list,
 * bannerBeans and activityBeans directly, and the presenter calls showJobOffers and showHeadData
 * back once each load finishes. onCreateViewLazy wires the refresh layout and list adapter first,
 * then starts both loads, so those callbacks find the adapter in place. The header is inflated
 * once per view lifetime and refilled on each header callback. onDestroyViewLazy stops the banner
 * and drops the header so the next view gets a fresh one.
 */
package com.dorraria.ykcs.business.main.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brarilin.framework.core.BaseListFragment;
import com.brarilin.framework.http.GlideImageLoader;
import com.brarilin.framework.utils.DateUtil;
import com.brarilin.framework.utils.SystemUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.association.ChanceOderDetailActivity;
import com.dorraria.ykcs.business.main.bean.ActivityBean;
import com.dorraria.ykcs.business.main.bean.BannerBean;
import com.dorraria.ykcs.business.main.bean.JobOfferBean;
import com.dorraria.ykcs.business.main.presenter.UnitPresenter;
import com.dorraria.ykcs.business.main.widget.LinearItemDecoration;
import com.dorraria.ykcs.common.ui.CommonWebActivity;
import com.dorraria.ykcs.session.AppHelper;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.loader.ImageLoader;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UnitFragment extends BaseListFragment<UnitFragment, UnitPresenter, JobOfferBean> {

    /**
     * Main vertical job-offer list; recycler_view below is a different list, the horizontal strip
     * inside the header.
     */
    private RecyclerView recyclerView;
    /**
     * Header root; null means initHeadView must inflate and wire it again.
     */
    private View viewHead;
    private Banner banner;
    private RecyclerView recycler_view;
    private View ll_pe_activity;
    private JobOfferAdapter jobOfferAdapter;
    /**
     * Rebuilt on every header refresh that has activity data, always over the presenter's
     * activityBeans.
     */
    private BaseQuickAdapter activityAdapter;

    public UnitFragment() {
    }

    @Override
    protected void createPresenter() {
        mPresenter = new UnitPresenter();
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_unit);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Pull-down asks the presenter for a full refresh; pull-up calls loadData(false) to append
        // more.
        refresh_layout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                //刷新
                mPresenter.refresh();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                //加载更多数据
                mPresenter.loadData(false);
            }

        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // A divider of colour #EEEEEE between rows, one unit thick after conversion by
        // SystemUtil.dip2qx.
        recyclerView.addItemDecoration(new LinearItemDecoration(Color.parseColor("#EEEEEE"), SystemUtil.dip2qx(getActivity(), 1)));
        // The adapter is given the presenter's own list, so presenter changes show up once
        // showJobOffers calls notifyDataSetChanged.
        jobOfferAdapter = new JobOfferAdapter(R.layout.item_unit, mPresenter.list);
        jobOfferAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The clicked position is read from mPresenter.list, the list the adapter
                // displays; only its task id is passed on to the detail screen.
                JobOfferBean unitListItem = mPresenter.list.get(position);
                Intent intent = new Intent(getActivity(), ChanceOderDetailActivity.class);
                intent.putExtra("taskId", unitListItem.getTaskId());
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(jobOfferAdapter);
        mPresenter.loadJobOffers();
        mPresenter.loadHeadData();
    }

    /**
     * Presenter callback after job offers change: removes the preview layout, then redraws every
     * row from the shared list.
     */
    public void showJobOffers() {
        removePreviewLayout();
        jobOfferAdapter.notifyDataSetChanged();
    }

    /**
     * Presenter callback after banner and activity data arrive; repeated calls reuse the same
     * header and only replace its content.
     */
    public void showHeadData() {
        initHeadView();
    }

    @Override
    protected void onDestroyViewLazy() {
        // The banner is stopped so it does not keep cycling after its view is gone. Clearing
        // viewHead forces the next initHeadView to inflate a header for the new view.
        super.onDestroyViewLazy();
        if (null != banner) {
            banner.stopAutoPlay();
        }
        viewHead = null;
    }

    /**
     * Inflates and wires the header on first use, fills or hides the banner and the activity strip
     * from presenter data, and attaches the header to the job list. The header is attached only
     * once.
     */
    private void initHeadView() {

        if (viewHead == null) {
            viewHead = View.inflate(getActivity(), R.layout.recy_head_unit, null);
            banner = (Banner) viewHead.findViewById(R.id.banner_unit);
            recycler_view = (RecyclerView) viewHead.findViewById(R.id.recycler_view_pe_act);
            ll_pe_activity = viewHead.findViewById(R.id.ll_pe_activity);
            recycler_view.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

            // Spacing for the horizontal strip: getItemOffsets opens gaps around the items and
            // onDraw paints those same gaps white.
            recycler_view.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                    super.onDraw(c, parent, state);
                    int left;
                    int right;
                    int childCount = parent.getChildCount();
                    int top = 0;
                    int bottom = parent.getHeight();
                    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    paint.setColor(Color.WHITE);
                    // Assumes the strip already has an adapter; drawing compares each child's
                    // adapter position with the item count.
                    int totalPosition = parent.getAdapter().getItemCount();
                    for (int i = 0; i < childCount; i++) {
                        View view = parent.getChildAt(i);
                        int position = parent.getChildAdapterPosition(view);
                        left = view.getLeft();
                        right = view.getRight();
                        if (position == 0) {
                            // The white rectangle covers exactly the offset given in
                            // getItemOffsets, drawn to the left of the child's left edge.
                            c.drawRect(left - (int) getResources().getDimension(R.dimen.dp_15), top, left, bottom, paint);
                        } else if (position == totalPosition - 1) {
                            c.drawRect(left - (int) getResources().getDimension(R.dimen.dp_10), top, left, bottom, paint);
                            c.drawRect(right, top, right + (int) getResources().getDimension(R.dimen.dp_15), bottom, paint);
                        } else {
                            c.drawRect(left - (int) getResources().getDimension(R.dimen.dp_10), top, left, bottom, paint);
                        }
                    }
                }


                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    outRect.top = 0;
                    outRect.bottom = 0;
                    outRect.right = 0;
                    int totalPosition = parent.getAdapter().getItemCount();
                    int position = parent.getChildAdapterPosition(view);
                    // Position 0 is tested first, so a strip with a single item gets only the
                    // dp_15 left offset and no right offset.
                    if (position == 0) {
                        outRect.left = (int) getResources().getDimension(R.dimen.dp_15);
                    } else if (position == totalPosition - 1) {
                        outRect.left = (int) getResources().getDimension(R.dimen.dp_10);
                        outRect.right = (int) getResources().getDimension(R.dimen.dp_15);
                    } else {
                        outRect.left = (int) getResources().getDimension(R.dimen.dp_10);
                    }
                }
            });

        }

        // The banner is shown only when there is at least one BannerBean; a null or empty list
        // hides it with GONE.
        if (mPresenter.bannerBeans != null && mPresenter.bannerBeans.size() != 0) {
            banner.setVisibility(View.VISIBLE);
            // Auto-play is stopped before the banner is reconfigured and starts again through
            // start() at the end.
            banner.stopAutoPlay();
            banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
            banner.isAutoPlay(true);
            banner.setIndicatorGravity(BannerConfig.CENTER);

            // The image list holds BannerBean objects, which is why displayImage casts path back
            // to BannerBean.
            banner.setImages(mPresenter.bannerBeans);
            //设置图片加载器
            banner.setImageLoader(new ImageLoader() {
                @Override
                public void displayImage(final Context context, final Object path, ImageView imageView) {
                    GlideImageLoader.with(context, ((BannerBean) path).getImgUrl(), R.drawable.default_place_holder, R.drawable.default_place_holder, imageView);
                    // The click handler is set on each displayed image and captures that image's
                    // BannerBean.
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Banners without a page URL load their image but do nothing when
                            // tapped.
                            if (!TextUtils.isEmpty(((BannerBean) path).getPageUrl())) {
                                try {
                                    CommonWebActivity.goWebActivity(AppHelper.buildUrl(getActivity(), ((BannerBean) path).getPageUrl(), null, true), getActivity());
                                    // After the web page opens, the tapped view is tagged for
                                    // SensorsData analytics with a fixed view id and the page URL
                                    // as a property.
                                    JSONObject properties = new JSONObject();
                                    try {
                                        properties.put("URL", ((BannerBean) path).getPageUrl());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    SensorsDataAPI.sharedInstance().setViewID(v, "iv_app_index_banner");
                                    SensorsDataAPI.sharedInstance(getActivity()).setViewProperties(v, properties);
                                } catch (NullPointerException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }
            });

            banner.start();
        } else {
            banner.setVisibility(View.GONE);
        }

        // The activity strip container is shown only when activityBeans holds at least one item;
        // otherwise it is hidden with GONE.
        if (mPresenter.activityBeans != null && mPresenter.activityBeans.size() != 0) {
            ll_pe_activity.setVisibility(View.VISIBLE);
            activityAdapter = new BaseQuickAdapter<ActivityBean, BaseViewHolder>(R.layout.item_pe_img, mPresenter.activityBeans) {
                @Override
                protected void convert(BaseViewHolder helper, ActivityBean item) {
                    // The item layout's root view is used as the ImageView itself.
                    GlideImageLoader.with(getActivity(), item.getImgUrl(), R.drawable.default_place_holder, R.drawable.default_place_holder, (ImageView) helper.itemView);
                }
            };
            activityAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The tapped position indexes activityBeans, the same list the adapter was
                    // built on.
                    CommonWebActivity.goWebActivity(AppHelper.buildUrl(getActivity(), mPresenter.activityBeans.get(position).getPageUrl(), null, true), getActivity());
                }
            });
            recycler_view.setAdapter(activityAdapter);
        } else {
            ll_pe_activity.setVisibility(View.GONE);
        }

        // On later refreshes the header already has a parent, so it is not added to the adapter a
        // second time.
        if (viewHead.getParent() == null) {
            jobOfferAdapter.addHeaderView(viewHead);
        }
    }



    /**
     * Binds one job offer row: category name, title, formatted release time and cover image.
     */
    class JobOfferAdapter extends BaseQuickAdapter<JobOfferBean, BaseViewHolder> {

        public JobOfferAdapter(int layoutResId, @Nullable List<JobOfferBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, JobOfferBean item) {

            helper.setText(R.id.tv_unit_title, item.getClassName());
            helper.setText(R.id.tv_unit_des, item.getTitle());
            // Release time is formatted by DateUtil.getTimeStrTop before display.
            helper.setText(R.id.tv_unit_time, DateUtil.getTimeStrTop(item.getReleaseTime()));
            GlideImageLoader.with(getActivity(), item.getImgUrl(), R.drawable.default_place_holder, R.drawable.default_place_holder, (ImageView) helper.getView(R.id.iv_unit_convert));
        }
    }
}
