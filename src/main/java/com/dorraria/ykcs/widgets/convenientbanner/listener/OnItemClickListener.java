/*
 * Callback receiving the int position of a clicked item.
 */
package com.dorraria.ykcs.widgets.convenientbanner.listener;

public interface OnItemClickListener {
	void onItemClick(int position);
}
