/*
 * Base activity that reports page visits to StatService under PageName and listens on the default
 * EventBus for pushed order messages tagged "fightOrder" and "helpOrder". Both handlers reuse one
 * non-cancelable bottom dialog built in onCreate. Each handler refills the dialog's title,
 * language row, button texts and colors for its message, starts the arrow animation and shows the
 * dialog. Only an activity whose ClassName is contained in the running task's top activity class
 * reacts, so subclasses must set ClassName. Accepting opens ChatActivity or HelpTransActivity at
 * once for a task to continue; for a new one it first posts a take request and opens the screen on
 * a result of "1".
 */
package com.dorraria.ykcs.baseelement;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorraria.ykcs.http.JCall;
import com.jsoft.jfk.utils.JLogUtils;
import com.jsoft.jfk.utils.JSPUtils;
import com.tencent.stat.StatService;
import com.dorraria.ykcs.Conf;
import com.dorraria.ykcs.MApplication;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.helptrans.HelpTransActivity;
import com.dorraria.ykcs.http.HttpCore;
import com.dorraria.ykcs.http.bean.FightOrderTimelyBean;
import com.dorraria.ykcs.http.bean.HelpTransBean;
import com.dorraria.ykcs.http.bean.TimelyBean;
import com.dorraria.ykcs.http.result.FightOrderTimelyResult;
import com.dorraria.ykcs.http.result.TakeHelpTransTaskResult;
import com.dorraria.ykcs.timely.ChatActivity;
import com.dorraria.ykcs.widget.DialogProgress;
import com.dorraria.ykcs.widget.DialogPush;

import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.ThreadMode;

