/*
 * Shows the list of translated articles for one calendar day. The list comes from the article-list
 * endpoint and has a date header, pull-to-refresh at both ends and a date picker. mCalendar is the
 * shared state: pulls, the picker and the net-error retry move it, refreshList sends it as the
 * requested day, and the server's reply overwrites it before the header is redrawn. The root view
 * is inflated once and cached, so initView runs only on the first creation, and a request runs
 * then or when the stored reading-language setting has changed. ReadAdapter draws position 0 as a
 * full-height big-image card and the other rows as thumbnail or text-only rows, each with tappable
 * per-language progress rings that open the detail screens.
 */
package com.dorraria.ykcs.read;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dorraria.ykcs.http.JCall;
import com.jsoft.jfk.utils.JSPUtils;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.tencent.stat.StatService;
import com.dorraria.ykcs.Conf;
import com.dorraria.ykcs.MApplication;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.baseelement.BaseFragment;
import com.dorraria.ykcs.baseelement.BaseRecyclerviewAdapter;
import com.dorraria.ykcs.http.HttpCore;
import com.dorraria.ykcs.http.bean.ArticleBean;
import com.dorraria.ykcs.http.bean.ArticleTypeBean;
import com.dorraria.ykcs.http.bean.LanguageTransBean;
import com.dorraria.ykcs.http.result.GetArticleListResult;
import com.dorraria.ykcs.uitls.CommonUtil;
import com.dorraria.ykcs.uitls.DeviceInfoUtil;
import com.dorraria.ykcs.widget.AutoHeightImageView;
import com.dorraria.ykcs.widget.NumberProgressBar;
import com.dorraria.ykcs.widget.RippleView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

/**
 * Fragment for the reading tab. It is its own click listener, and the date header is the one view
 * registered to it.
 */
public class ReadContentFragment extends BaseFragment implements OnClickListener {

    /**
     * Root view, inflated once and returned again by later onCreateView calls, so widget
     * references, the adapter and its list survive when the view is recreated.
     */
    private View mView;

    /**
     * Tag string made from the full class name.
     */
    public static final String TAG = "com.dorraria.ykcs.read.ReadContentFragment";

    private SwipyRefreshLayout mSwipyRefreshLayout;

    /**
     * The article list, fed by mReadAdapter and watched by the scroll listener that hides the date
     * header.
     */
    private RecyclerView mRlvp_ReadList;

    private ReadAdapter mReadAdapter;

    /**
     * Besides gating initView, this flag suppresses the up-to-date toast on the first successful
     * reply; onResponse clears it, and so does reusing the cached view.
     */
    private boolean isFirstLoad = true;// 判断是否是首次加载

    /**
     * Tappable date header that opens the picker; refreshDateView shows it again and the scroll
     * listener hides it.
     */
    private RippleView rv_date;
    private TextView tv_date;
    private TextView tv_date2;// 大头日期下方的日期

    /**
     * The day whose list is requested and shown. Pulls, the picker and the retry button move it,
     * then the date returned by the server replaces it.
     */
    private Calendar mCalendar;

    private int totalScrollHeight;// recyclerview滑动的总的高度（超出隐藏日期所用）
    /**
     * Height of the big image minus its info bar, measured lazily from the first row; it stays 0
     * until the measurement succeeds.
     */
    private int bigImageHeight;

    /** 列表的滑动类型常量 **/
    public static final String LIST_FIND_TYPE_DROP = "down";// 下拉刷新
    /**
     * Each value is sent as the find parameter; a bottom pull also moves mCalendar back a day
     * before sending up.
     */
    public static final String LIST_FIND_TYPE_UP = "up";// 上拉加载更多
    public static final String LIST_FIND_TYPE_FIND = "find";// 选择日期查找

    /**
     * The reading-language setting seen at the last onViewCreated; a different stored value
     * triggers a reload.
     */
    private String mLanguage = "";

