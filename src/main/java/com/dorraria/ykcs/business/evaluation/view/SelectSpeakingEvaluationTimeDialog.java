/*
 * Shows a bottom-anchored picker with three wheels for day, hour and minute, used to choose an
 * appointment time in half-hour steps. setData fills the day wheel from the given WorkTimeDateBean
 * list and installs adapters for the hour and minute lists that initData prepared. The wheel
 * listeners cascade: changing the day rebuilds the hours and resets the minutes, and changing the
 * hour rebuilds the minutes. On confirm, the raw day string is joined with the hour and minute
 * labels, parsed, and reformatted to yyyy-MM-dd HH:mm:ss for the listener. setShowAfternoonTime,
 * if used, must come before setData.
 */
package com.dorraria.ykcs.business.evaluation.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;
import com.brarilin.framework.utils.DateUtil;
import com.brarilin.framework.utils.ToastUtil;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.common.bean.WorkTimeDateBean;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SelectSpeakingEvaluationTimeDialog extends Dialog implements View.OnClickListener {

    public interface OnSelectTimeListener {
        void onSelectTime(String displayTime, String selectTime);
    }

    /**
     * When true, every day offers only the 13点 to 18点 hours, not just the first day after 17
     * o'clock.
     */
    private boolean isShowAfternoonTime;

    public void setShowAfternoonTime(boolean showAfternoonTime) {
        isShowAfternoonTime = showAfternoonTime;

        // Only refills the backing lists and never touches the wheel adapters. Calling it before
        // setData ensures the adapters built there show the chosen hours.
        initData();
    }

    private OnSelectTimeListener mOnSelectTimeListener;

    public void setOnSelectTimeListener(OnSelectTimeListener mOnSelectTimeListener) {
        this.mOnSelectTimeListener = mOnSelectTimeListener;
    }

    public SelectSpeakingEvaluationTimeDialog(Context context) {
        this(context, R.style.fullScreenDialog);
    }

    public SelectSpeakingEvaluationTimeDialog(Context context, int theme) {
        super(context, theme);
        initDialog(context);
    }

    private SelectSpeakingEvaluationTimeDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    private TextView mTimeSelectTvCancle;
    private TextView mTimeSelectTvSure;
    private WheelView mTimeSelectWv1;
    private WheelView mTimeSelectWv2;
    private WheelView mTimeSelectWv3;

    private void initDialog(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_select_speaking_time, null);
        setContentView(view);
        mTimeSelectTvCancle = view.findViewById(R.id.time_select_tv_cancle);
        mTimeSelectTvCancle.setOnClickListener(this);
        mTimeSelectTvSure = view.findViewById(R.id.time_select_tv_sure);
        mTimeSelectTvSure.setOnClickListener(this);
        mTimeSelectWv1 = view.findViewById(R.id.time_select_wv_1);
        mTimeSelectWv1.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Index 0 is the first day supplied to setData. After 17 o'clock, as judged by
                // DateUtil, that day offers afternoon hours only, and later days offer 9 to 18
                // unless the flag is set.
                if ((index == 0 && DateUtil.judgeCurrentTimeIsAfter(17)) || isShowAfternoonTime) {
                    //下午 当天不可选上午时间
                    //只有下午时段
                    mHourDatas.clear();
                    mHourDatas.add("13点");
                    mHourDatas.add("14点");
                    mHourDatas.add("15点");
                    mHourDatas.add("16点");
                    mHourDatas.add("17点");
                    mHourDatas.add("18点");
                    mTimeSelectWv2.setAdapter(new ArrayWheelAdapter<>(mHourDatas));
                } else {
                    //上午上下午都可以选
                    mHourDatas.clear();
                    mHourDatas.add("9点");
                    mHourDatas.add("10点");
                    mHourDatas.add("11点");
                    mHourDatas.add("12点");
                    mHourDatas.add("13点");
                    mHourDatas.add("14点");
                    mHourDatas.add("15点");
                    mHourDatas.add("16点");
                    mHourDatas.add("17点");
                    mHourDatas.add("18点");
                    mTimeSelectWv2.setAdapter(new ArrayWheelAdapter<>(mHourDatas));
                }
                // Resets the hour to the first entry; setCurrentItem does not fire the hour
                // listener here, so the minute list is rebuilt for the first hour as well.
                if (mHourDatas.size() > 0) {
                    mTimeSelectWv2.setCurrentItem(0);
                    mMinuteDatas.clear();
                    mMinuteDatas.add("30分");
                    mTimeSelectWv3.setAdapter(new ArrayWheelAdapter<>(mMinuteDatas));
                    mTimeSelectWv3.setCurrentItem(0);
                }
            }
        });

        mTimeSelectWv2 = view.findViewById(R.id.time_select_wv_2);
        mTimeSelectWv2.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Worked example: with hours 9点 to 18点 (ten items), index 0 (9点) gives only 30分,
                // so the earliest time is 9:30. Index 9 (18点) gives only 0分, so the latest time is
                // 18:00. Index 3 (12点) allows both 0分 and 30分.
                if (index == 0) {
                    //第一个只有30分
                    mMinuteDatas.clear();
                    mMinuteDatas.add("30分");
                    mTimeSelectWv3.setAdapter(new ArrayWheelAdapter<>(mMinuteDatas));
                } else if (index == mHourDatas.size() - 1) {
                    //最后一个只有0分
                    mMinuteDatas.clear();
                    mMinuteDatas.add("0分");
                    mTimeSelectWv3.setAdapter(new ArrayWheelAdapter<>(mMinuteDatas));
                } else {
                    mMinuteDatas.clear();
                    mMinuteDatas.add("0分");
                    mMinuteDatas.add("30分");
                    mTimeSelectWv3.setAdapter(new ArrayWheelAdapter<>(mMinuteDatas));
                }
                if (mMinuteDatas.size() > 0) {
                    mTimeSelectWv3.setCurrentItem(0);
                }
            }
        });
        mTimeSelectWv3 = view.findViewById(R.id.time_select_wv_3);

        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.BOTTOM;
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        initData();

    }


    /**
     * These lists are shared by initData, both wheel listeners and onClick. onClick indexes them
     * with wheel positions, so each list must hold exactly what its wheel is showing.
     */
    private ArrayList<String> mMonthDayDatas = new ArrayList<>();
    private ArrayList<String> mHourDatas = new ArrayList<>();
    private ArrayList<String> mMinuteDatas = new ArrayList<>();

    private void initData() {
        // Prepares the lists for the first day, which is selected at start. The minutes begin as
        // just 30分 because the first hour of either range allows only :30.
        if (DateUtil.judgeCurrentTimeIsAfter(17) || isShowAfternoonTime) {
            //下午 当天不可选上午时间
            //只有下午时段
            mHourDatas.clear();
            mMinuteDatas.clear();
            mHourDatas.add("13点");
            mHourDatas.add("14点");
            mHourDatas.add("15点");
            mHourDatas.add("16点");
            mHourDatas.add("17点");
            mHourDatas.add("18点");
            mMinuteDatas.add("30分");
        } else {
            //上午上下午都可以选
            mHourDatas.clear();
            mMinuteDatas.clear();
            mHourDatas.add("9点");
            mHourDatas.add("10点");
            mHourDatas.add("11点");
            mHourDatas.add("12点");
            mHourDatas.add("13点");
            mHourDatas.add("14点");
            mHourDatas.add("15点");
            mHourDatas.add("16点");
            mHourDatas.add("17点");
            mHourDatas.add("18点");

            mMinuteDatas.add("30分");
        }
    }

    /**
     * Kept so that confirm can recover the raw yyyy-MM-dd day string behind the selected label.
     */
    private List<WorkTimeDateBean> mWorkTimeDateBeans;

    public void setData(List<WorkTimeDateBean> workTimeDateBeans) {
        mWorkTimeDateBeans = workTimeDateBeans;
        for (WorkTimeDateBean workTimeDateBean : workTimeDateBeans) {
            try {
                // Builds labels such as a "MM月dd日" date followed by a space and week3. An entry
                // whose day fails to parse is printed and left out of the wheel.
                String monthDay = DateUtil.formLocalTime("MM月dd日", DateUtil.getDateFromDateString(workTimeDateBean.day, "yyyy-MM-dd"));
                mMonthDayDatas.add(monthDay + " " + workTimeDateBean.week3);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mTimeSelectWv1.setAdapter(new ArrayWheelAdapter<>(mMonthDayDatas));
        mTimeSelectWv2.setAdapter(new ArrayWheelAdapter<>(mHourDatas));
        mTimeSelectWv3.setAdapter(new ArrayWheelAdapter<>(mMinuteDatas));
        if (mMonthDayDatas.size() > 0) {
            mTimeSelectWv1.setCurrentItem(0);
        }
        if (mHourDatas.size() > 0) {
            mTimeSelectWv2.setCurrentItem(0);
        }

        // Turns off wrap-around on the day and minute wheels; the hour wheel keeps the library's
        // setting.
        mTimeSelectWv1.setCyclic(false);
        mTimeSelectWv3.setCyclic(false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.time_select_tv_cancle) {
            dismiss();
        } else if (id == R.id.time_select_tv_sure) {
            //点击确定
            try {
                String selectMonthDay = mMonthDayDatas.get(mTimeSelectWv1.getCurrentItem());
                String selectHour = mHourDatas.get(mTimeSelectWv2.getCurrentItem());
                String selectMinute = mMinuteDatas.get(mTimeSelectWv3.getCurrentItem());

                // The raw day is taken from the bean at the same index as the day wheel, not
                // parsed back from the display label.
                String selectDay = mWorkTimeDateBeans.get(mTimeSelectWv1.getCurrentItem()).day;
                String finalDay = selectDay + " " + selectHour + selectMinute;
                // The labels keep their 点 and 分 suffixes, so "12点" plus "30分" becomes "12点30分",
                // which matches the "HH点mm分" part of the parse pattern.
                Date dateFromDateString = DateUtil.getDateFromDateString(finalDay, "yyyy-MM-dd HH点mm分");
                String formatTime = DateUtil.formLocalTime("yyyy-MM-dd HH:mm:ss", dateFromDateString);
                if (mOnSelectTimeListener != null) {
                    mOnSelectTimeListener.onSelectTime(selectMonthDay + " " + selectHour + selectMinute, formatTime);
                }
                dismiss();
            } catch (Exception e) {
                ToastUtil.showMessage(R.string.select_time_has_error);
            }
        }
    }

}
