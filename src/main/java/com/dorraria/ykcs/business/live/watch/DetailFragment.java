/*
 * Shows one live course's details in a lazily created page: subject, author avatar, status or
 * start time, descriptions, HTML course text, and watch and comment counts. When the lazy content
 * view is created, the views are bound and the model is built. Each time the page becomes visible,
 * onPageHidden(false) asks the model for details using the presenter's parameters and passes the
 * result to setLiveDetails. setPresenter must have been called before the page is first shown,
 * because the request reads mBasePresenter. Tapping the avatar opens the translator info page for
 * the last bean that was loaded.
 */
package com.dorraria.ykcs.business.live.watch;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.brarilin.framework.bean.BaseResponse;
import com.brarilin.framework.core.RootFragment;
import com.brarilin.framework.http.GlideImageLoader;
import com.brarilin.framework.http.HttpResponseSubscriber;
import com.brarilin.framework.utils.DateUtil;
import com.brarilin.framework.utils.LogUtils;
import com.brarilin.framework.widget.CircleImageView;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.live.BasePresenter;
import com.dorraria.ykcs.business.live.bean.LiveDetailsBean;
import com.dorraria.ykcs.business.userinfo.view.TranslatorInfoActivity;

public class DetailFragment extends RootFragment<DetailFragment, LiveDetailModel> implements WatchContract.DetailView {
    //课程对应的老师
    @BindView(R.id.header_iv)
    CircleImageView headerIv;
    //课程名字
    @BindView(R.id.title_tv)
    TextView titleTv;
    //观看人数
    @BindView(R.id.watch_number)
    TextView watchNumber;
    //时间
    @BindView(R.id.time_tv)
    TextView timeTv;
    @BindView(R.id.teacher_tv)
    TextView teacherTv;
    @BindView(R.id.pattern_tv)
    TextView patternTv;
    @BindView(R.id.line_two)
    View lineTwo;
    @BindView(R.id.line_three)
    View lineThree;
    @BindView(R.id.introduction_tv)
    TextView introductionTv;
    @BindView(R.id.curriculum_tv)
    TextView curriculumTv;
    @BindView(R.id.line_zero)
    View lineZero;
    @BindView(R.id.talk_number)
    TextView talkNumber;
    @BindView(R.id.line_one)
    View lineOne;
    @BindView(R.id.value_content)
    TextView valueContent;
    @BindView(R.id.course)
    TextView course;
    @BindView(R.id.course_content)
    TextView courseContent;
    /**
     * Set by ButterKnife.bind in onCreateViewLazy and released in onDestroyViewLazy.
     */
    Unbinder unbinder;
    private LiveDetailModel liveDetailModel;
    /**
     * Last bean passed to setLiveDetails, possibly null; onViewClicked reads the translator id
     * from it.
     */
    private LiveDetailsBean mLiveDetailsBean;
    /**
     * Supplied through setPresenter; its getParam() result is the request parameter for every
     * load.
     */
    private BasePresenter mBasePresenter;
    Unbinder unbinder1;

