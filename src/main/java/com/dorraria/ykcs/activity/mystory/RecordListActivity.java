/*
 * Hosts two tabs, each running its own activity (ExperienceListActivity and LiveListActivity),
 * under custom header buttons that switch tabs and restyle themselves. On creation it posts a
 * usage record in the background, logs a StatService custom event, and picks the starting tab from
 * the global ValidateUtils.NOTETYPE, which LiveListActivity sets to "2". The add button opens the
 * add screen that matches the current tab and sets NOTETYPE to match, so the next creation of this
 * screen opens on that same tab.
 */
package com.dorraria.ykcs.activity.mystory;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.tencent.stat.StatService;
import com.dorraria.ykcs.Conf;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.activity.application.MyApplication;
import com.dorraria.ykcs.http.HttpCore;
import com.dorraria.ykcs.utils.ValidateUtils;

import java.util.HashMap;
import java.util.Map;

public class RecordListActivity extends TabActivity implements OnClickListener {

	private ImageButton mBack;
	private RelativeLayout mRrlyeSZJL, mRrlyeSHRZ;
	private TextView mTvwork, mTvlive;
	private ImageButton maddrecord;
	private String TAG = "RecordListActivity";
	/** 内置切换的TAB对象 */
	private TabHost mTabHost;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.recordlist_view_test);
		// Posts this screen's class name to the user-stat endpoint off the UI thread.
		new UserStat(RecordListActivity.this,Conf.ClassName.MYSTORY_MODEL).execute("");
		StatService.trackCustomEvent(RecordListActivity.this,
				getString(R.string.mta_mystorykey),
				getString(R.string.menu_mystory));
        MyApplication app = MyApplication.getInstance();
        app.isToNote = true;
        
		mBack = (ImageButton) findViewById(R.id.back);
		mBack.setOnClickListener(this);
		
		maddrecord = (ImageButton) findViewById(R.id.addrecord);
		maddrecord.setOnClickListener(this);
		

		mTabHost = getTabHost();
		/** 选项卡1，设置选项卡的名字与打开的Activity */
		mTabHost.addTab(mTabHost
				.newTabSpec("Tab1")
				.setIndicator("Tab1")
				.setContent(
						new Intent(this, ExperienceListActivity.class)));
		/** 选项卡2，设置选项卡的名字与打开的Activity */
		mTabHost.addTab(mTabHost
				.newTabSpec("Tab2")
				.setIndicator("Tab2")
				.setContent(
						new Intent(this,
								LiveListActivity.class)));
		mRrlyeSZJL = (RelativeLayout) findViewById(R.id.rrly_recordlist_szjl);
		mRrlyeSHRZ = (RelativeLayout) findViewById(R.id.rrly_recordlist_shrz);
		mTvwork = (TextView) findViewById(R.id.tv_recordlist_szjl);
		mTvlive = (TextView) findViewById(R.id.tv_recordlist_shrz);

		mRrlyeSZJL.setOnClickListener(this);
		mRrlyeSHRZ.setOnClickListener(this);

		// Only NOTETYPE "2" selects the second tab; null, empty or any other value selects the
		// first. The selected header gets shape_tabbg and white text, the other a transparent
		// background and black text.
		if (ValidateUtils.NOTETYPE != null && ValidateUtils.NOTETYPE.length() > 0 && ValidateUtils.NOTETYPE.equals("2")) {
			mTabHost.setCurrentTab(1);
			mRrlyeSHRZ.setBackgroundResource(R.drawable.shape_tabbg);
			mRrlyeSZJL.setBackgroundColor(Color.TRANSPARENT);
			mTvwork.setTextColor(Color.BLACK);
			mTvlive.setTextColor(Color.WHITE);
		} else {
			mTabHost.setCurrentTab(0);
			mRrlyeSZJL.setBackgroundResource(R.drawable.shape_tabbg);
			mRrlyeSHRZ.setBackgroundColor(Color.TRANSPARENT);
			mTvwork.setTextColor(Color.WHITE);
			mTvlive.setTextColor(Color.BLACK);
		}
	}

	/**
	 * Posts {"type": className} as JSON to the user-stat URL in the background. doInBackground
	 * always returns true, whatever the post does.
	 */
	public class UserStat extends AsyncTask<String, String, Boolean> {
		Context mContext;
		String mname;

		public UserStat(Context context,String className) {
			mContext = context;
			mname = className;
		}

		@Override
		protected Boolean doInBackground(String... params) {
			Map<String, String> param = new HashMap<String, String>();

			param.put("type", mname);

			HttpCore.post(Conf.GetUrLPath(Conf.Url.HTTPURL_USERSTAT_URL),
					JSON.toJSONString(param), null, mContext);
			return true;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
			
		case R.id.addrecord:
            MyApplication app = MyApplication.getInstance();
            app.isRecord = true;
            Intent mIntent = new Intent();
            // Tab 0 sets type "1" and opens AddnewRecordActivity. Any other tab sets type "2" and
            // opens AddnewLiveActivity.
            if (mTabHost.getCurrentTab() == 0) {
				ValidateUtils.NOTETYPE = "1";
				mIntent.setClass(this, AddnewRecordActivity.class);
            } else {
				ValidateUtils.NOTETYPE = "2";
				mIntent.setClass(this, AddnewLiveActivity.class);
            }
            startActivity(mIntent);
			break;

		// The tab buttons repeat the styling from onCreate, so the highlight follows the selected
		// tab.
		case R.id.rrly_recordlist_szjl:
			mTabHost.setCurrentTab(0);
			mRrlyeSZJL.setBackgroundResource(R.drawable.shape_tabbg);
			mRrlyeSHRZ.setBackgroundColor(Color.TRANSPARENT);
			mTvwork.setTextColor(Color.WHITE);
			mTvlive.setTextColor(Color.BLACK);
			break;
		case R.id.rrly_recordlist_shrz:
			mTabHost.setCurrentTab(1);
			mRrlyeSHRZ.setBackgroundResource(R.drawable.shape_tabbg);
			mRrlyeSZJL.setBackgroundColor(Color.TRANSPARENT);
			mTvwork.setTextColor(Color.BLACK);
			mTvlive.setTextColor(Color.WHITE);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// StatService is told about each resume and its matching pause.
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
}
