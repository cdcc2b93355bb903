/*
 * Callback contract for clicks on a child row, given its group and child positions.
 */
package com.dorraria.ykcs.common.widget.groupadapter;

import android.view.View;

public interface OnChildClickListener {

	void onChildClick(View v, int groupPosition, int childPosition);

}
