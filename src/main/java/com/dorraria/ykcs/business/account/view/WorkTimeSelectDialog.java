/*
 * Shows a bottom dialog with a year wheel and a month wheel, and reports the picked year and month
 * to an OnSelectListener. The type constructor builds the views, and init then fills the lists and
 * attaches them to the wheels. The year wheel's listener swaps the month list so it matches the
 * chosen year. The lists mYearsTime, mMonthTime, mLastMonthTime and mToNow are shared by these
 * steps and by the confirm click. Type "2" adds a "--" year that is reported as 至今.
 */
package com.dorraria.ykcs.business.account.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.bigkoo.pickerview.lib.WheelView;
import com.brarilin.framework.utils.DateUtil;
import com.dorraria.ykcs.R;

import java.util.ArrayList;

/**
 * 从业时长选择dialog
 */
public class WorkTimeSelectDialog extends Dialog implements View.OnClickListener {

    WheelView mSelectWvYears;
    WheelView mSelectWvMonth;
    TextView mSelectTvCancle;
    TextView mSelectTvSure;

    /**
     * Labels from 100 years before the current year through the current year, each ending in 年,
     * plus a trailing "--" when the type is "2".
     */
    private ArrayList<String> mYearsTime;
    private ArrayList<String> mMonthTime;
    /**
     * mLastMonthTime holds 1月 up to the current month; mToNow holds only 至今, which is shown when
     * "--" is the year.
     */
    private ArrayList<String> mLastMonthTime, mToNow;
    private OnSelectListener mOnSelectListener;
    /**
     * Set only by the type constructor; init and initData compare it with "2", so a null type
     * throws NullPointerException there.
     */
    private String mType;


    public OnSelectListener getOnSelectListener() {
        return mOnSelectListener;
    }

    public void setOnSelectListener(OnSelectListener mOnSelectListener) {
        this.mOnSelectListener = mOnSelectListener;
    }

    /**
     * Neither this constructor nor the style constructor calls initDialog, so no content view,
     * wheels or lists are set up.
     */
    public WorkTimeSelectDialog(@NonNull Context context) {
        this(context, R.style.middleDialog);
    }

    /**
     * mType must be assigned before initDialog runs, because init and initData read it.
     */
    public WorkTimeSelectDialog(@NonNull Context context, String type) {
        this(context, R.style.middleDialog);
        this.mType = type;
        initDialog(context);
    }

    public WorkTimeSelectDialog(@NonNull Context context,
                                @StyleRes int themeResId) {
        super(context, themeResId);
    }

