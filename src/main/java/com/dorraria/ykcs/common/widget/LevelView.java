/*
 * Draws a horizontal level track: a grey base line with one dot and label per level name, overlaid
 * by a colored line and dots up to the current level. Colors, sizes and spacing come from styled
 * attributes in the constructor and are copied into Paint objects in init. Setters update both the
 * field and its paint before asking for a redraw. onDraw lays everything out from mLevleName,
 * mLevleWidth and mCurrentLevel, and onTouchEvent scrolls the view sideways when the track is
 * wider than the view. At least two names are needed for anything to be drawn.
 */
package com.dorraria.ykcs.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.brarilin.framework.utils.SystemUtil;
import com.dorraria.ykcs.R;

import java.util.ArrayList;
import java.util.List;

public class LevelView extends View {

    /**
     * 文本
     */
    private List<String> mLevleName = new ArrayList<>();
    /**
     * Paints the base line and the dots of levels not yet reached. Its stroke width is the line
     * height.
     */
    private Paint mBackgroupPaint;
    /**
     * Paints the covered part of the line and the reached dots, also with the line height as
     * stroke width.
     */
    private Paint mOverPaint;
    private Paint mCiclePaint;
    private Paint mTextPaint;

    /**
     * 每个index的宽度
     */
    private int mLevleWidth = 375;
    /**
     * 线的高度
     */
    private float mLineHeight;
    /**
     * 背景颜色
     */
    private int mBackgroupColor;
    /**
     * 覆盖线颜色
     */
    private int mOverColor;
    /**
     * 圆点颜色
     */
    private int mCicleColor;
    /**
     * 字体大小
     */
    private float mTextSize;
    /**
     * 字体颜色
     */
    private int mTextColor;
    /**
     * 当前第N级
     */
    private float mCurrentLevel;
    /**
     * 圆点半径默认为3
     */
    private float mCicleR;
    /**
     * 结束宽度
     */
    private float mEndWidth;
    /**
     * X of the previous applied touch event, used to turn each move into a scroll delta.
     */
    private float lastX;

    public List<String> getLevleName() {
        return mLevleName;
    }

    /**
     * The list is stored as given and no redraw is posted, so the new names appear on the next
     * draw.
     */
    public void setLevleName(List<String> levleName) {
        mLevleName = levleName;
    }

    public int getLevleWidth() {
        return mLevleWidth;
    }

    public void setLevleWidth(int levleWidth) {
        mLevleWidth = levleWidth;
    }

    public float getCurrentLevel() {
        return mCurrentLevel;
    }

    /**
     * Fractional values are allowed: 1.5 runs the overlay halfway between the second and third
     * dots.
     */
    public void setCurrentLevel(float currentLevel) {
        mCurrentLevel = currentLevel;
        postInvalidate();
    }

    public float getLineHeight() {
        return mLineHeight;
    }

