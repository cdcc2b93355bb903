/*
 * Shows the user's gold coin history as a pull-to-refresh list of dated groups, each holding timed
 * entries, along with the current and spent coin totals. onCreate and both pull gestures start
 * LoadGoldCoinTask. It posts a page request built from the shared fields start and isNoMoreData,
 * and on success appends the returned groups to datelist for GoldListAdapter to render. start is a
 * date cursor: empty means the first page, and after a full page it holds the last group's date.
 * Tapping the spent total opens LostGoldCoinActivity.
 */
package com.dorraria.ykcs.ui.treasure;

import android.content.Intent;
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

public class GainGoldCoinRecordActivity extends BaseActivity {

	/**
	 * 金币
	 */
	private TextView goldNow;
	/**
	 * 失去
	 */
	private TextView goldLost;
	/**
	 * 历史记录
	 */
	private PullToRefreshListView goldListView = null;
	private GoldListAdapter goldListAdapter = null;
	/**
	 * Paging cursor sent as the request's start value; empty asks for the first page and also
	 * tells onPostExecute to clear datelist before appending.
	 */
	private String start = "";
	/**
	 * Set once a page returns fewer than 10 groups; later loads still send a request but only show
	 * the no-more toast.
	 */
	private boolean isNoMoreData = false;
	/**
	 * Day groups shared by GoldListAdapter and LoadGoldCoinTask; both read or change it only on
	 * the main thread, in getView and onPostExecute.
	 */
	private ArrayList<CoinRecordBean> datelist = new ArrayList<CoinRecordBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gain_gold_coin_record_ativity);
		// init title
		findViewById(R.id.titlebar_left_btn).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		TextView title = (TextView) findViewById(R.id.titlebar_title_tv);
		title.setText(getResources().getString(R.string.goldcoin_title));

		goldNow = (TextView) findViewById(R.id.gain_goldcoin_now);
		goldLost = (TextView) findViewById(R.id.gain_goldcoin_lost);
		goldLost.setOnClickListener(onClickListener);

		goldListView = (PullToRefreshListView) findViewById(R.id.gain_goldcoin_listview);
		goldListView.setOnRefreshListener(onRefreshListener2);
		start = "";
		isNoMoreData = false;
		// Only this first load shows the blocking dialog; pull gestures rely on the list's own
		// refresh indicator instead.
		new LoadGoldCoinTask(true).execute("");
	}

	private PullToRefreshBase.OnRefreshListener2 onRefreshListener2 = new PullToRefreshBase.OnRefreshListener2<View>() {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<View> refreshView) {
			// Pulling down restarts paging from the first page; the old rows stay visible until
			// the reply arrives and clears them.
			start = "";
			isNoMoreData = false;
			new LoadGoldCoinTask(false).execute("");
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<View> refreshView) {
			// Pulling up reuses the cursor left by the last full page, so the request continues
			// after that date.
			new LoadGoldCoinTask(false).execute("");
		}
	};

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			startActivity(new Intent(GainGoldCoinRecordActivity.this,
					LostGoldCoinActivity.class));
		}
	};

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
			
			View view = getLayoutInflater().inflate(
					R.layout.coin_record_item, null);
			TextView data = (TextView) view
					.findViewById(R.id.coin_record_item_data);
			LinearLayout subView = (LinearLayout) view
					.findViewById(R.id.coin_record_item_subView);
			CoinRecordBean recordData = getItem(position);
			data.setText(recordData.date);
			for (CoinRecordBean.TimelistData timelistData : recordData.timelist) {
				View view1 = getLayoutInflater().inflate(
						R.layout.coin_record_item_msg, null);
				TextView time = (TextView) view1
						.findViewById(R.id.coin_record_item_time);
				time.setText(timelistData.time);
				TextView msg = (TextView) view1
						.findViewById(R.id.coin_record_item_msg);
				// Every run of digits in the message is wrapped in an orange font tag before
				// Html.fromHtml renders it, e.g. "got 20 coins" becomes "got <font
				// color='#FF8200'>20</font> coins".
				String regex = "\\d+";
				Pattern pattern = Pattern.compile(regex);
				Matcher m = pattern.matcher(timelistData.recordmsg);

				StringBuffer sb = new StringBuffer();
				while (m.find()) {
					m.appendReplacement(sb, "<font color='#FF8200'>"
							+ m.group() + "</font>");
				}
				// appendTail copies the text after the last number, or the whole message when it
				// contains none.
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
			if (showDialog)
				DialogUtils.create(GainGoldCoinRecordActivity.this);
		};

		@Override
		protected Boolean doInBackground(String... arg0) {
			Map<String, String> param = new HashMap<String, String>();
			param.put("recordtype", "1");
			param.put("start", start);
			param.put("end", "10");
			// Asks for record type 1 and up to 10 groups after the cursor; the parsed reply is
			// kept in a field for onPostExecute, and true is returned whatever came back.
			coinRecordOut = HttpCore.post(
					Conf.GetUrLPath(Conf.Url.HTTPURL_COIN_RECORD),
					JSON.toJSONString(param), CoinRecordOut.class,
					GainGoldCoinRecordActivity.this);
			return true;
		};

		@Override
		protected void onPostExecute(Boolean result) {
			if (showDialog)
				DialogUtils.dismiss();
			// Ends the pull indicator before any branch, so it stops spinning even when only a
			// toast follows.
			if (goldListView.isRefreshing()) {
				goldListView.onRefreshComplete();
			}
			if (isNoMoreData)
				showToastShort(R.string.no_more_msg);
			else if (coinRecordOut != null && coinRecordOut.data != null
					&& "1".equalsIgnoreCase(coinRecordOut.result)) {
				// An empty cursor means this reply is a first page, so earlier groups are dropped
				// rather than duplicated.
				if ("".equalsIgnoreCase(start)) {
					datelist.clear();
				}
				datelist.addAll(coinRecordOut.data.datelist);
				goldNow.setText(Html.fromHtml(String.format(getResources()
						.getString(R.string.gain_goldcoin_now),
						coinRecordOut.data.usertreasure)));
				goldLost.setText(Html.fromHtml(String.format(getResources()
						.getString(R.string.gain_goldcoin_lost),
						coinRecordOut.data.consumetreasure)));
				// The adapter is set on the first load only, so a later page keeps the list's
				// position.
				if (goldListAdapter == null) {
					goldListAdapter = new GoldListAdapter();
					goldListView.setAdapter(goldListAdapter);
				}
				goldListAdapter.notifyDataSetChanged();
				// A full page of 10 groups moves the cursor to the last group's date, e.g. groups
				// ending with date D make the next pull-up send start=D; a shorter page marks the
				// end.
				if (coinRecordOut.data.datelist.size() >= 10) {
					start = coinRecordOut.data.datelist.get(coinRecordOut.data.datelist.size() - 1).date;
				} else {
					isNoMoreData = true;
				}
			} else {
				showToastShort(R.string.net_error);
			}
		};
	}

}
