/*
 * Shows a list of ExpericeData as rows of the item's title alone; JBaseAdapter holds the list and
 * supplies getItem, and getView only fills the row.
 */
package com.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.data.ExpericeData;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.utils.JBaseAdapter;
import com.dorraria.ykcs.utils.ViewHolders;

import java.util.List;

/**
 * The work notes a resume uses (BusinessResumeActivity), one title a row.
 */
public class ExpericeListAdapter extends JBaseAdapter<ExpericeData> {

	private Context context;

	public ExpericeListAdapter(Context context, List<ExpericeData> list) {
		super(list);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a null convertView is inflated; a recycled row is reused, and its title is still
		// reset because it showed another item.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.expericelistadapter, null);
		}
		TextView name = ViewHolders.get(convertView, R.id.tv_expericelistadapter_title);
		name.setText(((ExpericeData) getItem(position)).getTitle());
		return convertView;
	}
}
