/*
 * Shows a row of dot images marking the current item among a given number of items. Dot drawables
 * come from XML attributes or setBackgroundResource. initView rebuilds one ImageView per item with
 * the first one selected, and onChange moves the selected drawable from the previous dot to the
 * new one. Each dot's view id is its index, which is how onChange finds the dots.
 */
package com.dorraria.ykcs.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorraria.ykcs.R;
import com.dorraria.ykcs.uitls.CommonUtil;

public class SimpleIndicator extends LinearLayout {

    private int mDotResId;
    private int mDotSelectedResId;
    /**
     * This 5 is passed through dip2px in init, and the converted pixel value stored in
     * mItemMarginDip is the margin actually applied.
     */
    private int mItemMarginPx = 5;
    private int mItemMarginDip = 0;
    private int mSize = 0;
    private int mCurrentIndex = 0;

    public SimpleIndicator(Context context) {
        super(context);
        init(context, null);
    }

    public SimpleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs){
        mItemMarginDip = CommonUtil.dip2px(getContext(), mItemMarginPx);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Indicator);
        // Attributes that are absent leave the id at 0; only a present attribute that does not
        // resolve to a resource yields -1.
        if (a.hasValue(R.styleable.Indicator_indicatorResId)){
            this.mDotResId = a.getResourceId(R.styleable.Indicator_indicatorResId, -1);
        }
        if (a.hasValue(R.styleable.Indicator_indicatorSelectedResId)){
            this.mDotSelectedResId = a.getResourceId(R.styleable.Indicator_indicatorSelectedResId, -1);
        }
        a.recycle();
    }

    public void initView(int size){
        mSize = size;
        // Rebuilding always resets the selection to the first dot.
        mCurrentIndex = 0;
        initViews();
    }

    private void initViews() {
        setVisibility(View.VISIBLE);
        // Existing dots are removed, so calling initView again replaces the row rather than
        // appending to it.
        this.removeAllViews();
        // One LayoutParams instance is shared by every dot, so all get the same right margin.
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.rightMargin = mItemMarginDip;

        for (int i = 0; i < mSize; i++) {
            ImageView iv = new ImageView(getContext());
            iv.setScaleType(ImageView.ScaleType.CENTER);
            iv.setLayoutParams(lp);
            // Ids run from 0 to size minus 1, and onChange looks dots up by these ids.
            iv.setId(i);
            if (checkResId()) {
                iv.setImageResource(i == mCurrentIndex ? mDotSelectedResId : mDotResId);
            }
            this.addView(iv, i);
        }
    }

    private boolean checkResId(){
        // Both drawables must be set; if either is -1, dots are added with no image.
        return mDotResId != -1 && mDotSelectedResId != -1;
    }

    public void onChange(int position){
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.rightMargin = mItemMarginDip;

        // The old dot is reset before the new one is set, so when position equals the current
        // index the dot still ends up selected.
        ImageView lastSelected = (ImageView) findViewById(mCurrentIndex);
        if (lastSelected != null && checkResId()) {
            lastSelected.setImageResource(mDotResId);
        }
        ImageView selected = (ImageView) findViewById(position);
        if (selected != null && checkResId()) {
            selected.setImageResource(mDotSelectedResId);
        }
        // Stored even when no dot has that id, so the next call resets from this index.
        mCurrentIndex = position;
    }

    /**
     * Does not touch dots already shown; the new drawables apply from the next initView or
     * onChange.
     */
    public void setBackgroundResource(int dotResId, int dotSelectedResId) {
        this.mDotResId = dotResId;
        this.mDotSelectedResId = dotSelectedResId;
    }
}
