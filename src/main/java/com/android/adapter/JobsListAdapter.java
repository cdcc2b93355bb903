/*
 * Binds JobsData entries to rows of JobsActivity's list. Each row shows position, name and money,
 * marks applied jobs and offers a share control. Tapping share calls the activity's showShare with
 * that row's position. The activity's mShareIndex decides which row shows its extra panel; it is
 * read only during binding, so a new value takes effect when rows are bound again.
 */
package com.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.data.JobsData;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.activity.jobs.JobsActivity;

import java.util.ArrayList;

public class JobsListAdapter extends BaseAdapter{
	
	private ArrayList<JobsData> news;
	private JobsActivity context;
	
	/**
	 * The context must be a JobsActivity; both showShare and mShareIndex are reached through this
	 * cast.
	 */
	public JobsListAdapter(Context context,ArrayList< JobsData > news) {
		this.context = (JobsActivity) context;
		this.news = news;
	}

	@Override
	public int getCount() {
		return news.size();
	}

	@Override
	public JobsData getItem(int position) {
		return news.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.jobslistadapter,null);
			holder = new ViewHolder();
			holder.tvPosition = (TextView) convertView.findViewById(R.id.tv_jobslistadapter_position);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_jobslistadapter_name);
			holder.tvMony = (TextView) convertView.findViewById(R.id.tv_jobslistadapter_moneytext);
			holder.tvShare = (TextView) convertView.findViewById(R.id.tv_jobslistadapter_share);
			holder.tvApplied = (TextView) convertView.findViewById(R.id.tv_jobslistadapter_ysq);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		JobsData data = getItem(position);
		// The applied marker is hidden for "0" or a blank value and shown otherwise; getApplied
		// must not be null. Both branches set visibility because the row may be recycled.
		if(data.getApplied().equalsIgnoreCase("0") || data.getApplied().trim().equalsIgnoreCase("")){
			holder.tvApplied.setVisibility(View.GONE);
		}else{
			holder.tvApplied.setVisibility(View.VISIBLE);
		}
		holder.tvPosition.setText(data.getPosition());
		holder.tvName.setText(data.getName());
		// The money text is the monyfuhao string resource followed directly by the money value.
		holder.tvMony.setText(context.getString(R.string.monyfuhao)+data.getMoney());
		// The listener is replaced on every bind, so a recycled row passes its current position
		// rather than the one it was first built for.
		holder.tvShare.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				context.showShare(false, null,position);
			}
		});
		// Looked up on every bind instead of kept in the ViewHolder. Example: with mShareIndex 3,
		// row 3 shows the panel and every other row hides it; a value matching no position hides
		// them all.
		LinearLayout nMore = (LinearLayout) convertView.findViewById(R.id.llyt_jobslistadapter_more);
		if(context.mShareIndex == position){
			nMore.setVisibility(View.VISIBLE);
		}else{
			nMore.setVisibility(View.GONE);
		}
		// Prints each bound row's fields to standard output.
		System.out.println("Position="+data.getPosition() + " Name="+data.getName()+" Mony="+data.getMoney());
		return convertView;
	}

	static class ViewHolder{
		TextView tvPosition;
		TextView tvName;
		TextView tvMony;
		TextView tvShare;
		TextView tvApplied;

	}
	
}
