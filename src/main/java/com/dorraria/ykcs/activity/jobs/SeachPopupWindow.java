/*
 * Lets the user pick search filters, one industry, a source language and a target language, and
 * returns the picks to the caller. Tapping a row opens a drop-down list; there are two popups, one
 * for industries and one for languages that both language rows share, with mislag recording which
 * row opened it. A list click posts its position to handler, which looks the entry up in the same
 * application list, shows its name, stores its id and name and closes the popup. The confirm
 * button needs at least one chosen id and returns all six values as extras with RESULT_OK.
 */
package com.dorraria.ykcs.activity.jobs;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.adapter.LagIndListAdapter;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.activity.BaseActivity;
import com.dorraria.ykcs.http.apibean.TypeBean;

public class SeachPopupWindow extends BaseActivity implements OnClickListener {
	private LinearLayout mViewIndustyr;
	private LinearLayout mLlytIndustry;
	private PopupWindow mPopIndustry;
	private TextView mTvIndustry;
	private LinearLayout mViewRawLag;
	private LinearLayout mLlytRawLag;
	private PopupWindow mPopRawLag;
	private TextView mTvRawLag;
	private LinearLayout mViewGoalLag;
	private LinearLayout mLlytGoalLag;
	private PopupWindow mPopGoalLag;
	private TextView mTvGoalLag;
	/**
	 * True when the shared language popup was opened from the source-language row, false for the
	 * target row; onClick sets it before showing the popup.
	 */
	private boolean mislag;
	private String mStrIndustryID;
	private String mStrRawLagID;
	private String mStrGoalLagID;
	private String mStrIndustry;
	private String mStrRawLag;
	private String mStrGoalLag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.seach_dialog);
		Init();
	}

	private void Init() {
		// Starting from empty strings keeps the length checks in the confirm button from failing
		// on null, and unselected filters are returned as "".
		mStrIndustryID = "";
		mStrRawLagID = "";
		mStrGoalLagID = "";
		mStrIndustry = "";
		mStrRawLag = "";
		mStrGoalLag = "";
		ImageButton nIbBack = (ImageButton) findViewById(R.id.ib_seachdialog_back);
		nIbBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		ImageButton nIbMore = (ImageButton) findViewById(R.id.ib_seachdialog_more);
		nIbMore.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Confirming needs at least one filter; any single chosen filter is enough.
				if (mStrIndustryID.length() == 0 && mStrRawLagID.length() == 0
						&& mStrGoalLagID.length() == 0) {
					Toast.makeText(SeachPopupWindow.this,
							R.string.xzseachtiaojian, Toast.LENGTH_SHORT).show();
					return;
				}
				Intent intent = new Intent();
				intent.putExtra("industry", mStrIndustryID);
				intent.putExtra("rawlag", mStrRawLagID);
				intent.putExtra("goallag", mStrGoalLagID);
				intent.putExtra("industryname", mStrIndustry);
				intent.putExtra("rawlagname", mStrRawLag);
				intent.putExtra("goallagname", mStrGoalLag);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		mLlytIndustry = (LinearLayout) findViewById(R.id.llyt_seachdialog_industry);
		mLlytRawLag = (LinearLayout) findViewById(R.id.llyt_seachdialog_rawlag);
		mLlytGoalLag = (LinearLayout) findViewById(R.id.llyt_seachdialog_goallag);
		mLlytIndustry.setOnClickListener(this);
		mLlytRawLag.setOnClickListener(this);
		mLlytGoalLag.setOnClickListener(this);
		mTvIndustry = (TextView) findViewById(R.id.tv_seachdialog_industrytext);
		mTvRawLag = (TextView) findViewById(R.id.tv_seachdialog_rawlagtext);
		mTvGoalLag = (TextView) findViewById(R.id.tv_seachdialog_goallagtext);
		// Popups are built once here; handler is already assigned because field initializers run
		// before onCreate.
		initPopuWindow();

	}

	private void initPopuWindow() {
		mViewIndustyr = (LinearLayout) getLayoutInflater().inflate(
				R.layout.seachpoplayout, null);
		ListView nLvIndustry = (ListView) mViewIndustyr
				.findViewById(R.id.lv_seachpoplayout);

		// Built from the same list that handler indexes, so the clicked position names the same
		// entry there.
		LagIndListAdapter nadapterIndustry = new LagIndListAdapter(this,
				application.industryList);
		nLvIndustry.setAdapter(nadapterIndustry);
		nLvIndustry.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Message msg = new Message();
				Bundle data = new Bundle();
				data.putInt("selIndex", arg2);
				msg.setData(data);
				msg.what = 0;
				handler.sendMessage(msg);
			}
		});
		mPopIndustry = new PopupWindow(mViewIndustyr,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		mPopIndustry.setOutsideTouchable(true);
		mPopIndustry.setBackgroundDrawable(new BitmapDrawable());

		// The language popup reuses the same layout and serves both language rows.
		mViewRawLag = (LinearLayout) getLayoutInflater().inflate(
				R.layout.seachpoplayout, null);
		ListView nLvRawLag = (ListView) mViewRawLag
				.findViewById(R.id.lv_seachpoplayout);
		LagIndListAdapter nadapterRawLag = new LagIndListAdapter(this,
				application.languageList);
		nLvRawLag.setAdapter(nadapterRawLag);
		nLvRawLag.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Message msg = new Message();
				Bundle data = new Bundle();
				data.putInt("selIndex", arg2);
				msg.setData(data);
				msg.what = 1;
				handler.sendMessage(msg);
			}
		});
		mPopRawLag = new PopupWindow(mViewRawLag, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		mPopRawLag.setOutsideTouchable(true);
		mPopRawLag.setBackgroundDrawable(new BitmapDrawable());
	}

	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle data = msg.getData();
			switch (msg.what) {
			case 0:
				int index = data.getInt("selIndex");
				// The index is the clicked list position; the entry's display name goes to the row
				// text and the name extra, and its id goes to the id extra.
				TypeBean lagindata = application.industryList.get(index);
				mTvIndustry.setText(lagindata.getDicTtemName());
				mStrIndustryID = lagindata.getId();
				mStrIndustry = lagindata.getDicTtemName();
				mPopIndustry.dismiss();
				break;
			case 1:
				int index1 = data.getInt("selIndex");
				TypeBean lagindata1 = application.languageList.get(index1);
				// Since both language rows share this popup, mislag decides which one receives the
				// pick.
				if (mislag) {
					mTvRawLag.setText(lagindata1.getDicTtemName());
					mStrRawLagID = lagindata1.getId();
					mStrRawLag = lagindata1.getDicTtemName();
				} else {
					mTvGoalLag.setText(lagindata1.getDicTtemName());
					mStrGoalLagID = lagindata1.getId();
					mStrGoalLag = lagindata1.getDicTtemName();
				}
				mPopRawLag.dismiss();
				break;

			}
		}

	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llyt_seachdialog_industry:
			// The y offset of -2 pixels makes the popup overlap the row's bottom edge slightly.
			mPopIndustry.showAsDropDown(mLlytIndustry, 0, -2);
			break;
		case R.id.llyt_seachdialog_rawlag:
			mislag = true;
			mPopRawLag.showAsDropDown(mLlytRawLag, 0, -2);
			break;
		case R.id.llyt_seachdialog_goallag:
			mislag = false;
			mPopRawLag.showAsDropDown(mLlytGoalLag, 0, -2);
			break;
		default:
			break;
		}
	}

}
