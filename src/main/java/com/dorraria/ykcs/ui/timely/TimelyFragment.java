/*
 * Shows a grab-order screen whose content depends on the user type and on order-history data
 * fetched from the server and cached on the application object. statusAction picks a layout for
 * each user type. Customers and unbound third-party users see the order-rule list and a button
 * that leads to login or binding. Translators and bound users get their order history from
 * OrderHistoryListTask or the cache, and InitPersonalMsg renders it. A switch tap sends
 * UpdataOrderStatusTask, and only a success reply flips isSwitch and lets switchAction redraw the
 * on/off panels, while a Handler loop scrolls the text view as long as isSwitch stays true.
 */
package com.dorraria.ykcs.ui.timely;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dorraria.ykcs.Conf;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.activity.LoginActivity;
import com.dorraria.ykcs.activity.RegisterBindActivity;
import com.dorraria.ykcs.custom.widget.DialogActivity_Second;
import com.dorraria.ykcs.custom.widget.VScrollingTextView;
import com.dorraria.ykcs.http.HttpCore;
import com.dorraria.ykcs.http.apibean.BaseOut;
import com.dorraria.ykcs.http.apibean.OrderHistoryBean;
import com.dorraria.ykcs.http.apibean.OrderHistoryOut;
import com.dorraria.ykcs.http.apibean.OrderRuleOut;
import com.dorraria.ykcs.sharedpreferences.SPManage;
import com.dorraria.ykcs.ui.BaseActivity.UserType;
import com.dorraria.ykcs.ui.BaseFragment;
import com.dorraria.ykcs.ui.planning.PlanningItemWebViewActivity;
import com.dorraria.ykcs.utils.DialogUtils;
import com.dorraria.ykcs.utils.JBaseAdapter;
import com.dorraria.ykcs.utils.ViewHolders;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TimelyFragment extends BaseFragment implements OnClickListener {

	private VScrollingTextView mVSTV_Show;// 滚动内容
	private LinearLayout mLlyt_OrderOn;// 抢单布局
	private LinearLayout mLlyt_OrderOff;// 未抢单布局
	private LinearLayout mLlyt_data;// 布局
	private ListView mLv_Orderrule;// 抢单规则listView
	private TextView mTv_Switch;// 抢单开关按钮
	private TextView mTv_SwitchHint;// 开关下面的提示（随机任务）
	private TextView mTv_OrderCount;// 已抢单数
	private TextView mTv_CallDuration;// 接电话总时长
	private TextView mTv_OrderHistory;// 点击显示历史抢单
	private TextView mTv_OrderHistoryEmptyHint;// 历史分单为0的时候的提示
	private ListView mLv_OrderHistory;// 历史抢单listView

	/**
	 * Registered on the host activity in onCreateView and unregistered in onDestroyView, so each
	 * view lifetime has exactly one registration.
	 */
	private OutTimelyReceiver mOutTimelyReceiver = null;
	/**
	 * Built once per view creation by wrapping the application's mRandomTalkCount between two
	 * string resources; later changes to that count show only after the view is recreated.
	 */
	private String mStrRandomTalkCount;// 随机提问次数描述

	/** 抢单状态action */
	public static final String STATUSACTION = "com.dorraria.ykcs.ui.timely. statusAction";

	/**
	 * True means grabbing is on. It is set from the server's user_status in InitPersonalMsg,
	 * flipped only after a successful status update, and cleared in onDestroyView.
	 */
	private boolean isSwitch;// 抢单开关配置
	/**
	 * Message what == 1 is one scroll tick: the offset drops by 5 and the view redraws. A new tick
	 * is queued 100 ms later only while isSwitch is true, so one second of running moves the text
	 * 50 pixels up.
	 */
	final Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// 向上滚
				mVSTV_Show.setOffsetY(mVSTV_Show.getOffsetY() - 5);
				mVSTV_Show.invalidate();

				if (isSwitch) {
					Message message = handler.obtainMessage(1);
					handler.sendMessageDelayed(message, 100);
				}

				break;
			default:
				break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.timely_fragment, null);

		// The count is read here, before any view lookups, and is reused as the switch hint for
		// customers and unbound users.
		mStrRandomTalkCount = getResources().getString(
				R.string.timely_randomtalkcount_1)
				+ getApplication().mRandomTalkCount
				+ getResources().getString(R.string.timely_randomtalkcount_2);

		mLlyt_OrderOn = (LinearLayout) view.findViewById(R.id.llyt_timely_on);
		mLlyt_OrderOff = (LinearLayout) view.findViewById(R.id.llyt_timely_off);
		mLlyt_data = (LinearLayout) view.findViewById(R.id.llyt_timely_data);
		mLv_Orderrule = (ListView) view.findViewById(R.id.lv_timely_orderrule);
		mTv_Switch = (TextView) view.findViewById(R.id.tv_timely_swtich);
		mTv_SwitchHint = (TextView) view
				.findViewById(R.id.tv_timely_swtich_hint);
		mTv_OrderCount = (TextView) view
				.findViewById(R.id.tv_timely_ordercount);
		mTv_CallDuration = (TextView) view
				.findViewById(R.id.tv_timely_callduration);
		mTv_OrderHistory = (TextView) view
				.findViewById(R.id.tv_timely_orderhistory);
		// This label and the order-rule label below both route to this fragment's onClick, which
		// dispatches on the view id.
		mTv_OrderHistory.setOnClickListener(this);

		view.findViewById(R.id.tv_timely_orderrule).setOnClickListener(this);

		mTv_OrderHistoryEmptyHint = (TextView) view
				.findViewById(R.id.tv_timely_orderhistoryempty_hint);
		mLv_OrderHistory = (ListView) view
				.findViewById(R.id.lv_timely_orderhistory);

		mVSTV_Show = (VScrollingTextView) view.findViewById(R.id.vstv_timely_show);
		// 创建IntentFilter
		IntentFilter myIntentFilter = new IntentFilter();
		// 添加一个action
		myIntentFilter.addAction(STATUSACTION);
		// 注册广播
		mOutTimelyReceiver = new OutTimelyReceiver();
		// The receiver is registered on the activity rather than the fragment, so it must be
		// unregistered from the same activity in onDestroyView.
		mActivity.registerReceiver(mOutTimelyReceiver, myIntentFilter);

		// Runs after every view field is assigned, because each branch of statusAction touches
		// those views.
		statusAction();
		return view;
	}

	private void statusAction() {
		// Only the four user types below change the screen; any other type leaves the layout as
		// inflated.
		UserType useType = getUserType();

		if (useType == UserType.CUSTOMER) {
			mLlyt_OrderOn.setVisibility(View.GONE);
			mLlyt_OrderOff.setVisibility(View.GONE);
			mLlyt_data.setVisibility(View.GONE);
			mLv_Orderrule.setVisibility(View.VISIBLE);

			// The rule list is cached on the application, so the first view fetches it over the
			// network and later views reuse the cached infoList.
			if (getApplication().mOrderRuleOut == null) {
				new OrderRuleListTask().execute("");
			} else {
				OrderRuleListAdapter nOrderRuleListAdapter = new OrderRuleListAdapter(
						getApplication().mOrderRuleOut.data.infoList);
				mLv_Orderrule.setAdapter(nOrderRuleListAdapter);
			}

			mTv_SwitchHint.setText(mStrRandomTalkCount);
			mTv_SwitchHint.setClickable(false);

			mTv_Switch.setText(R.string.login_nick_name_default);

			mTv_Switch.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// 跳转登录界面
					Intent loginintent = new Intent(mActivity,
							LoginActivity.class);
					// Request code 11 makes onActivityResult rerun statusAction whatever the
					// result code is, so the screen reflects a login made in that activity.
					startActivityForResult(loginintent, 11);
				}
			});
		} else if (useType == UserType.UNBIND_3P) {
			mLlyt_OrderOn.setVisibility(View.GONE);
			mLlyt_OrderOff.setVisibility(View.GONE);
			mLlyt_data.setVisibility(View.GONE);
			mLv_Orderrule.setVisibility(View.VISIBLE);

			if (getApplication().mOrderRuleOut == null) {
				new OrderRuleListTask().execute("");
			} else {
				OrderRuleListAdapter nOrderRuleListAdapter = new OrderRuleListAdapter(
						getApplication().mOrderRuleOut.data.infoList);
				mLv_Orderrule.setAdapter(nOrderRuleListAdapter);
			}

			mTv_SwitchHint.setText(mStrRandomTalkCount);
			mTv_SwitchHint.setClickable(false);

			mTv_Switch.setText(R.string.setting_bind_title);

			mTv_Switch.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// 跳转绑定界面
					Intent loginintent = new Intent(mActivity,
							RegisterBindActivity.class);
					// Shares request code 11 with the login path, so returning from binding also
					// rebuilds the screen.
					startActivityForResult(loginintent, 11);
				}
			});
		} else if (useType == UserType.TRANSLATOR
				|| useType == UserType.BIND_3P) {
			// Refetches when there is no cached history or the last fetch was not marked good;
			// isOrderHistoryNet becomes true only inside InitPersonalMsg for a valid reply.
			if (getApplication().mOrderHistoryOut == null
					|| getApplication().isOrderHistoryNet == false) {
				// 获取历史抢单数据
				new OrderHistoryListTask().execute("");
			} else {
				InitPersonalMsg(getApplication().mOrderHistoryOut);
			}
		}

	}

	/**
	 * 
	 * <br>
	 * 功能简述:判断个人信息是否完整，不完整时弹出完善个人信息提示
	 */
	private boolean CompleltePersonalMsg() {
		// Returns true only when the user's education field is non-empty. Otherwise it opens
		// DialogActivity_Second and returns false, so the caller skips the status update.
		boolean b = false;
		// 有无个人信息判断
		if (getApplication().userInfoBean.education != null
				&& getApplication().userInfoBean.education.length() > 0) {
			b = true;
		} else {
			// 没有数据 显示完善个人信息
			Intent intent = new Intent(mActivity, DialogActivity_Second.class);
			startActivity(intent);
		}
		return b;
	}

	/**
	 * 
	 * <br>
	 * 功能简述:开关状态标记
	 */
	private void switchAction() {
		// Runs right after isSwitch is flipped. It persists the flag through SPManage, swaps the
		// on/off panels, restyles the button and writes the new state into the cached history, so
		// a later statusAction that reads the cache shows the same state.
		if (isSwitch) {
			SPManage.setIsFightOrder(mActivity, true);
			mLlyt_OrderOn.setVisibility(View.GONE);
			mLlyt_OrderOff.setVisibility(View.VISIBLE);
			// Only the on branch starts the scroll loop; the off branch relies on the handler not
			// rescheduling once isSwitch is false.
			Message message = handler.obtainMessage(1);
			handler.sendMessageDelayed(message, 100);

			mTv_Switch.setText(R.string.timely_switch_off);
			mTv_Switch.setTextColor(Color.WHITE);
			mTv_Switch.setBackgroundResource(R.drawable.shape_timely_switchoff_bg);

			// "1" fits InitPersonalMsg, which treats any user_status other than "0" as on.
			getApplication().mOrderHistoryOut.data.user_status = "1";
		} else {
			SPManage.setIsFightOrder(mActivity, false);
			mLlyt_OrderOn.setVisibility(View.VISIBLE);
			mLlyt_OrderOff.setVisibility(View.GONE);

			mTv_Switch.setText(R.string.timely_switch_on);
			mTv_Switch.setTextColor(Color.parseColor("#f39800"));
			mTv_Switch.setBackgroundResource(R.drawable.shape_timely_switchon_bg);

			getApplication().mOrderHistoryOut.data.user_status = "0";
		}
	}

	/**
	 * 
	 * <br>
	 * 功能简述:设置会话量、通话时长和抢单开关
	 * 
	 * @param nOrderHistoryOut
	 */
	private void InitPersonalMsg(OrderHistoryOut nOrderHistoryOut) {
		// A reply counts as valid only when it is non-null, its data is non-null, result is "1"
		// and taskList is non-null. Only a valid reply is cached, and any other reply falls to the
		// last branch, whose button retries the fetch.
		if (nOrderHistoryOut != null && nOrderHistoryOut.data != null
				&& "1".equalsIgnoreCase(nOrderHistoryOut.result)
				&& nOrderHistoryOut.data.taskList != null) {
			getApplication().mOrderHistoryOut = nOrderHistoryOut;
			// 获取网络请求成功
			getApplication().isOrderHistoryNet = true;

			// Permission "1" shows the data panel and the live switch. Any other value shows the
			// rule list with an unclickable switch and a clickable hint that opens a web page.
			if (nOrderHistoryOut.data.permission.equalsIgnoreCase("1")) {
				mLlyt_data.setVisibility(View.VISIBLE);
				mLv_Orderrule.setVisibility(View.GONE);
				mTv_SwitchHint.setText("");
				mTv_SwitchHint.setClickable(false);

				OrderHistoryListAdapter nOrderHisToryListAdapter = new OrderHistoryListAdapter(
						nOrderHistoryOut.data.taskList);
				mLv_OrderHistory.setAdapter(nOrderHisToryListAdapter);

				// With an empty task list, the empty hint replaces the list and the history label
				// is made unclickable.
				if (nOrderHistoryOut.data.taskList.size() > 0) {
					mLv_OrderHistory.setVisibility(View.VISIBLE);
					mTv_OrderHistoryEmptyHint.setVisibility(View.GONE);
					mTv_OrderHistory.setClickable(true);
				} else {
					mLv_OrderHistory.setVisibility(View.GONE);
					mTv_OrderHistoryEmptyHint.setVisibility(View.VISIBLE);
					mTv_OrderHistory.setClickable(false);
				}

				// For example, a receiveTaskNum of 12 gives the timely_order text, then "12", then
				// the timely_order_b text.
				String nStrOrderCount = getResources().getString(
						R.string.timely_order)
						+ nOrderHistoryOut.data.receiveTaskNum
						+ getResources().getString(R.string.timely_order_b);
				String nStrCallDuration = getResources().getString(
						R.string.timely_callduration)
						+ nOrderHistoryOut.data.talk_length
						+ getResources().getString(R.string.minute);

				mTv_OrderCount.setText(nStrOrderCount);
				mTv_CallDuration.setText(nStrCallDuration);

				// The status sent is the target state: "0" when grabbing is on and "1" when it is
				// off. isSwitch itself changes only when UpdataOrderStatusTask gets a success
				// reply.
				mTv_Switch.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (CompleltePersonalMsg()) {
							String status = "";
							if (isSwitch) {
								status = "0";
							} else {
								status = "1";
							}
							new UpdataOrderStatusTask().execute(status);
						}

					}
				});

				// "0" means off; every other value is treated as on, and SPManage keeps a
				// persisted copy of the choice.
				if (nOrderHistoryOut.data.user_status.equalsIgnoreCase("0")) {
					SPManage.setIsFightOrder(mActivity, false);

					mLlyt_OrderOn.setVisibility(View.VISIBLE);
					mLlyt_OrderOff.setVisibility(View.GONE);

					mTv_Switch.setText(R.string.timely_switch_on);
					mTv_Switch.setTextColor(Color.parseColor("#f39800"));
					mTv_Switch.setBackgroundResource(R.drawable.shape_timely_switchon_bg);

					isSwitch = false;
				} else {
					SPManage.setIsFightOrder(mActivity, true);

					mLlyt_OrderOn.setVisibility(View.GONE);
					mLlyt_OrderOff.setVisibility(View.VISIBLE);
					// The scroll loop starts here and in switchAction; here any queued scroll
					// message is removed first, so a running loop is replaced rather than doubled.
					handler.removeMessages(1);
					Message message = handler.obtainMessage(1);
					handler.sendMessageDelayed(message, 100);

					mTv_Switch.setText(R.string.timely_switch_off);
					mTv_Switch.setTextColor(Color.WHITE);
					mTv_Switch.setBackgroundResource(R.drawable.shape_timely_switchoff_bg);

					isSwitch = true;
				}
			} else {
				mLlyt_OrderOn.setVisibility(View.GONE);
				mLlyt_OrderOff.setVisibility(View.GONE);
				mLlyt_data.setVisibility(View.GONE);
				mLv_Orderrule.setVisibility(View.VISIBLE);

				if (getApplication().mOrderRuleOut == null) {
					new OrderRuleListTask().execute("");
				} else {
					OrderRuleListAdapter nOrderRuleListAdapter = new OrderRuleListAdapter(
							getApplication().mOrderRuleOut.data.infoList);
					mLv_Orderrule.setAdapter(nOrderRuleListAdapter);
				}

				mTv_Switch.setText(R.string.timely_switch_on);
				mTv_Switch.setClickable(false);

				mTv_SwitchHint.setText(R.string.timely_switch_exphint);
				mTv_SwitchHint.setClickable(true);
				// Opens PlanningItemWebViewActivity with a fixed page address passed under the
				// "detailUrl" extra.
				mTv_SwitchHint.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mActivity,
								PlanningItemWebViewActivity.class);
						intent.putExtra("detailUrl",
								"http://events.example/hd/fengce/");
						startActivity(intent);
					}
				});
			}

		} else {
			// Reached for an invalid reply: shows the rule list and turns the switch into a retry
			// of the history fetch.
			mLlyt_OrderOn.setVisibility(View.GONE);
			mLlyt_OrderOff.setVisibility(View.GONE);
			mLlyt_data.setVisibility(View.GONE);
			mLv_Orderrule.setVisibility(View.VISIBLE);

			if (getApplication().mOrderRuleOut == null) {
				new OrderRuleListTask().execute("");
			} else {
				OrderRuleListAdapter nOrderRuleListAdapter = new OrderRuleListAdapter(
						getApplication().mOrderRuleOut.data.infoList);
				mLv_Orderrule.setAdapter(nOrderRuleListAdapter);
			}

			mTv_Switch.setText(R.string.timely_switch_on);
			mTv_Switch.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					new OrderHistoryListTask().execute("");
				}
			});
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clearing the flag stops the handler from queueing further ticks, so the scroll loop ends
		// after at most one pending message.
		isSwitch = false;
		if (mOutTimelyReceiver != null)
			mActivity.unregisterReceiver(mOutTimelyReceiver);
	}

	@Override
	public void onClick(View v) {
		// Handles the two labels wired in onCreateView; the switch and the hint use their own
		// anonymous listeners.
		switch (v.getId()) {
		case R.id.tv_timely_orderhistory:
			Intent intent = new Intent(mActivity, OrderHistoryListActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_timely_orderrule:
			Intent intent1 = new Intent(mActivity, OrderRuleActivity.class);
			startActivity(intent1);
			break;
		default:
			break;
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only code 11, used by both the login and the bind launches, triggers a rebuild.
		switch (requestCode) {
		case 11:
			statusAction();
			break;
		default:
			break;
		}
	}

	/**
	 * 抢单规则列表
	 */
	class OrderRuleListTask extends AsyncTask<String, String, Boolean> {
		/**
		 * Filled in doInBackground and read in onPostExecute. A null reply yields false, and the
		 * list is then left unchanged with no message.
		 */
		private OrderRuleOut mOrderRuleOut;

		@Override
		protected void onPreExecute() {
			// The progress dialog opened here is dismissed in onPostExecute whatever the result.
			DialogUtils.create(mActivity);
		}

		@Override
		protected Boolean doInBackground(String... arg0) {
			mOrderRuleOut = HttpCore.post(
					Conf.GetUrLPath(Conf.Url.HTTPURL_ORDERRULE), "",
					OrderRuleOut.class, mActivity);
			if (mOrderRuleOut == null) {
				return false;
			}
			return true;
		}

		protected void onPostExecute(Boolean result) {
			DialogUtils.dismiss(); // 确保不再显示进度框

			// On success the reply is cached on the application first, so later statusAction calls
			// skip the network.
			if (mActivity != null && result) {
				getApplication().mOrderRuleOut = mOrderRuleOut;

				OrderRuleListAdapter nOrderRuleListAdapter = new OrderRuleListAdapter(
						mOrderRuleOut.data.infoList);
				mLv_Orderrule.setAdapter(nOrderRuleListAdapter);
			}
		}
	}

	/**
	 * 抢单规则列表适配器
	 */
	public class OrderRuleListAdapter extends JBaseAdapter<String> {

		/**
		 * Each row shows one rule string.
		 */
		public OrderRuleListAdapter(List<String> data) {
			super(data);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused; a new one is inflated only when none is offered.
			if (convertView == null) {
				convertView = mActivity.getLayoutInflater()
						.inflate(R.layout.orderrule_item, null);
			}

			TextView nTvItem = ViewHolders.get(convertView,
					R.id.tv_orderrule_item);
			nTvItem.setText(getItem(position));

			return convertView;
		}
	}

	/**
	 * 历史抢单列表
	 */
	class OrderHistoryListTask extends AsyncTask<String, String, Boolean> {
		/**
		 * Held between doInBackground and onPostExecute of one run.
		 */
		private OrderHistoryOut mOrderHistoryOut;

		@Override
		protected void onPreExecute() {
			DialogUtils.create(mActivity);
		}

		@Override
		protected Boolean doInBackground(String... args) {
			Map<String, String> param = new HashMap<String, String>();
			// The body is the JSON of this map, giving {"flag":"1"}.
			param.put("flag", "1");
			mOrderHistoryOut = HttpCore.post(
					Conf.GetUrLPath(Conf.Url.HTTPURL_ORDERLISTHISTORY),
					JSON.toJSONString(param), OrderHistoryOut.class, mActivity);
			if (mOrderHistoryOut == null) {
				return false;
			}

			return true;
		}

		protected void onPostExecute(Boolean result) {
			DialogUtils.dismiss(); // 确保不再显示进度框

			// A true result means only that the reply was non-null; InitPersonalMsg still checks
			// result and the fields before using it.
			if (mActivity != null && result) {
				InitPersonalMsg(mOrderHistoryOut);
			} else {
				// On failure the screen falls back to the same rule list and retry button that
				// InitPersonalMsg uses for an invalid reply.
				mLlyt_OrderOn.setVisibility(View.GONE);
				mLlyt_OrderOff.setVisibility(View.GONE);
				mLlyt_data.setVisibility(View.GONE);
				mLv_Orderrule.setVisibility(View.VISIBLE);

				if (getApplication().mOrderRuleOut == null) {
					new OrderRuleListTask().execute("");
				} else {
					OrderRuleListAdapter nOrderRuleListAdapter = new OrderRuleListAdapter(
							getApplication().mOrderRuleOut.data.infoList);
					mLv_Orderrule.setAdapter(nOrderRuleListAdapter);
				}

				mTv_Switch.setText(R.string.timely_switch_on);
				mTv_Switch.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						new OrderHistoryListTask().execute("");
					}
				});
			}
		}
	}

	/**
	 * 历史抢单列表适配器
	 */
	public class OrderHistoryListAdapter extends JBaseAdapter<OrderHistoryBean> {

		/**
		 * Each row shows one task's receive time and its talk time.
		 */
		public OrderHistoryListAdapter(List<OrderHistoryBean> data) {
			super(data);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = mActivity
						.getLayoutInflater().inflate(
								R.layout.orderhistory_item, null);
			}

			TextView nTvDate = ViewHolders.get(convertView,
					R.id.tv_orderhistoryitem_date);
			TextView nTvCallduration = ViewHolders.get(convertView,
					R.id.tv_orderhistoryitem_callduration);

			OrderHistoryBean bean = getItem(position);
			nTvDate.setText(bean.receive_time);
			// talk_time is formatted into the string resource, and the resulting markup is
			// rendered by Html.fromHtml.
			nTvCallduration.setText(Html.fromHtml(String.format(
					getResources().getString(R.string.timely_orderhistory_timelengh),
					bean.talk_time)));

			return convertView;
		}
	}

	/**
	 * 
	 * <br>
	 * 功能简述:抢单状态刷新的广播
	 */
	class OutTimelyReceiver extends BroadcastReceiver {

		public OutTimelyReceiver() {
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// For an ordered broadcast, this keeps it from going on to any further receivers.
			abortBroadcast();

			// Rebuilds the screen so it follows a status change announced elsewhere in the app.
			if (intent.getAction()
					.equalsIgnoreCase(TimelyFragment.STATUSACTION)) {
				statusAction();
			}

		}
	}

	/**
	 * 更新抢单状态
	 */
	class UpdataOrderStatusTask extends AsyncTask<String, String, Boolean> {
		/**
		 * Filled in doInBackground and checked in onPostExecute.
		 */
		private BaseOut mBaseOut;

		@Override
		protected void onPreExecute() {
			DialogUtils.create(mActivity);
		}

		@Override
		protected Boolean doInBackground(String... params) {
			Map<String, String> param = new HashMap<String, String>();
			// params[0] is "0" or "1", as chosen by the switch listener in InitPersonalMsg.
			param.put("status", params[0]);
			mBaseOut = HttpCore.post(
					Conf.GetUrLPath(Conf.Url.HTTPURL_UPDATAORDERSTATUS),
					JSON.toJSONString(param), BaseOut.class, mActivity);
			if (mBaseOut == null) {
				return false;
			}
			return true;
		}

		protected void onPostExecute(Boolean result) {
			DialogUtils.dismiss(); // 确保不再显示进度框

			// Only a non-null reply with result "1" counts as success. isSwitch is flipped before
			// switchAction, which reads it. Any other outcome shows the net_error toast and keeps
			// the current state.
			if (mActivity != null && result) {
				if (mBaseOut != null
						&& "1".equalsIgnoreCase(mBaseOut.result)) {
						isSwitch = !isSwitch;
						switchAction();
				} else {
					showToastShort(R.string.net_error);
				}
			} else {
				showToastShort(R.string.net_error);
			}
		}
	}
}
