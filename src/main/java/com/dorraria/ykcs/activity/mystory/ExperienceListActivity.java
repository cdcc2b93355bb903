/*
 * Shows the user's notes of type "1" as a paged list, fetched 10 at a time, with a search header
 * that switches paging to a title search. Each request goes through LoginHttpImpl.doNet with a
 * message code, and its reply reaches the shared handler. The handler ends any pull refresh,
 * dismisses the dialog and passes the reply to the parser for that code. ParseNote fills
 * myRecordList, moves mintStart forward and sets mIsLoad once a short page arrives. A long press
 * stores mCurrentIndex and opens a popup, whose result then shares, archives or deletes that note.
 */
package com.dorraria.ykcs.activity.mystory;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.http.impl.LoginHttpImpl;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorraria.ykcs.Conf;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.activity.BaseActivity;
import com.dorraria.ykcs.activity.application.MyApplication;
import com.dorraria.ykcs.activity.jobs.BusinessResumeActivity;
import com.dorraria.ykcs.http.apibean.NoteBean;
import com.dorraria.ykcs.utils.DialogUtils;
import com.dorraria.ykcs.utils.Utils;
import com.dorraria.ykcs.utils.ValidateUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ExperienceListActivity extends BaseActivity {

	private PullToRefreshListView recordListView = null;

	/**
	 * Stays null until the first successful page is parsed. RecordAdapter reads this list
	 * directly, so every change to it must be followed by notifyDataSetChanged.
	 */
	private ArrayList<NoteBean> myRecordList = null;

	private EditText mEtSeach;

	/**
	 * Set only by a non-empty search. It makes paging call searchDiaList instead of diaList, and
	 * it stops ParseNote from toggling the empty hint.
	 */
	private boolean isSearchModel = false;

	private String searchTitle = "";

	private RecordAdapter mAdapter_RecordList = null;

	private LinearLayout mLlytHint;

	private static final int MSG_AUTH_CANCEL = 30;

	private static final int MSG_AUTH_ERROR = 40;

	private static final int MSG_AUTH_COMPLETE = 50;

	/**
	 * Message code for search replies, which are parsed like list replies (code 0).
	 */
	private static final int MSG_SEARCH_SUCCESS = 222;

	/**
	 * Offset sent as "start". It grows by 10 for each full page and returns to 0 on refresh,
	 * search or clear. A value of 0 also makes ParseNote replace the list rather than append to
	 * it.
	 */
	private int mintStart;

	/**
	 * Set when a page returns fewer than 10 notes. While it is set, pull-up posts message 1
	 * instead of requesting another page.
	 */
	private boolean mIsLoad;

	/**
	 * Index of the long-pressed note. The share, archive and delete actions read it later, when
	 * the popup's result arrives.
	 */
	private int mCurrentIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.recordlist_view);
		recordListView = (PullToRefreshListView) findViewById(R.id.lv_recordlist_lcjl);
		recordListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						reloadFirstPage();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// No more pages: message 1 stops the refresh animation and shows a toast.
						if (mIsLoad) {
							Message msg = Message.obtain();
							msg.what = 1;
							handler.sendMessage(msg);
						} else {
							if (isSearchModel) {
								searchDiaList(false, searchTitle);
							} else {
								diaList(false);
							}
						}
					}
				});
		recordListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent();
				// List positions include the header rows, so subtracting 2 maps a row to its
				// myRecordList index; for example, position 2 is note 0.
				intent.putExtra("title", myRecordList
						.get(arg2 - 2).getTitle());
				intent.putExtra("id", myRecordList.get(arg2 - 2)
						.getDialogId());
				intent.putExtra("index", arg2 - 2);// 下标
				intent.putExtra("shareInfo", myRecordList.get(arg2 - 2)
						.getShareInfo());
				intent.putExtra("shareUrl", myRecordList.get(arg2 - 2)
						.getShareUrl());
				intent.setClass(ExperienceListActivity.this,
						ItemRecordActivity.class);
				startActivityForResult(intent, 0);
				// Sets the shared note type to "1", the same value that is sent as notetype in the
				// list requests.
				ValidateUtils.NOTETYPE = "1";
			}
		});
		recordListView
				.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> arg0,
							View arg1, int arg2, long arg3) {
						Intent intent = new Intent(
								ExperienceListActivity.this,
								NotePopupWindow.class);
						startActivityForResult(intent, 0);
						// Uses the same minus-2 header offset as the click handler.
						mCurrentIndex = arg2 - 2;
						return true;
					}
				});
		// 添加搜索
		RelativeLayout searchLayout = (RelativeLayout) LayoutInflater.from(
				this).inflate(R.layout.seach_layout, null);
		mEtSeach = (EditText) searchLayout.findViewById(R.id.et_seach);
		ImageButton deleteSearchBtn = (ImageButton) searchLayout
				.findViewById(R.id.et_seach_delete);
		deleteSearchBtn.setOnClickListener(onClickListener);
		ImageButton searchBtn = (ImageButton) searchLayout
				.findViewById(R.id.et_seach_seach);
		searchBtn.setOnClickListener(onClickListener);

		// Passing false makes the search row unselectable, so clicks on it don't reach the item
		// listener.
		recordListView.getRefreshableView().addHeaderView(searchLayout, null,
				false);

		// Loads the first page, with mintStart at 0, and shows a progress dialog.
		diaList(true);

		mLlytHint = (LinearLayout) findViewById(R.id.llyt_recordlist_addtask);
		Button mBtAdd = (Button) findViewById(R.id.bt_recordlist_addtask);
		mBtAdd.setOnClickListener(onClickListener);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/** 点击事件 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.bt_recordlist_addtask:
				MyApplication app = MyApplication.getInstance();
				app.isRecord = true;
				ValidateUtils.NOTETYPE = "1";
				startActivityForResult(new Intent(ExperienceListActivity.this,
						AddnewRecordActivity.class), 1);
				break;
			case R.id.et_seach_seach:
				// 搜索...
				searchTitle = mEtSeach.getText().toString();
				// An empty search text is ignored and leaves the current mode unchanged.
				if (!TextUtils.isEmpty(searchTitle)) {
					isSearchModel = true;
					// Resetting the offset to 0 makes ParseNote replace the current list with the
					// search results.
					mintStart = 0;
					mIsLoad = false;
					searchDiaList(true, searchTitle);
				}
				break;
			case R.id.et_seach_delete:
				searchTitle = "";
				mEtSeach.setText(searchTitle);
				isSearchModel = false;
				// Clearing the search returns to the normal list. It restarts paging at 0.
				mintStart = 0;
				mIsLoad = false;
				diaList(true);
				break;
			}
		}
	};

	// 搜索本页面
	private void searchDiaList(boolean isDialog, String title) {
		// The request sends start=mintStart, end set to the constant 10 (the page size ParseNote
		// checks), the title and notetype "1"; the reply is posted as MSG_SEARCH_SUCCESS.
		ArrayList<HashMap<String, Object>> parmslist = new ArrayList<HashMap<String, Object>>();
		parmslist.add(LoginHttpImpl.createParm("start",
				String.valueOf(mintStart)));
		parmslist.add(LoginHttpImpl
				.createParm("end", "" + 10));
		parmslist.add(LoginHttpImpl.createParm("title", title));
		// 1代表是经验记录
		parmslist.add(LoginHttpImpl.createParm("notetype", "1"));
		LoginHttpImpl.doNet(MSG_SEARCH_SUCCESS,
				Conf.GetUrLPath(Conf.Url.HTTPURL_SEARCH_DIALIST),
				LoginHttpImpl.createInfo_JSONObject(parmslist), this, handler,
				isDialog);
	}

	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every message, errors included, first ends a pending pull refresh and dismisses the
			// progress dialog.
			if (recordListView.isRefreshing()) {
				recordListView.onRefreshComplete();
			}
			DialogUtils.dismiss();
			switch (msg.what) {
			case MSG_SEARCH_SUCCESS:
				String searchResult = (String) msg.obj;
				ParseNote(searchResult);
				break;
			case 0:
				String listResult = (String) msg.obj;
				ParseNote(listResult);
				break;
			case 2:// 添加档案
				String annex = (String) msg.obj;
				ParseAnnex(annex);
				break;
			case 3:
				String delete = (String) msg.obj;
				ParseDelete(delete);
				break;
			case LoginHttpImpl.NET_ERROR:
				Toast.makeText(ExperienceListActivity.this,
						R.string.net_error, Toast.LENGTH_SHORT).show();
				break;
			// Posted by onPullUpToRefresh once mIsLoad is set.
			case 1:
				recordListView.onRefreshComplete();
				Toast.makeText(ExperienceListActivity.this, R.string.jzmost,
						Toast.LENGTH_SHORT).show();
				break;
			case Utils.SHARE_COMPLETE:
				// 成功
				Toast.makeText(ExperienceListActivity.this,
						R.string.share_completed, Toast.LENGTH_SHORT).show();
				break;
			case Utils.SHARE_ERROR:
				// 失败
				Toast.makeText(ExperienceListActivity.this,
						R.string.share_failed, Toast.LENGTH_SHORT).show();
				break;

			case Utils.SHARE_CANCEL:
				Toast.makeText(ExperienceListActivity.this,
						R.string.share_canceled, Toast.LENGTH_SHORT).show();
				break;

			}
		}
	};

	// 经验记录是否没有数据时控件的显示
	private void HintAddData() {

		// A null or empty list hides the list view and shows the add-note hint instead.
		if (myRecordList != null && myRecordList.size() > 0) {
			mLlytHint.setVisibility(View.GONE);
			recordListView.setVisibility(View.VISIBLE);
		} else {
			mLlytHint.setVisibility(View.VISIBLE);
			recordListView.setVisibility(View.GONE);
		}
	}

	// 添加档案
	public void DoNetAnnex() {
		// Sends the dialogId of the note at mCurrentIndex; the reply arrives as code 2 and goes to
		// ParseAnnex.
		ArrayList<HashMap<String, Object>> parmslist = new ArrayList<HashMap<String, Object>>();
		parmslist.add(LoginHttpImpl.createParm(ValidateUtils.Http_dialogId,
				myRecordList.get(mCurrentIndex).getDialogId()));
		LoginHttpImpl.doNet(2,
				Conf.GetUrLPath(Conf.Url.HTTPURL_ADDNOTEJOB),
				LoginHttpImpl.createInfo_JSONObject(parmslist), this, handler,
				true);
	}

	// 删除笔记
	public void DoNetDelete() {
		// Sends the dialogId of the note at mCurrentIndex; the reply arrives as code 3 and goes to
		// ParseDelete.
		ArrayList<HashMap<String, Object>> parmslist = new ArrayList<HashMap<String, Object>>();
		parmslist.add(LoginHttpImpl.createParm(ValidateUtils.Http_dialogId,
				myRecordList.get(mCurrentIndex).getDialogId()));
		LoginHttpImpl.doNet(3,
				Conf.GetUrLPath(Conf.Url.HTTPURL_DIADEL),
				LoginHttpImpl.createInfo_JSONObject(parmslist), this, handler,
				true);
	}

	private void ParseDelete(String result) {
		try {
			JSONObject object;
			object = new JSONObject(result);

			// A result of "1" means the server accepted the request.
			if (object.optString("result").equals("1")) {// 删除成功
				Toast.makeText(this, R.string.hintdeletecomplete,
						Toast.LENGTH_SHORT).show();
				// Removing a note shifts the later notes forward by one, so the offset drops to
				// match. For example, after two full pages mintStart is 20; one delete makes it
				// 19, so the next page starts at the note that moved up.
				myRecordList.remove(mCurrentIndex);
				if (mintStart > 0) {
					mintStart--;
				}
				mAdapter_RecordList.notifyDataSetChanged();
				HintAddData();
			} else {
				object.optString("errcode");
				Toast.makeText(this, R.string.parse_error, Toast.LENGTH_SHORT)
						.show();
			}

		} catch (JSONException e) {
			// Malformed JSON is only logged, and the list stays as it was.
			e.printStackTrace();
		}
	}

	// 笔记
	private void diaList(boolean isDialog) {
		// Same paging request as searchDiaList but without a title; the reply is posted as code 0.
		ArrayList<HashMap<String, Object>> parmslist = new ArrayList<HashMap<String, Object>>();
		parmslist.add(LoginHttpImpl.createParm(ValidateUtils.Http_start,
				String.valueOf(mintStart)));
		parmslist.add(LoginHttpImpl
				.createParm(ValidateUtils.Http_end, "" + 10));
		// 1代表是经验记录
		parmslist.add(LoginHttpImpl.createParm(ValidateUtils.Http_notetype, "1"));
		LoginHttpImpl.doNet(0,
				Conf.GetUrLPath(Conf.Url.HTTPURL_DIALIST),
				LoginHttpImpl.createInfo_JSONObject(parmslist), this, handler,
				isDialog);
	}

	private void ParseNote(String result) {
		try {
			JSONObject object;
			object = new JSONObject(result);

			if (object.optString("result").equals("1")) {
				// The first success creates the list. Later, an offset of 0 means a fresh first
				// page, so old entries are cleared; otherwise the new page is appended.
				if (myRecordList == null) {
					myRecordList = new ArrayList<NoteBean>();
				} else if (mintStart == 0 && myRecordList.size() > 0) {
					myRecordList.clear();
				}
				// Expects an array at data.list. If it is missing, getJSONObject or getJSONArray
				// throws a JSONException, which the catch below logs.
				String strarraylist = object.getJSONObject("data").getJSONArray(
						"list").toString();// 转换为jsonArray
				ArrayList<NoteBean> mlist = (ArrayList<NoteBean>) JSON
						.parseArray(strarraylist, NoteBean.class);
				myRecordList.addAll(mlist);
				// The adapter is created once, on the first parsed page; later pages only notify
				// it.
				if (mAdapter_RecordList == null) {
					mAdapter_RecordList = new RecordAdapter();
					recordListView.setAdapter(mAdapter_RecordList);
				} else {
					mAdapter_RecordList.notifyDataSetChanged();
				}

				// A full page moves the offset forward; a shorter page marks the end. For example,
				// pages of 10, 10 and 4 leave mintStart at 20 and set mIsLoad.
				if (mlist.size() >= 10) {
					mintStart += 10;
				} else {
					mIsLoad = true;
				}
				// In search mode the hint is not updated, so an empty search result leaves the
				// list visible.
				if (!isSearchModel) {
					HintAddData();
				}
			} else {
				Toast.makeText(this, R.string.parse_error, Toast.LENGTH_SHORT)
						.show();
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void ParseAnnex(String result) {
		try {
			JSONObject object;
			object = new JSONObject(result);

			// On success a toast is shown and BusinessResumeActivity is opened.
			if (object.optString("result").equals("1")) {// 添加档案成功
				Toast.makeText(this, R.string.hintaddannex, Toast.LENGTH_SHORT)
						.show();
				Intent intent = new Intent(this, BusinessResumeActivity.class);
				startActivity(intent);

			} else {
				object.optString("errcode");
				Toast.makeText(this, R.string.parse_error, Toast.LENGTH_SHORT)
						.show();
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** Reloads the list, or the search, from its first page without a dialog. */
	private void reloadFirstPage() {
		// Resetting the offset makes ParseNote clear the list, and clearing mIsLoad re-enables
		// pull-up paging.
		mintStart = 0;
		mIsLoad = false;
		if (isSearchModel) {
			searchDiaList(false, searchTitle);
		} else {
			diaList(false);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 100 comes from the popup, whose "index" extra picks the action. A missing extra
		// defaults to 0, which shares the note.
		if (resultCode == 100) {

			int index = data.getIntExtra("index", 0);
			switch (index) {
			case 0:
				Utils.showShare(this, true, null,
						myRecordList.get(mCurrentIndex).getShareInfo(),
						myRecordList.get(mCurrentIndex).getShareUrl(), handler);
				break;
			case 1:
				DoNetAnnex();
				break;
			case 2:
				DoNetDelete();
				break;
			case 3:
				// Removes the note at the returned "position" extra rather than mCurrentIndex, and
				// sends no request to the server.
				int position = data.getIntExtra("position", 0);
				myRecordList.remove(position);
				mAdapter_RecordList.notifyDataSetChanged();
				HintAddData();
				break;
			}
		} else {
			// Any other result reloads the list from the first page without a dialog.
			reloadFirstPage();
		}

		// 调用sso授权分享
		if (application.mSsoHandler != null) {
			// The SSO authorisation callback is forwarded for every result, after the branch
			// above.
			application.mSsoHandler.authorizeCallBack(requestCode, resultCode,
					data);
		}
	}

	/**
	 * Binds rows straight from myRecordList. refresh ignores its argument and only calls
	 * notifyDataSetChanged.
	 */
	public class RecordAdapter extends BaseAdapter {

		public void refresh(ArrayList<NoteBean> list) {
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {

			// myRecordList is non-null here because the adapter is only created after ParseNote
			// has built the list.
			return myRecordList.size();
		}

		@Override
		public NoteBean getItem(int arg0) {

			return myRecordList.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {

			return arg0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup arg2) {
			ViewHolder holder;
			// New rows cache their child views in a ViewHolder tag, and recycled rows reuse it, so
			// findViewById runs once per row view.
			if (convertView == null) {
				holder = new ViewHolder();

				convertView = getLayoutInflater().inflate(R.layout.recordlist_itme,
								null);
				holder.mTitle = (TextView) convertView
						.findViewById(R.id.tv_recordlistitem_title);
				holder.mTime = (TextView) convertView
						.findViewById(R.id.tv_recordlistitem_tiem);
				holder.mShare = (TextView) convertView
						.findViewById(R.id.tv_recordlistitem_share);
				holder.mAnnex = (TextView) convertView
						.findViewById(R.id.tv_recordlistitem_annex);
				holder.mDelete = (TextView) convertView
						.findViewById(R.id.tv_recordlistitem_delete);
				holder.mIcon = (ImageView) convertView
						.findViewById(R.id.iv_recordlistitem_icon);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			NoteBean data = myRecordList.get(position);
			holder.mTitle.setText(data.getTitle());
			holder.mTime.setText(data.getCreateDate());
			// 分享
			holder.mShare.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Utils.showShare(ExperienceListActivity.this, true,
							null, myRecordList.get(position).getShareInfo(),
							myRecordList.get(position).getShareUrl(), handler);
				}
			});
			holder.mAnnex.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

				}
			});
			holder.mDelete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

				}
			});
			// A blank or null image name shows the default drawable centred. Otherwise the image
			// URL is built from the logo path plus the trimmed name and loaded with CENTER_CROP.
			if (data.getImage() != null && data.getImage().trim().length() > 0) {
				String imgurl = Conf.GetUrLPath(Conf.Url.NOTE_LOGO_IMAGE)
						+ data.getImage().trim();
				Utils.setAfinalBitmap(ExperienceListActivity.this, imgurl,
						holder.mIcon, R.drawable.morenimgmax,
						ImageView.ScaleType.CENTER_CROP);
			} else {
				holder.mIcon.setScaleType(ImageView.ScaleType.CENTER);
				holder.mIcon.setImageResource(R.drawable.morenimgmax);
			}
			LinearLayout layout = (LinearLayout) convertView
					.findViewById(R.id.llyt_recordlistitem_more);

			return convertView;
		}

		class ViewHolder {
			TextView mTitle;
			TextView mTime;
			TextView mShare;
			TextView mAnnex;
			TextView mDelete;
			ImageView mIcon;
		}
	}

}