    /**
     * Factory that only sets the tab title; no argument bundle is attached.
     */
    public static ReadContentFragment newInstance() {

        ReadContentFragment f = new ReadContentFragment();
        f.Title = "阅读";

        return f;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // A reused cached view means the fragment was shown before, so setup is skipped; the
        // initial request is also skipped unless the language setting changed.
        if (mView == null) {
            mView = inflater.inflate(R.layout.readcontent_fragment, container,
                    false);
        } else {
            isFirstLoad = false;
        }
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        // initView runs only on a freshly inflated view; a reused view already has its listeners
        // and adapter.
        if (isFirstLoad) {
            initView(view);
        }

        boolean isLanguageChange = false;
        // The preference falls back to 1,2,3 when nothing is stored.
        String currentLanguages = (String) JSPUtils.get(getActivity(), "readLanguages", "1,2,3");
        if (!mLanguage.equals(currentLanguages)) {
            isLanguageChange = true;
            mLanguage = currentLanguages;
        }

        // The initial request uses the up type with isRefresh false, so it logs no stat event.
        if (isFirstLoad || isLanguageChange) {
            this.refreshList(LIST_FIND_TYPE_UP, false);
        }
    }

    /**
     * Binds the header, refresh layout and list, then installs the click, scroll and pull
     * handlers. Each handler reads or moves mCalendar and goes through refreshList.
     */
    private void initView(View view) {

        // Starts at the current moment; its time-of-day fields are carried along when days are
        // added or subtracted.
        mCalendar = Calendar.getInstance();
        rv_date = (RippleView) view.findViewById(R.id.rv_date);
        rv_date.setOnClickListener(this);
        tv_date = (TextView) view.findViewById(R.id.tv_date);
        tv_date2 = (TextView) view.findViewById(R.id.tv_date2);

        mSwipyRefreshLayout = (SwipyRefreshLayout) view
                .findViewById(R.id.srlyt_readcontentfragment);
        // 四种刷新的颜色
        mSwipyRefreshLayout.setColorSchemeColors();
        mSwipyRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        mRlvp_ReadList = (RecyclerView) view
                .findViewById(R.id.rlvp_readcontentfragment_list);

        // 设置布局管理器
        LinearLayoutManager layout = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false);
        mRlvp_ReadList.setLayoutManager(layout);
        // 条目入场动画
        mRlvp_ReadList.setItemAnimator(new DefaultItemAnimator());
        // 初始化适配器
        ArrayList<ArticleBean> mList = new ArrayList<ArticleBean>();
        // The adapter starts with an empty list; refreshList later hands it the server's article
        // list.
        mReadAdapter = new ReadAdapter(mList);
        // 点击事件处理
        mReadAdapter
                .setOnRecyclerViewListener(new BaseRecyclerviewAdapter.OnRecyclerViewListener() {
                    // A row tap opens the plain detail screen, with the article serialized to JSON
                    // under data and from set to 1.
                    @Override
                    public void onItemClick(View view, final int position) {
                        // The launch is delayed 300 ms. isAdded guards against the fragment having
                        // been detached during the delay, when getActivity would return null.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!isAdded()) {
                                    return;
                                }
                                String data = JSON
                                        .toJSONString(mReadAdapter
                                                .getItem(position));
                                Intent intent = new Intent(getActivity(),
                                        ReadDetailActivity.class);
                                intent.putExtra("data", data);
                                intent.putExtra("from", 1);
                                startActivity(intent);
                            }
                        }, 300);
                    }

                    @Override
                    public boolean onItemLongClick(View view, int position) {
                        // Returning false leaves long presses unconsumed.
                        return false;
                    }
                });
        // 空内容和网络错误状态页
        mReadAdapter.setEmptyAndErrorLayoutId(
                R.layout.default_empty_data_adapter,
                R.layout.default_net_error_adapter);
        mRlvp_ReadList.setAdapter(mReadAdapter);
        // Tracks how far the list has scrolled, so the floating date header is hidden once it
        // would run past the big image.
        mRlvp_ReadList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Running sum of vertical scroll since the last refreshDateView, which resets it
                // to 0.
                totalScrollHeight += dy;
                // Measured lazily because the heights are only known after layout. It is taken
                // only when child 0 is the big-image item and holds both img_head and rl_info.
                if (bigImageHeight <= 0 && recyclerView.getChildAt(0) != null) {
                    View bigImg = recyclerView.getChildAt(0).findViewById(
                            R.id.img_head);
                    View rl_info = recyclerView.getChildAt(0).findViewById(
                            R.id.rl_info);
                    if (bigImg != null && rl_info != null) {
                        bigImageHeight = bigImg.getHeight() - rl_info.getHeight();
                    }
                }
                // Example: with bigImageHeight 800 and a header 100 high, the header stays visible
                // while totalScrollHeight is at most 700 and is hidden from 701 on.
                rv_date.setVisibility(totalScrollHeight + rv_date.getHeight() > bigImageHeight ? View.INVISIBLE : View.VISIBLE);
            }
        });

        // A top pull moves toward newer days and a bottom pull toward older ones; both are
        // user-driven, so both pass isRefresh true.
        mSwipyRefreshLayout
                .setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh(SwipyRefreshLayoutDirection direction) {

                        // A top pull moves forward one day unless mCalendar is already on today,
                        // then asks for the down list. From yesterday it advances to today; on
                        // today it requests today again.
                        if (direction == SwipyRefreshLayoutDirection.TOP) {
                            if (!CommonUtil.isToday(mCalendar)) {
                                mCalendar.add(Calendar.DATE, 1);
                            }
                            refreshList(LIST_FIND_TYPE_DROP, true);
                        } else if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
                            // A bottom pull steps back one day with no lower bound before
                            // requesting the up list.
                            mCalendar.add(Calendar.DATE, -1);
                            refreshList(LIST_FIND_TYPE_UP, true);
                        }
                    }
                });
    }

    public void setArticleTypeList(ArrayList<ArticleTypeBean> list) {

    }

    /**
     * Requests the article list for mCalendar's day and the given find type, then updates the
     * header, list and spinner from the reply. isRefresh only decides whether a stat event is
     * logged.
     */
    public void refreshList(String findType, final boolean isRefresh) {

        // Posting the spinner start defers it to a later turn of this thread's message queue
        // instead of calling it inline.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                mSwipyRefreshLayout.setRefreshing(true);
            }
        });
        // Redraws the header for the requested day and resets scroll tracking before the reply
        // arrives.
        refreshDateView();

        // The request day is sent as an eight-digit yyyyMMdd string in the default locale.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String strDateTime = sdf.format(mCalendar.getTime());

        Map<String, Object> params = HttpCore.getDefaultParam(getActivity());
        // Logged-in users send their first language; otherwise language 2 is sent. The
        // readLanguages preference checked in onViewCreated is not among these parameters.
        params.put("languageId", getUserStatus() ? MApplication.mApplication.mUserBean.firstLanguage + "" : "2");
        params.put("dateTime", strDateTime);
        params.put("find", findType);
        params.put("articleBigType", "0");

        String strParam = JSON.toJSONString(params);
        // The parameters go out as a JSON body in a POST, and the reply is parsed into
        // GetArticleListResult.
        JCall.JsonResultRequest(Request.Method.POST,
                Conf.Url.GetUrLPath(Conf.Url.HTTPURL_getArticleList),
                strParam, GetArticleListResult.class,
                new Response.Listener<GetArticleListResult>() {

                    @Override
                    public void onResponse(GetArticleListResult response) {
                        // A result of 1, compared ignoring case, means success; any other result
                        // only stops the spinner and leaves the list unchanged.
                        if ("1".equalsIgnoreCase(response.result)) {

                            mSwipyRefreshLayout.setRefreshing(false);

                            // 以返回的日期为准，如果是今天就显示“已是最新”
                            String pattern = "yyyyMMdd";
                            SimpleDateFormat format = new SimpleDateFormat(
                                    pattern);
                            try {
                                // The server's date replaces the requested one, so the header
                                // shows the day actually returned. A parse failure keeps the
                                // requested day and its header.
                                mCalendar.setTime(format.parse(response.data.dateTime));
                                refreshDateView();
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            // No toast on the first load. getActivity is checked because the reply
                            // can arrive after the fragment is detached.
                            if (!isFirstLoad && getActivity() != null && CommonUtil.isToday(mCalendar)) {
                                Toast.makeText(getActivity(), "已更新到今日最新译读", Toast.LENGTH_SHORT).show();
                            }
                            isFirstLoad = false;

                            // The list goes to the adapter as returned, even when empty; the jump
                            // to the top happens only when it has rows.
                            mReadAdapter.refresh(response.data.articleList);
                            if (response.data.articleList != null && response.data.articleList.size() > 0) {
                                mRlvp_ReadList.scrollToPosition(0);
                            }
                        } else {
                            mSwipyRefreshLayout.setRefreshing(false);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError arg0) {
                        // Acts only while attached, since the toast needs the activity. The
                        // adapter then receives null in place of a list.
                        if (getActivity() != null) {
                            mSwipyRefreshLayout.setRefreshing(false);
                            Toast.makeText(getActivity(), R.string.http_error,
                                    Toast.LENGTH_LONG).show();
                            mReadAdapter.refresh(null);
                        }
                    }
                }
        );

        // Only user-driven changes (pulls and the date picker) pass true and are counted.
        if (isRefresh) {
            StatService.trackCustomEvent(getActivity(), "译读切换日期", "");
        }
    }

    /**
     * Adapter over the article list. It picks one of three row layouts per position and wires each
     * tappable part of a row to a detail screen.
     */
    public class ReadAdapter extends BaseRecyclerviewAdapter<ArticleBean> {

        /**
         * Calls getActivity during construction, so it must be built while attached, as it is in
         * initView.
         */
        public ReadAdapter(ArrayList<ArticleBean> List) {
            super(List, getActivity());
            isAnim = true; // 开启动画效果
            ANIMATED_ITEMS_COUNT = 7; // 播放动画的条目数
        }

        @Override
        public int getItemViewType(int position) {
            // Negative types from the base class are returned as they are, so the base class's own
            // handling of them applies.
            if (super.getItemViewType(position) < 0) {
                return super.getItemViewType(position);
            }
            // Example: for three articles where the second has an empty thumbImg, the types are
            // FIRST, TEXT and NORMAL. Position 0 is the big card whatever its thumbnail.
            if (position == 0) {
                return ArticleBean.VIEW_TYPE_FIRST;
            } else if (TextUtils.isEmpty(mList.get(position).thumbImg)) {
                return ArticleBean.VIEW_TYPE_TEXT;
            } else {
                return ArticleBean.VIEW_TYPE_NORMAL;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // A non-null holder from the base class takes precedence; only a null result falls
            // through to the three layouts below.
            if (super.onCreateViewHolder(parent, viewType) != null)
                return super.onCreateViewHolder(parent, viewType);
            View view;
            RecyclerView.ViewHolder viewHolder = null;
            switch (viewType) {
                case ArticleBean.VIEW_TYPE_FIRST:
                    view = LayoutInflater.from(parent.getContext()).inflate(
                            R.layout.readcontent_bigimage_adapter, parent, false);
                    viewHolder = new FirstArticleViewHolder(view);
                    break;
                case ArticleBean.VIEW_TYPE_NORMAL:
                    view = LayoutInflater.from(parent.getContext()).inflate(
                            R.layout.readcontent_adapter, parent, false);
                    viewHolder = new ReadViewHolder(view);
                    break;
                case ArticleBean.VIEW_TYPE_TEXT:
                    view = LayoutInflater.from(parent.getContext()).inflate(
                            R.layout.readcontent_text_adapter, parent, false);
                    viewHolder = new ReadTextViewHolder(view);
                    break;
            }
            // A view type that matches no case leaves viewHolder null.
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The base bind runs first; in the empty or net-error state none of the article
            // binding below applies.
            super.onBindViewHolder(holder, position);
            if (isEmpty || isNetError) {
                if (isNetError) {
                    NetErrorViewHolder errorHolder = (NetErrorViewHolder) holder;
                    errorHolder.tv_refresh
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Retry moves mCalendar one day forward and requests the down
                                    // list with isRefresh false, so no stat event is logged.
                                    mCalendar.add(Calendar.DATE, 1);
                                    refreshList(LIST_FIND_TYPE_DROP, false);
                                }
                            });
                }

                return;
            }
            // position1 is captured for the click handlers. They look the article up again through
            // getItem when tapped, so they get whatever is at that index at that moment.
            final int position1 = position;
            int viewType = getItemViewType(position);
            final ArticleBean bean = getItem(position);
            switch (viewType) {
                // Thumbnail row: image, source, title, page views and one ring per translated
                // language.
                case ArticleBean.VIEW_TYPE_NORMAL:
                    final ReadViewHolder viewHolder0 = (ReadViewHolder) holder;
                    viewHolder0.mSdv.setImageURI(Uri.parse(bean.thumbImg));
                    viewHolder0.mTvSourceFrom.setText(bean.source);
                    viewHolder0.mTvTitle.setText(bean.articleTitle);
                    viewHolder0.mTvPageView.setText(bean.pageview + "");
                    // Rows are recycled, so the ring container is cleared before one ring is added
                    // per completionRate entry; otherwise rings from earlier binds would pile up.
                    // The loop requires completionRate to be non-null.
                    viewHolder0.ll_lanPercents.removeAllViews();
                    for (final LanguageTransBean lanTranBean : bean.completionRate) {
                        View lanProgress = getActivity().getLayoutInflater().inflate(R.layout.block_language_progress, null);
                        NumberProgressBar numberProgressBar = (NumberProgressBar) lanProgress.findViewById(R.id.trans_progress);

                        String lanChar = CommonUtil.getLanguageCharById(lanTranBean.languageId);
                        numberProgressBar.setText(lanChar);
                        // Labels of three or more characters get a 12 dp text size, converted to
                        // pixels.
                        if (lanChar.length() >= 3) {
                            numberProgressBar.setTextSize(CommonUtil.dip2px(getActivity(), 12));
                        }
                        numberProgressBar.setRingProgressColor(getResources().getColor(CommonUtil.getColorByLanId(lanTranBean.languageId)));
                        // The rate is scaled and truncated to a whole percent; 0.456 becomes 45.
                        numberProgressBar.setProgress((int) (lanTranBean.rate * 100), true);

                        viewHolder0.ll_lanPercents.addView(lanProgress);
                        // Tapping a ring opens the translation detail screen with that ring's
                        // languageId, after the same 300 ms delay and attachment check as a row
                        // tap.
                        lanProgress.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!isAdded()) {
                                            return;
                                        }
                                        String data = JSON.toJSONString(mReadAdapter.getItem(position1));
                                        Intent intent = new Intent(getActivity(), ReadDetailTransActivity.class);
                                        intent.putExtra("data", data);
                                        intent.putExtra("from", 1);
                                        intent.putExtra("lanId", lanTranBean.languageId);
                                        startActivity(intent);
                                    }
                                }, 300);
                            }
                        });
                    }

                    // Both branches set visibility because a recycled holder may carry the other
                    // state. Six entries hide the thumbnail; five or fewer show it.
                    if (bean.completionRate != null && bean.completionRate.size() > 5) {
                        viewHolder0.mSdv.setVisibility(View.GONE);
                    } else {
                        viewHolder0.mSdv.setVisibility(View.VISIBLE);
                    }

                    // The title area uses the delayed, attachment-checked launch of the plain
                    // detail screen.
                    viewHolder0.rv_title.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isAdded()) {
                                        return;
                                    }
                                    String data = JSON.toJSONString(mReadAdapter.getItem(position1));
                                    Intent intent = new Intent(getActivity(), ReadDetailActivity.class);
                                    intent.putExtra("data", data);
                                    intent.putExtra("from", 1);
                                    startActivity(intent);
                                }
                            }, 300);
                        }
                    });
                    // The thumbnail opens the plain detail screen at once, with no delay and no
                    // isAdded check.
                    viewHolder0.mSdv.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String data = JSON.toJSONString(mReadAdapter.getItem(position1));
                            Intent intent = new Intent(getActivity(), ReadDetailActivity.class);
                            intent.putExtra("data", data);
                            intent.putExtra("from", 1);
                            startActivity(intent);
                        }
                    });
                    break;
                case ArticleBean.VIEW_TYPE_TEXT:
                    // Text-only rows repeat the thumbnail-row binding without the image or its
                    // visibility rule.
                    final ReadTextViewHolder viewHolder3 = (ReadTextViewHolder) holder;
                    viewHolder3.mTvSourceFrom.setText(bean.source);
                    viewHolder3.mTvTitle.setText(bean.articleTitle);
                    viewHolder3.mTvPageView.setText(bean.pageview + "");
                    viewHolder3.ll_lanPercents.removeAllViews();
                    for (final LanguageTransBean lanTranBean : bean.completionRate) {
                        View lanProgress = getActivity().getLayoutInflater().inflate(R.layout.block_language_progress, null);
                        NumberProgressBar numberProgressBar = (NumberProgressBar) lanProgress.findViewById(R.id.trans_progress);

                        String lanChar = CommonUtil.getLanguageCharById(lanTranBean.languageId);
                        numberProgressBar.setText(lanChar);
                        if (lanChar.length() >= 3) {
                            numberProgressBar.setTextSize(CommonUtil.dip2px(getActivity(), 12));
                        }
                        numberProgressBar.setRingProgressColor(getResources().getColor(CommonUtil.getColorByLanId(lanTranBean.languageId)));
                        numberProgressBar.setProgress((int) (lanTranBean.rate * 100), true);

                        viewHolder3.ll_lanPercents.addView(lanProgress);
                        lanProgress.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!isAdded()) {
                                            return;
                                        }
                                        String data = JSON.toJSONString(mReadAdapter.getItem(position1));
                                        Intent intent = new Intent(getActivity(), ReadDetailTransActivity.class);
                                        intent.putExtra("data", data);
                                        intent.putExtra("from", 1);
                                        intent.putExtra("lanId", lanTranBean.languageId);
                                        startActivity(intent);
                                    }
                                }, 300);
                            }
                        });
                    }

                    viewHolder3.rv_title.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isAdded()) {
                                        return;
                                    }
                                    String data = JSON.toJSONString(mReadAdapter.getItem(position1));
                                    Intent intent = new Intent(getActivity(), ReadDetailActivity.class);
                                    intent.putExtra("data", data);
                                    intent.putExtra("from", 1);
                                    startActivity(intent);
                                }
                            }, 300);
                        }
                    });
                    break;
                case ArticleBean.VIEW_TYPE_FIRST:
                    final FirstArticleViewHolder viewHolder1 = (FirstArticleViewHolder) holder;

                    // The big card is sized to the screen width and to the height of the
                    // activity's container view, so it fills that area. The container's height is
                    // 0 until it has been laid out.
                    final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DeviceInfoUtil.getScreenWidth(getActivity()), getActivity().findViewById(R.id.container).getHeight());
                    viewHolder1.fl_content.setLayoutParams(params);

                    // Resetting to the placeholder first clears an image left over from a recycled
                    // bind while the asynchronous load runs.
                    viewHolder1.img_head.setImageResource(R.drawable.bg_splash);
                    com.dorraria.ykcs.http.JCall.loadImage(bean.articleImg, viewHolder1.img_head,
                            R.drawable.bg_splash, R.drawable.bg_splash,
                            new com.dorraria.ykcs.http.JCall.LoadImageListener() {
                                @Override
                                public void loadComplete(Bitmap bitmap) {
                                    // The loaded bitmap's width over its height becomes the view's
                                    // aspect ratio; 1080 by 720 gives 1.5.
                                    viewHolder1.img_head.setAspectRatio(((float) bitmap.getWidth() / bitmap.getHeight()));
                                }

                                @Override
                                public void loadFailed() {

                                }
                            }
                    );

                    viewHolder1.mTvSourceFrom.setText(bean.source);
                    viewHolder1.mTvTitle.setText(bean.articleTitle);
                    viewHolder1.mTvPageView.setText(bean.pageview + "");
                    viewHolder1.ll_lanPercents.removeAllViews();
                    for (final LanguageTransBean lanTranBean : bean.completionRate) {
                        View lanProgress = getActivity().getLayoutInflater().inflate(R.layout.block_language_progress, null);
                        NumberProgressBar numberProgressBar = (NumberProgressBar) lanProgress.findViewById(R.id.trans_progress);

                        String lanChar = CommonUtil.getLanguageCharById(lanTranBean.languageId);
                        numberProgressBar.setText(lanChar);
                        if (lanChar.length() >= 3) {
                            numberProgressBar.setTextSize(CommonUtil.dip2px(getActivity(), 12));
                        }
                        numberProgressBar.setRingProgressColor(getResources().getColor(CommonUtil.getColorByLanId(lanTranBean.languageId)));
                        numberProgressBar.setProgress((int) (lanTranBean.rate * 100), true);

                        viewHolder1.ll_lanPercents.addView(lanProgress);
                        lanProgress.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!isAdded()) {
                                            return;
                                        }
                                        String data = JSON.toJSONString(mReadAdapter.getItem(position1));
                                        Intent intent = new Intent(getActivity(), ReadDetailTransActivity.class);
                                        intent.putExtra("data", data);
                                        intent.putExtra("from", 1);
                                        intent.putExtra("lanId", lanTranBean.languageId);
                                        startActivity(intent);
                                    }
                                }, 300);
                            }
                        });
                    }

                    // The header image opens the detail screen immediately, while the title area
                    // below uses the delayed, guarded launch.
                    viewHolder1.img_head.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String data = JSON.toJSONString(mReadAdapter.getItem(position1));
                            Intent intent = new Intent(getActivity(), ReadDetailActivity.class);
                            intent.putExtra("data", data);
                            intent.putExtra("from", 1);
                            startActivity(intent);
                        }
                    });
                    viewHolder1.rv_title.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isAdded()) {
                                        return;
                                    }
                                    String data = JSON.toJSONString(mReadAdapter.getItem(position1));
                                    Intent intent = new Intent(getActivity(), ReadDetailActivity.class);
                                    intent.putExtra("data", data);
                                    intent.putExtra("from", 1);
                                    startActivity(intent);
                                }
                            }, 300);
                        }
                    });
                    break;
            }
        }

        /**
         * Holder for thumbnail rows. Its view ids match those of the text-only and big-card
         * layouts, so the binding code reads alike for all three.
         */
        public class ReadViewHolder extends RecyclerView.ViewHolder{

            public SimpleDraweeView mSdv;                          // 图片
            public TextView mTvSourceFrom;                        // 来源
            public TextView mTvTitle;                             // 标题
            public TextView mTvPageView;                          // 阅读数
            public RippleView rv_title;
            public LinearLayout ll_lanPercents;

            public ReadViewHolder(View itemView) {
                super(itemView);
                mSdv = (SimpleDraweeView) itemView.findViewById(R.id.sdv_header);
                mTvSourceFrom = (TextView) itemView.findViewById(R.id.tv_sourceFrom);
                mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
                mTvPageView = (TextView) itemView.findViewById(R.id.tv_readCount);

                ll_lanPercents = (LinearLayout) itemView.findViewById(R.id.ll_lanPercents);
                rv_title = (RippleView) itemView.findViewById(R.id.rv_title);
            }
        }

        /**
         * Holder for rows without a thumbnail; it uses the same ids as the thumbnail row minus the
         * image.
         */
        public class ReadTextViewHolder extends RecyclerView.ViewHolder{

            public TextView mTvSourceFrom;                        // 来源
            public TextView mTvTitle;                             // 标题
            public TextView mTvPageView;                          // 阅读数
            public LinearLayout ll_lanPercents;
            public RippleView rv_title;

            public ReadTextViewHolder(View itemView){
                super(itemView);
                mTvSourceFrom = (TextView) itemView.findViewById(R.id.tv_sourceFrom);
                mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
                mTvPageView = (TextView) itemView.findViewById(R.id.tv_readCount);

                ll_lanPercents = (LinearLayout) itemView.findViewById(R.id.ll_lanPercents);
                rv_title = (RippleView) itemView.findViewById(R.id.rv_title);
            }
        }

        /**
         * Holder for the big first card. img_head and rl_info are the ids the scroll listener
         * looks up on the first child to derive bigImageHeight.
         */
        public class FirstArticleViewHolder extends RecyclerView.ViewHolder{

            public FrameLayout fl_content;
            public com.dorraria.ykcs.widget.AutoHeightImageView img_head;
            public RelativeLayout rl_info;
            public TextView mTvSourceFrom;                        // 来源
            public TextView mTvSourceLanguage;                    // 来源语言
            public TextView mTvTitle;                             // 标题
            public TextView mTvContent;                           // 原文内容
            public NumberProgressBar progress_jp;                 //日文的进度百分比
            public NumberProgressBar progress_ko;                 //韩文的进度百分比
            public NumberProgressBar progress_fr;                 //法文的进度百分比
            public NumberProgressBar progress_en;                 //英文的进度百分比
            public NumberProgressBar progress_ru;                 //俄文的进度百分比
            public TextView mTvPageView;                          // 阅读数
            public RippleView rv_title;
            public LinearLayout ll_lanPercents;

            public FirstArticleViewHolder(View itemView){
                super(itemView);

                fl_content = (FrameLayout) itemView.findViewById(R.id.fl_content);
                img_head = (AutoHeightImageView) itemView.findViewById(R.id.img_head);
                rl_info = (RelativeLayout) itemView.findViewById(R.id.rl_info);
                mTvSourceFrom = (TextView) itemView.findViewById(R.id.tv_sourceFrom);
                mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
                mTvPageView = (TextView) itemView.findViewById(R.id.tv_readCount);

                ll_lanPercents = (LinearLayout) itemView.findViewById(R.id.ll_lanPercents);
                rv_title = (RippleView) itemView.findViewById(R.id.rv_title);
            }
        }
    }

    /**
     * The date header is the only view registered with this listener; any other id is ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rv_date:
                chooseDate();
                break;
            default:
                break;
        }
    }

    /**
     * 日期选择
     */
    private void chooseDate() {
        // The picker opens on mCalendar's day. The chosen date is read in the positive-button
        // handler, so onDateSet does nothing.
        final DatePickerDialog datePickerDialog = new DatePickerDialog(
                getActivity(), DatePickerDialog.THEME_HOLO_LIGHT,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {

                    }
                }, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH),
                mCalendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE,
                getString(R.string.sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // set replaces only the year, month and day and keeps mCalendar's time of
                        // day. The month is zero-based in both the picker and Calendar.
                        mCalendar.set(
                                datePickerDialog.getDatePicker().getYear(),
                                datePickerDialog.getDatePicker().getMonth(),
                                datePickerDialog.getDatePicker()
                                        .getDayOfMonth());
                        // A picked date is requested with the find type and logged as a user date
                        // change.
                        refreshList(LIST_FIND_TYPE_FIND, true);
                    }
                });
        datePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                getString(R.string.cancel2),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        // Cancelling only closes the dialog; mCalendar is not touched.
                        datePickerDialog.dismiss();
                    }
                });
        Calendar today = Calendar.getInstance();

        // Today is the latest selectable day, so later dates cannot be picked.
        datePickerDialog.getDatePicker().setMaxDate(
                today.getTimeInMillis());

        datePickerDialog.show();
    }

    /**
     * Redraws the date header from mCalendar and resets scroll tracking, since the list is about
     * to start from the top again.
     */
    private void refreshDateView() {
        totalScrollHeight = 0;
        rv_date.setVisibility(View.VISIBLE);
        // Full English month name plus a two-digit day, whatever the device locale.
        SimpleDateFormat sdf = new SimpleDateFormat("MMMM dd", Locale.ENGLISH);
        tv_date.setText(sdf.format(mCalendar.getTime()));

        // The sub-label stays hidden unless mCalendar falls on today or yesterday. Comparing
        // formatted year, month and day strings ignores the time of day.
        tv_date2.setVisibility(View.GONE);
        Calendar today = Calendar.getInstance();
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy MMMM dd");
        if (sdf1.format(mCalendar.getTime()).equals(
                sdf1.format(today.getTime()))) {
            tv_date2.setVisibility(View.VISIBLE);
            tv_date2.setText("today");
        }
        // today is stepped back one day to test for yesterday against the same formatted string.
        today.add(Calendar.DAY_OF_MONTH, -1);
        if (sdf1.format(mCalendar.getTime()).equals(
                sdf1.format(today.getTime()))) {
            tv_date2.setVisibility(View.VISIBLE);
            tv_date2.setText("yesterday");
        }
        today.add(Calendar.DAY_OF_MONTH, -1);
        if (sdf1.format(mCalendar.getTime()).equals(
                sdf1.format(today.getTime()))) {
        }
    }


    /**
     * Plain list adapter that shows each article type's bigTypeName, using the convertView and
     * tag-holder pattern.
     */
    public class ArticleTypeAdapter extends BaseAdapter {

        ArrayList<ArticleTypeBean> mList;

        public ArticleTypeAdapter(ArrayList<ArticleTypeBean> list) {
            mList = list;
        }

        @Override
        public int getCount() {
            // The count comes straight from the list passed to the constructor, which must not be
            // null.
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;
            // A new row view and holder are made only when there is no view to recycle; in both
            // cases the holder is then read back from the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getActivity().getLayoutInflater()
                        .inflate(
                                R.layout.readcontent_choose_article_type_adapter,
                                null);
                holder.tv_type_name = (TextView) convertView
                        .findViewById(R.id.tv_type_name);
                convertView.setTag(holder);
            }
            holder = (ViewHolder) convertView.getTag();

            holder.tv_type_name.setText(mList.get(position).bigTypeName);
            return convertView;
        }

        public final class ViewHolder {
            public TextView tv_type_name;
        }
    }
}
