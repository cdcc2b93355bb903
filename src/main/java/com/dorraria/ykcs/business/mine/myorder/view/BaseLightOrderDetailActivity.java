/*
 * Shows the detail of one light order and the actions on it, keyed by a server id read from the
 * launch bundle. Each onResume shows the loading view and requests the detail through Retrofit on
 * the io scheduler. The result arrives on the main thread, is stored in mLightOrderTaskDetailBean,
 * and is rendered by setOrderData. For status 2, setOrderData also registers a message listener
 * once, shows the start-translate and problem buttons, and may start a one-shot timer that shows
 * the timeout dialog. onViewClicked reads the stored bean, so no click does anything before the
 * first successful fetch. onStop cancels the timer, and onDestroy raises isOnDestroy, removes the
 * listener and dismisses the dialog.
 */
package com.dorraria.ykcs.business.mine.myorder.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brarilin.framework.app.AppManager;
import com.brarilin.framework.bean.BaseResponse;
import com.brarilin.framework.core.RootActivity;
import com.brarilin.framework.http.HttpResponseSubscriber;
import com.brarilin.framework.utils.SystemUtil;
import com.brarilin.framework.utils.ToastUtil;
import com.brarilin.iol.bean.LightOrderMessageBean;
import com.brarilin.iol.core.IolManager;
import com.brarilin.iol.inter.OnLigthOrderAcceptMessageListener;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.session.AppHelper;
import com.dorraria.ykcs.business.takingtask.lightorder.LightImActivity;
import com.dorraria.ykcs.business.takingtask.lightorder.LightOrderTaskDetailBean;
import com.dorraria.ykcs.business.takingtask.lightorder.TranslationActivity;
import com.dorraria.ykcs.common.bean.EvenBusMessageEvent;
import com.dorraria.ykcs.common.http.RetrofitUtils;
import com.dorraria.ykcs.common.ui.CommonPeDialog;
import com.dorraria.ykcs.common.ui.CommonWebActivity;
import com.dorraria.ykcs.common.widget.MyNestedScrollView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * The translate content container, the scroll view and the detail bean are public, and
 * initDataToView has an empty body here. Extra content reaches the screen through
 * addTranslateContentView.
 */
public class BaseLightOrderDetailActivity extends RootActivity {

    @BindView(R.id.order_manager_tv_order_status)
    TextView mOrderManagerTvOrderStatus;
    @BindView(R.id.order_manager_tv_order_type)
    TextView mOrderManagerTvOrderType;
    @BindView(R.id.order_manager_tv_order_lans)
    TextView mOrderManagerTvOrderLans;
    @BindView(R.id.order_manager_tv_order_translate_words)
    TextView mOrderManagerTvOrderTranslateWords;
    @BindView(R.id.order_manager_tv_order_end_time)
    TextView mOrderManagerTvOrderEndTime;
    @BindView(R.id.order_manager_rl_translate_content)
    public RelativeLayout mOrderManagerRlTranslateContent;
    @BindView(R.id.order_manager_tv_order_remark)
    TextView mOrderManagerTvOrderRemark;
    @BindView(R.id.order_manager_tv_order_id)
    TextView mOrderManagerTvOrderId;
    @BindView(R.id.order_manager_tv_copy)
    TextView mOrderManagerTvCopy;
    @BindView(R.id.order_manager_tv_order_create_time)
    TextView mOrderManagerTvOrderCreateTime;
    @BindView(R.id.order_manager_bt_constact_user)
    Button mOrderManagerBtConstactUser;
    @BindView(R.id.order_manager_bt_start_translate)
    Button mOrderManagerBtStartTranslate;
    @BindView(R.id.order_manager_nsv)
    public MyNestedScrollView mOrderManagerNsv;
    /**
     * Null until the first detail request succeeds, and replaced by every later success.
     */
    public LightOrderTaskDetailBean mLightOrderTaskDetailBean;

