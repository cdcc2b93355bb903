/*
 * A tab activity that hosts the system-message and personal-message screens as child activities.
 * Two custom layouts act as the visible tab buttons, and each click sets the current tab and swaps
 * the highlight between them. The SHOW_PERSON_MSG_TAB extra picks the tab shown first. The
 * title-bar button and the system back key both go through backLogic. When the screen was opened
 * with IS_NOTIFICATION, backLogic brings MainActivity forward before finishing. Each creation
 * reports a usage stat in the background and a custom event to StatService; onResume and onPause
 * report to StatService too.
 */
package com.dorraria.ykcs.activity.mymsg;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.tencent.stat.StatService;
import com.dorraria.ykcs.Conf;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.activity.MainActivity;
import com.dorraria.ykcs.http.HttpCore;

import java.util.HashMap;
import java.util.Map;

public class MyMsgActivity extends TabActivity implements View.OnClickListener {
	private TabHost mTabHost;
	/**
	 * 为 true 时默认打开个人消息页
	 */
	public static final String SHOW_PERSON_MSG_TAB = "showTabPersonMsg";
	
	/**
	 * Intent extra; when true, leaving this screen returns to MainActivity instead of just
	 * finishing.
	 */
	public static final String IS_NOTIFICATION = "ispush";

	/**
	 * These indices follow the order of the addTab calls in Init: system messages first, personal
	 * messages second.
	 */
	public static final int TAB_SYS_MSG = 0;
	public static final int TAB_GEREN_MSG = 1;

	private ImageButton mBackBtn;
	private RelativeLayout mSysMsgTab;
	private RelativeLayout mPersonMsgTab;
	private TextView mSysMsgTV;
	private TextView mPersonMsgTV;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mymsg);
		// Fire-and-forget: the task's result is never read and no UI waits for it.
		new UserStat(this, Conf.ClassName.MYMSG_MODEL)
				.execute("");
		StatService.trackCustomEvent(this, getString(R.string.mta_mymsgkey),getString(R.string.menu_mymsg));
		Init();
	}

	private void Init() {
		this.mBackBtn = (ImageButton) findViewById(R.id.titlebar_left_btn);
		mBackBtn.setBackgroundResource(R.drawable.back_selector);
		((TextView) findViewById(R.id.titlebar_title_tv))
				.setText(R.string.menu_mymsg);
		mBackBtn.setOnClickListener(this);

		mTabHost = getTabHost();
		// The indicator labels are fixed strings; the highlighted look comes from mSysMsgTab and
		// mPersonMsgTab, which must be kept in step with the current tab by hand.
		mTabHost.addTab(mTabHost.newTabSpec("SysMsg").setIndicator("SysMsg")
				.setContent(new Intent(this, SysMsgActivity.class)));
		mTabHost.addTab(mTabHost.newTabSpec("PersonMsg")
				.setIndicator("PersonMsg")
				.setContent(new Intent(this, PersonMsgActivity.class)));
		mSysMsgTab = (RelativeLayout) findViewById(R.id.mymsg_sysmsg_tab);
		mPersonMsgTab = (RelativeLayout) findViewById(R.id.mymsg_personmsg_tab);
		mSysMsgTV = (TextView) findViewById(R.id.mymsg_sysmsg_text);
		mPersonMsgTV = (TextView) findViewById(R.id.mymsg_personmsg_text);
		mSysMsgTab.setOnClickListener(this);
		mPersonMsgTab.setOnClickListener(this);
		// The two branches repeat the same four style calls as the matching onClick cases, so a
		// change to one tab's look must be made in both places.
		if (getIntent().getBooleanExtra(SHOW_PERSON_MSG_TAB, false)) {
			// Show PersonMsgTab
			mTabHost.setCurrentTab(TAB_GEREN_MSG);

			mPersonMsgTab.setBackgroundResource(R.drawable.shape_tabbg);
			mSysMsgTab.setBackgroundColor(Color.TRANSPARENT);
			mSysMsgTV.setTextColor(Color.BLACK);
			mPersonMsgTV.setTextColor(Color.WHITE);
		} else {
			mTabHost.setCurrentTab(TAB_SYS_MSG);

			mSysMsgTab.setBackgroundResource(R.drawable.shape_tabbg);
			mPersonMsgTab.setBackgroundColor(Color.TRANSPARENT);
			mSysMsgTV.setTextColor(Color.WHITE);
			mPersonMsgTV.setTextColor(Color.BLACK);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_left_btn:
			backLogic();
			break;
		case R.id.mymsg_sysmsg_tab:
			mTabHost.setCurrentTab(TAB_SYS_MSG);
			mSysMsgTab.setBackgroundResource(R.drawable.shape_tabbg);
			mPersonMsgTab.setBackgroundColor(Color.TRANSPARENT);
			mSysMsgTV.setTextColor(Color.WHITE);
			mPersonMsgTV.setTextColor(Color.BLACK);
			break;
		case R.id.mymsg_personmsg_tab:
			mTabHost.setCurrentTab(TAB_GEREN_MSG);
			mPersonMsgTab.setBackgroundResource(R.drawable.shape_tabbg);
			mSysMsgTab.setBackgroundColor(Color.TRANSPARENT);
			mSysMsgTV.setTextColor(Color.BLACK);
			mPersonMsgTV.setTextColor(Color.WHITE);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		backLogic();
	}
	
	public void backLogic() {
		if (getIntent().getBooleanExtra(IS_NOTIFICATION, false)) {// 从 notification 过来的跳回首页
			Intent intentn = new Intent(MyMsgActivity.this,
					MainActivity.class);
			// CLEAR_TOP makes an existing MainActivity in the task come forward and removes the
			// activities stacked above it.
			intentn.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intentn);
		} 
		// Runs in both cases, so this screen always closes.
		this.finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	/**
	 * Background task that posts {"type": mname} as JSON to the user-stat URL. It passes null for
	 * the class argument, ignores the reply and always returns true.
	 */
	public class UserStat extends AsyncTask<String, String, Boolean> {

		Context mContext;
		String mname;

		public UserStat(Context context, String classname) {
			this.mContext = context;
			this.mname = classname;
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
}
