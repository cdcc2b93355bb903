/*
 * Lets the user create or edit one work-experience entry: a start month, an end month or an open
 * "至今" end, and a description. When the bundle holds a WorkExperienceBean under "modify_work", it
 * runs in edit mode and prefills the form; otherwise it adds a new entry. Chosen times are kept in
 * mStartTime and mEndTime as "year-month" strings and are checked against each other in the picker
 * callback. The title-bar button validates all three inputs before addExperience sends them. On
 * success the screen returns RESULT_OK and closes, and any pending request is cancelled in
 * onDestroy through mDisposables.
 */
package com.dorraria.ykcs.business.account.view;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brarilin.framework.bean.BaseResponse;
import com.brarilin.framework.core.RootActivity;
import com.brarilin.framework.http.HttpResponseSubscriber;
import com.brarilin.framework.utils.DateUtil;
import com.brarilin.framework.utils.ToastUtil;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.common.bean.WorkExperienceBean;
import com.dorraria.ykcs.common.http.RetrofitUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 添加工作经历
 *
 *
 */

public class AddWorkExperienceActivity extends RootActivity {
    @BindView(R.id.work_experience_tv_starttime_years)
    TextView mWorkExperienceTvStarttimeYears;
    @BindView(R.id.work_experience_tv_starttime_month)
    TextView mWorkExperienceTvStarttimeMonth;
    @BindView(R.id.work_experience_tv_endtime_years)
    TextView mWorkExperienceTvEndtimeYears;
    @BindView(R.id.work_experience_tv_endtime_month)
    TextView mWorkExperienceTvEndtimeMonth;
    @BindView(R.id.work_experience_et_work_content)
    EditText mWorkExperienceEtWorkContent;
    /**
     * Holds either "yyyy-MM" from the picker, or "至今-" followed by the chosen month text when the
     * end is open. Empty means the user has not picked a value yet.
     */
    private String mEndTime;
    private String mStartTime;
    /**
     * Non-null only in edit mode; addExperience and onSuccess use it to choose between adding and
     * updating.
     */
    private WorkExperienceBean mWorkExperienceBean;
    /**
     * Collects each request subscription so onDestroy can cancel it and no callback touches a
     * destroyed activity.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_work_experience);
        // Binding must come first because initView writes to the bound views, and initData must
        // run before initView because initView reads mWorkExperienceBean.
        ButterKnife.bind(this);
        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        mDisposables.dispose();
        super.onDestroy();
    }

    @Override
    public void matchStatusBarColor() {
        // On API 23 and later, gives a white status bar with dark icons. Older versions keep their
        // default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(android.R.color.white));
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * Left empty: this screen has no presenter and makes its request directly in addExperience.
     */
    @Override
    protected void createPresenter() {
    }

    private void initData() {
        Bundle bundle = getBundle();
        if (bundle != null) {
            mWorkExperienceBean = bundle.getParcelable("modify_work");
        }
    }


    /**
     * In edit mode, a stored "2018-05" start shows as "2018年" and "05月". An open end shows dashes
     * for the year and its second part unchanged. Any exception, for example a value without "-",
     * stops the prefill at that point. The fields set before it keep their values, and mStartTime
     * and mEndTime are always copied first.
     */
    private void initView() {
        findViewById(R.id.activity_base_container).setBackgroundColor(Color.WHITE);
        setTitle(R.string.add_work_experience_title);
        titleViews.right_container_title_text.setText(R.string.completed);

        if (mWorkExperienceBean != null) {
            try {
                mStartTime = mWorkExperienceBean.startTime;
                mEndTime = mWorkExperienceBean.endTime;
                String[] split = mWorkExperienceBean.startTime.split("-");
                mWorkExperienceTvStarttimeYears.setText(split[0] + "年");
                mWorkExperienceTvStarttimeMonth.setText(split[1] + "月");
                String[] split1 = mWorkExperienceBean.endTime.split("-");
                if (split1[0].equals("至今")) {
                    mWorkExperienceTvEndtimeYears.setText("—— ——");
                    mWorkExperienceTvEndtimeMonth.setText(split1[1]);
                } else {
                    mWorkExperienceTvEndtimeYears.setText(split1[0] + "年");
                    mWorkExperienceTvEndtimeMonth.setText(split1[1] + "月");
                }

                mWorkExperienceEtWorkContent.setText(mWorkExperienceBean.description);
                // Puts the cursor after the existing description so typing continues at its end.
                mWorkExperienceEtWorkContent.setSelection(mWorkExperienceBean.description.length());
            } catch (Exception e) {
            }


        }
    }


    @OnClick({R.id.work_experience_ll_starttime, R.id.work_experience_ll_endtime, R.id.right_container_title_text})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.work_experience_ll_starttime:

                showSelectTimeDialog(1);
                break;
            case R.id.work_experience_ll_endtime:

                showSelectTimeDialog(2);
                break;
            case R.id.right_container_title_text:
                // Checks run in order (start time, end time, then trimmed description), and the
                // first missing one shows a toast and stops the save.
                if (TextUtils.isEmpty(mStartTime)) {
                    ToastUtil.showMessage("请选择开始时间");
                    return;
                }
                if (TextUtils.isEmpty(mEndTime)) {
                    ToastUtil.showMessage("请选择结束时间");
                    return;
                }

