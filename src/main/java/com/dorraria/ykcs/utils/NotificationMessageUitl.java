/*
 * Handles a push message extras JSON by parsing it into an ExtrasBean and branching on
 * messageType. Comment messages (07 or 7) raise a stored counter, are filed per task id into a
 * JSON list in shared preferences, and trigger a newcomment broadcast. For other types it first
 * checks whether this app is in front. In front, a grab-order message (03 or 3) may open
 * FightOrderActivity and an end-call message (08 or 8) is broadcast; in the background a system
 * notification is posted instead. The constructor only stores its inputs, and all parsing happens
 * in nofificationMsg.
 */
package com.dorraria.ykcs.utils;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.im.ChatActivity;
import com.brarilin.framework.utils.SystemUtil;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.http.apibean.ExtrasBean;
import com.dorraria.ykcs.http.apibean.NewCommentInfo;
import com.dorraria.ykcs.sharedpreferences.SPManage;
import com.dorraria.ykcs.ui.timely.FightOrderActivity;

import java.util.ArrayList;
import java.util.List;

public class NotificationMessageUitl {
	private Context mContext;
	private String mExtras;
	private ExtrasBean mBean;

	public NotificationMessageUitl(Context context,String extras){
		this.mContext = context;
		this.mExtras = extras;
	}
	public void nofificationMsg(){
		// showNofification reads mBean, so it depends on this parse having run first.
		mBean = JSON.parseObject(mExtras, ExtrasBean.class);
		// Each type code is accepted in both zero-padded and plain form.
		if(mBean.messageType.equals("07")||mBean.messageType.equals("7")){
			int newcommentCount  = SPManage.getNewCommentCount(mContext);
			++newcommentCount;
			SPManage.setNewCommentCount(mContext, newcommentCount);
			if(!TextUtils.isEmpty(SPManage.getNewComment(mContext))){
				ArrayList<NewCommentInfo> nList = (ArrayList<NewCommentInfo>)JSON.parseArray(SPManage.getNewComment(mContext), NewCommentInfo.class);
				// count ends equal to nList.size() only when no task id matches: each mismatch
				// adds one and a match subtracts one before breaking. Example: with 3 entries and
				// a match at index 1, count goes 1 then 0, so no entry is added; with no match it
				// reaches 3.
				int count= 0;
				for (int i = 0; i < nList.size(); i++) {
					// Task ids match case-insensitively, and the comment v is appended to the
					// first match only.
					if (nList.get(i).taskid.equalsIgnoreCase(mBean.tid)) {
						--count;
						nList.get(i).commentlist.add(mBean.v);
						break;
					}
					++count;
				}
				if(count ==nList.size()){
					NewCommentInfo bean = new NewCommentInfo();
					bean.taskid = mBean.tid;
					@SuppressWarnings("serial")
					ArrayList<String> nCommentlist = new ArrayList<String>(){{
						add(mBean.v);
					}};
					bean.commentlist = nCommentlist;
					nList.add(bean);
				}
				// The whole list is written back as JSON whether an entry was extended or added.
				SPManage.setNewComment(mContext, JSON.toJSONString(nList));
			}else{
				// With nothing stored yet, a one-entry list is written.
				final NewCommentInfo bean = new NewCommentInfo();
				bean.taskid = mBean.tid;
				@SuppressWarnings("serial")
				ArrayList<String> nCommentlist = new ArrayList<String>(){{
					add(mBean.v);
				}};
				bean.commentlist = nCommentlist;
				@SuppressWarnings("serial")
				ArrayList<NewCommentInfo> nList = new ArrayList<NewCommentInfo>(){{
					add(bean);
				}};
				SPManage.setNewComment(mContext, JSON.toJSONString(nList));
			}
			Intent nNewComment = new Intent("com.dorraria.ykcs.ui.task.newcomment");
			nNewComment.putExtra("isShow", true);
			mContext.sendBroadcast(nNewComment);
		}else{
			if(isTopActivity()){
				// While in front, only types 03 and 08 lead to any action; other types are
				// dropped.
				if(mBean.messageType.equals("03") || mBean.messageType.equals("3")){//抢单推送
					// Opens only when no chat is active, the screen is not already shown and the
					// grab-order setting is on. The new-task flag is needed because mContext may
					// not be an Activity.
					if(!ChatActivity.isChating && !FightOrderActivity.isShow && SPManage.IsFightOrder(mContext)){//根据当前的状态判断是否该响应
						Intent intent  = new Intent(mContext,FightOrderActivity.class);
						intent.putExtra("extras", mExtras);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mContext.startActivity(intent);
					}
				}else if(mBean.messageType.equals("08") || mBean.messageType.equals("8")){
					Intent mEndCall = new Intent("com.im.endcall");
					mEndCall.putExtra("msg", mBean.message);
					mContext.sendBroadcast(mEndCall);
				}
				
			}else{
				// In the background every type except 03 posts a notification, and 03 does so only
				// when grab-order is enabled.
				if(mBean.messageType.equals("03") || mBean.messageType.equals("3")){
					if(SPManage.IsFightOrder(mContext)){
						showNofification();
					}
				}else{
					showNofification();
				}
			}
		}
	}

	@SuppressWarnings("deprecation")
	private void showNofification() {
		// Tapping the notification sends a broadcast with the JPush opened action, carrying the
		// raw extras, title and alert under JPush's extra keys.
		NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification();
		notification.icon = R.drawable.icon;
		notification.tickerText = mBean.c;
		notification.when = System.currentTimeMillis();
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.defaults = Notification.DEFAULT_ALL;

		Intent intent = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED);
		Bundle mbundle = new Bundle();
		mbundle.putString(JPushInterface.EXTRA_EXTRA, mExtras);
		mbundle.putString(JPushInterface.EXTRA_NOTIFICATION_TITLE, mBean.title);
		mbundle.putString(JPushInterface.EXTRA_ALERT, mBean.c);
		intent.putExtras(mbundle);
		// Fixed request code 0 with FLAG_UPDATE_CURRENT makes each call replace the extras of the
		// previous pending intent.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(mContext, mBean.title, mBean.c, pendingIntent);
			
		// Notification id 0 is fixed, so each new notification replaces the previous one.
		notificationManager.notify(0, notification);
	}

		
	@SuppressWarnings("deprecation")
	private boolean isTopActivity() {
		String packageName = mContext.getPackageName();// 包名
		ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);// 获得android进程管理
		List<ActivityManager.RunningTaskInfo> tasksInfo = activityManager.getRunningTasks(1); // get Existence Task
		// Only the topmost task is requested; an empty list or another package on top yields
		// false.
		if (tasksInfo.size() > 0) {
			// 判断自己的应用程序是否在运行
			System.out.println("---------------包名-----------"+ tasksInfo.get(0).topActivity.getPackageName());
			if( packageName.equals(tasksInfo.get(0).topActivity.getPackageName())){// 说明包名相同
				// The own task is listed in the background too, so the process must be in front as well.
				return !SystemUtil.isBackground(mContext);
			}
		}
		return false;
	}
	
	
}
