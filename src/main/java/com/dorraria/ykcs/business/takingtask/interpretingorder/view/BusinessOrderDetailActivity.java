/*
 * Shows one task's details and lets the signed-in user take it. onCreate reads the task summary
 * from the intent bundle, requests the full detail and fills the header fields from the summary.
 * When the detail arrives, it fills the remarks and the annex grid and enables the sign-up button.
 * Tapping an annex opens the gallery for images, the PDF screen for PDFs, and otherwise fetches a
 * preview URL and opens the office viewer. Taking the task posts a list-refresh event and shows a
 * success dialog whose confirm button closes the screen. onDestroy dismisses that dialog and
 * cancels a pending preview request.
 */
package com.dorraria.ykcs.business.takingtask.interpretingorder.view;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brarilin.framework.bean.BaseResponse;
import com.brarilin.framework.bean.PicturePathBean;
import com.brarilin.framework.core.RootActivity;
import com.brarilin.framework.http.HttpResponseSubscriber;
import com.brarilin.framework.utils.SystemUtil;
import com.brarilin.framework.utils.ToastUtil;
import com.brarilin.framework.utils.ViewUtils;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.session.AppHelper;
import com.dorraria.ykcs.business.account.view.LoginActivity;
import com.dorraria.ykcs.business.takingtask.interpretingorder.bean.AnnexFileDataBean;
import com.dorraria.ykcs.business.takingtask.interpretingorder.bean.AnnexH5UrlBean;
import com.dorraria.ykcs.business.takingtask.interpretingorder.bean.OrderTaskDetailBean;
import com.dorraria.ykcs.business.takingtask.interpretingorder.bean.TakedTaskBean;
import com.dorraria.ykcs.business.takingtask.interpretingorder.bean.TakingTaskBean;
import com.dorraria.ykcs.business.takingtask.interpretingorder.view.adapter.BusinessAnnexAdapter;
import com.dorraria.ykcs.common.bean.EvenBusMessageEvent;
import com.dorraria.ykcs.common.http.RetrofitUtils;
import com.dorraria.ykcs.common.ui.CommonPeDialog;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 任务的详情 ▪
 **/
