package com.dorraria.ykcs.widgets.convenientbanner.holder;

import android.content.Context;
import android.view.View;

/**
 * 描述: 抽象的Holder
 */
public interface Holder<T> {

	/**
	 * 创建View
	 * 
	 */
	View createView(Context context);

	/**
	 * 更新UI
	 * 
	 */
	public void UpdateUI(Context context, int position, T data);
}