    /**
     * Updates both line paints so the base and the overlay keep the same thickness.
     */
    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
        mBackgroupPaint.setStrokeWidth(mLineHeight);
        mOverPaint.setStrokeWidth(mLineHeight);
        postInvalidate();
    }

    public int getBackgroupColor() {
        return mBackgroupColor;
    }

    public void setBackgroupColor(int backgroupColor) {
        mBackgroupColor = backgroupColor;
        mBackgroupPaint.setColor(mBackgroupColor);
        postInvalidate();
    }

    public int getOverColor() {
        return mOverColor;
    }

    public void setOverColor(int overColor) {
        mOverColor = overColor;
        mOverPaint.setColor(mOverColor);
        postInvalidate();
    }

    public float getTextSize() {
        return mTextSize;
    }

    public void setTextSize(float textSize) {
        mTextSize = textSize;
        mTextPaint.setTextSize(mTextSize);
        postInvalidate();
    }

    public int getTextColor() {
        return mTextColor;
    }

    public void setTextColor(int textColor) {
        mTextColor = textColor;
        mTextPaint.setColor(mTextColor);
        postInvalidate();
    }

    public int getCicleColor() {
        return mCicleColor;
    }

    public void setCicleColor(int cicleColor) {
        mCicleColor = cicleColor;
        mCiclePaint.setColor(mCicleColor);
        postInvalidate();
    }

    public float getCicleR() {
        return mCicleR;
    }

    /**
     * Takes effect on the next redraw, since no invalidate is posted here.
     */
    public void setCicleR(float cicleR) {
        mCicleR = cicleR;
    }

    public float getEndWidth() {
        return mEndWidth;
    }

    /**
     * A non-zero value is used as is by onTouchEvent instead of being measured from the last
     * label. It only affects how far the view can scroll.
     */
    public void setEndWidth(float endWidth) {
        mEndWidth = endWidth;
    }

    public LevelView(Context context) {
        this(context, null);
    }

    public LevelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LevelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attribute values override the defaults. Sizes default to SystemUtil.dip2qx of 9, 2, 100
        // and 3, and colors default to black text, a grey track and one accent color for both line
        // and dots.
        TypedArray typedAttrs = getContext().obtainStyledAttributes(attrs, R.styleable.Level_View);
        mTextSize = typedAttrs.getInt(R.styleable.Level_View_levelview_textSize, SystemUtil.dip2qx
                (context, 9));
        mTextColor = typedAttrs.getColor(R.styleable.Level_View_levelview_textColor, Color
                .BLACK);
        mLineHeight = typedAttrs.getFloat(R.styleable.Level_View_levelview_lineHeight,
                SystemUtil.dip2qx(context, 2));
        mLevleWidth = typedAttrs.getInt(R.styleable.Level_View_levelview_levelWidth,
                SystemUtil.dip2qx(context, 100));
        mBackgroupColor = typedAttrs.getColor(R.styleable.Level_View_levelview_backgroupColor,
                Color.parseColor("#EEEEEE"));
        mOverColor = typedAttrs.getColor(R.styleable.Level_View_levelview_overColor, Color
                .parseColor("#FFC240"));
        mCicleColor = typedAttrs.getColor(R.styleable.Level_View_levelview_cicleColor, Color
                .parseColor("#FFC240"));
        mCicleR = typedAttrs.getFloat(R.styleable.Level_View_levelview_cicleR, SystemUtil
                .dip2qx(getContext(), 3));
        typedAttrs.recycle();

        // Paints are built after the attributes are read, so they start with those values.
        init(context);
    }

    private void init(Context context) {
        mBackgroupPaint = new Paint();
        mBackgroupPaint.setAntiAlias(true);
        mBackgroupPaint.setColor(mBackgroupColor);
        mBackgroupPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mBackgroupPaint.setStrokeWidth(mLineHeight);

        mOverPaint = new Paint();
        mOverPaint.setAntiAlias(true);
        mOverPaint.setColor(mOverColor);
        mOverPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mOverPaint.setStrokeWidth(mLineHeight);

        mCiclePaint = new Paint();
        mCiclePaint.setAntiAlias(true);
        mCiclePaint.setColor(mCicleColor);
        mCiclePaint.setStyle(Paint.Style.FILL_AND_STROKE);

        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(mTextColor);
        mTextPaint.setTextSize(mTextSize);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    /**
     * Prefers 75 pixels. An exact spec wins and an at-most spec caps it, e.g. AT_MOST 50 gives 50,
     * while an unspecified spec gives 75.
     */
    private int measureHeight(int heightMeasureSpec) {
        int preferH = 75;
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int size = MeasureSpec.getSize(heightMeasureSpec);
        if (mode == MeasureSpec.EXACTLY) {
            preferH = size;
        } else if (mode == MeasureSpec.AT_MOST) {
            preferH = Math.min(preferH, size);
        }
        return preferH;
    }

    /**
     * Same rule as measureHeight, so wrap_content yields a width of at most 75 pixels.
     */
    private int measureWidth(int widthMeasureSpec) {
        int preferW = 75;
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int size = MeasureSpec.getSize(widthMeasureSpec);
        if (mode == MeasureSpec.EXACTLY) {
            preferW = size;
        } else if (mode == MeasureSpec.AT_MOST) {
            preferW = Math.min(preferW, size);
        }
        return preferW;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mLevleName.size() < 2) {
            return;
        }
        // The track starts at half the first label's width, so that label, centred on the first
        // dot, is not cut at the left edge.
        float start = mTextPaint.measureText(mLevleName.get(0).trim()) / 2;
        canvas.drawLine(start, getHeight() / 2,
                start + mLevleWidth * (mLevleName.size() - 1), getHeight() / 2, mBackgroupPaint);

        // Clamps the overlay at the last dot. For example, with three names and a current level of
        // 5, the overlay runs the full 2 * mLevleWidth.
        if (mCurrentLevel > mLevleName.size() - 1) {
            canvas.drawLine(start, getHeight() / 2,
                    start + mLevleWidth * (mLevleName.size() - 1), getHeight() / 2, mOverPaint);
        } else {
            canvas.drawLine(start, getHeight() / 2,
                    start + mLevleWidth * mCurrentLevel, getHeight() / 2, mOverPaint);
        }

        for (int i = 0; i < mLevleName.size(); i++) {
            float measureText = mTextPaint.measureText(mLevleName.get(i).trim());
            // Compares the integer index with the fractional level, so a level of 1.5 fills dots 0
            // and 1 with the accent paint and leaves dot 2 grey.
            if (i <= mCurrentLevel) {
                canvas.drawCircle(start + i * mLevleWidth, getHeight() / 2, mCicleR, mOverPaint);
            } else {
                canvas.drawCircle(start + i * mLevleWidth, getHeight() / 2, mCicleR,
                        mBackgroupPaint);
            }

            // Each label is centred horizontally under its dot, with its baseline at four fifths
            // of the view height.
            canvas.drawText(mLevleName.get(i), start + i * mLevleWidth - measureText / 2, getHeight
                    () * 4 / 5, mTextPaint);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // No scrolling happens when there are no names or the track from first to last dot fits in
        // the view width. Returning false leaves the event unconsumed.
        if (mLevleName.size() == 0) {
            return false;
        }
        if (mLevleWidth * (mLevleName.size() - 1) < getWidth()) {
            return false;
        }

        // Measured once, on the first touch: the last label's width, raised to at least 80, plus
        // 20, truncated to whole pixels. For example, 57.5 becomes 80 then 100, and 95.3 becomes
        // 115.
        if (mEndWidth == 0) {
            mEndWidth = mTextPaint.measureText(mLevleName.get(mLevleName.size() - 1).trim());

            if (mEndWidth < 80) {
                mEndWidth = 80;
            }
            mEndWidth += 20;
            mEndWidth = (int) mEndWidth;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - lastX;
                // The scroll range is 0 to mLevleWidth * (n - 1) - getWidth() + mEndWidth, e.g.
                // 100 * 4 - 300 + 100 = 200. An out-of-range scroll is snapped back on the next
                // move, and that move's delta is not applied.
                if (getScrollX() < 0) {
                    scrollTo(0, 0);
                } else if (getScrollX() > mLevleWidth * (mLevleName.size() - 1) - getWidth() + mEndWidth) {
                    scrollTo((int) (mLevleWidth * (mLevleName.size() - 1) - getWidth() + mEndWidth), 0);
                } else {
                    // At either end, a move further outward is consumed without scrolling. lastX
                    // is not updated in that case, so the drag distance keeps counting from the
                    // last applied position.
                    if (getScrollX()  == 0 && dx > 0) {
                        return true;
                    }
                    if (getScrollX()  == mLevleWidth * (mLevleName.size() - 1) - getWidth() + mEndWidth && dx < 0) {
                        return true;
                    }
                    // Scrolls opposite to the finger so the content follows the drag. The delta is
                    // truncated to whole pixels.
                    scrollBy((int) -dx, 0);//移动view
                }

                lastX = event.getX();
                break;
            default:
                break;
        }
        // Every handled event is consumed, so the view keeps receiving the rest of the gesture.
        return true;
    }
}
