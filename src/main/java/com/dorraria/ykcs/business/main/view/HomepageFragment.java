/*
 * Builds the home feed screen: a refreshable list whose header holds a banner carousel and a "hot"
 * list, plus search and publish entry points. onCreateViewLazy binds the views, builds the header
 * with placeholder content, and then starts an automatic refresh whose listener asks the presenter
 * for the home page. refreshData takes a loaded HomePageBean and walks its modules. It sends
 * "banner" items to the pager adapter and "hot" items to the header list, gives the whole module
 * list to the main adapter, and attaches the header once. Banner taps go through clickBanner,
 * which picks a destination from the item's activity type.
 */
package com.dorraria.ykcs.business.main.view;

import android.app.ActivityOptions;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.brarilin.framework.core.RootActivity;
import com.brarilin.framework.core.RootFragment;
import com.brarilin.framework.http.GlideImageLoader;
import com.brarilin.framework.utils.RepeatedClickUtil;
import com.brarilin.framework.utils.SystemUtil;
import com.brarilin.framework.utils.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.tmall.ultraviewpager.UltraViewPager;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.account.view.LoginActivity;
import com.dorraria.ykcs.business.association.information.ArticleDetailActivity;
import com.dorraria.ykcs.business.association.information.FullScreenPlayVideoActivity;
import com.dorraria.ykcs.business.association.micrclass.AllTransClassActivity;
import com.dorraria.ykcs.business.association.publish.EditPublishArticleActivity;
import com.dorraria.ykcs.business.main.adapter.HomeAdapter;
import com.dorraria.ykcs.business.main.adapter.HomeHeadAdapter;
import com.dorraria.ykcs.business.main.bean.HomePageBean;
import com.dorraria.ykcs.business.main.bean.HomePageChildrenBean;
import com.dorraria.ykcs.business.main.bean.RecommendBean;
import com.dorraria.ykcs.business.main.presenter.HomepagePresenter;
import com.dorraria.ykcs.business.main.search.SearchActivity;
import com.dorraria.ykcs.business.main.widget.CustomRecyclerView;
import com.dorraria.ykcs.business.main.widget.MyUltraScaleTransformer;
import com.dorraria.ykcs.business.main.widget.QMUIDisplayHelper;
import com.dorraria.ykcs.business.main.widget.QMUILinearLayout;
import com.dorraria.ykcs.business.task.JumpUtils;
import com.dorraria.ykcs.business.task.bean.SchamaBean;
import com.dorraria.ykcs.common.ui.CommonWebActivity;
import com.dorraria.ykcs.session.AppHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomepageFragment extends RootFragment<HomepageFragment, HomepagePresenter> {

    @BindView(R.id.ll_hint)
    QMUILinearLayout llHint;
    @BindView(R.id.et_translate_result)
    EditText etTranslateResult;
    @BindView(R.id.rl_translate_result_container)
    RelativeLayout rlTranslateResultContainer;
    @BindView(R.id.tv_publish)
    ImageButton tvPublish;
    @BindView(R.id.home_recyclerview)
    CustomRecyclerView home_recyclerview;
    @BindView(R.id.refreshlayout)
    SmartRefreshLayout refreshlayout;
    /**
     * Kept so onDestroyViewLazy can release the bindings made in onCreateViewLazy.
     */
    Unbinder unbinder;
    @BindView(R.id.publis_layout)
    QMUILinearLayout publisLayout;
    /**
     * The header's own list, which shows the "hot" module items; it is separate from
     * home_recyclerview.
     */
    private RecyclerView recycler_view;
    private UltraViewPager ultraViewPager;
    /**
     * Banner pager adapter. setDefaultData first builds it with the one placeholder item, and
     * refreshData later refills it.
     */
    private UltraPagerAdapter adapter;
    private HomeAdapter homeAdapter;
    private HomeHeadAdapter homeHeadAdapter;
    /**
     * The one-item placeholder list; refreshData falls back to it when a banner module arrives
     * with no items.
     */
    private List<HomePageChildrenBean.ListBean> bannerData;
    /**
     * The inflated list header. It is added to homeAdapter only while it has no parent, so it is
     * attached once.
     */
    private View headview;

    /**
     * Created on the first article banner tap and reused after that.
     */
    private Gson gson;
    /**
     * Article type value that sends an article banner to the full-screen video player instead of
     * the detail page.
     */
    private int ArticleVideoType = 4;

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_homepage);
        // Binding reads views from contentView, so it must follow setContentView.
        unbinder = ButterKnife.bind(this, contentView);
        setStatusBarRect();
        // initView builds the adapters and header that refreshData later reads, so it runs before
        // initData starts loading.
        initView();
        initData();
    }

    private void initView() {
        llHint.setRadiusAndShadow(QMUIDisplayHelper.dp2px(getActivity(), 4), QMUIDisplayHelper.dp2px(getActivity(), 4), 0.5f);
        publisLayout.setRadiusAndShadow(QMUIDisplayHelper.dp2px(getActivity(), 4), QMUIDisplayHelper.dp2px(getActivity(), 4), 0.6f);
        // Runs after the shadow styling; the header is a separate inflated view, not part of the
        // bound layout.
        initHead();
    }

    private void initHead() {
        // Inflated with no parent so it can later be handed to homeAdapter as a header view.
        headview = View.inflate(getActivity(), R.layout.recy_head_home, null);
        ultraViewPager = headview.findViewById(R.id.ultra_viewpager);
        recycler_view = headview.findViewById(R.id.recycler_view_pe_act);
        RelativeLayout rlHotArticle = headview.findViewById(R.id.re_hot_article);
        rlHotArticle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goActivity(HotActivity.class, false);
            }
        });
        // Must come before setAdapter, because setDefaultData is what creates adapter; without it
        // the pager would get null.
        setDefaultData();
        //UltraViewPager的适配器
        ultraViewPager.setAdapter(adapter);

        //设置滚动模式
        ultraViewPager.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL);
        //设置自动滚动 以及自动滚动间隔时间
        ultraViewPager.setAutoScroll(4000);
        ultraViewPager.setPageTransformer(false, new MyUltraScaleTransformer());
        // Pages take 0.92 of the pager width, so neighbouring pages show at the edges; the height
        // comes from the ratios below and is capped by setMaxHeight.
        ultraViewPager.setMultiScreen(0.92f);
        ultraViewPager.setItemRatio(1.00);
        ultraViewPager.setRatio(1.4f);
        ultraViewPager.setMaxHeight(1000);
        ultraViewPager.setAutoMeasureHeight(true);
        //内置indicator的设置
        ultraViewPager.initIndicator().setStrokeColor(Color.TRANSPARENT).setStrokeWidth(0).setFocusColor(getActivity().getResources().getColor(R.color.default_color)).setNormalColor(Color.WHITE).setRadius((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics())).setGravity(Gravity.BOTTOM | Gravity.RIGHT).setMargin(0, 0, SystemUtil.dip2qx(getActivity(), 30), SystemUtil.dip2qx(getActivity(), 20)).build();
    }

    /**
     * Seeds placeholders so the header can render before any data arrives: a single banner item
     * with the fixed image string and an empty page URL, an empty hot list, and an empty main
     * list.
     */
    private void setDefaultData() {
        bannerData = new ArrayList<>();
        HomePageChildrenBean.ListBean bean = new HomePageChildrenBean.ListBean();
        bean.setImgUrl("2131230847");
        bean.setPageUrl("");
        bannerData.add(bean);
        // The adapter holds bannerData itself, so refreshData's fallback setNewData(bannerData)
        // brings back this same placeholder.
        adapter = new UltraPagerAdapter(true, bannerData);
        List<HomePageChildrenBean.ListBean> data = new ArrayList<>();

        homeHeadAdapter = new HomeHeadAdapter(R.layout.item_home_head, data);
        recycler_view.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycler_view.setAdapter(homeHeadAdapter);
        // homeAdapter is created here, so refreshData normally takes its setNewData branch rather
        // than building a new adapter.
        initHomeRecycle(new ArrayList<>());
    }


    private void initData() {
        refreshlayout.autoRefresh();
        refreshlayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // There is no paging. Each load-more finishes after 500 ms and marks success with
                // no more data.
                refreshlayout.finishLoadMore(500, true, true);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Skips the request while no presenter has been created yet.
                if (mPresenter != null) {
                    // 这里网络请求
                    ((HomepagePresenter) mPresenter).getHomePage();
                }
            }
        });
    }


    public void initFailed() {
        // Stops the refresh spinner after the error view is shown, so the list is no longer in its
        // loading state.
        showNetWorkErrorView();
        refreshlayout.finishRefresh();
    }

    @Override
    public void refresh() {
        super.refresh();
        // Re-runs the pull-to-refresh animation, which fires onRefresh and so sends a new
        // getHomePage request.
        refreshlayout.autoRefresh();
    }

    public void refreshData(HomePageBean mBean) {
        // Stops the spinner before anything else, so it ends even if a module below throws.
        refreshlayout.finishRefresh();
        removePreviewLayout();
        hideEmptyView();
        for (HomePageChildrenBean bean : mBean.getmListData()) {
            if (bean.getModuleType().equals("banner")) {
                // An empty banner module restores the placeholder and turns looping off. The
                // continue skips the rest of this module's handling.
                if (bean.getList().isEmpty()) {
                    adapter.setNewData(bannerData);
                    ultraViewPager.setInfiniteLoop(false);
                    continue;
                } else {
                    // Looping is on only with two or more items. For example, 3 banners loop
                    // endlessly, while 1 banner stays still instead of scrolling back onto itself.
                    if (bean.getList().size() > 1) {
                        ultraViewPager.setInfiniteLoop(true);
                    } else {
                        ultraViewPager.setInfiniteLoop(false);
                    }
                }
                // adapter is already set by setDefaultData, so this creation branch only runs if
                // that field is null.
                if (adapter == null) {
                    adapter = new UltraPagerAdapter(true, bean.getList());
                    ultraViewPager.setAdapter(adapter);
                } else {
                    adapter.setNewData(bean.getList());
                }
            }
            if (bean.getModuleType().equals("hot")) {
                // The module name becomes the title of the hot group in the header.
                if (headview != null) {
                    TextView t = headview.findViewById(R.id.hot_group_title);
                    t.setText(bean.getModuleName());
                }
                if (homeHeadAdapter == null) {
                    homeHeadAdapter = new HomeHeadAdapter(R.layout.item_home_head, bean.getList());
                    recycler_view.setLayoutManager(new LinearLayoutManager(getActivity()));
                    recycler_view.setAdapter(homeHeadAdapter);
                } else {
                    homeHeadAdapter.setNewData(bean.getList());
                }
            }
        }
        // The main adapter gets the full module list, including the banner and hot modules handled
        // above.
        if (homeAdapter == null) {
            initHomeRecycle(mBean.getmListData());
        } else {
            homeAdapter.setNewData(mBean.getmListData());
        }
        // The header has no parent only before its first addition. Later refreshes find it
        // attached and do not add it again.
        if (headview.getParent() == null) {
            homeAdapter.addHeaderView(headview);
        }
    }

    private void initHomeRecycle(List<HomePageChildrenBean> data) {
        homeAdapter = new HomeAdapter(data);
        home_recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The list keeps a fixed size, lets the enclosing layout handle nested scrolling, and
        // caches 10 offscreen item views.
        home_recyclerview.setHasFixedSize(true);
        home_recyclerview.setNestedScrollingEnabled(false);
        home_recyclerview.setItemViewCacheSize(10);
        home_recyclerview.setAdapter(homeAdapter);
        /**
         * 文章：article
         * 活动：activity
         * 直播预告：liveNotice
         * 直播回放：livePlayBack
         * 任务悬赏：work
         */
        homeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Looks up the tapped module by position in the adapter's current data.
                HomePageChildrenBean listBean = homeAdapter.getData().get(position);
                switch (listBean.getModuleType()) {
                    // "activity" and "liveNotice" only show a toast; any module type not listed
                    // here does nothing.
                    case "activity":
                        ToastUtil.showMessage("活动");
                        break;
                    case "liveNotice":
                        ToastUtil.showMessage("直播预告");
                        break;
                    case "livePlayBack":
                        goActivity(AllTransClassActivity.class, false);
                        break;
                    case "work":
                        goActivity(WorkListActivity.class, false);
                        break;
                    case "article":
                        // Hands off to MainActivity with the fixed arguments 1 and 0 instead of
                        // opening an article directly.
                        MainActivity.startMainActivity(getActivity(), 1, 0);
                        break;
                }
            }
        });
    }

    @Override
    protected void createPresenter() {
        mPresenter = new HomepagePresenter();
    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        // After this the bound view fields are set to null, and they stay null until the view is
        // created again.
        unbinder.unbind();
    }

    @OnClick({R.id.ll_hint, R.id.et_translate_result, R.id.rl_translate_result_container, R.id.tv_publish})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_hint:
            // Taps on these two views are consumed and do nothing.
            case R.id.rl_translate_result_container:
                break;
            case R.id.tv_publish:
                // Publishing requires a session; without one the user is sent to login instead.
                if (!AppHelper.isLoggedIn()) {
                    goActivity(LoginActivity.class, false);
                } else {
                    goActivity(EditPublishArticleActivity.class, false);
                }
                break;
            case R.id.et_translate_result:
                // The check is strictly greater than LOLLIPOP, so API 22 and up get the
                // shared-element transition and API 21 falls back to a plain launch.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                    // These transition names must match those on the matching views in
                    // SearchActivity, or the animation cannot link them.
                    Pair p1 = new Pair(llHint, "share_hint");
                    Pair p2 = new Pair(findViewById(R.id.et_translate_result), "share_et");
                    ActivityOptions a = ActivityOptions.makeSceneTransitionAnimation(getActivity(), p1, p2);
                    Intent intent = new Intent(getActivity(), SearchActivity.class);
                    startActivity(intent, a.toBundle());
                } else{
                    goActivity(SearchActivity.class, false);
                }
                break;
        }
    }

    //视图适配器
    public class UltraPagerAdapter extends PagerAdapter {
        // 是否走多屏
        private boolean isMultiScr;
        // 轮播数据
        private List<HomePageChildrenBean.ListBean> mData = null;

        /**
         * An inner class, so setNewData can reach the fragment's ultraViewPager. With this
         * constructor mData stays null, which getCount reports as zero pages.
         */
        public UltraPagerAdapter(boolean isMultiScreen) {
            this.isMultiScr = isMultiScreen;

        }

        public UltraPagerAdapter(boolean isMultiScr, List<HomePageChildrenBean.ListBean> data) {
            // Keeps the caller's list by reference; for the fragment's placeholder this is the
            // bannerData list itself.
            this.mData = data;
        }

        public void setNewData(@Nullable List<HomePageChildrenBean.ListBean> data) {
            // A null list becomes an empty one, so getCount and instantiateItem never read null;
            // the pager is then refreshed to pick up the new count.
            this.mData = data == null ? new ArrayList<>() : data;
            ultraViewPager.refresh();
        }

        @Override
        public int getCount() {
            return mData == null ? 0 : mData.size();
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            // position is captured by the click listener below, so each page routes to its own
            // banner item.
            View view = LayoutInflater.from(container.getContext()).inflate(R.layout.layout_viewpage_child, null);
            //获取轮播图ivimg
            ImageView img = view.findViewById(R.id.viewpage_iv);
            //使用Glide加载图片
            GlideImageLoader.withExtendsImageView(getContext(), mData.get(position).getImgUrl(), R.drawable.banner_holder, R.drawable.banner_holder, img);
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rapid repeated taps are ignored.
                    if (!RepeatedClickUtil.isFastClick()) {
                        try {
                            // Navigation runs before analytics. If the item's data is not JSON
                            // with a "url" key, properties stays empty but the view ID is still
                            // set. The outer catch covers a NullPointerException from either step.
                            clickBanner(mData, position);
                                JSONObject properties = new JSONObject();
                            try {
                                properties.put("URL", new JSONObject(mData.get(position).getData()).getString("url"));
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

            // The page must be added to the container here, and the same view is returned so that
            // isViewFromObject can match it by identity.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Relies on the root inflated from layout_viewpage_child being a RelativeLayout; any
            // other root type throws ClassCastException.
            container.removeView((RelativeLayout) object);
        }

        /**
         * 视图是否属于该对象
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }


    /**
     * Routes a banner by its activity type. "artical" parses the data as a RecommendBean and opens
     * either the video player or the article detail page. "web" reads the "url" key and opens the
     * built URL in a web page, and bad JSON is only logged. Any other type goes to JumpUtils as a
     * SchamaBean with the raw type and data. A null type makes the String switch throw a
     * NullPointerException, which the banner click handler catches.
     */
    public void clickBanner(List<HomePageChildrenBean.ListBean> mData, int position) {
        HomePageChildrenBean.ListBean bean = mData.get(position);
        String type = bean.getActivityType();
        switch (type) {
            case "artical":
                String data = bean.getData();
                if (gson == null) {
                    gson = new Gson();
                }
                RecommendBean articleBean = gson.fromJson(data, RecommendBean.class);
                Bundle bundleExtra = new Bundle();
                // The ID is passed as a string, so an articleId of 57 becomes "57"; position is
                // the banner index.
                bundleExtra.putString("articleId", articleBean.getArticleId() + "");
                bundleExtra.putInt("position", position);
                if (bean.getArticleType() == ArticleVideoType) {
                    FullScreenPlayVideoActivity.enterVideoArticleDetail(getActivity(), articleBean.getVideoUrl(), articleBean.getFileSize(), bundleExtra, true);
                } else {
                    // The host activity must be a RootActivity for this cast, and likewise for
                    // JumpUtils below.
                    ArticleDetailActivity.enterArticleDetail((RootActivity) getActivity(), articleBean.getArticleId() + "", position);
                }
                break;
            case "web":
                try {
                    String js = bean.getData();
                    JSONObject jsonObject = new JSONObject(js);
                    String url = jsonObject.getString("url");
                    CommonWebActivity.goWebActivity(AppHelper.buildUrl(getActivity(), url, null, true), getActivity());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            default:
                SchamaBean schamaBean = new SchamaBean();
                schamaBean.setType(bean.getActivityType());
                schamaBean.setData(bean.getData());
                JumpUtils.jump((RootActivity) getActivity(), schamaBean);
                break;

        }
    }
}