    /**
     * Stores the page type (1 hides the comment and watch counts) in the arguments, which initView
     * reads.
     */
    public static DetailFragment newInstance(int tye) {
        DetailFragment detailFragment = new DetailFragment();
        Bundle args = new Bundle();
        args.putInt("tye", tye);
        detailFragment.setArguments(args);
        return detailFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.detail_fragment);
        // Binding must follow setContentView so that contentView holds the inflated layout, and
        // initView must follow binding because it touches the bound count views.
        unbinder = ButterKnife.bind(this, contentView);
        initView();
        liveDetailModel = new LiveDetailModel();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    private void initView() {
        // getInt returns 0 when "tye" is absent, so only an explicit 1 hides the counts; INVISIBLE
        // keeps their space in the layout.
        if (getArguments() != null && getArguments().getInt("tye") == 1) {
            talkNumber.setVisibility(View.INVISIBLE);
            watchNumber.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void onPageHidden(boolean isHidden) {
        super.onPageHidden(isHidden);
        // Details are fetched again every time the page becomes visible. Hiding the page does not
        // cancel a request that is already in flight, so its result can still reach setLiveDetails
        // later.
        if (!isHidden) {
            liveDetailModel.getLiveDetail(mBasePresenter.getParam(), new HttpResponseSubscriber<LiveDetailsBean>() {
                @Override
                public void onSuccess(LiveDetailsBean t) {
                    setLiveDetails(t);
                }

                // Failure and error only defer to the base subscriber; setLiveDetails is not
                // called, so the views keep whatever they showed before.
                @Override
                public void onFailed(BaseResponse baseResponse) {
                    super.onFailed(baseResponse);
                }

                @Override
                public void onError(String msg) {
                    super.onError(msg);
                }
            });
        }
        LogUtils.d("onPageHidden", isHidden);
    }

    @Override
    public void setPresenter(BasePresenter presenter) {
        this.mBasePresenter = presenter;
    }

    @Override
    public void setLiveDetails(LiveDetailsBean bean) {
        // Details that arrive after unbind has cleared the views are dropped.
        if (titleTv == null) {
            return;
        }
        // Runs before the null check, so the preview layout is removed whether the bean is present
        // or null.
        removePreviewLayout();
        mLiveDetailsBean = bean;
        if (bean != null) {
            titleTv.setText(bean.getSubject());
            GlideImageLoader.with(getActivity(), bean.getAuthorImg(), R.drawable.default_header,
                    R.drawable.default_header, headerIv);
            // Type 1 shows a playing label and 5 shows the formatted start time; any other type
            // leaves timeTv with its previous text.
            switch (bean.getType()) {
                case 1:
                    timeTv.setText("热播中...");
                    break;
                case 5:
                    timeTv.setText("开课时间: " + DateUtil.getLiveDetailTimeStr(bean.getStartTime()));
                    break;
                default:
                    break;
            }
            teacherTv.setText(bean.getAuthor());
            introductionTv.setText(bean.getAnchorDesc());
            valueContent.setText(bean.getLiveAbstract());
            // An empty or null live text gives blank content instead of going to Html.fromHtml;
            // non-empty text is rendered as styled HTML, e.g. a bold tag becomes a bold span.
            CharSequence content = "";
            if (TextUtils.isEmpty(bean.getLiveText())) {
                content = "";
            } else {
                content = Html.fromHtml(bean.getLiveText());
            }
            courseContent.setText(content);
            // Concatenating with "" hands setText a string; an int passed directly to setText
            // would be taken as a string resource id.
            watchNumber.setText(bean.getNumber() + "");
            talkNumber.setText(bean.getCommentCount() + "");
            LogUtils.d("DetailFragment", "setLiveDetails");
        } else {
            // A null bean, as opposed to a failed request, switches the page to the network error
            // view.
            showNetWorkErrorView();
            LogUtils.d("DetailFragment", "showNetWorkErrorView");
        }
    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        // Unbinding nulls every bound field; that is what the titleTv check in setLiveDetails
        // detects.
        unbinder.unbind();
    }

    @Override
    protected void createPresenter() {
    }

    @Override
    public void refresh() {
        // After the base refresh the loading view is hidden; no new request is made here.
        super.refresh();
        hideLoadingView();
    }

    @OnClick(R.id.header_iv)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.header_iv:
                // A tap before any details have loaded does nothing.
                if (mLiveDetailsBean == null) {
                    return;
                }
                String translatorId = mLiveDetailsBean.getTranslatorId();
                Bundle bundle = new Bundle();
                // The translator id travels under the "search_user_info" key for
                // TranslatorInfoActivity to read.
                bundle.putString("search_user_info", translatorId);
                goActivity(TranslatorInfoActivity.class, bundle, false);
                break;
        }
    }
}
