/*
 * Shows the user's saved words as a paged pull-to-refresh list, fetched from the server ten rows
 * at a time from one of two list endpoints chosen by isSortA. Every load goes through
 * LoadWordTask, which reads the shared paging state (mintStart, isNoMoreMsg) and the search filter
 * (word, srclan, targetlan), then fills mWordList, which WordListAdapter renders. Rows of type "0"
 * act as index headers that the quick index bar jumps to, while other rows are words that can be
 * opened, edited or deleted. Any change of sort or search, and any pull-down, resets paging to
 * offset 0 before reloading, so the first page replaces the list instead of being appended to it.
 */
package com.dorraria.ykcs.activity.word;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dorraria.ykcs.http.apibean.WordBean;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.stat.StatService;
import com.dorraria.ykcs.Conf;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.activity.BaseActivity;
import com.dorraria.ykcs.activity.MainActivity;
import com.dorraria.ykcs.custom.widget.OnclikViewRight;
import com.dorraria.ykcs.custom.widget.QuickIndexBar;
import com.dorraria.ykcs.http.HttpCore;
import com.dorraria.ykcs.http.apibean.DeleteWordOut;
import com.dorraria.ykcs.http.apibean.WordListOut;
import com.dorraria.ykcs.utils.DialogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WordListActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageButton mBtnBack;
	private ImageButton mBtnAdd;

	private TextView mTitle;

	private PullToRefreshListView mLvWordList;
	private QuickIndexBar mQuickBar;
	private WordListAdapter mAdapterWordList;
	private TextView mQuickText;
	private ArrayList<WordBean> mWordList = new ArrayList<WordBean>();
	/**
	 * Offset sent as "start" for the next page request. It grows by 10 after each full page, drops
	 * by the number of rows a delete removes, and is reset to 0 by pull-down, a sort toggle or a
	 * search.
	 */
	private int mintStart;
	/**
	 * Set once a page returns fewer than ten rows. While it is true, LoadWordTask sends no request
	 * and only shows the "no more" toast.
	 */
	private boolean isNoMoreMsg = false;
	private boolean isSortA = true;// A-Z
	/**
	 * Static, so the value is shared across instances of this activity and outlives any one of
	 * them. It is toggled by its button and forced to true when the first adapter is created and
	 * when a search returns.
	 */
	private static boolean isShowDes = false;
	private ImageView mIvSort;
	private ImageView mIvShowDes;
	private ImageView mIvSearch;

	/**
	 * Search filter sent with every list request. These stay null until a search result arrives,
	 * and this class never clears them afterward.
	 */
	private String word;
	private String srclan;
	private String targetlan;
	/**
	 * Request code that matches the WordSearchActivity result in onActivityResult.
	 */
	private static final int TO_SEARCH = 100;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wordlist);
		StatService.trackCustomEvent(this, getString(R.string.mta_wordkey),
				getString(R.string.menu_word));
		new UserStat(this, Conf.ClassName.WORD_MODEL).execute("");
		mBtnBack = (ImageButton) findViewById(R.id.titlebar_left_btn);
		mBtnBack.setOnClickListener(this);
		mTitle = (TextView) findViewById(R.id.titlebar_title_tv);
		mTitle.setText(R.string.wl_title);

		mBtnAdd = (ImageButton) findViewById(R.id.titlebar_right_btn);
		mBtnAdd.setVisibility(View.VISIBLE);
		mBtnAdd.setBackgroundResource(R.drawable.add_selector);
		mBtnAdd.setOnClickListener(this);

		mIvSort = (ImageView) findViewById(R.id.wordlist_iv_sort);
		mIvSort.setOnClickListener(this);

		mIvShowDes = (ImageView) findViewById(R.id.wordlist_iv_show_des);
		mIvShowDes.setOnClickListener(this);

		mIvSearch = (ImageView) findViewById(R.id.wordlist_iv_search);
		mIvSearch.setOnClickListener(this);

		mLvWordList = (PullToRefreshListView) this
				.findViewById(R.id.wordlist_list);

		mQuickBar = (QuickIndexBar) this.findViewById(R.id.wordlist_quick_bar);
		mQuickText = (TextView) this.findViewById(R.id.wordlist_quick_text);
		mQuickBar.setVisibility(View.VISIBLE);
		mQuickBar.setOnclikViewRight(new OnclikViewRight() {

			@Override
			public void seteventUP() {
				mQuickText.setVisibility(View.GONE);
			}

			@Override
			public void seteventDownAndMove(String key) {
				mQuickText.setText(key);
				mQuickText.setVisibility(View.VISIBLE);
				for (int i = 0; i < mWordList.size(); i++) {
					if ("0".equalsIgnoreCase(mWordList.get(i).getType())
							&& mWordList.get(i).getWord()
									.equalsIgnoreCase(key)) {
						((ListView) mLvWordList.getRefreshableView())
								.setSelection(i + 1);
						break;
					}
				}
			}
		});

		initWordlist();
		new LoadWordTask(true).execute("");
	}

	public void initWordlist() {
		mLvWordList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg2 - 1 turns the list position into an mWordList index. Header rows (type "0")
				// do not open a detail screen.
				if (!"0".equals(mWordList.get(arg2 - 1).getType())) {
					Intent intent = new Intent(WordListActivity.this,
							WordDetailActivity.class);
					intent.putExtra("word", mWordList.get(arg2 - 1).getWord());
					intent.putExtra("des", mWordList.get(arg2 - 1).getDes());
					intent.putExtra("srcLan", mWordList.get(arg2 - 1)
							.getSrclan());
					intent.putExtra("tarLan", mWordList.get(arg2 - 1)
							.getTargetlan());
					startActivity(intent);
				}
			}
		});

		mLvWordList.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					final int arg2, long arg3) {
				// Only word rows get the menu. A long press on a header row is still consumed.
				if (!"0".equals(mWordList.get(arg2 - 1).getType().toString())) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							WordListActivity.this).setTitle(R.string.wl_menu_title);
					final AlertDialog dialog = builder.setItems(new String[] {
							getString(R.string.wl_menu_detail),
							getString(R.string.wl_menu_del) },
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									switch (which) {
									// Opens the edit screen and finishes this activity, so coming
									// back builds a fresh list through onCreate.
									case 0: {
										Intent intent = new Intent(
												WordListActivity.this,
												WordModifyActivity.class);
										intent.putExtra("wordid",
												mWordList.get(arg2 - 1).getId());
										intent.putExtra("word",
												mWordList.get(arg2 - 1)
														.getWord());
										intent.putExtra("des", mWordList
												.get(arg2 - 1).getDes());
										intent.putExtra("srcLan", mWordList
												.get(arg2 - 1).getSrclan());
										intent.putExtra("tarLan", mWordList
												.get(arg2 - 1).getTargetlan());
										startActivity(intent);
										dialog.dismiss();
										finish();
										break;
									}
									case 1: {
										// The mWordList index is captured now. The task reads the
										// row at that index in the background and removes it once
										// the server confirms.
										new deleteWordTask(arg2 - 1).execute("");
										dialog.dismiss();
										break;
									}
									}
								}
							}).create();
					dialog.show();
					dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

						@Override
						public void onDismiss(DialogInterface arg0) {
							dialog.dismiss();
						}
					});
				}
				// Returning true consumes the long press, so no item click follows it.
				return true;
			}
		});
		mLvWordList
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Resetting both values makes the reload replace the list from the first
						// page, because onPostExecute clears mWordList when mintStart is 0.
						mintStart = 0;
						isNoMoreMsg = false;
						new LoadWordTask(false).execute("");
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Loads the page at the current offset. After the last short page this
						// sends no request and only shows a toast.
						new LoadWordTask(false).execute("");
					}
				});
	}

	/**
	 * Starts MainActivity explicitly rather than relying on the back stack, then finishes this
	 * screen.
	 */
	public void backLogic() {
		startActivity(new Intent(this, MainActivity.class));
		this.finish();
	}

	@Override
	public void onBackPressed() {
		backLogic();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.titlebar_left_btn:
			backLogic();
			break;
		case R.id.titlebar_right_btn:
			startActivity(new Intent(this, WordAddActivity.class));
			finish();
			break;
		case R.id.wordlist_iv_sort:

			// Switches between the two list endpoints. The quick index bar is shown only in the
			// isSortA mode.
			if (isSortA) {
				mQuickBar.setVisibility(View.GONE);
				isSortA = false;
				isNoMoreMsg = false;
				mIvSort.setImageResource(R.drawable.bya);
			} else {
				mQuickBar.setVisibility(View.VISIBLE);
				isSortA = true;
				isNoMoreMsg = false;
				mIvSort.setImageResource(R.drawable.bytime);
			}
			// The new order starts again at offset 0, so the first page replaces the old list.
			mintStart = 0;
			new LoadWordTask(true).execute("");

			break;
		case R.id.wordlist_iv_show_des:
			if (isShowDes) {
				isShowDes = false;
				mIvShowDes.setImageResource(R.drawable.hide);
			} else {
				isShowDes = true;
				mIvShowDes.setImageResource(R.drawable.display);
			}
			// A new adapter makes every visible row rebind with the new description visibility.
			mAdapterWordList = new WordListAdapter();
			mLvWordList.setAdapter(mAdapterWordList);
			break;
		case R.id.wordlist_iv_search:
			startActivityForResult(new Intent(this, WordSearchActivity.class),
					TO_SEARCH);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case TO_SEARCH: {
				// The returned filter is kept for every later page request until another search
				// replaces it.
				word = data.getStringExtra("word");
				srclan = data.getStringExtra("srclan");
				targetlan = data.getStringExtra("targetlan");
				mintStart = 0;
				isNoMoreMsg = false;
				isSortA = true;
				isShowDes = true;
				new LoadWordTask(true).execute("");
				break;
			}
			}
		}
	}

	/**
	 * Fetches one page using the shared paging fields and merges it into mWordList on the UI
	 * thread.
	 */
	class LoadWordTask extends AsyncTask<String, String, Boolean> {
		private WordListOut wordListOut;
		private boolean showDialog = true;

		public LoadWordTask(boolean showDialog) {
			this.showDialog = showDialog;
		}

		@Override
		protected void onPreExecute() {
			if (showDialog) {
				DialogUtils.create(WordListActivity.this);
			}
		}

		@Override
		protected Boolean doInBackground(String... params) {
			// If the dictionaries fail to load, no request is made and false is returned, which
			// leads to the network error toast.
			if (!application.loadDictionaries(WordListActivity.this)) {
				return false;
			}
			// Once the end has been reached nothing is requested, so wordListOut stays null.
			if (!isNoMoreMsg) {
				Map<String, String> param = new HashMap<String, String>();
				param.put("word", word);
				param.put("srclan", srclan);
				param.put("targetlan", targetlan);
				param.put("start", mintStart + "");
				// "end" is a fixed page size of 10, which matches the size check in onPostExecute.
				param.put("end", "10");
				String url;
				if (isSortA) {
					url = Conf.GetUrLPath(Conf.Url.HTTPURL_LISTA_URL);
				} else {
					url = Conf.GetUrLPath(Conf.Url.HTTPURL_LISTT_URL);
				}

				wordListOut = HttpCore.post(url,
						JSON.toJSONString(param), WordListOut.class,
						WordListActivity.this);
			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (showDialog) {
				DialogUtils.dismiss();
			}
			if (!result) {
				showToastShort(R.string.net_error);
			}

			if (mLvWordList.isRefreshing()) {
				mLvWordList.onRefreshComplete();
			}
			if (isNoMoreMsg) {
				showToastShort(R.string.no_more_msg);
			} else if (wordListOut != null
					&& "1".equalsIgnoreCase(wordListOut.result)) {
				// Only a load at offset 0 replaces the list. Later pages are appended after the
				// rows already shown.
				if (mintStart == 0) {
					mWordList.clear();
				}
				mWordList.addAll(wordListOut.data.list);
				// An empty result hides the index bar and prompts the user to add a word.
				if (mWordList.size() == 0) {
					mQuickBar.setVisibility(View.GONE);
					showToastShort(R.string.wa_word_add);
				} else {
					if (isSortA) {
						mQuickBar.setVisibility(View.VISIBLE);
					}
					if (mAdapterWordList == null) {
						// The first adapter creation forces descriptions on.
						isShowDes = true;
						mAdapterWordList = new WordListAdapter();
						mLvWordList.setAdapter(mAdapterWordList);
					} else {
						mAdapterWordList.notifyDataSetChanged();
					}
					// A full page advances the offset, for example from 0 to 10. A short page,
					// such as 7 rows, marks the end, so the next pull-up makes no request.
					if (wordListOut.data.list.size() >= 10) {
						mintStart += 10;
					} else {
						isNoMoreMsg = true;
					}
				}
			} else {
				// Reached on a failed request or a result other than "1", and also whenever
				// doInBackground returned false.
				showToastShort(R.string.net_error);
				mQuickBar.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Caches the row views so recycled convert views skip findViewById.
	 */
	class ViewHolder {
		TextView tvWord;
		TextView tvDes;
		LinearLayout layout;
	}

	public class WordListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mWordList.size();
		}

		@Override
		public Object getItem(int arg0) {
			return mWordList.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int arg0, View view, ViewGroup arg2) {
			// A recycled view brings its tagged holder, which replaces the one allocated here.
			ViewHolder mViewHolder = new ViewHolder();
			if (view == null) {
				view = getLayoutInflater().inflate(R.layout.wordlist_item, null);
				mViewHolder.tvWord = (TextView) view.findViewById(R.id.wordlist_item_word);
				mViewHolder.tvDes = (TextView) view.findViewById(R.id.wordlist_item_des);
				mViewHolder.layout = (LinearLayout) view.findViewById(R.id.wordlist_item_layout);
				view.setTag(mViewHolder);
			} else {
				mViewHolder = (ViewHolder) view.getTag();
			}

			// Word rows (type "1") get a white background and, when isShowDes is set, their
			// description. Any other type is drawn as a gray header showing only the word.
			if ("1".equals(mWordList.get(arg0).getType())) {
				mViewHolder.layout.setBackgroundColor(Color.WHITE);
				mViewHolder.tvWord.setText(mWordList.get(arg0).getWord());
				mViewHolder.tvDes.setText(mWordList.get(arg0).getDes());
				if (isShowDes) {
					mViewHolder.tvDes.setVisibility(View.VISIBLE);
				} else
					mViewHolder.tvDes.setVisibility(View.GONE);
			} else {
				mViewHolder.layout.setBackgroundColor(Color.LTGRAY);
				mViewHolder.tvWord.setText(mWordList.get(arg0).getWord());
				mViewHolder.tvDes.setVisibility(View.GONE);
			}
			return view;
		}
	}

	/**
	 * Deletes one word on the server, then removes it from mWordList and corrects the paging
	 * offset.
	 */
	class deleteWordTask extends AsyncTask<String, String, Boolean> {
		private DeleteWordOut deleteWordOut;
		private int delItemPosition;

		@Override
		protected void onPreExecute() {
			DialogUtils.create(WordListActivity.this);
		}

		public deleteWordTask(int delItemPosition) {
			this.delItemPosition = delItemPosition;
		}

		@Override
		protected Boolean doInBackground(String... params) {
			Map<String, String> param = new HashMap<String, String>();
			// The id is read at the index captured when the task was created, so mWordList must
			// not shift before this runs.
			param.put("wordId", mWordList.get(delItemPosition).getId());
			deleteWordOut = HttpCore.post(
					Conf.GetUrLPath(Conf.Url.HTTPURL_DELETE_URL),
					JSON.toJSONString(param), DeleteWordOut.class,
					WordListActivity.this);
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			DialogUtils.dismiss();
			if (mLvWordList.isRefreshing()) {
				mLvWordList.onRefreshComplete();
			}
			if (deleteWordOut != null
					&& "1".equalsIgnoreCase(deleteWordOut.result)) {
				// a preceding index header is removed together with the word when no other word
				// sits under it
				if (delItemPosition == 0
						|| "1".equals(mWordList.get(delItemPosition - 1).getType())
						|| (delItemPosition + 1 < mWordList.size()
								&& "1".equals(mWordList.get(delItemPosition + 1).getType()))) {
					// No header above, or another word still sits under it, so the header stays.
					mWordList.remove(delItemPosition);
					// One row removed means the offset drops by one, for example from 20 to 19,
					// clamped at 0.
					mintStart = Math.max(0, mintStart - 1);
				} else {
					// The word goes first so that its header still sits at delItemPosition - 1 for
					// the second removal. The offset then drops by two for the two rows removed.
					mWordList.remove(delItemPosition);
					mWordList.remove(delItemPosition - 1);
					mintStart = Math.max(0, mintStart - 2);
				}
				// Redraws the list without refetching, so positions below the deleted rows move
				// up.
				mAdapterWordList.notifyDataSetChanged();
				showToastShort(R.string.delete_complete);
			} else {
				showToastShort(R.string.net_error);
			}
		}
	}
}
