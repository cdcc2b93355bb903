/*
 * Shows a translator's order statistics: two total durations in text views and two grids of
 * per-category order counts and service minutes. onCreate binds the views, builds the spinning
 * refresh-icon animator, fires two independent requests and draws the current state at once. Each
 * request's callback stores or rebuilds shared state on the main thread and redraws its own part.
 * The per-category request also stops the spinner. Both callbacks do nothing once the activity is
 * destroyed. A click on the refresh icon restarts the spinner and repeats both requests.
 */
package com.dorraria.ykcs.business.mine.myorder.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brarilin.framework.bean.BaseResponse;
import com.brarilin.framework.core.RootActivity;
import com.brarilin.framework.http.HttpResponseSubscriber;
import com.brarilin.framework.utils.SystemUtil;
import com.brarilin.framework.utils.ToastUtil;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.session.TranslatorService;
import com.dorraria.ykcs.session.AppHelper;
import com.dorraria.ykcs.business.mine.myorder.bean.OrderRecordsBean;
import com.dorraria.ykcs.business.mine.myorder.bean.TrStaticsDataBean;
import com.dorraria.ykcs.business.mine.myorder.view.adapter.OrderRecordsAdapter;
import com.dorraria.ykcs.common.bean.TrTotalStaticsDataBean;
import com.dorraria.ykcs.common.http.RetrofitUtils;
import com.dorraria.ykcs.common.inter.OnTotalStatisticsListener;
import com.dorraria.ykcs.common.widget.LineGridView;

