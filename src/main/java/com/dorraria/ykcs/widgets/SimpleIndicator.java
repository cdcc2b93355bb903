/*
 * Draws a horizontal row of dot images that marks which page of a paged view is current. The dot
 * images and spacing come from XML attributes or from setBackgroundResource. initView builds one
 * ImageView per page with view ids 0 to size-1. onChange then finds dots by those ids to swap the
 * selected image. So initView must run before onChange.
 */
package com.dorraria.ykcs.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorraria.ykcs.R;
import com.dorraria.ykcs.utils.DeviceUtil;

public class SimpleIndicator extends LinearLayout {

	private int mDotResId;
	private int mDotSelectedResId;
	private int mItemMarginDip = 5;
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

	private void init(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.Indicator);
		// Indexes 0, 1 and 2 follow the attribute order declared in R.styleable.Indicator.
		if (a.hasValue(0))
			mDotResId = a.getResourceId(0, -1);
		if (a.hasValue(1))
			mDotSelectedResId = a.getResourceId(1, -1);
		if (a.hasValue(2)) {
			mItemMarginDip = a.getInt(2, 5);
			mItemMarginDip = DeviceUtil.dp2px(getContext(), mItemMarginDip);
		}
		a.recycle();
	}

	public void initView(int size) {
		this.mSize = size;
		mCurrentIndex = 0;
		this.initViews();

	}

	private void initViews() {
		setVisibility(View.VISIBLE);
		this.removeAllViews();
		// One LayoutParams object is shared by all dots, and only its right margin spaces them
		// apart.
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lp.rightMargin = mItemMarginDip;
		ImageView iv;
		for (int i = 0; i < mSize; i++) {
			iv = new ImageView(getContext());
			iv.setScaleType(ImageView.ScaleType.CENTER);
			iv.setLayoutParams(lp);
			// The id equals the index so onChange can look the dot up, for example position 2
			// finds id 2.
			iv.setId(i);
			if (checkResId()) {
				iv.setImageResource(i == mCurrentIndex ? mDotSelectedResId
						: mDotResId);
			}
			addView(iv, i);
		}
	}

	private boolean checkResId() {
		return mDotResId != -1 && mDotSelectedResId != -1;
	}

	public void onChange(int position) {
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lp.rightMargin = mItemMarginDip;

		// The old dot is reset before the new one is selected. A position with no matching dot is
		// skipped, but mCurrentIndex is still updated to it.
		ImageView iv = (ImageView) findViewById(mCurrentIndex);
		if (iv != null && checkResId()) {
			iv.setImageResource(mDotResId);
		}
		iv = (ImageView) findViewById(position);
		if (iv != null && checkResId()) {
			iv.setImageResource(mDotSelectedResId);
		}
		mCurrentIndex = position;
	}

	/**
	 * Affects only dots built by a later initView call, not ones already shown.
	 */
	public void setBackgroundResource(int resId, int selectedResId) {
		this.mDotResId = resId;
		this.mDotSelectedResId = selectedResId;
	}

}
