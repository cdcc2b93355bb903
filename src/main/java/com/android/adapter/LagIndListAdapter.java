/*
 * Shows a list of TypeBean as rows of their getDicTtemName text; JBaseAdapter holds the list and
 * supplies getItem, while getView only fills the row.
 */
package com.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorraria.ykcs.R;
import com.dorraria.ykcs.http.apibean.TypeBean;
import com.dorraria.ykcs.utils.JBaseAdapter;
import com.dorraria.ykcs.utils.ViewHolders;

import java.util.List;

/**
 * The languages or industries of the job search's drop-down lists (SeachPopupWindow), one name a row.
 */
public class LagIndListAdapter extends JBaseAdapter<TypeBean> {

	private Context context;

	public LagIndListAdapter(Context context, List<TypeBean> list) {
		super(list);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when convertView is null; a recycled row keeps its layout, and
		// its name is set again because it showed another item.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.dialoglist_item, null);
		}
		TextView name = ViewHolders.get(convertView, R.id.tv_dialoglistitem_item);
		name.setText(((TypeBean) getItem(position)).getDicTtemName());
		return convertView;
	}
}