public class BusinessOrderDetailActivity extends RootActivity {
    //注入试图
    @BindView(R.id.order_detail_iv_close)
    ImageView mOrderDetailIvClose;
    @BindView(R.id.order_detail_tv_title)
    TextView mOrderDetailTvTitle;
    @BindView(R.id.order_detail_tv_end_time)
    TextView mOrderDetailTvEndTime;
    @BindView(R.id.order_detail_tv_industry)
    TextView mOrderDetailTvIndustry;
    @BindView(R.id.order_detail_tv_language_type)
    TextView mOrderDetailTvLanguageType;
    @BindView(R.id.order_detail_tv_order_time_duration)
    TextView mOrderDetailTvOrderTimeDuration;
    @BindView(R.id.order_detail_tv_task_introdution)
    TextView mOrderDetailTvTaskIntrodution;
    @BindView(R.id.order_detail_gv_annex)
    GridView mOrderDetailGvAnnex;
    @BindView(R.id.order_detail_ll_annex_empty)
    LinearLayout mOrderDetailLlAnnexEmpty;
    @BindView(R.id.order_detail_rl_annex)
    RelativeLayout mOrderDetailRlAnnex;
    @BindView(R.id.order_detail_bt_sigin_up)
    Button mOrderDetailBtSiginUp;
    /**
     * Task summary passed in by the caller; its id and source key both the detail request and the
     * take-task request.
     */
    private TakingTaskBean mFindTaskBean;
    private CommonPeDialog mCommonMeDialog;
    private io.reactivex.disposables.Disposable mAnnexSubscribe;
    /**
     * Filled only by a successful detail response and read only in setBusinessOrderDetailData.
     */
    private OrderTaskDetailBean mOrderTaskDetailBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_order_detail);
        ButterKnife.bind(this);
        initData();
        // Stops before any view is filled when no task summary was read, because initView reads
        // fields of it.
        if (mFindTaskBean == null) {
            return;
        }
        initView();
        initDataToView();
    }

    public void initData() {
        Bundle bundle = getIntent().getBundleExtra("bundle");
        // Without a bundle the screen closes at once, and onCreate stops after this returns.
        if (bundle != null) {
            mFindTaskBean = bundle.getParcelable("order_task_info");
            //获取任务详情的数据
            getTaskDetail();
        } else {
            finish();
        }
    }

    public void initView() {
        hideTitleBar();
        setStatusBarRect();
        // End time is inserted into a format string resource, and the language pair is shown as
        // source-target.
        mOrderDetailTvEndTime.setText(String.format(getString(R.string.business_end_time), mFindTaskBean.getEndTime()));
        mOrderDetailTvLanguageType.setText(mFindTaskBean.getSrcLanguage() + "-" + mFindTaskBean.getLanguage());
        mOrderDetailTvIndustry.setText(mFindTaskBean.getTag());
        // The formatted start-time text is parsed as HTML, so markup in the string resource shows
        // styled.
        mOrderDetailTvOrderTimeDuration.setText(Html.fromHtml(String.format(getString(R.string.find_fg_business_task_duration_1),
                mFindTaskBean.getStartTime())));
    }


    private void getTaskDetail() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("taskId", mFindTaskBean.getTaskId());
        hashMap.put("source", mFindTaskBean.getSource());
        // The request runs on the IO scheduler and results come back on the main thread, so the
        // callbacks below may change views directly.
        RetrofitUtils.getInstance().getMeServceRetrofit().getOrderTaskDetail(hashMap)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new HttpResponseSubscriber<OrderTaskDetailBean>() {
                    @Override
                    public void onSuccess(OrderTaskDetailBean orderTaskDetailBean) {
                        mOrderTaskDetailBean = orderTaskDetailBean;
                        setBusinessOrderDetailData();
                    }

                    @Override
                    public void onError(String errorMsg) {
                        // Transport errors get a generic busy message, while onFailed shows the
                        // server's own errorMsg.
                        ToastUtil.showMessage(R.string.common_net_busy);
                    }

                    @Override
                    public void onFailed(BaseResponse response) {
                        ToastUtil.showMessage(response.errorMsg);
                    }
                });
    }

    /**
     * 设置任务的数据 ▪
     */
    private void setBusinessOrderDetailData() {
        // Empty or null remarks show a placeholder text instead of a blank introduction.
        if (TextUtils.isEmpty(mOrderTaskDetailBean.getRemarks())) {
            mOrderDetailTvTaskIntrodution.setText(R.string.find_fg_business_remark_empty_tips);
        } else {
            mOrderDetailTvTaskIntrodution.setText(mOrderTaskDetailBean.getRemarks());
        }
        final ArrayList<AnnexFileDataBean> annexList = mOrderTaskDetailBean.getAnnexList();
        if (annexList != null && annexList.size() > 0) {
            ViewGroup.LayoutParams layoutParams = mOrderDetailRlAnnex.getLayoutParams();
            // Rows are counted as a rounded-up division by four items per row; 5 annexes give 5/4
            // = 1 plus 1 for the remainder, so 2 rows, and 8 give exactly 2.
            int i = annexList.size() % 4 != 0 ? 1 : 0;
            // Each row is 100dp, converted with SystemUtil.dip2qx, so 2 rows make the annex area
            // 200dp tall.
            layoutParams.height = (annexList.size() / 4 + i) * SystemUtil.dip2qx(getApplicationContext(), 100);
            mOrderDetailRlAnnex.setLayoutParams(layoutParams);
            BusinessAnnexAdapter businessAnnexAdapter = new BusinessAnnexAdapter(getApplicationContext(), annexList);
            mOrderDetailGvAnnex.setAdapter(businessAnnexAdapter);
            mOrderDetailGvAnnex.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // The click position indexes the same list handed to the adapter.
                    AnnexFileDataBean annexFileDataBean = annexList.get(i);
                    // Type matching ignores case, so "JPG" and "jpg" both open the image gallery.
                    if (annexFileDataBean.type.equalsIgnoreCase("png") ||
                            annexFileDataBean.type.equalsIgnoreCase("jpg") ||
                            annexFileDataBean.type.equalsIgnoreCase("jpeg")) {
                        ArrayList<PicturePathBean> picturePathBeans = new ArrayList<>();
                        // A one-picture list with an empty first field, opened at index 0.
                        picturePathBeans.add(new PicturePathBean("", annexFileDataBean.url));
                        ViewUtils.goGalleryActivity(BusinessOrderDetailActivity.this, picturePathBeans, 0);
                    } else if (annexFileDataBean.type.equalsIgnoreCase("pdf")) {
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("annex_data", annexFileDataBean);
                        // Viewers opened from this screen never show the Save text.
                        bundle.putBoolean("annex_show_save", false);
                        goActivity(AnnexPDFActivity.class, bundle, false);
                    } else {
                        // Any other type, such as a document, needs a preview URL from the server
                        // before it can be shown.
                        getAnnexH5Url(annexFileDataBean);
                    }
                }
            });

        } else {
            // With no annexes, the empty hint replaces the grid and the annex area keeps its
            // layout height.
            mOrderDetailLlAnnexEmpty.setVisibility(View.VISIBLE);
            mOrderDetailGvAnnex.setVisibility(View.GONE);
        }
        // The sign-up button is enabled and restyled only after a successful detail response, with
        // or without annexes.
        mOrderDetailBtSiginUp.setEnabled(true);
        mOrderDetailBtSiginUp.setBackgroundResource(R.drawable.shape_line_corn_bg_default_5);
        mOrderDetailBtSiginUp.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.default_color));

    }

    /**
     * A loading view covers the screen while the preview URL is fetched, and each callback hides
     * it.
     */
    private void getAnnexH5Url(final AnnexFileDataBean annexFileDataBean) {
        showLoadingView();
        HashMap<String, String> params = new HashMap<>();
        params.put("fileUrl", annexFileDataBean.url);
        RetrofitUtils.getInstance().getMeServceRetrofit().getAnnexH5Url(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new HttpResponseSubscriber<AnnexH5UrlBean>() {
                    @Override
                    public void doSubscribe(io.reactivex.disposables.Disposable d) {
                        // The subscription is kept so onDestroy can cancel a preview request still
                        // in flight.
                        mAnnexSubscribe = d;
                    }

                    @Override
                    public void onSuccess(AnnexH5UrlBean annexH5UrlBean) {
                        hideLoadingView();
                        // An empty previewUrl shows a toast instead of opening a viewer with no
                        // page.
                        if (TextUtils.isEmpty(annexH5UrlBean.previewUrl)) {
                            ToastUtil.showMessage("该文件暂时无法查看");
                            return;
                        }
                        Bundle bundle = new Bundle();
                        // The preview URL passes through AppHelper.buildUrl before it is handed to
                        // the web screen under "web_url".
                        bundle.putString("web_url", AppHelper.buildUrl(getApplicationContext(), annexH5UrlBean.previewUrl, null, false));
                        bundle.putParcelable("annex_data", annexFileDataBean);
                        bundle.putBoolean("annex_show_save", false);
                        goActivity(AnnexOfficeActivity.class, bundle, false);
                    }

                    @Override
                    public void onError(String errorMsg) {
                        hideLoadingView();
                        ToastUtil.showMessage(R.string.common_net_busy);
                    }

                    @Override
                    public void onFailed(BaseResponse response) {
                        hideLoadingView();
                        ToastUtil.showMessage(response.errorMsg);
                    }
                });
    }


    @OnClick({R.id.order_detail_iv_close, R.id.order_detail_bt_sigin_up})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.order_detail_iv_close:
                finish();
                break;
            case R.id.order_detail_bt_sigin_up:
                // Users not signed in go to the login screen instead; the task is not taken and
                // this screen stays open.
                if (AppHelper.isLoggedIn(getApplicationContext())) {
                    updataTaskPrice();
                } else {
                    goActivity(LoginActivity.class, false);
                }

                break;
        }
    }

    /**
     * 接单✅
     */
    private void updataTaskPrice() {
        // Uses the same taskId and source as the detail request, so the task taken is the one on
        // screen.
        showLoadingView();
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("taskId", mFindTaskBean.getTaskId());
        hashMap.put("source", mFindTaskBean.getSource());
        RetrofitUtils.getInstance().getMeServceRetrofit().updataTaskPrice(hashMap)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new HttpResponseSubscriber<TakedTaskBean>() {
                    @Override
                    public void onSuccess(TakedTaskBean takedTaskBean) {
                        hideLoadingView();
                        // The refresh event is posted here and also on a server failure, so any
                        // subscriber to it is notified either way.
                        EventBus.getDefault().post(new EvenBusMessageEvent("tbTask_refresh_task_list"));
                        showBusinessSuccessDialog(mFindTaskBean.getStartTime());
                    }

                    @Override
                    public void onError(String errorMsg) {
                        hideLoadingView();
                        ToastUtil.showMessage(R.string.common_net_busy);
                    }

                    @Override
                    public void onFailed(BaseResponse response) {
                        hideLoadingView();
                        ToastUtil.showMessage(response.errorMsg);
                        // A failed attempt keeps the screen open and shows the server's message.
                        EventBus.getDefault().post(new EvenBusMessageEvent("tbTask_refresh_task_list"));

                    }
                });
    }

    /**
     * Only the right button is set; confirming closes this screen, and the left callback does
     * nothing.
     */
    public void showBusinessSuccessDialog(String startTime) {
        mCommonMeDialog = (new CommonPeDialog.Builder(BusinessOrderDetailActivity.this)).setTopIcon(R.drawable.rob_task_success)
                .setTitle(getString(R.string.order_detail_rob_order_success))
                .setContent(String.format(getString(R.string.order_detail_rob_order_success_content), startTime))
                .setRight(getString(R.string.sure))
                .setDialogClickListener(new CommonPeDialog.DialogClickListener() {
                    @Override
                    public void clickRight(Dialog dialog) {
                        finish();
                    }

                    @Override
                    public void clickLeft(Dialog dialog) {
                    }
                }).build();
        mCommonMeDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A dialog still showing when the activity is destroyed is dismissed so its window is not
        // leaked.
        if (mCommonMeDialog != null && mCommonMeDialog.isShowing()) {
            mCommonMeDialog.dismiss();
        }
        // Cancelling the preview request keeps its callback from opening a viewer after this
        // screen has closed.
        if (mAnnexSubscribe != null && !mAnnexSubscribe.isDisposed()) {
            mAnnexSubscribe.dispose();
        }
    }

    @Override
    protected void createPresenter() {

    }

    public void initDataToView() {

    }
}
