/*
 * Draws a circular countdown made of a filled outer circle, a pie wedge whose sweep grows as the
 * remaining percent falls, and an inner circle that covers the centre and leaves a ring. The
 * remaining seconds appear as mm:ss text in the middle. startCountDown runs a CountDownTimer whose
 * ticks rewrite mCurPercent and mCurrentTime and request a redraw, and onDraw reads both fields.
 * The timer length is computed from the total time and percent when it starts, so setTotleTime and
 * setPercent take effect only if called before startCountDown. The timeout listener is called from
 * the timer's finish callback.
 */
package com.dorraria.ykcs.business.im.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;

import com.brarilin.framework.utils.SystemUtil;
import com.dorraria.ykcs.R;

public class CirclePercentView extends View {


    /**
     * Outer radius in pixels. It starts from the attribute and is replaced in onMeasure when both
     * dimensions are exact.
     */
    private float mRadius;
    private float mStripeWidth;
    private int mStripeColor;
    /**
     * Remaining fraction as a percent, from 0 to 100, that drives both the wedge and the timer
     * length.
     */
    private float mCurPercent;
    private int mBigColor;
    private int mSmallColor;
    private int mCenterTextColor;
    private float mCenterTextSize;

    /**
     * Centre of the circles in pixels, set in onMeasure.
     */
    private float x;
    private float y;
    private int mWidth;
    private int mHeight;
    private float mEndAngle;


    // 总时间
    private int mTotalTime = 60;
    /**
     * Seconds shown in the centre text.
     */
    private int mCurrentTime = mTotalTime;

    private CountDownTimer mCountDownTimer;

