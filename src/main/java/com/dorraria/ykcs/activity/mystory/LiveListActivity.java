/*
 * Shows a paged list of the user's type "2" notes fetched from the server, with a search bar as
 * the list header, pull-to-refresh paging and a share action on each row. Each request goes out
 * through LoginHttpImpl.doNet with a message code, and the reply comes back to the handler, which
 * ends any refresh or dialog and then routes the reply by code to ParseNote or ParseDelete. The
 * shared fields mintStart (the next offset), mIsLoad (no more pages), isSearchModel and
 * searchTitle decide which endpoint paging calls and where it resumes. A long press stores
 * mCurrentIndex and opens a popup, and onActivityResult then shares or deletes that row.
 */
package com.dorraria.ykcs.activity.mystory;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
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
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorraria.ykcs.Conf;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.activity.BaseActivity;
import com.dorraria.ykcs.activity.application.MyApplication;
import com.dorraria.ykcs.http.apibean.NoteBean;
import com.dorraria.ykcs.utils.DialogUtils;
import com.dorraria.ykcs.utils.Utils;
import com.dorraria.ykcs.utils.ValidateUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveListActivity extends BaseActivity {
	private PullToRefreshListView recordListView = null;
	private ArrayList<NoteBean> myRecordList = null;
	private EditText mEtSeach;
	/**
	 * Offset sent as "start" for the next page. It grows by 10 after each full page, is reset to 0
	 * for a fresh load, and drops by one after a successful delete.
	 */
	private int mintStart;
	/**
	 * Becomes true once a page shorter than 10 arrives. While it is true, pulling up only shows
	 * the "no more" toast.
	 */
	private boolean mIsLoad;
	private static final int MSG_AUTH_ERROR = 40;
	private static final int MSG_AUTH_CANCEL = 30;
	private static final int MSG_AUTH_COMPLETE = 50;
	/**
	 * Reply code for search requests. ParseNote handles it the same way as code 0, the plain list
	 * reply.
	 */
	private static final int MSG_SEARCH_SUCCESS = 222;
	/**
	 * True after a non-empty search. Paging and pull-down reloads then go to the search endpoint
	 * with searchTitle until the delete button clears it.
	 */
	private boolean isSearchModel = false;
	private String searchTitle = "";
	/**
	 * Panel shown in place of the list when there are no rows, toggled by HintAddData.
	 */
	private LinearLayout mLlytHint;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recordlist_view);
		recordListView = (PullToRefreshListView) findViewById(R.id.lv_recordlist_lcjl);

		recordListView
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						reloadFirstPage();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// When every page is loaded, this posts message 1 instead of making a
						// request, so the handler still ends the spinner and shows the toast.
						if (mIsLoad) {
							Message msg = Message.obtain();
							msg.what = 1;
							handler.sendMessage(msg);
						} else {
							// Continues whichever mode is active from mintStart, without a waiting
							// dialog.
							if (isSearchModel) {
								searchDiaList(false, searchTitle);
							} else {
								diaList(false);
							}
						}
					}

				});
		recordListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The clicked position is shifted by 2 to index myRecordList. The long-press
				// handler uses the same offset for mCurrentIndex.
				Intent intent = new Intent();
				intent.putExtra("title",
						myRecordList.get(arg2 - 2).getTitle());
				intent.putExtra("id",
						myRecordList.get(arg2 - 2).getDialogId());
				intent.putExtra("index", arg2 - 2);
				intent.putExtra("shareInfo", myRecordList.get(arg2 - 2).getShareInfo());
				intent.setClass(LiveListActivity.this, ItemRecordActivity.class);
				startActivityForResult(intent, 0);
				// Sets the global note type to "2", which makes RecordListActivity open on its
				// second tab the next time it is created.
				ValidateUtils.NOTETYPE = "2";

			}
		});

		recordListView.getRefreshableView().setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				Intent intent = new Intent(LiveListActivity.this,
						LiveNotePopupWindow.class);
				startActivityForResult(intent, 0);
				// Saved for onActivityResult, which shares or deletes this row when the popup
				// returns with result code 100.
				mCurrentIndex = arg2 - 2;
				return true;
			}
		});
		RelativeLayout searchLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.seach_layout, null);
		mEtSeach = (EditText) searchLayout.findViewById(R.id.et_seach);
		ImageButton deleteSearchBtn = (ImageButton) searchLayout.findViewById(R.id.et_seach_delete);
		deleteSearchBtn.setOnClickListener(onClickListener);
		ImageButton searchBtn = (ImageButton) searchLayout.findViewById(R.id.et_seach_seach);
		searchBtn.setOnClickListener(onClickListener);
		// The search bar is added as a header that cannot be selected (no data, isSelectable
		// false).
		recordListView.getRefreshableView().addHeaderView(searchLayout,null,false);
		// The first page loads with the waiting dialog shown (isDialog true).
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

	/**
	 * Requests up to 10 notes of type "2" whose title matches, starting at mintStart. The reply
	 * arrives as MSG_SEARCH_SUCCESS and is parsed by ParseNote exactly like the plain list.
	 */
	private void searchDiaList(boolean isDialog, String title) {
		ArrayList<HashMap<String, Object>> parmslist = new ArrayList<HashMap<String, Object>>();
		parmslist.add(LoginHttpImpl.createParm("start", String.valueOf(mintStart)));
		parmslist.add(LoginHttpImpl.createParm("end", "10"));
		parmslist.add(LoginHttpImpl.createParm("title", title));
		parmslist.add(LoginHttpImpl.createParm("notetype", "2"));

		LoginHttpImpl.doNet(MSG_SEARCH_SUCCESS, Conf.GetUrLPath(Conf.Url.HTTPURL_SEARCH_DIALIST),
				LoginHttpImpl.createInfo_JSONObject(parmslist), this, handler,
				isDialog);
	}

	private OnClickListener onClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.bt_recordlist_addtask:
				MyApplication app = MyApplication.getInstance();
				app.isRecord = true;
				ValidateUtils.NOTETYPE = "2";
				// Opens the add screen with request code 1. Any result other than 100 makes
				// onActivityResult reload the first page.
				startActivityForResult(new Intent(LiveListActivity.this,AddnewLiveActivity.class), 1);
				break;
			case R.id.et_seach_seach:
				searchTitle = mEtSeach.getText().toString();
				// Empty search text is ignored, which leaves the current mode and rows unchanged.
				if (!TextUtils.isEmpty(searchTitle)) {
					isSearchModel = true;
					// Resetting the offset and the end flag makes ParseNote replace the old rows,
					// because the reply arrives with mintStart still 0.
					mintStart = 0;
					mIsLoad = false;
					searchDiaList(true, searchTitle);
				}
				break;
			case R.id.et_seach_delete:
				// Clearing the search returns to the plain list, loading it from the first page
				// with a dialog.
				searchTitle = "";
				mEtSeach.setText(searchTitle);
				isSearchModel = false;
				mintStart = 0;
				mIsLoad = false;
				diaList(true);
				break;
			}
		}
	};


	/**
	 * Every message first ends the pull-to-refresh and dismisses the waiting dialog, whatever its
	 * code. msg.obj carries the server reply string for codes 0, 2, 3 and MSG_SEARCH_SUCCESS.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			super.handleMessage(msg);
			// 关闭刷新
			if (recordListView.isRefreshing()) {
				recordListView.onRefreshComplete();
			}
			// 关闭等待框
			DialogUtils.dismiss();
			String result;
			switch (msg.what) {
			case MSG_SEARCH_SUCCESS:
				result = (String) msg.obj;
				ParseNote(result);
				break;
			case 1:
				recordListView.onRefreshComplete();
				Toast.makeText(LiveListActivity.this, R.string.jzmost,
						Toast.LENGTH_SHORT).show();
				break;
			case 0:// 对话列表结果
				result = (String) msg.obj;
				ParseNote(result);
				break;
			case 2:
				result = (String) msg.obj;
				break;
			case 3:
				result = (String) msg.obj;
				ParseDelete(result);
				break;
			case LoginHttpImpl.NET_ERROR:
				Toast.makeText(LiveListActivity.this, R.string.net_error,
						Toast.LENGTH_SHORT).show();
				break;
			case Utils.SHARE_COMPLETE:/* 分享成功 */
				Toast.makeText(LiveListActivity.this,
						R.string.share_completed, Toast.LENGTH_SHORT).show();
				break;
			case Utils.SHARE_ERROR:/* 分享失败 */
				Toast.makeText(LiveListActivity.this, R.string.share_failed,
						Toast.LENGTH_SHORT).show();
				break;
			case Utils.SHARE_CANCEL:/* 分享取消 */
				Toast.makeText(LiveListActivity.this,
						R.string.share_canceled, Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};
	private int mCurrentIndex;

	/**
	 * Shows the list when myRecordList has at least one row. When the list is null or empty, it
	 * shows the hint panel instead.
	 */
	private void HintAddData() {
		if (null != myRecordList && myRecordList.size() > 0) {
			mLlytHint.setVisibility(View.GONE);
			recordListView.setVisibility(View.VISIBLE);
		} else {
			mLlytHint.setVisibility(View.VISIBLE);
			recordListView.setVisibility(View.GONE);
		}
	}

	/**
	 * Asks the server to delete the row at mCurrentIndex. The reply comes back as code 3 to
	 * ParseDelete, which removes the same index, so mCurrentIndex must not change in between.
	 */
	public void DoNetDelete() {

		ArrayList<HashMap<String, Object>> parmslist = new ArrayList<HashMap<String, Object>>();
		parmslist.add(LoginHttpImpl.createParm(ValidateUtils.Http_dialogId,
				myRecordList.get(mCurrentIndex).getDialogId()));
		LoginHttpImpl.doNet(3,Conf.GetUrLPath(Conf.Url.HTTPURL_DIADEL),
				LoginHttpImpl.createInfo_JSONObject(parmslist), this, handler,
				true);
	}

	private void ParseDelete(String result) {
		try {
			JSONObject object = new JSONObject(result);

			// A result of "1" means success. The row is then removed locally rather than by
			// reloading the list.
			if (object.optString("result").equals("1")) {
				Toast.makeText(this, R.string.hintdeletecomplete,
						Toast.LENGTH_SHORT).show();

				myRecordList.remove(mCurrentIndex);
				// Keeps paging in step with the shortened list. For example, after two full pages
				// mintStart is 20, and one deletion makes it 19.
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
			e.printStackTrace();
		}

	}

	/**
	 * Requests the next page of up to 10 type "2" notes from mintStart. The reply arrives as code
	 * 0.
	 */
	private void diaList(boolean isDialog) {

		ArrayList<HashMap<String, Object>> parmslist = new ArrayList<HashMap<String, Object>>();

		parmslist.add(LoginHttpImpl.createParm(ValidateUtils.Http_start,
				String.valueOf(mintStart)));
		parmslist.add(LoginHttpImpl.createParm(ValidateUtils.Http_end, "10"));
		parmslist.add(LoginHttpImpl.createParm(ValidateUtils.Http_notetype,
				"2"));

		LoginHttpImpl.doNet(0,Conf.GetUrLPath(Conf.Url.HTTPURL_DIALIST),
				LoginHttpImpl.createInfo_JSONObject(parmslist), this, handler,
				isDialog);
	}

	private void ParseNote(String result) {
		try {
			JSONObject object = new JSONObject(result);

			if (object.optString("result").equals("1")) {
				// The list is created on the first successful reply. A reply while mintStart is 0
				// (a refresh or a new search) replaces the existing rows, and later pages append
				// to them.
				if (myRecordList == null) {
					myRecordList = new ArrayList<NoteBean>();
				} else if (mintStart == 0 && myRecordList.size() > 0) {
					myRecordList.clear();
				}
				// A reply without data or list makes org.json throw JSONException, which is only
				// printed below.
				String strarraylist = object.getJSONObject("data")
						.getJSONArray("list").toString();
				ArrayList<NoteBean> mlist = (ArrayList<NoteBean>) JSON
						.parseArray(strarraylist, NoteBean.class);

				myRecordList.addAll(mlist);

				// The adapter is created and attached on the first successful reply. Later replies
				// only notify it.
				if (mAdapter_RecordList == null) {
					mAdapter_RecordList = new RecordAdapter();
					recordListView.setAdapter(mAdapter_RecordList);
				} else {
					mAdapter_RecordList.notifyDataSetChanged();
				}
				// A full page of 10 moves the offset, for example from 0 to 10. A page of 4 keeps
				// the offset and sets mIsLoad, so pulling up stops requesting.
				if (mlist.size() >= 10) {
					mintStart = mintStart + 10;
				} else {
					mIsLoad = true;
				}
				// In search mode, no matches does not swap in the hint panel. The list, whose
				// header holds the search bar, stays visible.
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

	private RecordAdapter mAdapter_RecordList = null;

	/**
	 * Reads myRecordList directly, so it relies on ParseNote creating the list before the adapter
	 * is attached.
	 */
	public class RecordAdapter extends BaseAdapter {
		public void refresh(ArrayList<NoteBean> list) {
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return myRecordList.size();
		}

		@Override
		public NoteBean getItem(int position) {
			return myRecordList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder = null;
			// Recycled rows keep their ViewHolder in the view tag, so findViewById runs only when
			// a row is first inflated.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.recordlist_itme, null);
				holder = new ViewHolder();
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
				holder.mIcon = (ImageView) convertView.findViewById(R.id.iv_recordlistitem_icon);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			NoteBean data = myRecordList.get(position);
			holder.mTitle.setText(data.getTitle());
			holder.mTime.setText(data.getCreateDate());

			// The listener is set on every bind and captures this position, so a recycled row
			// shares the item it currently shows.
			holder.mShare.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Utils.showShare(LiveListActivity.this, true, null,
							myRecordList.get(position).getShareInfo(),myRecordList.get(position).getShareUrl(),
							handler);
				}
			});
			holder.mAnnex.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
				}
			});
			holder.mDelete.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
				}
			});

			// A null or blank image name shows the default drawable, centered. Otherwise the image
			// loads from the NOTE_LOGO_IMAGE base plus the trimmed name, with the same drawable as
			// placeholder, center-cropped.
			if (null != data.getImage() && data.getImage().trim().length() > 0) {
				String imgurl = Conf.GetUrLPath(Conf.Url.NOTE_LOGO_IMAGE) + data.getImage().trim();
				Utils.setAfinalBitmap(LiveListActivity.this, imgurl, holder.mIcon, R.drawable.morenimgmax,
						ImageView.ScaleType.CENTER_CROP);
			} else {
				holder.mIcon.setScaleType(ImageView.ScaleType.CENTER);
				holder.mIcon.setImageResource(R.drawable.morenimgmax);
			}
			
			final LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.llyt_recordlistitem_more);
			return convertView;
		}

		class ViewHolder {
			ImageView mIcon;

			TextView mTitle;
			TextView mTime;
			TextView mShare;
			TextView mAnnex;
			TextView mDelete;

		}

	}

	/** Reloads the list, or the search, from its first page without a dialog. */
	private void reloadFirstPage() {
		// Resetting both fields lets ParseNote replace the rows and turns pull-up paging back on.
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
		// Result code 100 comes from the popup or the detail screen with an action in "index": 0
		// shares, 2 deletes on the server, 3 removes a row the other screen already deleted. Any
		// other result reloads the list from the first page without the dialog.
		if (resultCode == 100) {
			int index;
			// A missing "index" defaults to 0, which means share.
			index = data.getIntExtra("index", 0);
			int position;
			switch (index) {
			case 0:
				Utils.showShare(LiveListActivity.this, true, null,
						myRecordList.get(mCurrentIndex).getShareInfo(),myRecordList.get(mCurrentIndex).getShareUrl(), 
						handler);
				break;
			case 2:
				DoNetDelete();
				break;
			case 3:

				// The other screen supplies the row position, defaulting to 0. Only the local list
				// and the hint panel are updated.
				position = data.getIntExtra("position", 0);
				myRecordList.remove(position);
				mAdapter_RecordList.notifyDataSetChanged();
				HintAddData();

				break;
			default:
				break;
			}
		} else {
			reloadFirstPage();
		}
		// Every result, whichever branch ran, is also passed to application.mSsoHandler when it is
		// set.
		if (application.mSsoHandler != null) {
			application.mSsoHandler.authorizeCallBack(requestCode,
					resultCode, data);
		}
	}
}
