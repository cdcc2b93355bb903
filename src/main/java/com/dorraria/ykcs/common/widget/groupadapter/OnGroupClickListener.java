/*
 * Callback contract for clicks on a group row at a given position.
 */
package com.dorraria.ykcs.common.widget.groupadapter;

import android.view.View;

public interface OnGroupClickListener {
	void onGroupItemClick(View v, int groupPosition);

}
