/*
 * Sets up the Easemob chat SDK and mirrors its login state into
 * MApplication.mApplication.mUserBean.emcLogined. init must run first: it stores the context that
 * getAppName reads, turns off SDK auto-login and notifications, and registers the listener that
 * clears the flag on two disconnect codes. login then sets the flag to true or false from its
 * callback, while loginOff asks the SDK to log out and leaves the flag alone.
 */
package com.dorraria.ykcs.timely;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.jsoft.jfk.utils.JLogUtils;
import com.dorraria.ykcs.Conf;
import com.dorraria.ykcs.MApplication;

import java.util.Iterator;
import java.util.List;

public class EMConf {

    private static Context mContext;

    private static class MyConnectionListener implements EMConnectionListener {
        @Override
        public void onConnected() {
        }
        @Override
        public void onDisconnected(final int error) {
            // Only these two codes clear emcLogined; any other disconnect code leaves the flag as
            // it was.
            if (error == -1023) {
                // 帐号已经被移除
                JLogUtils.d(Conf.TAG, "EMConnectionListener onDisconnected:用户被删除");
                MApplication.mApplication.mUserBean.emcLogined = false;
            } else if (error == -1014) {
                // 帐号在其他设备登陆
                JLogUtils.d(Conf.TAG, "EMConnectionListener onDisconnected:用户被顶替下线");
                MApplication.mApplication.mUserBean.emcLogined = false;
            }
        }
    }

    /**
     * 初始化
     *
     * @param context
     */
    public static void init(Context context) {
        // Must be assigned before getAppName runs, because that method reads mContext to reach the
        // system services.
        mContext = context;
        int pid = android.os.Process.myPid();
        String processAppName = getAppName(pid);
        // Set before EMChat.init so the SDK starts without signing in on its own; a session exists
        // only after login is called.
        EMChat.getInstance().setAutoLogin(false);
        // 初始化
        EMChat.getInstance().init(mContext);
        // Notifications are switched off for both the foreground and the background.
        EMChatOptions chatOptions = EMChatManager.getInstance().getChatOptions();
        chatOptions.setNotificationEnable(false);
        chatOptions.setShowNotificationInBackgroud(false);
        if (processAppName != null && !processAppName.equalsIgnoreCase("com.dorraria.ykcs")) {
        }
        // 注册链接监听
        EMChatManager.getInstance().addConnectionListener(new MyConnectionListener());
    }

    /**
     * Walks the running processes and returns the name of the one whose pid matches, or null if
     * none does; if getApplicationInfo throws for that process name, the exception is swallowed
     * and the loop moves on, so that process counts as not found.
     */
    private static String getAppName(int pID) {
        String processName = null;
        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List l = am.getRunningAppProcesses();
        Iterator i = l.iterator();
        PackageManager pm = mContext.getPackageManager();
        while (i.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = ((ActivityManager.RunningAppProcessInfo) (i.next()));
            try {
                if (info.pid == pID) {
                    pm.getApplicationLabel(pm.getApplicationInfo(info.processName, PackageManager.GET_META_DATA));
                    processName = info.processName;
                    return processName;
                }
            } catch (Exception e) {
            }
        }
        return processName;
    }

    public static void loginOff(){
        EMChatManager.getInstance().logout();
    }
    /**
     * 登录
     *
     * @param userId
     * @param psd
     */
    public static void login(String userId, String psd) {
        // Asynchronous: this returns at once, and emcLogined changes only when onSuccess or
        // onError is called.
        EMChatManager.getInstance().login(userId, psd, new EMCallBack() {
            @Override
            public void onSuccess() {
                // 登录后加载本地数据 包括群组 和会话
                EMChatManager.getInstance().loadAllLocalGroups();
                EMChatManager.getInstance().loadAllConversations();
                MApplication.mApplication.mUserBean.emcLogined = true;
                JLogUtils.d(Conf.TAG,"环信登陆成功..");
            }

            @Override
            public void onError(int i, String s) {
                JLogUtils.d(Conf.TAG,"环信登陆失败.." + s);
                MApplication.mApplication.mUserBean.emcLogined = false;
            }

            @Override
            public void onProgress(int i, String s) {
                JLogUtils.d(Conf.TAG,"环信登陆中.." + i);
            }
        });
    }


}