import java.util.ArrayList;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class AcceptOrderRecordsActivity extends RootActivity {

    @BindView(R.id.accept_order_tv_today_start_order_time)
    TextView mAcceptOrderTvTodayStartOrderTime;
    @BindView(R.id.accpet_order_tv_history_total_time)
    TextView mAccpetOrderTvHistoryTotalTime;
    @BindView(R.id.record_total_times)
    LinearLayout mRecordTotalTimes;
    @BindView(R.id.accept_order_gv_moth_order_num)
    LineGridView mAcceptOrderGvMothOrderNum;
    @BindView(R.id.accept_order_gv_moth_service_time)
    LineGridView mAcceptOrderGvMothServiceTime;
    /**
     * Rows for the order-count grid: three label/value pairs (voice, text, other) rebuilt by
     * updateData(TrStaticsDataBean). The same list object is handed to each adapter built in
     * updateData().
     */
    private ArrayList<OrderRecordsBean> mOrderMothOrderNum = new ArrayList<OrderRecordsBean>();
    /**
     * Rows for the service-time grid: four label/value pairs (voice, text, transnbox, other), each
     * value ending in the minutes suffix.
     */
    private ArrayList<OrderRecordsBean> mOrderMothServiceTime = new ArrayList<OrderRecordsBean>();
    /**
     * Spins the refresh icon. A refresh click starts it, and any of the three getTrStatistics
     * callbacks ends it; getTotalData never touches it.
     */
    private ObjectAnimator mRefreshObjectAnimator;
    /**
     * Latest result of the totals request. It stays null until the first success, and while it is
     * null updateTotalData shows zero durations.
     */
    private TrTotalStaticsDataBean mTrTotalStaticsDataBean;

    @Override
    protected void createPresenter() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accept_order_records);
        ButterKnife.bind(this);
        // initView must come first, because the statistics callbacks call end() on the animator it
        // creates. initDataToView then draws whatever state exists, which before any response is
        // zero durations and empty grids.
        initView();
        initData();
        initDataToView();
    }

    public void initData() {
        getTotalData();
        getTrStatistics();
    }

    /**
     * 翻译员接单统计
     */
    private void getTrStatistics() {
        RetrofitUtils
                .getInstance()
                .getMeServceRetrofit()
                .getTrStatistics()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResponseSubscriber<TrStaticsDataBean>() {
                    @Override
                    public void onSuccess(TrStaticsDataBean data) {
                        // The response can arrive after the screen is destroyed; skipping the work
                        // then keeps the callback away from released views and the cancelled
                        // animator.
                        if (!isDestroyed()) {
                            updateData(data);
                            mRefreshObjectAnimator.end();
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        if (!isDestroyed()) {
                            ToastUtil.showMessage(R.string.common_net_busy);
                            mRefreshObjectAnimator.end();
                        }
                    }

                    @Override
                    public void onFailed(BaseResponse errorBaseResponse) {
                        if (!isDestroyed()) {
                            // Server-side failures carry their own message, while transport errors
                            // in onError show a generic busy text.
                            ToastUtil.showMessage(errorBaseResponse.errorMsg);
                            mRefreshObjectAnimator.end();
                        }
                    }
                });
    }

    private void updateData(TrStaticsDataBean data) {
        // Clearing first stops a refresh from appending a second set of rows. Each value is the
        // number with a unit suffix appended: a getOrderVoiceSize() of 3 becomes "3" followed by
        // the common_times text.
        mOrderMothOrderNum.clear();
        mOrderMothOrderNum.add(new OrderRecordsBean(getString(R.string.common_voice_order), data.getOrderVoiceSize() + getString(R.string.common_times)));
        mOrderMothOrderNum.add(new OrderRecordsBean(getString(R.string.common_text_order), data.getOrderTextSize() + getString(R.string.common_times)));
        mOrderMothOrderNum.add(new OrderRecordsBean(getString(R.string.common_other_order), data.getOrderExtSize() + getString(R.string.common_times)));

        mOrderMothServiceTime.clear();
        mOrderMothServiceTime.add(new OrderRecordsBean(getString(R.string.common_voice_order), data.getTimeVoice() + getString(R.string.minutes)));
        mOrderMothServiceTime.add(new OrderRecordsBean(getString(R.string.common_text_order), data.getTimeText() + getString(R.string.minutes)));
        mOrderMothServiceTime.add(new OrderRecordsBean(getString(R.string.common_transnbox_order), data.getTimeTBox() + getString(R.string.minutes)));
        mOrderMothServiceTime.add(new OrderRecordsBean(getString(R.string.common_other_order), data.getTimeExt() + getString(R.string.minutes)));
        // Rebuilds both grid adapters so the new rows are shown.
        updateData();
    }

    public void initView() {
        setTitle(R.string.accept_order_title);
        titleViews.right_container_right_image.setVisibility(View.VISIBLE);
        // dip holds SystemUtil.dip2qx's result for 5. The icon gets that value as left and right
        // padding and three times it above and below.
        int dip = SystemUtil.dip2qx(getApplicationContext(), 5);
        titleViews.right_container_right_image.setPadding(dip, dip * 3, dip, dip * 3);
        titleViews.right_container_right_image.setImageResource(R.drawable.common_refeshing);
        // One full turn per second, repeating until a network callback calls end() or onDestroy
        // cancels it.
        mRefreshObjectAnimator = ObjectAnimator.ofFloat(titleViews.right_container_right_image, "rotation", 0f, 360f);
        mRefreshObjectAnimator.setDuration(1000);
        mRefreshObjectAnimator.setRepeatCount(ValueAnimator.INFINITE);
    }

    public void initDataToView() {
        updateTotalData();
        updateData();
    }

    @Override
    protected void onDestroy() {
        // Cancelling ends the infinite repeat when the screen closes. The null check covers a
        // destroy that happens before initView has created the animator.
        if (mRefreshObjectAnimator != null) {
            mRefreshObjectAnimator.cancel();
        }
        super.onDestroy();
    }

    private void updateData() {
        // Each call builds new adapters over the same list objects instead of notifying the old
        // ones, and sets the divider colour again on both grids.
        OrderRecordsAdapter mOrderMothOrderNumAdapter = new OrderRecordsAdapter(getApplication(), mOrderMothOrderNum);
        mAcceptOrderGvMothOrderNum.setDiliveColor(ContextCompat.getColor(getApplicationContext(), R.color.line));
        mAcceptOrderGvMothOrderNum.setAdapter(mOrderMothOrderNumAdapter);
        OrderRecordsAdapter mOrderMothServiceTimeAdapter = new OrderRecordsAdapter(getApplication(), mOrderMothServiceTime);
        mAcceptOrderGvMothServiceTime.setDiliveColor(ContextCompat.getColor(getApplicationContext(), R.color.line));
        mAcceptOrderGvMothServiceTime.setAdapter(mOrderMothServiceTimeAdapter);
    }

    private void updateTotalData() {
        // Before the first successful totals response, both views show a zero duration, formatted
        // the same way as real values.
        if (mTrTotalStaticsDataBean != null) {

            mAcceptOrderTvTodayStartOrderTime.setText(AppHelper.formatDuration(getApplicationContext(), mTrTotalStaticsDataBean.getDayTime()));
            mAccpetOrderTvHistoryTotalTime.setText(AppHelper.formatDuration(getApplicationContext(), mTrTotalStaticsDataBean.getTotalTime()));
        } else {
            mAcceptOrderTvTodayStartOrderTime.setText(AppHelper.formatDuration(getApplicationContext(), 0l));
            mAccpetOrderTvHistoryTotalTime.setText(AppHelper.formatDuration(getApplicationContext(), 0l));
        }
    }

    @OnClick({R.id.record_total_times, R.id.accept_order_ll_moth_order_num, R.id.accept_order_ll_moth_service_time, R.id.right_container_right_image})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.right_container_right_image://刷新
                // The spin stops only once the per-category request reports back, whether or not
                // the totals request has finished.
                mRefreshObjectAnimator.start();
                getTotalData();
                getTrStatistics();
                break;
        }
    }

    /**
     * 获取接单及时长
     */
    private void getTotalData() {
        // On failure only a toast is shown, and the previously displayed totals stay on screen.
        TranslatorService.loadTotalStatistics(getApplicationContext(), new OnTotalStatisticsListener() {
            @Override
            public void onSuccess(TrTotalStaticsDataBean trTotalStaticsDataBean) {
                if (!isDestroyed()) {
                    mTrTotalStaticsDataBean = trTotalStaticsDataBean;
                    updateTotalData();
                }
            }

            @Override
            public void onFail() {
                if (!isDestroyed()) {
                    ToastUtil.showMessage(R.string.common_net_busy);
                }
            }
        });
    }

}