                String text = mWorkExperienceEtWorkContent.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    ToastUtil.showMessage("请输入职位或工作内容");
                    return;
                }

                addExperience(text);
                break;
        }

    }

    /**
     * type 1 edits the start and type 2 the end. On a rejected choice the callback returns before
     * dismiss, so the picker stays open for another try.
     */
    private void showSelectTimeDialog(final int type) {
        WorkTimeSelectDialog workTimeSelectDialog = new WorkTimeSelectDialog(this, String.valueOf(type));
        workTimeSelectDialog.setOnSelectListener(new WorkTimeSelectDialog.OnSelectListener() {
            @Override
            public void onSelect(Dialog dialog, String year, String month) {
                try {
                    String time = year + "-" + month;
                    // A "至今" year is taken as an open end whichever type was asked: it goes
                    // straight to mEndTime with no date comparison.
                    if (year.equals("至今")) {
                        mEndTime = time;
                        mWorkExperienceTvEndtimeYears.setText("—— ——");
                        mWorkExperienceTvEndtimeMonth.setText(month);
                        dialog.dismiss();
                        return;
                    }
                    Date date = DateUtil.getDateFromDateString(time, "yyyy-MM");
                    switch (type) {
                        case 1:

                            // An open or missing end time skips the check. Otherwise a start after
                            // the end is rejected, for example 2019-03 against 2018-12, and so is
                            // a start in the same month as the end.
                            if (!TextUtils.isEmpty(mEndTime) && !mEndTime.contains("至今")) {
                                Date endDate = DateUtil.getDateFromDateString(mEndTime, "yyyy-MM");
                                if (date.after(endDate)) {
                                    ToastUtil.showMessage("开始时间不能晚于结束时间");
                                    return;
                                }
                                if (date.equals(endDate)) {
                                    ToastUtil.showMessage("开始时间和结束时间不能相同");
                                    return;
                                }
                            }

                            mStartTime = time;
                            mWorkExperienceTvStarttimeYears.setText(year + "年");
                            mWorkExperienceTvStarttimeMonth.setText(month + "月");

                            dialog.dismiss();
                            break;
                        case 2:
                            // The end is compared only when a start exists. An end before it, or
                            // in the same month, is rejected.
                            if (!TextUtils.isEmpty(mStartTime)) {
                                Date startDate = DateUtil.getDateFromDateString(mStartTime, "yyyy-MM");
                                if (date.before(startDate)) {
                                    ToastUtil.showMessage("结束时间不能早于开始时间");
                                    return;
                                }
                                if (date.equals(startDate)) {
                                    ToastUtil.showMessage("开始时间和结束时间不能相同");
                                    return;
                                }
                            }

                            mEndTime = time;
                            mWorkExperienceTvEndtimeYears.setText(year + "年");
                            mWorkExperienceTvEndtimeMonth.setText(month + "月");
                            dialog.dismiss();
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        workTimeSelectDialog.show();
    }


    private void addExperience(String text) {
        Observable<BaseResponse<String>> mObservable;
        Map<String, String> map = new HashMap<>();
        // Add mode sends all three values to addWorkExperience.
        if (mWorkExperienceBean == null) {
            map.put("startTime", mStartTime);
            map.put("endTime", mEndTime);
            map.put("description", text);
            mObservable = RetrofitUtils.getInstance().getMeServceRetrofit().addWorkExperience(map);
        } else {
            map.put("id", mWorkExperienceBean.id);
            // Edit mode sends the id plus all three values, but only if at least one differs from
            // the stored bean. For example, changing just the description still resends both
            // times. With nothing changed, a toast asks for an edit and no request is made.
            if (!mWorkExperienceBean.startTime.equals(mStartTime)
                    || !mWorkExperienceBean.endTime.equals(mEndTime)
                    || !mWorkExperienceBean.description.equals(text)) {
                map.put("startTime", mStartTime);
                map.put("endTime", mEndTime);
                map.put("description", text);
            } else {
                ToastUtil.showMessage("请修改工作经历");
                return;
            }
            mObservable = RetrofitUtils.getInstance().getMeServceRetrofit().updateWorkExceptience(map);
        }

        // The loading view is hidden again in each of the three callbacks below, so every path
        // that ends the request clears it.
        showLoadingView();
        // The request runs on the io scheduler and its results arrive on the main thread, where
        // the views and toasts are updated.
        mObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Registering the disposable here lets onDestroy cancel a request still in
                        // flight.
                        mDisposables.add(disposable);
                    }
                })
                .subscribe(new HttpResponseSubscriber<String>() {
                    @Override
                    public void onSuccess(String data) {
                        hideLoadingView();

                        // The toast wording follows the same add/edit choice as the request.
                        if (mWorkExperienceBean == null) {
                            ToastUtil.showMessage("已完成");
                        } else {
                            ToastUtil.showMessage("已修改");
                        }

                        // RESULT_OK tells the caller the entry was saved before this screen
                        // closes.
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onError(String code) {
                        // The super calls keep the base subscriber's own handling, and only hiding
                        // the loading view is added.
                        super.onError(code);
                        hideLoadingView();
                    }

                    @Override
                    public void onFailed(BaseResponse response) {
                        super.onFailed(response);
                        hideLoadingView();
                    }
                });
    }
}
