/*
 * Builds a course screen with three sections: an auto-playing banner, a vertical list of upcoming
 * live classes, and a horizontal strip of past classes ending in an "all" footer. Data is
 * requested through the presenter's loadTransMicroClass on view creation, on pull-to-refresh and
 * from refresh(). The public showBanner, showNextLive and showLiveHistory methods read the
 * presenter's bannerBeans, liveData, historyCount and liveHistoryBeans fields, bind them into
 * views, and set or clear one bit each in a shared mask. Each of these calls ends in
 * showEmptyView, which stops the refresh spinner and shows the network error view once no section
 * bit is left.
 */
package com.dorraria.ykcs.business.association.micrclass;

import android.content.Context;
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
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brarilin.framework.core.RootFragment;
import com.brarilin.framework.http.GlideImageLoader;
import com.brarilin.framework.utils.DateUtil;
import com.brarilin.framework.utils.ToastUtil;
import com.brarilin.iol.utils.Utils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.association.bean.LiveBean;
import com.dorraria.ykcs.business.main.bean.BannerBean;
import com.dorraria.ykcs.common.ui.CommonWebActivity;
import com.dorraria.ykcs.session.AppHelper;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.loader.ImageLoader;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TransGuestMicroClassFragment extends RootFragment<TransGuestMicroClassFragment, TransGuestMicroClassPresenter> {

    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.tv_will_live)
    TextView tv_will_live;
    @BindView(R.id.ll_live_container)
    LinearLayout llLiveContainer;
    @BindView(R.id.tv_live_history)
    TextView tvLiveHistory;
    @BindView(R.id.tv_all)
    TextView tvAll;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.iv_choice)
    ImageView ivChoice;
    @BindView(R.id.iv_public)
    ImageView ivPublic;
    @BindView(R.id.iv_coloum)
    ImageView ivColoum;

    /**
     * Created on the first non-empty history bind and cleared in onDestroyViewLazy, so a recreated
     * view gets a new adapter attached to its new RecyclerView.
     */
    private LiveHistoryAdapter liveHistoryAdapter;

    Unbinder unbinder;

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    // Section visibility bits: 1 = history, 2 = next live, 4 = banner; 0 means nothing to show
    private int flag = (5 | 2);

    @Override
    protected void createPresenter() {
        mPresenter = new TransGuestMicroClassPresenter();
    }


    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_trans_guest_micro_class);
        // Binding must come after setContentView because it looks the annotated views up in
        // contentView; the returned Unbinder is kept for onDestroyViewLazy.
        unbinder = ButterKnife.bind(this, contentView);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Gives the history strip fixed gaps: dp_15 before the first item, dp_10 between items,
        // and dp_15 after the last, with the gaps painted white.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {


            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDraw(c, parent, state);

                //绘制背景
                int childCount = parent.getChildCount();
                int height = parent.getHeight();
                Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                mPaint.setColor(Color.WHITE);
                // Returns before reading the item count, so nothing is painted until an adapter is
                // attached.
                if (parent.getAdapter() == null) {
                    return;
                }
                int count = parent.getAdapter().getItemCount();

                for (int i = 0; i < childCount; i++) {
                    View child = parent.getChildAt(i);
                    int childAdapterPosition = parent.getChildAdapterPosition(child);
                    int childLeft = child.getLeft();
                    int childRight = child.getRight();
                    // A child's adapter position decides which white strip goes with it, and the
                    // strips cover the same spaces that getItemOffsets reserves below. With a
                    // single item, position 0 is also count - 1, but this first branch wins, so
                    // only the left strip is drawn.
                    if (childAdapterPosition == 0) {
                        c.drawRect(0, 0, (int) (getResources().getDimension(R.dimen.dp_15)), height, mPaint);
                    } else if (childAdapterPosition == count - 1) {
                        c.drawRect(childLeft - (int) (getResources().getDimension(R.dimen.dp_10)), 0, childLeft, height, mPaint);
                        c.drawRect(childRight, 0, childRight + (int) (getResources().getDimension(R.dimen.dp_15)), height, mPaint);
                    } else {
                        c.drawRect(childLeft - (int) (getResources().getDimension(R.dimen.dp_10)), 0, childLeft, height, mPaint);
                    }
                }

            }

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = 0;
                outRect.top = 0;
                outRect.right = 0;
                // Unlike onDraw, this reads the adapter without a null check, so it relies on an
                // adapter being set before any child is laid out.
                int count = parent.getAdapter().getItemCount();
                int childAdapterPosition = parent.getChildAdapterPosition(view);
                // For count 5, position 0 gets left dp_15, positions 1 to 3 get left dp_10, and
                // position 4 gets left dp_10 plus right dp_15.
                if (childAdapterPosition == 0) {
                    outRect.left = (int) (getResources().getDimension(R.dimen.dp_15));
                } else if (childAdapterPosition == count - 1) {
                    outRect.left = (int) (getResources().getDimension(R.dimen.dp_10));
                    outRect.right = (int) (getResources().getDimension(R.dimen.dp_15));
                } else {
                    outRect.left = (int) (getResources().getDimension(R.dimen.dp_10));
                }

            }
        });
        tvAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goActivity(AllTransClassActivity.class, false);
            }
        });


        // Pull-to-refresh simply reloads everything through the presenter; the spinner is stopped
        // later by showEmptyView.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                mPresenter.loadTransMicroClass();
            }
        });
        // Only refresh is used; there is no paging, so loading more is switched off.
        refreshLayout.setEnableLoadMore(false);

        mPresenter.loadTransMicroClass();
    }


    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        // Auto-play is stopped before unbind, since unbinding clears the bound view fields.
        banner.stopAutoPlay();
        // Dropping the adapter makes the next bindLiveHistoryView build and attach a fresh one.
        liveHistoryAdapter = null;
        unbinder.unbind();
    }

    /**
     * 绑定banner数据
     */
    private void bindDataToBanner() {
        // A null or empty banner list hides the banner; no bit is changed here, because showBanner
        // manages the mask.
        if (mPresenter.bannerBeans == null || mPresenter.bannerBeans.size() == 0) {
            banner.setVisibility(View.GONE);
        } else {
            banner.setVisibility(View.VISIBLE);
            // Auto-play is halted before the style, indicator, images and loader are set again,
            // and start() at the end applies them.
            banner.stopAutoPlay();
            banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
            banner.isAutoPlay(true);
            banner.setIndicatorGravity(BannerConfig.CENTER);
            //数据
            banner.setImages(mPresenter.bannerBeans);
            // Each path handed to the loader is one element of the list passed to setImages, so
            // the BannerBean casts depend on that list holding banner beans.
            banner.setImageLoader(new ImageLoader() {
                @Override
                public void displayImage(Context context, Object path, ImageView imageView) {
                    GlideImageLoader.with(context, ((BannerBean) path).getImgUrl(), R.drawable.default_place_holder, R.drawable.default_place_holder, imageView);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Banners without a page URL load their image but do nothing when
                            // tapped.
                            if (!TextUtils.isEmpty(((BannerBean) path).getPageUrl())) {

                                // A NullPointerException thrown while opening the page or tagging
                                // the view is printed and swallowed, so the tap ends quietly.
                                try {
                                    CommonWebActivity.goWebActivity(AppHelper.buildUrl(TransGuestMicroClassFragment.this.getActivity(), ((BannerBean) path).getPageUrl(), null, true), TransGuestMicroClassFragment.this.getActivity());
                                    JSONObject properties = new JSONObject();
                                    try {
                                        properties.put("URL", ((BannerBean) path).getPageUrl());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    // Tags the tapped view with an analytics id and the URL as a
                                    // property, so the SDK reports the click with them.
                                    SensorsDataAPI.sharedInstance().setViewID(v, "iv_micro_class_banner");
                                    SensorsDataAPI.sharedInstance(TransGuestMicroClassFragment.this.getActivity()).setViewProperties(v, properties);

                                } catch (NullPointerException e) {
                                    e.printStackTrace();
                                }
                            }


                        }
                    });
                }
            });
            banner.start();
        }
    }


    /**
     * Rebuilds the upcoming-live list from scratch on every call, inflating one row per entry in
     * mPresenter.liveData.
     */
    private void bindLiveView() {
        // Rows are cleared first so repeated binds do not stack duplicates.
        llLiveContainer.removeAllViews();
        if (mPresenter.liveData == null || mPresenter.liveData.size() == 0) {
            llLiveContainer.setVisibility(View.GONE);
            tv_will_live.setVisibility(View.GONE);
        } else {
            for (int j = 0; j < mPresenter.liveData.size(); j++) {

                LiveBean liveBean = mPresenter.liveData.get(j);
                View view = View.inflate(getActivity(), R.layout.item_live_view, null);
                TextView tvLiveTitle = view.findViewById(R.id.tv_live_title);
                TextView tvDes = view.findViewById(R.id.tv_des);
                TextView tvName = view.findViewById(R.id.tv_name);
                TextView tvTime = view.findViewById(R.id.tv_time);
                ImageView ivLiveIcon = view.findViewById(R.id.iv_live_icon);
                ImageView ivTeacherHeader = view.findViewById(R.id.iv_teacher_header);

                tvLiveTitle.setText(liveBean.getSubject());
                tvDes.setText(Utils.removeNext(liveBean.getLiveAbstract()));
                tvName.setText("讲师：" + liveBean.getAuthor());
                // Type 1 shows the "now playing" text, types 3 and 5 show "ended", and any other
                // type shows the formatted start time.
                int type = liveBean.getType();
                if (type == 1) {
                    tvTime.setText("课程热播中");
                } else if (type == 3 || type == 5) {
                    tvTime.setText("课程结束");
                } else {
                    tvTime.setText(DateUtil.getLiveTimeStr(liveBean.getStartTime()));
                }
                GlideImageLoader.with(getActivity(), liveBean.getListImgUrl(), R.drawable.default_place_holder, R.drawable.default_place_holder, ivLiveIcon);
                GlideImageLoader.with(getActivity(), liveBean.getAuthorImg(), R.drawable.default_header, R.drawable.default_header, ivTeacherHeader);

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HashMap<String, String> headerParams = new HashMap<>();
                        Bundle bundle = new Bundle();
                        // Opens the shared web page for this live id, with an empty header map
                        // passed to buildUrl.
                        bundle.putString("web_url", AppHelper.buildUrl(TransGuestMicroClassFragment.this.getActivity(), "static/#/wikiLive?type=detail&id=" + liveBean.getLiveId(), headerParams, true));
                        goActivity(CommonWebActivity.class, bundle, false);

                        JSONObject properties = new JSONObject();
                        try {
                            properties.put("liveId", Integer.parseInt(liveBean.getLiveId()));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        SensorsDataAPI.sharedInstance().setViewID(v, "iv_micro_class_next_live");
                        SensorsDataAPI.sharedInstance(TransGuestMicroClassFragment.this.getActivity()).setViewProperties(v, properties);

                    }
                });
                // A one-dp gray divider goes before every row but the first, so three lives give
                // five children: row, divider, row, divider, row.
                if (llLiveContainer.getChildCount() != 0) {
                    View divider = new View(getActivity());
                    divider.setBackgroundResource(R.color.gray_e);
                    llLiveContainer.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (getResources().getDimension(R.dimen.dp_1))));
                }
                llLiveContainer.addView(view);
            }
        }
    }

    /**
     * The title always shows historyCount, even when the loaded list is shorter or empty.
     */
    private void bindLiveHistoryView() {
        tvLiveHistory.setText("往期回顾（" + mPresenter.historyCount + "）");
        // The section hides only when the count is zero and the list is null or empty; either one
        // alone keeps it visible.
        if (mPresenter.historyCount == 0 && (mPresenter.liveHistoryBeans == null || mPresenter.liveHistoryBeans.size() == 0)) {
            tvLiveHistory.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            tvAll.setVisibility(View.GONE);
            findViewById(R.id.view).setVisibility(View.GONE);
        } else {
            // The adapter keeps the list object it was created with, and later calls only notify
            // it, so new data appears only if the presenter updates that same list in place.
            if (liveHistoryAdapter == null) {
                liveHistoryAdapter = new LiveHistoryAdapter(R.layout.item_live_history, mPresenter.liveHistoryBeans);
                recyclerView.setAdapter(liveHistoryAdapter);

                View footAllView = View.inflate(getActivity(), R.layout.foot_all_view, null);

                ImageView ivLiveIcon = footAllView.findViewById(R.id.iv_live_icon);

                GlideImageLoader.with(getActivity(), "", R.drawable.default_place_holder
                        , R.drawable.default_place_holder, ivLiveIcon, (int) (getResources().getDimension(R.dimen.dp_2)));
                // The footer view is added once here and opens the full class list, as the "all"
                // text button does.
                liveHistoryAdapter.addFooterView(footAllView, -1, LinearLayout.HORIZONTAL);

                footAllView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goActivity(AllTransClassActivity.class, false);
                    }
                });
                liveHistoryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // The click position is used to index the presenter's list directly.
                        LiveBean liveBean = mPresenter.liveHistoryBeans.get(position);
                        HashMap<String, String> headerParams = new HashMap<>();
                        Bundle bundle = new Bundle();
                        bundle.putString("web_url", AppHelper.buildUrl(TransGuestMicroClassFragment.this.getActivity(), "static/#/wikiLive?type=detail&id=" + liveBean.getLiveId(), headerParams, true));
                        goActivity(CommonWebActivity.class, bundle, false);

                        // History clicks are reported by an explicit $AppClick track call carrying
                        // the live id and an element id, unlike the upcoming rows, which tag the
                        // view.
                        try {
                            JSONObject properties = new JSONObject();
                            properties.put("liveId", Integer.parseInt(liveBean.getLiveId()));
                            properties.put("$element_id", "iv_micro_class_history_live");
                            SensorsDataAPI.sharedInstance().track("$AppClick", properties);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                // The existing adapter just redraws from its list.
                liveHistoryAdapter.notifyDataSetChanged();
            }

        }

    }

    /**
     * With show true the banner is rebound and bit 4 is set; with false it is hidden and bit 4
     * cleared.
     */
    public void showBanner(boolean show) {
        hideEmptyView();
        if (show) {
            bindDataToBanner();
            flag |= 4;
        } else {
            banner.setVisibility(View.GONE);
            flag &= ~4;
        }
        showEmptyView();
    }

    /**
     * The flag field starts as 5 | 2, which is 7, so all three sections count as shown until a
     * show method clears a bit. Example: showBanner(false) makes it 3, showNextLive(false) makes
     * it 1, and showLiveHistory(false) makes it 0, so only that last call shows the network error
     * view.
     */
    private void showEmptyView() {
        removePreviewLayout();
        refreshLayout.finishRefresh();
        // Only the all-clear state triggers the error view; any single section still set keeps the
        // content.
        if (flag == 0) {
            showNetWorkErrorView();
        }
    }

    /**
     * With show true, bit 2 is set and the container is rebuilt through bindLiveView; with false,
     * the rows are removed and both views are hidden.
     */
    public void showNextLive(boolean show) {
        hideEmptyView();
        if (show) {
            llLiveContainer.setVisibility(View.VISIBLE);
            tv_will_live.setVisibility(View.VISIBLE);
            bindLiveView();
            flag |= 2;
        } else {
            llLiveContainer.removeAllViews();
            llLiveContainer.setVisibility(View.GONE);
            tv_will_live.setVisibility(View.GONE);
            flag &= ~2;
        }
        showEmptyView();
    }

    /**
     * Same reload path as pull-to-refresh.
     */
    @Override
    public void refresh() {
        mPresenter.loadTransMicroClass();
    }

    /**
     * Controls bit 1, the history title, strip, "all" button and the view with id view together;
     * bindLiveHistoryView can still hide them again when both the count and the list are empty.
     */
    public void showLiveHistory(boolean show) {
        hideEmptyView();
        if (show) {
            tvLiveHistory.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            tvAll.setVisibility(View.VISIBLE);
            findViewById(R.id.view).setVisibility(View.VISIBLE);
            bindLiveHistoryView();
            flag |= 1;

        } else {
            tvLiveHistory.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            tvAll.setVisibility(View.GONE);
            findViewById(R.id.view).setVisibility(View.GONE);
            flag &= ~1;
        }
        showEmptyView();
    }

    private class LiveHistoryAdapter extends BaseQuickAdapter<LiveBean, BaseViewHolder> {

        public LiveHistoryAdapter(int layoutResId, @Nullable List<LiveBean> data) {
            super(layoutResId, data);
        }

        /**
         * Each history card gets the teacher name with its label prefix, the subject, and the list
         * image, loaded with the dp_4 dimension and a CenterCrop transform.
         */
        @Override
        protected void convert(BaseViewHolder helper, LiveBean item) {
            ImageView convertIcon = helper.getView(R.id.iv_convert_icon);
            helper.setText(R.id.tv_teacher_name, "讲师：" + item.getAuthor());
            helper.setText(R.id.tv_live_class_des, item.getSubject());
            GlideImageLoader.with(TransGuestMicroClassFragment.this.getActivity(),
                    item.getListImgUrl(),
                    R.drawable.default_place_holder,
                    R.drawable.default_place_holder,
                    convertIcon,
                    (int) (getResources().getDimension(R.dimen.dp_4)), new CenterCrop());

        }
    }

    /**
     * All three image buttons share one handler and show the same "more courses in development"
     * toast.
     */
    @OnClick({R.id.iv_choice, R.id.iv_coloum, R.id.iv_public})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_choice:
            case R.id.iv_coloum:
            case R.id.iv_public:
                ToastUtil.showMessage("更多课程正在研发中，敬请期待！");
                break;

        }
    }
}
