/*
 * Compound row view that inflates the newstypestaglayout resource into itself and keeps handles to
 * five text labels, a checkbox and a corner image. Callers fill and toggle these directly through
 * the public fields. All three constructors run the same inflate-then-lookup sequence, so every
 * field is set as soon as construction returns.
 */
package com.dorraria.ykcs.custom.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorraria.ykcs.R;

/**
 * 
 * @ClassName: NewsTypesTagLayout 
 * @Description: 新闻类型标签布局
 */
public class NewsTypesTagLayout extends LinearLayout{
	
	
	/**
	 * Context passed in at construction and kept for callers; no code in this class reads it back.
	 */
	public Context mContext;
	
	//新闻属性
	public TextView mTv1;
	public TextView mTv2;
	public TextView mTv3;
	public TextView mTv4;
	public TextView mTv5;
	
	//开关属性
	public CheckBox mCbKG;
	
	//角标属性
	public ImageView mIvTag;
	
	/**
	 * Used when the view is inflated from XML. Inflating with this as the root attaches the
	 * resource's children to this LinearLayout, so the findViewById calls below search only this
	 * view's subtree and return null for any id the resource lacks.
	 */
	public NewsTypesTagLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.newstypestaglayout, this);
		mContext = context;
		mTv1 = (TextView) findViewById(R.id.tv_newstypestag_text1);
		mTv2 = (TextView) findViewById(R.id.tv_newstypestag_text2);
		mTv3 = (TextView) findViewById(R.id.tv_newstypestag_text3);
		mTv4 = (TextView) findViewById(R.id.tv_newstypestag_text4);
		mTv5 = (TextView) findViewById(R.id.tv_newstypestag_text5);
		mCbKG = (CheckBox) findViewById(R.id.cb_newstypestag_kg);
		mIvTag = (ImageView) findViewById(R.id.iv_newstypestag_tag);
	}

	/**
	 * Constructor for building the view in code; it repeats the same inflate and lookup steps, so
	 * any new child view must be added to all three constructors.
	 */
	public NewsTypesTagLayout(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.newstypestaglayout, this);
		mContext = context;
		mTv1 = (TextView) findViewById(R.id.tv_newstypestag_text1);
		mTv2 = (TextView) findViewById(R.id.tv_newstypestag_text2);
		mTv3 = (TextView) findViewById(R.id.tv_newstypestag_text3);
		mTv4 = (TextView) findViewById(R.id.tv_newstypestag_text4);
		mTv5 = (TextView) findViewById(R.id.tv_newstypestag_text5);
		mCbKG = (CheckBox) findViewById(R.id.cb_newstypestag_kg);
		mIvTag = (ImageView) findViewById(R.id.iv_newstypestag_tag);
	}

	/**
	 * Three-argument form that also passes a default style; it does the same inflation and lookups
	 * as the other two constructors.
	 */
	@SuppressLint("NewApi")
	public NewsTypesTagLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(R.layout.newstypestaglayout, this);
		mContext = context;
		mTv1 = (TextView) findViewById(R.id.tv_newstypestag_text1);
		mTv2 = (TextView) findViewById(R.id.tv_newstypestag_text2);
		mTv3 = (TextView) findViewById(R.id.tv_newstypestag_text3);
		mTv4 = (TextView) findViewById(R.id.tv_newstypestag_text4);
		mTv5 = (TextView) findViewById(R.id.tv_newstypestag_text5);
		mCbKG = (CheckBox) findViewById(R.id.cb_newstypestag_kg);
		mIvTag = (ImageView) findViewById(R.id.iv_newstypestag_tag);
	}

}