    public CirclePercentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CirclePercentView, defStyleAttr, 0);

        // Attributes are read by raw index into the styleable, so the indexes must match the
        // declared order of CirclePercentView attributes. The TypedArray is recycled once read.
        mStripeWidth = typedArray.getDimension(7, SystemUtil.dip2qx(context, 3));
        mStripeColor = typedArray.getColor(6, 0xff38c9f3);
        mCurPercent = typedArray.getInteger(3, 100);
        mSmallColor = typedArray.getColor(5, 0xffffffff);
        mBigColor = typedArray.getColor(0, 0xff999999);
        mCenterTextColor = typedArray.getColor(1, 0xff38c9f3);
        mCenterTextSize = typedArray.getDimensionPixelSize(2, SystemUtil.dip2qx(context, 16));
        mRadius = typedArray.getDimensionPixelSize(4, SystemUtil.dip2qx(context, 35));
        typedArray.recycle();


    }

    public CirclePercentView(Context context) {
        this(context, null);
    }

    public CirclePercentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);

        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        // Both EXACTLY uses the given size; any other mix falls back to the size given by the
        // radius.
        if (widthSpecMode == MeasureSpec.EXACTLY && heightSpecMode == MeasureSpec.EXACTLY){
            // With an exact 100x80 size, the radius becomes 50 and the centre (50,40).
            mRadius = widthSpecSize / 2 ;
            x = mRadius;
            y = heightSpecSize / 2;
            mWidth = widthSpecSize;
            mHeight = heightSpecSize;
        } else {
            // Otherwise the view is a square of twice the radius, 70dp with the default 35dp
            // radius, centred on (radius, radius).
            mWidth = (int) (mRadius * 2);
            mHeight = (int) (mRadius * 2);
            x = mRadius;
            y = mRadius;
        }
        setMeasuredDimension(mWidth, mHeight);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 角度转换公式 1% ＝ 3,6度
        mEndAngle = (float) ((100 - mCurPercent) * 3.6);

        // 画出最大的圆形
        Paint bigPaint = new Paint();
        bigPaint.setAntiAlias(true);
        bigPaint.setColor(mStripeColor);
        canvas.drawCircle(x, y, mRadius, bigPaint);


        // 画百分数扇形
        Paint sanxingPaint = new Paint();
        sanxingPaint.setColor(mBigColor);
        sanxingPaint.setAntiAlias(true);
        // The wedge's oval is the full view bounds, which matches the circle only when the view is
        // square.
        RectF rectF = new RectF(0, 0, mWidth, mHeight);
        // Drawing starts at 270 degrees, the top of the circle, and sweeps clockwise in the big
        // colour over the consumed part. The useCenter flag makes it a pie slice.
        canvas.drawArc(rectF, 270, mEndAngle, true, sanxingPaint);


        // 画出小圆
        Paint smallPaint = new Paint();
        smallPaint.setAntiAlias(true);
        smallPaint.setColor(mSmallColor);
        // The inner circle is drawn last among the shapes, so only a band mStripeWidth wide of the
        // layers below stays visible.
        canvas.drawCircle(x, y, mRadius - mStripeWidth, smallPaint);


        Paint textPaint = new Paint();
        textPaint.setAntiAlias(true);
        //添加时间剩余文字
        String textTime = getTimeFromLong(mCurrentTime);
        textPaint.setTextSize(mCenterTextSize);
        float textWidth = textPaint.measureText(textTime);
        textPaint.setColor(mCenterTextColor);
        // The text is centred horizontally by its measured width, and its baseline sits 10 pixels
        // below the centre.
        canvas.drawText(textTime, x - textWidth / 2, y + 10, textPaint);

    }

    public void setTotleTime(int totleTime) {
        // Resets the displayed seconds as well, but leaves mCurPercent as it is.
        mTotalTime = totleTime;
        mCurrentTime = totleTime;
    }

    /**
     * 设置百分比
     *
     * @param curPercent
     */
    public void setPercent(float curPercent) {
        // Values up to 100 are accepted without a redraw, so the new value appears on the next
        // draw or tick.
        if (curPercent > 100) {
            throw new IllegalArgumentException("percent must less than 100!");
        }else {
            mCurPercent = curPercent;
        }
    }

    /**
     * 超时监听器
     *
     * @param timeOutListener
     */
    public void setOnTimeOutLiseter(TimeOutListener timeOutListener) {
        mTimeOutListener = timeOutListener;
    }

    public void startCountDown() {
        // Each call cancels any earlier timer and makes a new one, so two timers never tick into
        // the same view.
        cancleCountDown();
        // The duration in ms is total × percent × 1000 / 100. For example, 60 s at 50% gives 30000
        // ms, ticking once per second.
        mCountDownTimer = new CountDownTimer(((long) (mTotalTime * mCurPercent * 1000 / 100)), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // This inverts the duration formula. With 30000 ms left and a total of 60, the
                // result is 30000/60 × 100/1000 = 50. Because the field is overwritten, a later
                // restart without setPercent resumes from the remaining fraction.
                mCurPercent = ((float) millisUntilFinished / mTotalTime) * 100 / 1000;
                mCurrentTime = (int) (millisUntilFinished / 1000);
                // postInvalidate only schedules a redraw, and onDraw then reads the fields updated
                // above.
                postInvalidate();
            }

            @Override
            public void onFinish() {
                // The display is forced to 0% and 00:00 before the listener runs.
                mCurPercent = 0;
                mCurrentTime = 0;
                postInvalidate();
                if (mTimeOutListener != null) {
                    mTimeOutListener.onTimeout();
                }
            }
        };
        // Each call cancels any earlier timer and makes a new one.
        mCountDownTimer.start();
    }

    public void cancleCountDown() {
        // Cancelling keeps the last tick's percent and time on screen and does not call the
        // timeout listener.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    private TimeOutListener mTimeOutListener;

    public interface TimeOutListener {
        void onTimeout();
    }


    /**
     * Formats whole seconds as mm:ss. For example, 75 gives "01:15" and 5 gives "00:05".
     */
    public static String getTimeFromLong(long m_secondes) {
        // The cast binds tighter than % and /, so the long is narrowed to int before the division.
        int second = (int) m_secondes % 60;
        int minute = (int) m_secondes / 60;
        String secondStr = "";
        String minuteStr = "";
        if (second < 10) {
            secondStr = "0" + second;
        } else {
            secondStr = second + "";
        }

        if (minute < 10) {
            minuteStr = "0" + minute;
        } else {
            minuteStr = minute + "";
        }
        if (minute == 0) {
            return "00:" + secondStr;
        } else {
            return minuteStr + ":" + secondStr;
        }
    }

}
