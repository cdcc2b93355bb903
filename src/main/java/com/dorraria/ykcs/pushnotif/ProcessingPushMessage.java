/*
 * Routes an incoming push whose extras are a JSON string. doMessage parses the extras into
 * PushBean and, when a user bean is present, either raises a local notification while the app is
 * not in front or re-posts the data on EventBus under a tag while it is; with no user bean nothing
 * happens. opendMessage restarts the app at SplashActivity in a fresh task carrying the same
 * extras, and isTopActivity decides between the two doMessage paths.
 */
package com.dorraria.ykcs.pushnotif;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.data.JPushLocalNotification;

import com.alibaba.fastjson.JSON;
import com.jsoft.jfk.utils.JLogUtils;
import com.brarilin.framework.utils.SystemUtil;
import com.dorraria.ykcs.MApplication;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.http.bean.FightOrderTimelyBean;
import com.dorraria.ykcs.http.bean.PushBean;
import com.dorraria.ykcs.http.bean.PushHelpTransBean;
import com.dorraria.ykcs.me.SplashActivity;

import java.util.List;

import org.simple.eventbus.EventBus;

public class ProcessingPushMessage
{
	private static ProcessingPushMessage instance = null;

	/**
	 * Created lazily on the first call; the instance keeps no state, so every caller gets the same
	 * behaviour.
	 */
	public static ProcessingPushMessage getInstance(){
		if(instance == null){
			instance = new ProcessingPushMessage();
		}

		return instance;
	}

	public void doMessage(Context context, String extras)
	{
		// A null result skips all handling; the specific message type is read again further down
		// by parsing the same string into a narrower bean.
		PushBean nPushBean = JSON.parseObject(extras, PushBean.class);
		if (nPushBean != null)
		{
			if (!isTopActivity(context))
			{
				if (MApplication.mApplication.mUserBean != null)
				{
					String strContent = "";
					// Only TIMELY and TASK raise a notification; any other type, TIMELY_CLOSE
					// included, is dropped while the app is in the background.
					switch (nPushBean.messageType){
						case PushBean.TIMELY:
							// A TIMELY push is shown only once emcLogined is true; otherwise it is
							// just logged.
							if(!MApplication.mApplication.mUserBean.emcLogined){
								JLogUtils.d("ProcessingPush", "用户环信未登录");
							}else{
								strContent = context.getString(R.string.receive_arequest);
								createNotificationMsg(context.getString(R.string.prompt), strContent, extras);
							}
							break;
						case PushBean.TASK:
							strContent = context.getString(R.string.receive_helptrans);
							createNotificationMsg(context.getString(R.string.prompt), strContent, extras);
							break;

					}
				}

			}
			else
			{
				if (MApplication.mApplication.mUserBean != null)
				{
					Log.d("xxx","doMessage_top_true:" + extras);
					switch (nPushBean.messageType)
					{
						case PushBean.TIMELY:
							FightOrderTimelyBean fightOrder = JSON.parseObject(extras, FightOrderTimelyBean.class);
							// Only a projectType of "ME" is forwarded, and subscribers on
							// "fightOrder" get the raw extras string, not the parsed bean.
							if (fightOrder != null && "ME".equals(fightOrder.projectType))
							{
								EventBus.getDefault().post(extras, "fightOrder");
							}
							break;
						case PushBean.TIMELY_CLOSE:
							// Carries an empty string, so the "endCallPush" tag alone tells
							// subscribers what happened.
							EventBus.getDefault().post("", "endCallPush");
							break;
						case PushBean.TASK:
							PushHelpTransBean helpOrder = JSON.parseObject(extras, PushHelpTransBean.class);
							if (helpOrder != null && "ME".equals(helpOrder.projectType)&&helpOrder.task_info!=null)
							{
								// Subscribers on "helpOrder" receive only task_info, serialized
								// back to JSON.
								EventBus.getDefault().post(JSON.toJSONString(helpOrder.task_info), "helpOrder");
							}
							break;
					}
				}
			}
		}
	}

	public void opendMessage(Context context, String extras)
	{
		Intent intentbusiness = new Intent();
		intentbusiness.putExtra("Extras", extras);
		// CLEAR_TASK only takes effect together with NEW_TASK; the pair drops the existing task so
		// SplashActivity starts as its root, and NEW_TASK also lets a context that is not an
		// activity start it.
		intentbusiness.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intentbusiness.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intentbusiness.setClass(context, SplashActivity.class);
		context.startActivity(intentbusiness);
	}

	/**
	 * 板栏显示通知
	 *
	 * @param title   标题
	 * @param content 内容
	 */
	private void createNotificationMsg(String title, String content, String extras)
	{
		JPushLocalNotification ln = new JPushLocalNotification();
		ln.setBuilderId(0);
		ln.setContent(content);
		ln.setTitle(title);

		// The raw extras are attached to the notification along with its text.
		ln.setExtras(extras);
		// Added through the application object rather than the context passed in.
		JPushInterface.addLocalNotification(MApplication.mApplication, ln);
	}

	/**
	 * 判断本应用的页面是否位于任务栈顶
	 */
	private boolean isTopActivity(Context context)
	{

		String packageName = context.getPackageName();
		ActivityManager activityManager =
				(ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the single top task is examined; since the running tasks list only this app's own
		// tasks, its top activity is found even in the background, so the result is true only when
		// this package's process is in the foreground too.
		List<ActivityManager.RunningTaskInfo> tasksInfo = activityManager.getRunningTasks(1);
		// An empty task list falls through to false, which sends doMessage down the notification
		// path.
		if (tasksInfo.size() > 0)
		{
			System.out.println("---------------包名-----------" + tasksInfo.get(0).topActivity.getPackageName());
			//应用程序位于堆栈的顶层
			if (packageName.equals(tasksInfo.get(0).topActivity.getPackageName()))
			{
				return !SystemUtil.isBackground(context);
			}
		}
		return false;
	}
}