public class BaseActivity extends AppCompatActivity {
	/**
	 * Page name sent to StatService on resume and on pause; subclasses overwrite the default
	 * "Test".
	 */
	public String PageName = "Test";
	/**
	 * Compared against the top activity's class name by isTopActivity; while it is null or empty,
	 * neither push handler shows the dialog.
	 */
	protected String ClassName;
	protected Toolbar toolbar;
	/**
	 * One dialog shared by both push handlers; each message rewrites its views and replaces the
	 * yes button's listener before showing it.
	 */
	private Dialog mDialog_FightOrder;
	private TextView tv_timely_dialog_title;
	private AppCompatButton btn_fightoderdialog_refuse;
	private AppCompatButton btn_fightoderdialog_yanswer;
	private ImageView mIvArrow;
	/**
	 * Frame animation of the dialog's arrow image, started whenever a handler shows the dialog and
	 * stopped when a button dismisses it and in onDestroy.
	 */
	private AnimationDrawable voiceAnimation = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// This instance's @Subscriber methods are registered only on SDK levels above 15.
		if (android.os.Build.VERSION.SDK_INT > 15) {
			EventBus.getDefault().register(this);

		}
		// Built here so the handlers and onDestroy can use the dialog, its views and
		// voiceAnimation without null checks.
		initDialog();
	}

	private void initDialog() {
		// The refuse listener set below stays for the activity's life, while the yes listener is
		// replaced by each handler.
		mDialog_FightOrder = DialogPush.createPushNoCancelagleDialog(this,
				R.layout.fightoder_dialog, R.style.DialogStyle_PushBottom);
		tv_timely_dialog_title = (TextView) mDialog_FightOrder
				.findViewById(R.id.tv_timely_dialog_title);
		btn_fightoderdialog_refuse = (AppCompatButton) mDialog_FightOrder
				.findViewById(R.id.btn_fightoderdialog_refuse);
		btn_fightoderdialog_refuse
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						voiceAnimation.stop();
						mDialog_FightOrder.dismiss();
					}
				});
		btn_fightoderdialog_yanswer = (AppCompatButton) mDialog_FightOrder
				.findViewById(R.id.btn_fightoderdialog_yanswer);

		mIvArrow = (ImageView) mDialog_FightOrder
				.findViewById(R.id.iv_fightoderdialog_arrow);
		mIvArrow.setImageResource(R.drawable.timely_arrow_anim);
		// The drawable set just above is cast to AnimationDrawable, so the resource must be a
		// frame animation or the cast fails.
		voiceAnimation = (AnimationDrawable) mIvArrow.getDrawable();
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.trackBeginPage(this, this.PageName);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.trackEndPage(this, this.PageName);
	}

	@Override
	protected void onDestroy() {
		// The animation is stopped and the shared dialog dismissed before leaving the bus, so a
		// showing dialog does not outlive the activity window.
		voiceAnimation.stop();
		mDialog_FightOrder.dismiss();
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * Same test as hasLogin: true whenever the application holds a user bean.
	 */
	public boolean getUserStatus() {
		if (MApplication.mApplication.mUserBean != null) {
			return true;
		} else {
			return false;
		}

	}

	public boolean hasLogin() {
		if (MApplication.mApplication.mUserBean != null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Needs a Toolbar with id toolbar in the current content view, so call it after
	 * setContentView; the navigation arrow then acts as the back key.
	 */
	public void restoreActionBar(int title) {

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle(title);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		toolbar.setNavigationOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	/**
	 * Asks ActivityManager for the single most recent task and checks whether its top class name
	 * contains ClassName. For example, ClassName "ChatActivity" matches a top class
	 * com.dorraria.ykcs.timely.ChatActivity. With an empty ClassName no lookup is made and false
	 * is returned.
	 */
	private boolean isTopActivity() {
		boolean isTop = false;
		if (!TextUtils.isEmpty(ClassName)) {
			// 获取Activity管理者
			ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
			// 获取正在开启的Activity任务栈
			List<ActivityManager.RunningTaskInfo> infos = am.getRunningTasks(1);
			// 获取在栈顶的activity开启的Activity信息
			ActivityManager.RunningTaskInfo info = infos.get(0);
			// 获取正在开启Activity
			ComponentName activity = info.topActivity;
			JLogUtils.d(ClassName, "isTopActivity = " + activity.getClassName());
			if (activity.getClassName().contains(ClassName)) {
				isTop = true;
			}
			JLogUtils.d(ClassName, "isTop = " + isTop);

		}
		return isTop;

	}

	@org.simple.eventbus.Subscriber(tag = "fightOrder", mode = ThreadMode.MAIN)
	public void fightOrderTimely(String msg_eventBus) {

		// Ignored unless a user bean exists and its emcLogined flag is set.
		if (MApplication.mApplication.mUserBean == null
				|| (MApplication.mApplication.mUserBean != null && !MApplication.mApplication.mUserBean.emcLogined)) {
			return;
		}
		if (!isTopActivity()) {
			return;
		}

		final String data = msg_eventBus;
		// The same JSON string is parsed twice: as TimelyBean for duration and as
		// FightOrderTimelyBean for the language names.
		TimelyBean timelyBean = JSON.parseObject(data,
				TimelyBean.class);
		final FightOrderTimelyBean orderBean = JSON.parseObject(data,
				FightOrderTimelyBean.class);
		// A positive duration marks a chat to continue: duration 30 gives true, while 0 or a null
		// TimelyBean gives false.
		final boolean isContinueChat = (timelyBean != null && timelyBean.duration > 0) ? true
				: false;

		LinearLayout rlly_fightoderdialog_lan = (LinearLayout) mDialog_FightOrder
				.findViewById(R.id.rlly_fightoderdialog_lan);
		TextView tv_sourceLan = (TextView) mDialog_FightOrder
				.findViewById(R.id.tv_fightoderdialog_lanleft);
		TextView tv_targetLan = (TextView) mDialog_FightOrder
				.findViewById(R.id.tv_fightoderdialog_lanright);
		// For a new order the languages come from the message; for a continued chat the pair saved
		// under timelySourceLan and timelyTargetLan, when an earlier order was taken, is shown
		// instead.
		if (!isContinueChat) {
			rlly_fightoderdialog_lan.setVisibility(View.VISIBLE);
			tv_sourceLan.setText(orderBean.source_language_name);
			tv_targetLan.setText(orderBean.target_language_name);
		} else {
			tv_sourceLan.setText(JSPUtils.get(this, "timelySourceLan", "")
					.toString());
			tv_targetLan.setText(JSPUtils.get(this, "timelyTargetLan", "")
					.toString());

		}
		// Replacing the listener makes the captured data, orderBean and isContinueChat belong to
		// this message rather than an earlier one.
		mDialog_FightOrder.findViewById(R.id.btn_fightoderdialog_yanswer)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						voiceAnimation.stop();
						mDialog_FightOrder.dismiss();
						// A continued chat opens ChatActivity with the pushed JSON; a new order
						// first posts userId and nick_name to the take endpoint.
						if (isContinueChat) {
							Intent intent1 = new Intent(BaseActivity.this,
									ChatActivity.class);
							intent1.putExtra("fight", data);
							startActivity(intent1);
						} else {
							Map<String, Object> params = HttpCore
									.getDefaultParam(BaseActivity.this);
							params.put("userId",
									MApplication.mApplication.mUserBean.userId);
							params.put("nick_name",
									MApplication.mApplication.mUserBean.nick_name);
							String strparam = JSON.toJSONString(params);
							JCall.JsonResultRequest(
									Request.Method.POST,
									Conf.Url.GetUrLPath(Conf.Url.HTTPURL_TAKE_TIMELY),
									strparam,
									FightOrderTimelyResult.class,
									new Response.Listener<FightOrderTimelyResult>() {

										@Override
										public void onResponse(
												FightOrderTimelyResult response) {
											// On "1" the language pair is saved for later
											// continued-chat dialogs, and ChatActivity receives
											// the returned data as JSON, not the pushed message.
											if ("1"
													.equalsIgnoreCase(response.result)) {

												JSPUtils.put(
														BaseActivity.this,
														"timelySourceLan",
														orderBean.source_language_name);
												JSPUtils.put(
														BaseActivity.this,
														"timelyTargetLan",
														orderBean.target_language_name);

												Intent intent = new Intent(
														BaseActivity.this,
														ChatActivity.class);
												intent.putExtra("fight",
														JSON.toJSONString(response
																.data));
												startActivity(intent);

											} else {
												mDialog_FightOrder.dismiss();
												Toast.makeText(
														BaseActivity.this,
														R.string.take_task_failed,
														Toast.LENGTH_LONG)
														.show();
											}
										}

									},
									new Response.ErrorListener() {

										@Override
										public void onErrorResponse(
												VolleyError error) {
											// A network failure only shows a toast; the dialog was
											// already dismissed when the button was clicked.
											Toast.makeText(BaseActivity.this,
													R.string.http_error,
													Toast.LENGTH_SHORT).show();
										}
									});
						}
					}
				});
		((AppCompatButton) mDialog_FightOrder
				.findViewById(R.id.btn_fightoderdialog_yanswer))
				.setText(R.string.yanswer);
		// Title, refuse visibility and colors are set again on every message because the helpOrder
		// handler sets different ones on this same dialog.
		tv_timely_dialog_title
				.setText(isContinueChat ? R.string.you_have_unfinished_timely
						: R.string.receive_arequest);
		// A continued chat can only be answered, so the refuse button is hidden.
		btn_fightoderdialog_refuse.setVisibility(isContinueChat ? View.GONE
				: View.VISIBLE);
		voiceAnimation.start();
		tv_timely_dialog_title.setTextColor(getResources().getColor(
				R.color.color_27));
		btn_fightoderdialog_refuse
				.setTextColor(getResources().getColor(
						R.color.buttonyesorno_selector2));
		btn_fightoderdialog_yanswer.setTextColor(getResources()
				.getColor(R.color.buttonyesorno_selector2));
		mDialog_FightOrder.show();

	}

	/**
	 * Main-thread handler for "helpOrder" messages; it requires a user bean but, unlike
	 * fightOrderTimely, does not check emcLogined.
	 */
	@org.simple.eventbus.Subscriber(tag = "helpOrder", mode = ThreadMode.MAIN)
	public void fightOrderHelpTrans(String msg_eventBus) {

		if (MApplication.mApplication.mUserBean == null) {
			return;
		}
		if (!isTopActivity()) {
			return;
		}

		final String data = msg_eventBus;

		Log.i("xxxxx", data);

		final HelpTransBean helpBean = JSON.parseObject(data,
				HelpTransBean.class);
		// isContinueTask drives the rest: a continued task hides the language row and refuse
		// button, and its yes button opens HelpTransActivity at once.
		mDialog_FightOrder.findViewById(R.id.rlly_fightoderdialog_lan)
				.setVisibility(helpBean.isContinueTask ? View.GONE : View.VISIBLE);
		if (!helpBean.isContinueTask) {
			((TextView) mDialog_FightOrder.findViewById(R.id.tv_fightoderdialog_lanleft))
					.setText(helpBean.source_language_name);
			((TextView) mDialog_FightOrder.findViewById(R.id.tv_fightoderdialog_lanright))
					.setText(helpBean.target_language_name);
		}

		mDialog_FightOrder.findViewById(R.id.btn_fightoderdialog_yanswer)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						voiceAnimation.stop();

						mDialog_FightOrder.dismiss();

						voiceAnimation.stop();
						mDialog_FightOrder.dismiss();
						// Both paths hand HelpTransActivity the pushed JSON under "data"; a new
						// task is taken first by posting task_id and userId.
						if (helpBean.isContinueTask) {
							Intent intent = new Intent(BaseActivity.this,
									HelpTransActivity.class);
							intent.putExtra("data", data);
							startActivity(intent);
						} else {
							Map<String, Object> paramMapLogin = HttpCore
									.getDefaultParam(BaseActivity.this);
							paramMapLogin.put("task_id", helpBean.task_id);
							paramMapLogin.put("userId",
									MApplication.mApplication.mUserBean.userId);
							String strparam = JSON.toJSONString(paramMapLogin);
							JCall.JsonResultRequest(
									Request.Method.POST,
									Conf.Url.GetUrLPath(Conf.Url.HTTPURL_TAKE_HELPTRANS),
									strparam,
									TakeHelpTransTaskResult.class,
									new Response.Listener<TakeHelpTransTaskResult>() {

										@Override
										public void onResponse(
												TakeHelpTransTaskResult response) {
											DialogProgress.dismiss();
											// On any result other than "1", the server's msg is
											// used as the toast text.
											if ("1"
													.equalsIgnoreCase(response.result)) {

												Intent intent = new Intent(
														BaseActivity.this,
														HelpTransActivity.class);
												intent.putExtra("data", data);
												startActivity(intent);
											} else {
												Toast.makeText(
														BaseActivity.this,
														response.msg,
														Toast.LENGTH_SHORT)
														.show();
											}
											mDialog_FightOrder.dismiss();
										}

									},
									new Response.ErrorListener() {

										@Override
										public void onErrorResponse(
												VolleyError error) {
											DialogProgress.dismiss();
											Toast.makeText(BaseActivity.this,
													R.string.http_error,
													Toast.LENGTH_SHORT).show();
											mDialog_FightOrder.dismiss();
										}
									});

						}
					}
				});
		((AppCompatButton) mDialog_FightOrder
				.findViewById(R.id.btn_fightoderdialog_yanswer))
				.setText(R.string.answering);
		tv_timely_dialog_title
				.setText(helpBean.isContinueTask ? R.string.you_have_unfinished_helptrans
						: R.string.receive_helptrans);
		btn_fightoderdialog_refuse
				.setVisibility(helpBean.isContinueTask ? View.GONE
						: View.VISIBLE);
		voiceAnimation.start();

		// Title and button colors here are textcolor_6 and buttonyesorno_selector, replacing the
		// fightOrder ones.
		tv_timely_dialog_title.setTextColor(getResources().getColor(
				R.color.textcolor_6));
		btn_fightoderdialog_refuse
				.setTextColor(getResources().getColor(
						R.color.buttonyesorno_selector));
		btn_fightoderdialog_yanswer.setTextColor(getResources()
				.getColor(R.color.buttonyesorno_selector));
		mDialog_FightOrder.show();

		mDialog_FightOrder.show();

	}

}
