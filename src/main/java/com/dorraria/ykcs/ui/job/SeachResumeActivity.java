/*
 * Collects a typed workplace and three choices (work type, source language, translator type) and
 * returns them to the calling activity as a result intent. On creation, a background task fetches
 * three key/value lists from one endpoint, which differ only by the posted "type", and keeps them
 * on the application object. It then builds one drop-down PopupWindow per list, each backed by
 * ListAdapter. Tapping a row stores its key and name in fields and updates the matching label, and
 * confirm packs everything into the intent with RESULT_OK. The popups are only assigned in
 * onPostExecute, so the row clicks that show them rely on the task having finished.
 */
package com.dorraria.ykcs.ui.job;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dorraria.ykcs.Conf;
import com.dorraria.ykcs.Conf.Url;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.http.HttpCore;
import com.dorraria.ykcs.http.apibean.KeyValueClass;
import com.dorraria.ykcs.http.apibean.KeyValueOut;
import com.dorraria.ykcs.ui.BaseActivity;
import com.dorraria.ykcs.utils.DialogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One onClick switch handles both buttons and the three selector rows.
 */
public class SeachResumeActivity extends BaseActivity implements
		OnClickListener {
	private LinearLayout workLayout;
	private LinearLayout originalLanLayout;
	private LinearLayout tranlatorLayout;
	private TextView work;
	private TextView originalLan;
	private TextView tranlator;
	private EditText address;
	private PopupWindow mPopWork;
	private PopupWindow mPoplan;
	private PopupWindow mPopTran;
	/**
	 * Key and name of each current choice; they stay empty strings until a row is picked, so
	 * confirming without a pick sends empty extras.
	 */
	private String originalLanKey ="";
	private String workKey ="";
	private String tranKey ="";
	private String originalLanName ="";
	private String workName ="";
	private String tranName ="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.seach_resume);
		findViewById(R.id.search_resume_cancel).setOnClickListener(this);
		findViewById(R.id.search_resume_confirm).setOnClickListener(this);
		originalLanLayout = (LinearLayout) findViewById(R.id.search_resume_original_lan_layout);
		workLayout = (LinearLayout) findViewById(R.id.search_resume_work_layout);
		tranlatorLayout = (LinearLayout) findViewById(R.id.search_resume_tranlator_layout);
		originalLanLayout.setOnClickListener(this);
		workLayout.setOnClickListener(this);
		tranlatorLayout.setOnClickListener(this);
		address = (EditText) findViewById(R.id.search_resume_address);
		originalLan = (TextView) findViewById(R.id.search_resume_original_lan);
		work = (TextView) findViewById(R.id.search_resume_work);
		tranlator = (TextView) findViewById(R.id.search_resume_tranlator);
		// doInBackground does not read the parameter string; the task only loads lists and then
		// builds the popups.
		new initInfoTask().execute("");
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_resume_cancel:
			this.finish();
			break;
		// The plain extras carry the server keys, and the extras ending in Name carry the matching
		// display text.
		case R.id.search_resume_confirm:
			Intent intent = new Intent();
			intent.putExtra("workplace",address.getText().toString());
			intent.putExtra("language",originalLanKey);
			intent.putExtra("workType",workKey);
			intent.putExtra("translatorType",tranKey);
			intent.putExtra("languageName",originalLanName);
			intent.putExtra("workTypeName",workName);
			intent.putExtra("translatorTypeName",tranName);
			this.setResult(RESULT_OK, intent);
			this.finish();
			break;
		case R.id.search_resume_original_lan_layout:
		    // Each popup opens anchored just below the row that was tapped.
		    mPoplan.showAsDropDown(originalLanLayout);
			break;
		case R.id.search_resume_work_layout:
		    mPopWork.showAsDropDown(workLayout);
			break;
		case R.id.search_resume_tranlator_layout:
		    mPopTran.showAsDropDown(tranlatorLayout);
			break;
		}
	}


		/**
		 * Shows each KeyValueClass by its name in a single TextView, reading from the list
		 * reference it was given rather than a copy.
		 */
		public class ListAdapter extends BaseAdapter{
		private List<KeyValueClass> list;
		
		public ListAdapter(List<KeyValueClass> list ){
			this.list = list;
		}

		@Override
		public int getCount() {
			// A null list gives zero rows, for example when a fetch failed and the cached list
			// stayed null.
			return list == null ? 0 : list.size();
		}

		@Override
		public KeyValueClass getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position serves as the id, since the entries have no numeric id of their own.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup viewGroup) {
			ViewHolder holder = null;
			// A row is inflated only when the ListView offers no recycled view; the ViewHolder
			// stored as the tag spares a findViewById call on reuse.
			if(convertView == null){
				convertView = getLayoutInflater().inflate(R.layout.lagindlistadapter, null);
				holder = new ViewHolder();
				holder.mTvTitle = (TextView) convertView.findViewById(R.id.tv_lagindlistadapter_title);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			KeyValueClass data = getItem(position);
			holder.mTvTitle.setText(data.name);
			
			return convertView;
		}

		class ViewHolder{
			TextView mTvTitle;
		}
		
	}

	/**
	 * Runs the network posts off the UI thread, between the progress dialog created in
	 * onPreExecute and dismissed in onPostExecute.
	 */
	class initInfoTask extends AsyncTask<String, String, Boolean> {
		@Override
		protected void onPreExecute() {
			 DialogUtils.create(SeachResumeActivity.this);
		}

		// Loads each key/value list only once; the results are cached on the application
		@Override
		protected Boolean doInBackground(String... params) {
			// Type 1 fetches the work list, 2 the languages and 3 the translator types, each
			// posted as a JSON body such as {"type":"1"}.
			if(application.keyValueWorkList==null){
				Map<String, String> param = new HashMap<String, String>();
				param.put("type", "1");
				KeyValueOut keyValueWorkOut = HttpCore.post(
						Conf.GetUrLPath(Url.HTTPURL_KEYVALUE),
						JSON.toJSONString(param), KeyValueOut.class,SeachResumeActivity.this);
				// A null response or missing data ends the load with false, leaving the later
				// lists unfetched; lists stored earlier stay cached for the next attempt.
				if(null == keyValueWorkOut||keyValueWorkOut.data==null){
					return false;	
				}else{
					application.keyValueWorkList= keyValueWorkOut.data.list;
				}
			}
			if(application.keyValueLanList==null){
				Map<String, String> param = new HashMap<String, String>();
				param.put("type", "2");
				KeyValueOut keyValueLanOut = HttpCore.post(
						Conf.GetUrLPath(Url.HTTPURL_KEYVALUE),
						JSON.toJSONString(param), KeyValueOut.class,SeachResumeActivity.this);
				if(null == keyValueLanOut||keyValueLanOut.data==null){
					return false;	
				}else{
					application.keyValueLanList= keyValueLanOut.data.list;
				}
			}
			if(application.keyValueTranList==null){
				Map<String, String> param = new HashMap<String, String>();
				param.put("type", "3");
				KeyValueOut keyValueTranOut = HttpCore.post(
						Conf.GetUrLPath(Url.HTTPURL_KEYVALUE),
						JSON.toJSONString(param), KeyValueOut.class,SeachResumeActivity.this);
				if(null == keyValueTranOut||keyValueTranOut.data==null){
					return false;	
				}else{
					application.keyValueTranList= keyValueTranOut.data.list;
				}
			}
			
			// Reached only when every fetch that ran returned data.
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// The result flag is not checked, so the popups are built either way, and a list that
			// is still null shows as empty through getCount.
			super.onPostExecute(result);
			DialogUtils.dismiss();
			LinearLayout workView = (LinearLayout) getLayoutInflater().inflate(R.layout.seachpoplayout,null);
			ListView workListView = (ListView)workView.findViewById(R.id.lv_seachpoplayout);
			workListView.setAdapter(new ListAdapter(application.keyValueWorkList));
			workListView.setOnItemClickListener(new OnItemClickListener(){
				@Override
				public void onItemClick(AdapterView<?> adapetView, View view, int position,
						long id) {
					// Reads from the same cached list the adapter shows, so the position maps
					// straight to the tapped entry.
					KeyValueClass data = application.keyValueWorkList.get(position);
					work.setText(data.name);
					workKey = data.key;
					workName = data.name;
					mPopWork.dismiss();
				}});
			//popwindow
			mPopWork = new PopupWindow(workView,LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT,true);
			// The popup is focusable (the last constructor argument is true) and accepts outside
			// touches; setting a background drawable lets a touch outside dismiss it.
			mPopWork.setOutsideTouchable(true);
			mPopWork.setBackgroundDrawable(new BitmapDrawable());
			LinearLayout lanView = (LinearLayout) getLayoutInflater().inflate(R.layout.seachpoplayout,null);
			ListView lanListView = (ListView)lanView.findViewById(R.id.lv_seachpoplayout);
			
			lanListView.setAdapter(new ListAdapter(application.keyValueLanList));
			lanListView.setOnItemClickListener(new OnItemClickListener(){
				@Override
				public void onItemClick(AdapterView<?> adapetView, View view, int position,
						long id) {
					// Same pattern as the work list: the label, key and name come from the tapped
					// language entry.
					KeyValueClass data = application.keyValueLanList.get(position);
					originalLan.setText(data.name);
					originalLanKey = data.key;
					originalLanName = data.name;
					mPoplan.dismiss();
				}});
			
			//popwindow
			mPoplan = new PopupWindow(lanView,LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT,true);
			mPoplan.setOutsideTouchable(true);
			mPoplan.setBackgroundDrawable(new BitmapDrawable());
			LinearLayout tranlatorView = (LinearLayout) getLayoutInflater().inflate(R.layout.seachpoplayout,null);
			ListView tranListView = (ListView)tranlatorView.findViewById(R.id.lv_seachpoplayout);
			tranListView.setAdapter(new ListAdapter(application.keyValueTranList));
			tranListView.setOnItemClickListener(new OnItemClickListener(){
				@Override
				public void onItemClick(AdapterView<?> adapetView, View view, int position,
						long id) {
					// Updates the translator label and stores the key and name for the result
					// intent.
					KeyValueClass data = application.keyValueTranList.get(position);
					tranlator.setText(data.name);
					tranKey = data.key;
					tranName = data.name;
					mPopTran.dismiss();
				}});
			
			//popwindow
			mPopTran = new PopupWindow(tranlatorView,LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT,true);
			// Same setup as the other two popups; each popup gets its own inflated layout because
			// a view can have only one parent.
			mPopTran.setOutsideTouchable(true);
			mPopTran.setBackgroundDrawable(new BitmapDrawable());
		}
	}

}
