/*
 * Custom view that fills a list with 2000 strings picked at random from the timely_show string
 * array and draws them as a vertical column centred horizontally. Callers move the column by
 * changing offsetY through setOffsetY.
 */
package com.dorraria.ykcs.custom.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.dorraria.ykcs.R;

import java.util.ArrayList;
import java.util.Random;

public class VScrollingTextView extends View {
	
	Paint paint=new Paint();
	private   float textsize;
	private ArrayList<String> lrc_map;
	private int lrcIndex = 0;
	
	private float offsetY;
	private float mX;
	
	public float getOffsetY() {
		return offsetY;
	}
	/**
	 * Only stores the value; the new position shows after the next draw, so callers must request
	 * one.
	 */
	public void setOffsetY(float offsetY) {
		this.offsetY = offsetY;
	}
	public VScrollingTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	public VScrollingTextView(Context context) {
		super(context);
		init();
	}
	public VScrollingTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for(int i=lrcIndex+1;i<lrc_map.size();i++){
			String temp=lrc_map.get(i);
			canvas.drawText(temp, mX,offsetY+(textsize*2)*i,paint);
		}
		super.onDraw(canvas);
	}
	
	public void init(){
		Random random = new Random();
		
		lrc_map = new ArrayList<String>();
		for(int i=0;i<2000;i++){
			String[] showarray=getResources().getStringArray(R.array.timely_show);
			// The index falls between 0 and 40, so the array must hold at least 41 entries.
			int index=random.nextInt(41);
			lrc_map.add(showarray[index]);
		}
		offsetY=220;

		

		paint = new Paint();
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setColor(Color.parseColor("#666666"));
	   
		paint.setAntiAlias(true);
		paint.setDither(true);
		// Must come after setColor, because setColor overwrites the alpha.
		paint.setAlpha(180);
		textsize=TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20,  getResources().getDisplayMetrics());
		paint.setTextSize(textsize);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Horizontal centre used for the CENTER-aligned text; it is 0 until the first size change.
		mX=w*0.5f;
		super.onSizeChanged(w, h, oldw, oldh);
	}


}
