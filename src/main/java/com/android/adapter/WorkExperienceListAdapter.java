/*
 * Binds a list of work-experience entries to list rows, one row per entry, each showing a date
 * line, a title and a content text. getView inflates a row only when no recycled view is offered.
 * It keeps the row's three text views in a ViewHolder stored as the view's tag, so reused rows
 * skip the lookups.
 */
package com.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.data.WorkExperienceData;
import com.dorraria.ykcs.R;

import java.util.List;

public class WorkExperienceListAdapter extends BaseAdapter {

	private Context context;

	private List<WorkExperienceData> list;

	public WorkExperienceListAdapter(Context context,
			List<WorkExperienceData> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public WorkExperienceData getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.workexpericencelistadapter, null);
			holder = new ViewHolder();
			holder.mTvTime = (TextView) convertView.findViewById(R.id.tv_worklistadapter_time);
			holder.mTvTitle = (TextView) convertView.findViewById(R.id.tv_worklistadapter_title);
			holder.mTvContent = (TextView) convertView.findViewById(R.id.tv_worklistadapter_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		WorkExperienceData data = getItem(position);
		
		String workdate = data.getWorkdate();
		// Dates longer than 12 characters are shown as given, and shorter ones get the zhijin
		// string appended. A 7-character date gets the suffix and a 13-character one does not;
		// getWorkdate must not be null here.
		if(workdate.length()>12){
			holder.mTvTime.setText(data.getWorkdate());
		}else{
			holder.mTvTime.setText(data.getWorkdate() + context.getString(R.string.zhijin));
		}
		holder.mTvTitle.setText(data.getTitle());
		holder.mTvContent.setText(data.getContent());
		return convertView;
	}

	static class ViewHolder {
		TextView mTvTime;
		TextView mTvTitle;
		TextView mTvContent;
	}
}
