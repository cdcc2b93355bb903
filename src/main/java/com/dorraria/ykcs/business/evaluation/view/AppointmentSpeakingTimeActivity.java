/*
 * Lets the user book a speaking-evaluation slot. It reads the business type and language id from
 * the launching intent's "bundle" extra, fetches the available work dates and pre-fills a default
 * time from the first date. The user can pick another time in a dialog, change the dialing code
 * through ChooseCountryActivity, and choose an industry when the business type is "2". On commit
 * it posts the phone, time, code and optional industry; on success it sends an EventBus event and
 * shows a dialog whose button finishes the activity. mAppointmentTime and mWorkTimeDateBeanList
 * are shared state, filled later by the date request and the dialogs.
 */
package com.dorraria.ykcs.business.evaluation.view;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brarilin.framework.bean.BaseResponse;
import com.brarilin.framework.core.RootActivity;
import com.brarilin.framework.http.HttpResponseSubscriber;
import com.brarilin.framework.utils.DateUtil;
import com.brarilin.framework.utils.ToastUtil;
import com.dorraria.ykcs.MeApplication;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.session.TranslatorService;
import com.dorraria.ykcs.business.account.view.ChooseCountryActivity;
import com.dorraria.ykcs.common.bean.EvenBusMessageEvent;
import com.dorraria.ykcs.common.bean.ListResultBean;
import com.dorraria.ykcs.common.bean.WorkTimeDateBean;
import com.dorraria.ykcs.common.http.RetrofitUtils;

import java.util.HashMap;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

/**
 * 预约口译测评时间界面
 **/
public class AppointmentSpeakingTimeActivity extends RootActivity {

    /**
     * Request code passed to goActivity for the country picker and matched again in
     * onActivityResult; only a result carrying this code updates mCountryCode.
     */
    private static final int REQUEST_FOR_COUNTRY_CODE = 0X1001;

    @BindView(R.id.appoint_speaking_tv_appointment_time)
    TextView mAppointSpeakingTvAppointmentTime;

    @BindView(R.id.appoint_speaking_et_phone)
    EditText mAppointSpeakingEtPhone;

    @BindView(R.id.appoint_speaking_tv_country_code)
    TextView mAppointSpeakingTvCountryCode;

    @BindView(R.id.appoint_speaking_ll_appointment_industry)
    LinearLayout mAppointSpeakingLlAppointmentIndustry;

    @BindView(R.id.appoint_speaking_tv_appointment_industry)
    TextView mAppointSpeakingTvAppointmentIndustry;

    private SelectIndustryDialog mSelectIndustryDialog;

    private SelectSpeakingEvaluationTimeDialog mSelectSpeakingEvaluationTimeDialog;

    private AppointmentTimeSuccessDialog mAppointmentTimeSuccessDialog;

    private String mEvaluationBusType;    //测评业务类型

    private String mEvaluationLanguageId; //测评语种id

    /**
     * Server-format value sent as testTime. It stays null until the date request or the time
     * dialog sets it, and while it is empty a commit opens the time dialog instead of submitting.
     */
    private String mAppointmentTime; //预约测评时间

    /**
     * Dates returned by the work-date request; null until that request succeeds, and
     * showTimeSelectDialog uses null to decide whether to fetch again.
     */
    private List<WorkTimeDateBean> mWorkTimeDateBeanList;

    /**
     * Dialing code sent as phoneCode; "+86" unless the current translator's saved phone or the
     * country picker replaces it.
     */
    private String mCountryCode = "+86";

