/*
 * Button-like compound view that inflates the rechargebutton resource into itself and exposes its
 * two text labels for callers to fill. All three constructors inflate and look up the same views.
 */
package com.dorraria.ykcs.custom.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorraria.ykcs.R;

/**
 * 
 * @ClassName: RechargButton 
 * @Description: 用来显示充值界面的Button
 */
public class RechargButton extends LinearLayout{
	
	/**
	 * Nothing in this class sets it, so it stays 0 until a caller assigns a value.
	 */
	public int mIndex;
	public TextView mTvText;
	public TextView mTvGold;
	
	/**
	 * Either lookup returns null if the inflated resource lacks that id.
	 */
	public RechargButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.rechargebutton, this);
		mTvText = (TextView) findViewById(R.id.tv_rechagerbutton_text);
		mTvGold = (TextView) findViewById(R.id.tv_rechagerbutton_gold);
	}

	public RechargButton(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.rechargebutton, this);
		mTvText = (TextView) findViewById(R.id.tv_rechagerbutton_text);
		mTvGold = (TextView) findViewById(R.id.tv_rechagerbutton_gold);
	}

	@SuppressLint("NewApi")
	public RechargButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(R.layout.rechargebutton, this);
		mTvText = (TextView) findViewById(R.id.tv_rechagerbutton_text);
		mTvGold = (TextView) findViewById(R.id.tv_rechagerbutton_gold);
	}
	
	
	

}