    private WorkTimeSelectDialog(@NonNull Context context, boolean cancelable,
                                 @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    private void initDialog(Context context) {

        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_work_time_select, null));
        mSelectTvCancle = (TextView) findViewById(R.id.select_tv_cancle);
        mSelectTvCancle.setOnClickListener(this);
        mSelectTvSure = (TextView) findViewById(R.id.select_tv_sure);
        mSelectTvSure.setOnClickListener(this);
        mSelectWvYears = (WheelView) findViewById(R.id.select_wv_years);
        mSelectWvMonth = (WheelView) findViewById(R.id.select_wv_month);
        // Rebuilds the month wheel on each year change: "--" shows only 至今, the current year shows
        // its months so far, and any other year shows all twelve.
        mSelectWvYears.setOnItemSelectedListener(new com.bigkoo.pickerview.listener.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                if (mYearsTime.get(index).equals("--")) {
                    mSelectWvMonth.setAdapter(new com.bigkoo.pickerview.adapter.ArrayWheelAdapter<>(mToNow));
                    mSelectWvMonth.setCurrentItem(mToNow.size());
                    return;
                } else if (mYearsTime.get(index).replace("年", "").equals(String.valueOf(DateUtil.getCurrentYear()))) {
                    mSelectWvMonth.setAdapter(new com.bigkoo.pickerview.adapter.ArrayWheelAdapter<>(mLastMonthTime));
                    mSelectWvMonth.setCurrentItem(mLastMonthTime.size());
                } else {
                    mSelectWvMonth.setAdapter(new com.bigkoo.pickerview.adapter.ArrayWheelAdapter<>(mMonthTime));
                    mSelectWvMonth.setCurrentItem(mMonthTime.size());
                }
            }
        });

        // Writes full width, content height and bottom gravity into the window's attributes.
        WindowManager.LayoutParams attributes = getWindow().getAttributes();

        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.BOTTOM;
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        // init must run after the wheels are found, because it sets their adapters.
        init();
    }

    private void init() {
        mYearsTime = new ArrayList<>();
        mMonthTime = new ArrayList<>();
        mLastMonthTime = new ArrayList<>();
        mToNow = new ArrayList<>();

        // The lists must be filled before the adapters wrap them.
        initData();
        mSelectWvMonth.setCyclic(false);
        mSelectWvYears.setAdapter(new com.bigkoo.pickerview.adapter.ArrayWheelAdapter<>(mYearsTime));
        // The starting month list matches the year selected below: 至今 for the "--" year in type
        // "2", otherwise the months of the current year.
        if (this.mType.equals("2")) {
            mSelectWvMonth.setAdapter(new com.bigkoo.pickerview.adapter.ArrayWheelAdapter<>(mToNow));
            mSelectWvMonth.setCurrentItem(mToNow.size());
        } else {
            mSelectWvMonth.setAdapter(new com.bigkoo.pickerview.adapter.ArrayWheelAdapter<>(mLastMonthTime));
            mSelectWvMonth.setCurrentItem(mLastMonthTime.size());
        }
        // Passing size() - 1 lands on the last entry: the "--" entry for type "2", otherwise the
        // current year.
        mSelectWvYears.setCurrentItem(mYearsTime.size() - 1);
    }

    private void initData() {
        int currentYear = DateUtil.getCurrentYear();
        // Adds 101 labels, from Y-100年 to Y年 where Y is the current year; "--" is appended
        // afterwards so that it is the last item.
        for (int i = currentYear - 100; i <= currentYear; i++) {
            mYearsTime.add(i + "年");
        }

        if (this.mType.equals("2")) {
            mYearsTime.add("--");
        }

        mToNow.add("至今");

        for (int i = 1; i <= 12; i++) {
            mMonthTime.add(i + "月");
        }
        int currentMonth = DateUtil.getCurrentMonth();
        // One label per month from 1 up to the value returned by getCurrentMonth; a value of 3
        // gives 1月, 2月, 3月.
        for (int i = 1; i <= currentMonth; i++) {
            mLastMonthTime.add(i + "月");
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.select_tv_cancle) {
            dismiss();

        } else {
            // Any exception from the lookups or from the listener is caught and ignored, and the
            // dialog stays open; the confirm button never dismisses it here.
            if (i == R.id.select_tv_sure) {
                // 点击确定
                try {
                    if (null != mOnSelectListener) {

                        // The month is read from mMonthTime by index, which also works for
                        // mLastMonthTime because that list is a prefix of mMonthTime: index 2 is
                        // 3月 in both, giving "3".
                        String years = mYearsTime.get(mSelectWvYears.getCurrentItem()).replace("年", "");
                        String moneth = mMonthTime.get(mSelectWvMonth.getCurrentItem()).replace("月", "");
                        // For the "--" year the month label is ignored, and 至今 is passed as both
                        // values.
                        if (years.equals("--")) {
                            mOnSelectListener.onSelect(this, "至今", "至今");
                        } else {
                            mOnSelectListener.onSelect(this, years, moneth);
                        }
                    }
                } catch (Exception ex) {
                }

            }
        }

    }


    /**
     * Receives the dialog and the year and month with 年 and 月 removed, or 至今 for both.
     */
    public interface OnSelectListener {
        public void onSelect(Dialog dialog, String years, String month);
    }
}
