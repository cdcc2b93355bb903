/*
 * Shows RecordOne entries as alternating two-sided rows. Even positions fill the left block with
 * the thumbnail on the right over white; odd positions fill the right block with the thumbnail on
 * the left over light grey. Both blocks sit in one recycled layout, and each bind shows one and
 * hides the other. Thumbnails come through Picasso from a URL built from the upload base path, the
 * constructor's user id and the entry's image name. refresh swaps in a new list.
 */
package com.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.data.RecordOne;
import com.dorraria.ykcs.custom.widget.RoundImageView;
import com.squareup.picasso.Picasso;
import com.dorraria.ykcs.Conf;
import com.dorraria.ykcs.R;

import java.util.ArrayList;

public class RecordListAdapter extends BaseAdapter { 
	
	String TAG="RecordListAdapter";	
    private Context mContext;
	private ArrayList<RecordOne> mlist;
	/**
	 * Base for thumbnail URLs; a full URL is imageurl + muserid + "/" + the image name.
	 */
	private final String imageurl= Conf.Url.partneturl+"imageUpload/";
	String muserid="" ;
	
	public RecordListAdapter(Context mcon, ArrayList<RecordOne> mArrayList,String userid)
	{
		this.mContext=mcon;
		this.mlist = mArrayList;
		this.muserid=userid;

	}
	/**
	 * Keeps the given list reference, not a copy, then notifies observers so visible rows rebind
	 * against it.
	 */
	public void refresh(ArrayList<RecordOne> list) {
		mlist = list;
		notifyDataSetChanged();

	}
	@Override
	public int getCount() {
		 return mlist.size();
	}

	@Override
	public RecordOne getItem(int position) {		
		return mlist.get(position);
	}

	@Override
	public long getItemId(int position) {		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;		
		String time=null;	
		// A non-empty createDate loses its last five characters, so a 19-character value keeps its
		// first 14. A value of 1 to 4 characters makes substring throw. An empty one leaves time
		// null, and the time view then shows no text.
		if(mlist.get(position).getCreateDate().length()>0)
		{
		time=mlist.get(position).getCreateDate().substring(0,mlist.get(position).getCreateDate().length()-5);
		}
		String url=null;  	
		// A null or empty image name leaves url null, which hides the thumbnail on either side.
		if(mlist.get(position).getImage()!=null&&!mlist.get(position).getImage().equals("")){
			url=imageurl+muserid+"/"+mlist.get(position).getImage();
		}
		if (convertView == null) {
			holder =new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.recordlistadapter, null);	
				
				holder.title_left=(TextView)convertView.findViewById(R.id.tv_title_left);// 标题
				holder.time_left=(TextView)convertView.findViewById(R.id.tv_time_left);// 时间
				holder.mImageright=(RoundImageView)convertView.findViewById(R.id.iv_record_right);
				holder.address_left=(TextView)convertView.findViewById(R.id.tv_address_left);// 地址
				holder.modeleft = (LinearLayout) convertView.findViewById(R.id.llyt_record_left);
				
				holder.title_right=(TextView)convertView.findViewById(R.id.tv_title_right);// 标题
				holder.time_right=(TextView)convertView.findViewById(R.id.tv_time_right);// 时间
				holder.mImageleft=(RoundImageView)convertView.findViewById(R.id.iv_record_left);
				holder.moderight = (LinearLayout) convertView.findViewById(R.id.llyt_record_right);
				holder.address_right=(TextView)convertView.findViewById(R.id.tv_address_right);// 地址
				
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		
			// Even rows use the left block and odd rows the right. Every visibility is set
			// explicitly on each bind because a recycled row may last have shown the other side.
			if(position%2==0){
				holder.title_left.setText(mlist.get(position).getTitle());//标题
				holder.time_left.setText(time);//时间
				holder.address_left.setText(mlist.get(position).getAddress());//具體地址
				if (url!=null) 			
				{                         
					holder.mImageright.setVisibility(View.VISIBLE);             
					// Picasso scales the thumbnail to 168 by 168 pixels, center-cropping to fill.
					Picasso.with(mContext).load(url).resize(168,168).centerCrop().into(holder.mImageright);
				}else{               
					holder.mImageright.setVisibility(View.GONE); 
				}
				holder.modeleft.setVisibility(View.VISIBLE);
				holder.moderight.setVisibility(View.GONE);
				convertView.setBackgroundColor(Color.WHITE);
			}else{
				
				
				holder.title_right.setText(mlist.get(position).getTitle());//标题
				holder.address_right.setText(mlist.get(position).getAddress());//具體地址
				holder.time_right.setText(time);//时间
				if (url!=null) 			
				{                          
					holder.mImageleft.setVisibility(View.VISIBLE);
					Picasso.with(mContext).load(url).resize(168,168).centerCrop().into(holder.mImageleft);
				}else{              
					holder.mImageleft.setVisibility(View.GONE); 
				}
				holder.moderight.setVisibility(View.VISIBLE);
				holder.modeleft.setVisibility(View.GONE);
				// The background is set on every bind for the same reason: a recycled even row
				// would otherwise keep white. rgb(243, 243, 243) is the light grey of odd rows.
				convertView.setBackgroundColor(Color.rgb(243, 243, 243));
			}
			
			
		return convertView;
	}
	
	class ViewHolder{
		TextView title_left;		
		TextView time_left;	
		private RoundImageView mImageright;
		private TextView address_left;
		private LinearLayout modeleft;
		
		TextView title_right;		
		TextView time_right;	
		private RoundImageView mImageleft;
		private TextView address_right;		
		private LinearLayout moderight;

	}

}
