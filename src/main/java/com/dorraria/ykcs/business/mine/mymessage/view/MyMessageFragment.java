/*
 * Shows one category of the user's messages in a paged list with pull-to-refresh and load-more,
 * opens the page a tapped message points to, and marks messages as read. The category is read from
 * the fragment arguments in createPresenter and passed to MyMessagePresenter, which owns the list.
 * onCreateViewLazy binds the views, gives the refresh layout to the base class and starts the
 * first load. showData builds the adapter and listeners on its first call and only redraws on
 * later calls. A tap routes through clickMessage, then setMessageRead updates the server and the
 * row; onDestroyViewLazy drops the adapter so the next showData rebuilds it.
 */
package com.dorraria.ykcs.business.mine.mymessage.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.brarilin.framework.bean.BaseResponse;
import com.brarilin.framework.core.BaseListFragment;
import com.brarilin.framework.http.HttpResponseSubscriber;
import com.brarilin.framework.utils.LogUtils;
import com.brarilin.framework.utils.SystemUtil;
import com.brarilin.framework.widget.VDividerItemDecoration;
import com.brarilin.framework.widget.VRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.session.AppHelper;
import com.dorraria.ykcs.session.TranslatorService;
import com.dorraria.ykcs.business.association.information.ArticleDetailActivity;
import com.dorraria.ykcs.business.association.information.FullScreenPlayVideoActivity;
import com.dorraria.ykcs.business.evaluation.view.SpeakingAbilityTestFailActivity;
import com.dorraria.ykcs.business.evaluation.view.SpeakingAbilityTestSuccessActivity;
import com.dorraria.ykcs.business.mine.mymessage.bean.MyMessageBean;
import com.dorraria.ykcs.business.mine.mymessage.bean.OtherInfoBean;
import com.dorraria.ykcs.business.mine.mymessage.bean.PushArticalBean;
import com.dorraria.ykcs.business.mine.mymessage.bean.PushH5MessageBean;
import com.dorraria.ykcs.business.mine.mymessage.bean.SchamaBean;
import com.dorraria.ykcs.business.mine.mymessage.presenter.MyMessagePresenter;
import com.dorraria.ykcs.business.test.view.InterpretationTestChoiceActivity;
import com.dorraria.ykcs.business.userinfo.view.EditInfoActivity;
import com.dorraria.ykcs.business.userinfo.view.TranslatorInfoActivity;
import com.dorraria.ykcs.common.bean.BaseXTabBean;
import com.dorraria.ykcs.common.bean.OnlineTestNotifyBean;
import com.dorraria.ykcs.common.http.RetrofitUtils;
import com.dorraria.ykcs.common.ui.CommonWebActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class MyMessageFragment extends BaseListFragment<MyMessageFragment, MyMessagePresenter, MyMessageBean> {

    /**
     * Package-private rather than private so the binding class in this package can assign it.
     */
    @BindView(R.id.my_message_vrv)
    VRecyclerView mMyMessageVrv;
    /**
     * Created on the first showData call and set back to null when the view is destroyed, so null
     * means no list is attached yet.
     */
    private MyMessageAdapter mMyMessageAdapter;

    @BindView(R.id.my_message_srv)
    SmartRefreshLayout mMyMessageSrv;
    /**
     * Returned by ButterKnife.bind in onCreateViewLazy and released in onDestroyViewLazy.
     */
    Unbinder unbinder;
    /**
     * Set from the "typeBean" argument; stays null when the fragment has no arguments, and is then
     * passed to the presenter as null.
     */
    private String mMessageType;
    /**
     * One Gson instance reused to parse the JSON held in each message's schama data.
     */
    private Gson mGson = new Gson();

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_my_message);
        // Binding must follow setContentView, because the views are looked up inside contentView.
        unbinder = ButterKnife.bind(this, contentView);
        refresh_layout = mMyMessageSrv;
        // Starts the first page load; the load-more listener in showData makes the same call.
        mPresenter.loadData(false);
    }

    @Override
    protected void createPresenter() {
        // The type must be read here, before the presenter is constructed with it.
        Bundle bundle = getArguments();
        if (bundle != null) {
            BaseXTabBean baseXTabBean = bundle.getParcelable("typeBean");
            mMessageType = baseXTabBean.type;
        }
        mPresenter = new MyMessagePresenter(mMessageType);
    }

    public void showData() {
        removePreviewLayout();
        if (mMyMessageAdapter == null) {
            mMyMessageAdapter = new MyMessageAdapter(R.layout.item_my_message, mPresenter.list);
            // Registered once, together with the adapter: pull-to-refresh calls presenter.refresh
            // and load-more calls presenter.loadData(false).
            mMyMessageSrv.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
                @Override
                public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                    mPresenter.refresh();
                }

                @Override
                public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                    mPresenter.loadData(false);
                }
            });
            mMyMessageVrv.setAdapter(mMyMessageAdapter);
            // Draws a divider in color_f7 between rows, with its thickness derived from 1.0 by
            // SystemUtil.dip2qx.
            mMyMessageVrv.addItemDecoration(new VDividerItemDecoration(ContextCompat.getColor(getContext(), R.color.color_f7), SystemUtil.dip2qx(getContext(), 1.0F)));
            mMyMessageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Position indexes the presenter list because the adapter was constructed from
                    // mPresenter.list.
                    MyMessageBean data = mPresenter.list.get(position);
                    // Navigation happens first; only unread messages trigger the network call, so
                    // tapping an already-read message sends nothing.
                    clickMessage(data);
                    if (!data.isRead) {
                        setMessageRead(position, data.id);
                    }
                }
            });
        } else {
            // Later calls reuse the adapter and redraw every row from the presenter list.
            mMyMessageAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Chooses the target page from schama.type and parses schama.data as JSON into a bean that
     * matches that type; types matching no branch do nothing.
     */
    private void clickMessage(MyMessageBean data) {
        SchamaBean schama = data.schama;
        String dataStr = schama.data;
        // For "web", the URL from the data is completed by AppHelper.buildUrl and passed under
        // "web_url" to CommonWebActivity.
        if ("web".equals(schama.type)) {
            PushH5MessageBean pushH5MessageBean = mGson.fromJson(schama.getData(), PushH5MessageBean.class);
            Bundle bundle = new Bundle();
            String url = AppHelper.buildUrl(getContext(), pushH5MessageBean.getUrl(), null, true);
            bundle.putString("web_url", url);
            goActivity(CommonWebActivity.class, bundle, false);
        } else if ("onlineTest".equals(schama.getType())) {
            OnlineTestNotifyBean onlineTestNotifyBean = mGson.fromJson(dataStr, OnlineTestNotifyBean.class);
            // Gson returns null when the data is null or empty; that case falls through to the
            // choice page, using the translator's firstLanguage.
            if (onlineTestNotifyBean != null) {
                // Type 1 opens a result page, where isPass == 1 selects the success screen and any
                // other value the fail screen. Type 2 opens the test choice page for the notified
                // language; other types do nothing.
                switch (onlineTestNotifyBean.type) {
                    case 1:
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("test_result", onlineTestNotifyBean);
                        TranslatorService.loadTranslatorInfo(null);
                        if (onlineTestNotifyBean.isPass == 1) {
                            goActivity(SpeakingAbilityTestSuccessActivity.class, bundle, false);
                        } else {
                            goActivity(SpeakingAbilityTestFailActivity.class, bundle, false);
                        }
                        break;
                    case 2:
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("lanId", onlineTestNotifyBean.language);
                        goActivity(InterpretationTestChoiceActivity.class, bundle1, false);
                        break;
                    default:
                        break;
                }
            } else {
                Bundle bundle1 = new Bundle();
                bundle1.putString("lanId", AppHelper.getApp(getActivity()).getTranslatorInfo().firstLanguage);
                goActivity(InterpretationTestChoiceActivity.class, bundle1, false);
            }
        } else if ("onlineTestIndex".equals(schama.getType())) {
            // Opens the test choice page with no extras.
            goActivity(InterpretationTestChoiceActivity.class, false);
        } else if ("artical".equals(schama.getType())) {
            // For "artical", an articleType of "4" opens the full-screen video player; fileSize
            // must hold a decimal integer because it is parsed with Long.parseLong. Any other type
            // opens ArticleDetailActivity.
            PushArticalBean articalBean = mGson.fromJson(dataStr, PushArticalBean.class);
            Bundle bundle = new Bundle();
            bundle.putString("articleId", articalBean.articalId);
            if ("4".equals(articalBean.articleType)) {
                LogUtils.d("articalxxxx", articalBean.fileSize);
                FullScreenPlayVideoActivity.enterVideoArticleDetail(getActivity(), articalBean.videoUrl, Long.parseLong(articalBean.fileSize), bundle, true);
            } else {
                goActivity(ArticleDetailActivity.class, bundle, false);
            }
        } else if ("comment".equals(schama.getType())) {
            // Same routing as "artical", but with "scrollComment" set to true in the extras.
            PushArticalBean articalBean = mGson.fromJson(dataStr, PushArticalBean.class);
            Bundle bundle = new Bundle();
            bundle.putString("articleId", articalBean.articalId);
            bundle.putBoolean("scrollComment", true);
            if ("4".equals(articalBean.articleType)) {
                LogUtils.d("xxxx", articalBean.fileSize);
                FullScreenPlayVideoActivity.enterVideoArticleDetail(getActivity(), articalBean.videoUrl, Long.parseLong(articalBean.fileSize), bundle, true);
            } else {
                goActivity(ArticleDetailActivity.class, bundle, false);
            }
        } else if ("personalHomepage".equals(schama.getType())) {
            // Opens the translator page for the translatorId, passed under "search_user_info".
            OtherInfoBean otherInfoBean = mGson.fromJson(dataStr, OtherInfoBean.class);
            Bundle bundle = new Bundle();
            bundle.putString("search_user_info", otherInfoBean.translatorId);
            goActivity(TranslatorInfoActivity.class, bundle, false);
        } else if ("setBaseInfo".equals(schama.getType())) {
            goActivity(EditInfoActivity.class, false);
        } else if ("invite".equals(schama.getType())) {
            // these message types open no page
        } else if ("indexFollow".equals(schama.getType())) {

        } else if ("communityDiscovery".equals(schama.getType())) {

        }
    }

    @Override
    protected void onDestroyViewLazy() {
        // Unbinding clears both bound views, and a second unbind would throw. Nulling the adapter
        // makes the next showData create a new one and re-register the listeners on the new views.
        super.onDestroyViewLazy();
        unbinder.unbind();
        mMyMessageAdapter = null;
    }

    /**
     * Only changes local state: every loaded message is flagged read and the list is redrawn, with
     * no request sent. It does nothing until the adapter exists.
     */
    public void setAllMessageRead() {
        if (mPresenter != null && mPresenter.list != null && mMyMessageAdapter != null) {
            for (MyMessageBean myMessageBean : mPresenter.list) {
                myMessageBean.isRead = true;
            }
            mMyMessageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only clears the presenter's isAll flag and triggers no reload.
     */
    public void resetData() {
        if (mPresenter != null) {
            mPresenter.isAll = false;
        }
    }

    /**
     * Sends the read mark on an IO thread and handles the reply on the main thread. The position
     * captured at tap time is then used to flag the item in the presenter list.
     */
    public void setMessageRead(final int position, final String messageId) {
        RetrofitUtils.getInstance().getMeServceRetrofit().setReadMessage(false, messageId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResponseSubscriber<String>() {
                    @Override
                    public void onSuccess(String response) {
                        mPresenter.list.get(position).isRead = true;
                        // If the view was destroyed first, the adapter is null here and only
                        // the data is updated.
                        if (mMyMessageAdapter != null) {
                            mMyMessageAdapter.notifyItemChanged(position);
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        // On an error or failure the item keeps isRead false, so the next tap on
                        // it sends the request again.
                        super.onError(msg);
                    }

                    @Override
                    public void onFailed(BaseResponse baseResponse) {
                        super.onFailed(baseResponse);
                    }
                });
    }
}
