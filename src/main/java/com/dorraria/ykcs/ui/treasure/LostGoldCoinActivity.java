/*
 * Shows a paged list of gold-coin records fetched with recordtype "2", grouped by date, each date
 * holding its own time and message rows. LoadGoldCoinTask asks for pages of 10 from the cursor
 * start. A full page moves start to the date of its last entry, and a shorter page sets
 * isNoMoreData. Pulling down resets both and reloads from the first page, and pulling up requests
 * the next page. Each message has its runs of digits coloured before display.
 */
package com.dorraria.ykcs.ui.treasure;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorraria.ykcs.Conf;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.http.HttpCore;
import com.dorraria.ykcs.http.apibean.CoinRecordBean;
import com.dorraria.ykcs.http.apibean.CoinRecordOut;
import com.dorraria.ykcs.ui.BaseActivity;
import com.dorraria.ykcs.utils.DialogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LostGoldCoinActivity extends BaseActivity {
	private PullToRefreshListView goldListView = null;
	/**
	 * Paging cursor: empty means the first page; otherwise it is the date of the last record of
	 * the previous full page.
	 */
	private String start = "";
	/**
	 * Once true, later pull-ups still send a request, but onPostExecute ignores the reply and
	 * shows the no-more toast.
	 */
	private boolean isNoMoreData = false;
	private GoldListAdapter goldListAdapter = null;
	/**
	 * One entry per date; each has a timelist drawn as nested rows by GoldListAdapter.
	 */
	private ArrayList<CoinRecordBean> datelist = new ArrayList<CoinRecordBean>();

	private PullToRefreshBase.OnRefreshListener2<View> onRefreshListener2 = new PullToRefreshBase.OnRefreshListener2<View>() {

		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<View> refreshView) {
			start = "";
			isNoMoreData = false;
			// Passes false so that no loading dialog appears for pull gestures; start is reset
			// first, so the reply replaces the list.
			new LoadGoldCoinTask(false).execute("");
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<View> refreshView) {
			// Leaves start as it is, so the request continues after the last loaded date.
			new LoadGoldCoinTask(false).execute("");
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lost_gold_coin_record_ativity);

		this.findViewById(R.id.titlebar_left_btn).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		TextView title = (TextView) this
				.findViewById(R.id.titlebar_title_tv);
		title.setText(getResources().getString(
				R.string.goldcoin_lost_title));

		goldListView = (PullToRefreshListView) this
				.findViewById(R.id.lost_gold_coin_record_listview);
		goldListView.setOnRefreshListener((PullToRefreshBase.OnRefreshListener2) onRefreshListener2);

		start = "";
		isNoMoreData = false;
		// First load shows the loading dialog.
		new LoadGoldCoinTask(true).execute("");
	}

	public class GoldListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return datelist.size();
		}

		@Override
		public CoinRecordBean getItem(int posi) {
			return datelist.get(posi);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on each call, so subView starts empty before the loop adds
			// this date's messages.
			View view = LostGoldCoinActivity.this.getLayoutInflater().inflate(
					R.layout.coin_record_item, null);

			TextView data = (TextView) view
					.findViewById(R.id.coin_record_item_data);
			LinearLayout subView = (LinearLayout) view
					.findViewById(R.id.coin_record_item_subView);

			CoinRecordBean recordData = getItem(position);
			data.setText(recordData.date);

			for (CoinRecordBean.TimelistData timelistData : recordData.timelist) {

				View view1 = LostGoldCoinActivity.this.getLayoutInflater()
						.inflate(R.layout.coin_record_item_msg, null);
				
				TextView time = (TextView) view1
						.findViewById(R.id.coin_record_item_time);
				time.setText(timelistData.time);

				TextView msg = (TextView) view1
						.findViewById(R.id.coin_record_item_msg);

				// 将消息中的数字高亮显示
				String regex = "\\d+";
				// Each digit run is wrapped in a font tag. For example, "got 20 coins" becomes
				// "got <font color='#FF8200'>20</font> coins", which Html.fromHtml then renders in
				// colour.
				Pattern pattern = Pattern.compile(regex);
				Matcher m = pattern.matcher(timelistData.recordmsg);
				StringBuffer sb = new StringBuffer();
				while (m.find()) {
					m.appendReplacement(sb, "<font color='#FF8200'>" + m.group()
							+ "</font>");
				}
				m.appendTail(sb);
				msg.setText(Html.fromHtml(sb.toString()));

				subView.addView(view1);
			}

			return view;
		}

	}

	class LoadGoldCoinTask extends AsyncTask<String, String, Boolean> {
		private boolean showDialog = true;

		private CoinRecordOut coinRecordOut;

		public LoadGoldCoinTask(boolean showDialog) {
			this.showDialog = showDialog;
		}

		@Override
		protected void onPreExecute() {
			if (showDialog) {
				DialogUtils.create(LostGoldCoinActivity.this);
			}
		}

		@Override
		protected Boolean doInBackground(String... arg0) {
			Map<String, String> param = new HashMap<String, String>();
			// end "10" is the page size, matched by the >= 10 check in onPostExecute.
			param.put("recordtype", "2");
			param.put("start", start);
			param.put("end", "10");
			coinRecordOut = HttpCore.post(
					Conf.GetUrLPath(Conf.Url.HTTPURL_COIN_RECORD),
					JSON.toJSONString(param), CoinRecordOut.class,
					LostGoldCoinActivity.this);
			// Always true; success is judged in onPostExecute from coinRecordOut instead.
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (showDialog) {
				DialogUtils.dismiss();
			}
			if (goldListView.isRefreshing()) {
				goldListView.onRefreshComplete();
			}
			// Checked before the reply, so a reply that arrives after the last page is dropped.
			if (isNoMoreData) {
				showToastShort(R.string.no_more_msg);
			} else {
				if (coinRecordOut != null && coinRecordOut.data != null
						&& "1".equalsIgnoreCase(coinRecordOut.result)) {
					// An empty start means a first-page load, so the old records are replaced
					// rather than appended.
					if ("".equalsIgnoreCase(start)) {
						datelist.clear();
					}
					datelist.addAll(coinRecordOut.data.datelist);
					// The adapter is set on the first load only, so a later page keeps the list's
					// position.
					if (goldListAdapter == null) {
						goldListAdapter = new GoldListAdapter();
						goldListView.setAdapter(goldListAdapter);
					}
					goldListAdapter.notifyDataSetChanged();
					// A page of 10 dates moves start to the 10th date; a page of 7 sets
					// isNoMoreData and keeps start.
					if (coinRecordOut.data.datelist.size() >= 10) {
						start = coinRecordOut.data.datelist.get(coinRecordOut.data.datelist
								.size() - 1).date;
					} else {
						isNoMoreData = true;
					}
				} else {
					showToastShort(R.string.net_error);
				}
			}
		}
	}

}
