package com.dorraria.ykcs.pushnotif;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.dorraria.ykcs.http.bean.PushBean;

/**
 * 接收 JPush 的推送：本项目（projectType "ME"）的自定义消息交给 ProcessingPushMessage 处理，点开通知时打开应用。
 * The app's other versions share the push channel; their pushes are left to their own receivers.
 */
public class JPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String extras = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
        PushBean push;
        try {
            push = extras == null ? null : JSON.parseObject(extras, PushBean.class);
        } catch (JSONException e) {
            return; // a push V2 can't read is not V2's
        }
        if (push == null || !"ME".equals(push.projectType)) {
            return;
        }
        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            ProcessingPushMessage.getInstance().doMessage(context, extras);
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            ProcessingPushMessage.getInstance().opendMessage(context, extras);
        }
    }
}