    /**
     * Industry chosen in the industry dialog; it is sent only when non-empty.
     */
    private String mSelectIndusty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_speaking_time);
        ButterKnife.bind(this);
        // initData must run before initView, because initView reads mEvaluationBusType to decide
        // whether the industry row is shown.
        initData();
        initView();
        initDataToView();
    }

    @Override
    public void matchStatusBarColor() {
        // On API 23 and above the status bar is painted white with dark icons; the light
        // status-bar flag needs API 23, so older versions keep the default bar.
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(android.R.color.white));
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    @Override
    protected void createPresenter() {

    }

    public void initDataToView() {

    }

    public void initData() {
        // The launching intent must carry a Bundle under "bundle" with "busType" and "lanId".
        // getWorkDate starts the date request at once, so a default time can be filled before the
        // user taps anything.
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("bundle");
        mEvaluationBusType = bundle.getString("busType");
        mEvaluationLanguageId = bundle.getString("lanId");
        getWorkDate();
    }

    public void initView() {
        setTitle(R.string.appointment_time_title);
        // If the current translator has a saved phone number, it fills the field, puts the cursor
        // at its end and takes that phone's international code in place of the "+86" default.
        if (MeApplication.instance.getCurrentTranslator().usePhone != null && !TextUtils.isEmpty(MeApplication.instance.getCurrentTranslator().usePhone.phoneNumber)) {
            mAppointSpeakingEtPhone.setText(MeApplication.instance.getCurrentTranslator().usePhone.phoneNumber);
            mAppointSpeakingEtPhone.setSelection(MeApplication.instance.getCurrentTranslator().usePhone.phoneNumber.length());
            mCountryCode = MeApplication.instance.getCurrentTranslator().usePhone.internationalCode;
        }
        mAppointSpeakingTvCountryCode.setText(mCountryCode);
        if ("2".equalsIgnoreCase(mEvaluationBusType)) {
            //业务类型为2时显示行业选择
            mAppointSpeakingLlAppointmentIndustry.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any dialog still showing is dismissed when the activity is destroyed, so none outlives
        // the window that created it.
        if (mSelectSpeakingEvaluationTimeDialog != null && mSelectSpeakingEvaluationTimeDialog.isShowing()) {
            mSelectSpeakingEvaluationTimeDialog.dismiss();
        }
        if (mAppointmentTimeSuccessDialog != null && mAppointmentTimeSuccessDialog.isShowing()) {
            mAppointmentTimeSuccessDialog.dismiss();
        }
        if (mSelectIndustryDialog != null && mSelectIndustryDialog.isShowing()) {
            mSelectIndustryDialog.dismiss();
        }
    }

    @OnClick({R.id.appoint_speaking_tv_appointment_time, R.id.appoint_speaking_bt_commit, R.id.appoint_speaking_tv_country_code, R.id.appoint_speaking_tv_appointment_industry})
    public void onViewClicked(View view) {
        // All four bound click targets land here, and the view id picks the action.
        switch (view.getId()) {
            case R.id.appoint_speaking_tv_appointment_time:
                //显示日期选择弹框
                showTimeSelectDialog();
                break;
            case R.id.appoint_speaking_bt_commit:
                //提交预约时间
                commitAppointmentTime();
                break;

            case R.id.appoint_speaking_tv_country_code:
                //选择区号
                goActivity(ChooseCountryActivity.class, false, REQUEST_FOR_COUNTRY_CODE);
                break;

            case R.id.appoint_speaking_tv_appointment_industry:
                showSelectIndustryDialog();
                break;
        }
    }

    /**
     * 显示行业类别选择弹框
     */
    private void showSelectIndustryDialog() {
        // A new dialog is built on each tap, and the field keeps the latest one so onDestroy can
        // dismiss it.
        mSelectIndustryDialog = new SelectIndustryDialog(this);
        mSelectIndustryDialog.setOnSelecIndustryListener(new SelectIndustryDialog.OnSelecIndustryListener() {
            @Override
            public void onSelectIndustry(String selectIndustry) {
                // The chosen industry is both shown in the row and kept for commitAppointmentTime.
                mSelectIndusty = selectIndustry;
                mAppointSpeakingTvAppointmentIndustry.setText(mSelectIndusty);
            }
        });
        mSelectIndustryDialog.show();
    }

    /**
     * 获取日期列表
     */
    private void getWorkDate() {
        // Failures and errors are ignored here, which leaves mWorkTimeDateBeanList null so that
        // the next tap on the time field fetches again.
        TranslatorService.getWorkTimeDates(getApplicationContext(), new HttpResponseSubscriber<ListResultBean<WorkTimeDateBean>>() {
            @Override
            public void onSuccess(ListResultBean<WorkTimeDateBean> t) {
                // An empty or null list leaves no default time selected.
                mWorkTimeDateBeanList = t.getList();
                if (mWorkTimeDateBeanList == null || mWorkTimeDateBeanList.isEmpty()) {
                    return;
                }
                WorkTimeDateBean currentWorkTimeDateBean = mWorkTimeDateBeanList.get(0);
                try {
                    // The first date's "yyyy-MM-dd" day string is reformatted into a month-day
                    // label; a parse exception is caught and printed, and then no default time is
                    // set.
                    String time = DateUtil.formLocalTime("MM月dd日", DateUtil.getDateFromDateString(currentWorkTimeDateBean.day, "yyyy-MM-dd"));
                    // The afternoon slot is picked when DateUtil.judgeCurrentTimeIsAfter(17)
                    // returns true or the language id is "10" or "11"; otherwise the morning slot
                    // is used. For a day string D, the afternoon branch stores "D 13:30:00" and
                    // the morning branch stores "D 09:30:00".
                    if (DateUtil.judgeCurrentTimeIsAfter(17) || "10".equals(mEvaluationLanguageId)|| "11".equals(mEvaluationLanguageId)) {
                        //默认设置下午1：30
                        mAppointSpeakingTvAppointmentTime.setText(time + " " + currentWorkTimeDateBean.week3 + " 13点30分");
                        // The label and the server value are set together so what the user sees
                        // matches what is submitted; the server value appends a 24-hour time to
                        // the raw day string.
                        mAppointmentTime = currentWorkTimeDateBean.day + " 13:30:00";
                    } else {
                        //默认设置上午9：30
                        mAppointSpeakingTvAppointmentTime.setText(time + " " + currentWorkTimeDateBean.week3 + " 9点30分");
                        mAppointmentTime = currentWorkTimeDateBean.day + " 09:30:00";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(BaseResponse baseResponse) {
            }

            @Override
            public void onError(String errorMsg) {
            }
        });
    }

    /**
     * 显示测评时间选择弹框
     */
    private void showTimeSelectDialog() {
        // Until the dates arrive, a tap starts another fetch and shows the getting_data message
        // instead of opening the dialog.
        if (mWorkTimeDateBeanList == null) {
            getWorkDate();
            com.brarilin.framework.utils.ToastUtil.showMessage(R.string.getting_data);

            return;
        }
        mSelectSpeakingEvaluationTimeDialog = new SelectSpeakingEvaluationTimeDialog(this);
        // Language ids "10" and "11" get the afternoon-time option, matching the afternoon default
        // chosen in getWorkDate.
        if ("10".equals(mEvaluationLanguageId)|| "11".equals(mEvaluationLanguageId)) {
            mSelectSpeakingEvaluationTimeDialog.setShowAfternoonTime(true);
        }
        mSelectSpeakingEvaluationTimeDialog.setData(mWorkTimeDateBeanList);
        mSelectSpeakingEvaluationTimeDialog.setOnSelectTimeListener(new SelectSpeakingEvaluationTimeDialog.OnSelectTimeListener() {
            @Override
            public void onSelectTime(String displayTime, String appointTime) {
                mAppointSpeakingTvAppointmentTime.setText(displayTime);
                mAppointmentTime = appointTime;
            }
        });
        mSelectSpeakingEvaluationTimeDialog.show();
    }

    /**
     * 提交预约时间
     */
    private void commitAppointmentTime() {
        // Checks run in order: an empty phone shows a toast and stops, and a missing time opens
        // the time dialog (or fetches the dates again) instead of submitting.
        String appointPhone = mAppointSpeakingEtPhone.getText().toString().trim();
        if (TextUtils.isEmpty(appointPhone)) {
            com.brarilin.framework.utils.ToastUtil.showMessage(R.string.enter_phoneNum);
            return;
        }
        if (TextUtils.isEmpty(mAppointmentTime)) {
            showTimeSelectDialog();
            return;
        }
        // The loading view is shown before the request and hidden in each of the three callbacks.
        showLoadingView();
        // Request body keys; "industry" is left out when no industry was picked.
        HashMap<String, String> map = new HashMap<>();
        map.put("language", mEvaluationLanguageId);
        map.put("busType", mEvaluationBusType);
        map.put("testTime", mAppointmentTime);
        map.put("testPhone", appointPhone);
        map.put("phoneCode", mCountryCode);
        if (!TextUtils.isEmpty(mSelectIndusty)) {
            map.put("industry", mSelectIndusty);
        }
        // The call runs on the IO scheduler and delivers its results on the main thread, so the
        // callbacks can touch views directly.
        RetrofitUtils.getInstance().getMeServceRetrofit().appointmentSpeakingTestTime(map)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResponseSubscriber<String>() {
                    @Override
                    public void onSuccess(String contents) {
                        hideLoadingView();
                        // Posts "update_evaluation_data" so EventBus subscribers can refresh
                        // before the success dialog appears.
                        EventBus.getDefault().post(new EvenBusMessageEvent("update_evaluation_data"));
                        //显示预约成功弹框
                        showAppointmentSuccess();
                    }

                    @Override
                    public void onFailed(BaseResponse baseResponse) {
                        hideLoadingView();
                        com.brarilin.framework.utils.ToastUtil.showMessage(baseResponse.errorMsg);
                    }

                    @Override
                    public void onError(String errorMsg) {
                        hideLoadingView();
                        com.brarilin.framework.utils.ToastUtil.showMessage(R.string.common_net_busy);
                    }
                });
    }

    /**
     * 显示预约成功弹框
     */
    private void showAppointmentSuccess() {
        mAppointmentTimeSuccessDialog = new AppointmentTimeSuccessDialog(this);
        // The success dialog shows the label currently on screen, which holds the last default or
        // picked time.
        mAppointmentTimeSuccessDialog.setAppointmentTime(mAppointSpeakingTvAppointmentTime.getText().toString().trim());
        mAppointmentTimeSuccessDialog.setOnAppointmentSuccessListener(new AppointmentTimeSuccessDialog.OnAppointmentSuccessListener() {
            @Override
            public void onComplete() {
                // Tapping the completion button in the success dialog closes this screen.
                AppointmentSpeakingTimeActivity.this.finish();
            }
        });
        mAppointmentTimeSuccessDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result is used only when it is RESULT_OK and carries data; cancelling the picker keeps
        // the previous code.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case REQUEST_FOR_COUNTRY_CODE:
                    mCountryCode = data.getStringExtra("countryCode");
                    mAppointSpeakingTvCountryCode.setText(mCountryCode);
                    break;
            }
        }
    }
}