    /**
     * Popup view for the new-message notice. It is inflated on the first matching message and
     * reused for later ones.
     */
    private View mInflate;
    /**
     * Created and registered with IolManager at most once per activity, in setOrderData. onDestroy
     * removes it.
     */
    private OnLigthOrderAcceptMessageListener mOnLigthOrderAcceptMessageListener;
    /**
     * Sent as serverId in the detail request and compared, ignoring case, with the server id of
     * each incoming message.
     */
    private String mServerId;
    /**
     * Once true, refreshes from onResume start no timer and show no second timeout dialog.
     */
    private boolean mShowTimeoutDialog;
    /**
     * Checked by the success callback and the dialog method so that they do nothing after
     * onDestroy.
     */
    private boolean isOnDestroy = false;
    /**
     * Time at which the timeout timer was started. The start-translate click subtracts the time
     * elapsed since then from overTime.
     */
    private long mGetedDetailTime;
    private Disposable mDisposable;
    private CommonPeDialog mCommonPeDialog;
    /**
     * Request code for both the translation screen and the feedback web page. onActivityResult
     * treats them the same way.
     */
    private static final int GO_TRANSLATE_CODE = 0x11;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_light_order_detail);
        // Binding has to run before initView and before any data reaches the views, because every
        // annotated view field stays null until then.
        ButterKnife.bind(this);
        initData();
        initView();
        initDataToView();
    }

    @Override
    protected void createPresenter() {

    }

    public void initData() {
        isOnDestroy = false;
        // Precondition: the launch intent carries a Bundle extra named "bundle" that holds
        // light_task_id.
        mServerId = getIntent().getBundleExtra("bundle").getString("light_task_id");
    }

    public void initView() {
        setTitle(R.string.light_order_detail_title);
        titleViews.right_container_title_text.setText(R.string.light_order_has_a_problem);
        titleViews.right_container_title_text.setTextSize(14);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Fetches on every resume, so coming back from the chat or translation screen re-renders
        // the current status and runs the timer logic again.
        getOrderDetail();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels a pending timeout timer. The next onResume fetches again and starts a new timer
        // unless the dialog has already been shown.
        if (mDisposable != null) {
            mDisposable.dispose();
            mDisposable = null;
        }
    }

    public void initDataToView() {

    }

    public void addTranslateContentView(View contentView) {
        // Keeps exactly one child in the container, so a second call replaces the earlier view.
        mOrderManagerRlTranslateContent.removeAllViews();
        mOrderManagerRlTranslateContent.addView(contentView);
    }

    private void getOrderDetail() {
        showLoadingView();
        HashMap<String, String> params = new HashMap<>();
        params.put("serverId", mServerId);
        // Network work runs on io, and the callbacks run on the main thread, where they touch
        // views.
        RetrofitUtils.getInstance().getMeServceRetrofit().getTinyOrderDetail(params).subscribeOn(io.reactivex.schedulers.Schedulers.io()).unsubscribeOn(io.reactivex.schedulers.Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpResponseSubscriber<LightOrderTaskDetailBean>() {
            @Override
            public void onSuccess(LightOrderTaskDetailBean lightOrderTaskDetailBean) {
                // A response that arrives after destruction is dropped before any view is touched.
                if (isOnDestroy) {
                    return;
                }
                hideLoadingView();
                mLightOrderTaskDetailBean = lightOrderTaskDetailBean;
                //显示数据
                setOrderData();
            }

            @Override
            public void onFailed(BaseResponse response) {
                hideLoadingView();
                ToastUtil.showMessage(response.errorMsg);
            }

            @Override
            public void onError(String errorMessage) {
                hideLoadingView();
                ToastUtil.showMessage(R.string.common_net_busy);
            }
        });
    }

    public void setOrderData() {
        mOrderManagerTvOrderStatus.setText(mLightOrderTaskDetailBean.getTinyStatusStr());
        mOrderManagerTvOrderType.setText(mLightOrderTaskDetailBean.getClassifName());
        mOrderManagerTvOrderLans.setText(mLightOrderTaskDetailBean.getSrc() + "-" + mLightOrderTaskDetailBean.getTarName());
        // The word count is turned into a string and placed into the common_word format.
        mOrderManagerTvOrderTranslateWords.setText(String.format(getString(R.string.common_word), mLightOrderTaskDetailBean.getWordNumber() + ""));
        mOrderManagerTvOrderEndTime.setText(mLightOrderTaskDetailBean.getEndTime());
        mOrderManagerTvOrderRemark.setText(mLightOrderTaskDetailBean.getRemarks());
        mOrderManagerTvOrderId.setText(String.format(getString(R.string.order_nums), mLightOrderTaskDetailBean.getOrderId()));
        mOrderManagerTvOrderCreateTime.setText(String.format(getString(R.string.create_time), mLightOrderTaskDetailBean.getCreateTime()));

        // Only status 2 gets the listener, the visible problem button, the start-translate button
        // and the timeout handling. Any other status hides those two and shows the message button
        // in its other style.
        if (mLightOrderTaskDetailBean.getTinyStatus() == 2) {
            if (mOnLigthOrderAcceptMessageListener == null) {

                // Shows an in-app notice when an order message arrives for this order.
                mOnLigthOrderAcceptMessageListener = new OnLigthOrderAcceptMessageListener() {
                    @Override
                    public void onAcceptMessage(String messageID, String serverID, LightOrderMessageBean lightOrderMessageBean) {
                        Activity ac = AppManager.getInstance().getTopActivity();
                        // Reacts only if the top activity is an instance of this class and the
                        // message's server id matches mServerId, ignoring case.
                        if (ac instanceof BaseLightOrderDetailActivity) {
                            if (!mServerId.equalsIgnoreCase(serverID)) {
                                return;
                            }
                            // The first matching message inflates the notice and sets its text and
                            // tap handler. Later messages reuse it.
                            if (mInflate == null) {
                                mInflate = LayoutInflater.from(getApplicationContext()).inflate(R.layout.notification_dialog, null);
                                TextView tvContent = (TextView) mInflate.findViewById(R.id.tv_notification_content);
                                tvContent.setText("您的订单有一条新留言，点击查看。");
                                mInflate.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // The tap opens the chat with the same bundle that the
                                        // contact-user button builds.
                                        canclePopuCountdown();
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("light_im_mode", 1);
                                        if (mLightOrderTaskDetailBean.getTinyStatus() != 2) {
                                            bundle.putInt("light_user_mode", 1);
                                        }
                                        bundle.putString("light_task_id", mLightOrderTaskDetailBean.getServiceId());
                                        goActivity(LightImActivity.class, bundle, false);
                                    }
                                });
                            }
                            // Any running popup countdown is cancelled before the notice is added
                            // again, with 3 passed to addPopupWindow.
                            canclePopuCountdown();
                            addPopupWindow(mInflate, 3);
                        }

                    }
                };
                IolManager.getInstance().addLigthOrderAcceptMessageListener(mOnLigthOrderAcceptMessageListener);
            }
            titleViews.right_container_title_text.setVisibility(View.VISIBLE);
            mOrderManagerBtStartTranslate.setVisibility(View.VISIBLE);
            mOrderManagerBtConstactUser.setText(getString(R.string.tiny_detail_leave_message_for_user));
            mOrderManagerBtConstactUser.setBackgroundResource(R.drawable.shape_line_corn_bg_default_5);
            mOrderManagerBtConstactUser.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.default_color));
            mOrderManagerBtStartTranslate.setText(getString(R.string.tiny_detail_start_time));
            if (!mShowTimeoutDialog) {
                // A positive overTime is read as milliseconds until the dialog. For example, 30000
                // shows it 30 s later unless onStop cancels the timer first. Zero or less shows it
                // at once.
                if (mLightOrderTaskDetailBean.getOverTime() > 0) {
                    mGetedDetailTime = System.currentTimeMillis();
                    // Only one timer disposable is tracked. Any earlier timer is disposed before
                    // a new one starts, so onStop always disposes the only running one.
                    if (mDisposable != null) {
                        mDisposable.dispose();
                        mDisposable = null;
                    }
                    Observable.timer(mLightOrderTaskDetailBean.getOverTime(), TimeUnit.MILLISECONDS).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<Long>() {
                                @Override
                                public void onSubscribe(Disposable disposable) {
                                    // Storing the handle lets onStop and the next setOrderData
                                    // cancel this timer.
                                    mDisposable = disposable;
                                }

                                @Override
                                public void onNext(Long aLong) {
                                    // observeOn puts this on the main thread, so the dialog can be
                                    // built here directly.
                                    showOrderTimeOutDialog();
                                }

                                // Observable.timer emits a single value and completes, so only
                                // onNext does any work.
                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onComplete() {

                                }
                            });
                } else {
                    showOrderTimeOutDialog();
                }
            }
        } else {
            titleViews.right_container_title_text.setVisibility(View.GONE);
            mOrderManagerBtConstactUser.setText(getString(R.string.tiny_detail_look_leave_message));
            mOrderManagerBtConstactUser.setBackgroundResource(R.drawable.shape_corn_bg_default_5);
            mOrderManagerBtConstactUser.setTextColor(Color.WHITE);
            mOrderManagerBtStartTranslate.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.order_manager_tv_copy, R.id.order_manager_bt_constact_user, R.id.order_manager_bt_start_translate, R.id.right_container_title_text})
    public void onViewClicked(View view) {
        // Until the first detail response arrives, every bound click returns here.
        if (mLightOrderTaskDetailBean == null) {
            return;
        }
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.order_manager_tv_copy:
                SystemUtil.copyTextToClip(getApplicationContext(), mLightOrderTaskDetailBean.getOrderId());
                break;
            case R.id.order_manager_bt_constact_user:
                bundle.putInt("light_im_mode", 1);
                // light_user_mode is added only when the status is not 2, the same rule the notice
                // tap uses.
                if (mLightOrderTaskDetailBean.getTinyStatus() != 2) {
                    bundle.putInt("light_user_mode", 1);
                }
                bundle.putString("light_task_id", mLightOrderTaskDetailBean.getServiceId());
                goActivity(LightImActivity.class, bundle, false);
                break;
            case R.id.order_manager_bt_start_translate:
                //需要先取消接单任务
                if (IolManager.getInstance().isTakingOrder()) {
                    IolManager.getInstance().stopAcceptTakingOrder();
                }
                // Passes the time left instead of the fetched value. With an overTime of 60000 and
                // 15000 ms elapsed since mGetedDetailTime, the translation screen receives 45000.
                mLightOrderTaskDetailBean.setOverTime(mLightOrderTaskDetailBean.getOverTime() - (System.currentTimeMillis() - mGetedDetailTime));
                bundle.putParcelable("light_order_data_detail", mLightOrderTaskDetailBean);
                goActivity(TranslationActivity.class, bundle, false, GO_TRANSLATE_CODE);
                break;
            case R.id.right_container_title_text:
                HashMap<String, String> params = new HashMap<>();
                params.put("bussId", mLightOrderTaskDetailBean.getServiceId());
                // Opens the feedback page with the order's service id as bussId. Its result comes
                // back under the same request code as translation.
                bundle.putString("web_url", AppHelper.buildUrl(getApplicationContext(), "static/#/orderFeedback", params, true));
                goActivity(CommonWebActivity.class, bundle, false,GO_TRANSLATE_CODE);
                break;
            default:
                break;
        }
    }

    private void showOrderTimeOutDialog() {
        if (isOnDestroy) {
            return;
        }
        // Set before the dialog is built, so later calls to setOrderData skip both the timer and a
        // second dialog.
        mShowTimeoutDialog = true;
        // Kept in a field so that onDestroy can dismiss it if it is still showing.
        mCommonPeDialog = new CommonPeDialog.Builder(this).setTopIcon(R.drawable.tiny_order_time_out_icon)
                .setTitle(R.string.tiny_order_time_out)
                .setContent(String.format(getString(R.string.tiny_order_time_out_tips), mLightOrderTaskDetailBean.getEndTime()))
                .setRight(R.string.common_ok).build();
        mCommonPeDialog.show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, and results other than RESULT_OK, post no event.
        if (requestCode == GO_TRANSLATE_CODE && resultCode == Activity.RESULT_OK) {
            //发送eventbus事件
            EventBus.getDefault().post(new EvenBusMessageEvent("update_order_data"));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set here so that a later success callback or timer firing returns without touching the
        // finished activity.
        isOnDestroy = true;
        if (mOnLigthOrderAcceptMessageListener != null) {
            // Unregistering stops IolManager from calling back into this finished activity.
            IolManager.getInstance().removeLigthOrderAcceptMessageListener(mOnLigthOrderAcceptMessageListener);
        }
        // Dismissing here stops the dialog from outliving its window.
        if (mCommonPeDialog != null && mCommonPeDialog.isShowing()) {
            mCommonPeDialog.dismiss();
        }
    }

}
