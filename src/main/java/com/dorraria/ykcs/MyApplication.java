/*
 * Shared application object for the whole process. It keeps the state that screens read and change
 * directly: the session, the signed-in user, the login type, cached lookup lists, the screen size
 * and the storage paths. In onCreate it configures the push, speech, statistics and social SDKs.
 * It creates cache folders on external storage and sets up the chat SDK when the current process
 * name can be resolved. When the chat connection reports that the account signed in on another
 * device, a listener resets the stored and in-memory login state, sends logout broadcasts and
 * opens a dialog. initApplication runs inside onCreate before initTencentWeibo can use the image
 * cache path, and mTencent must exist before initTencentWeibo reads its token.
 */
package com.dorraria.ykcs;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;

import com.easemob.EMConnectionListener;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.easemob.chat.EMMessage;
import com.easemob.chat.OnMessageNotifyListener;
import com.easemob.chat.OnNotificationClickListener;
import com.iflytek.cloud.SpeechUtility;
import com.im.ChatActivity;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatService;
import com.tencent.t.Weibo;
import com.tencent.tauth.Tencent;
import com.dorraria.ykcs.custom.widget.DialogActivity_Third;
import com.dorraria.ykcs.http.apibean.CheckApkOut;
import com.dorraria.ykcs.http.apibean.DeptBean;
import com.dorraria.ykcs.http.apibean.KeyValueClass;
import com.dorraria.ykcs.http.apibean.LanguageBean;
import com.dorraria.ykcs.http.apibean.OrderHistoryOut;
import com.dorraria.ykcs.http.apibean.OrderRuleOut;
import com.dorraria.ykcs.http.apibean.TypeBean;
import com.dorraria.ykcs.http.apibean.UserInfoBean;
import com.dorraria.ykcs.sharedpreferences.SPManage;
import com.dorraria.ykcs.utils.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Other code reaches the single instance through the static application field and reads and writes
 * its public fields directly; nothing here synchronizes that access.
 */
public class MyApplication extends LegacyApplication
{
    // 当前sessionId
    public String sessionId;
    
    /**
     * Reset to an empty string when the account is signed in elsewhere.
     */
    public String key = "";
    
    /**
     * Cleared together with key on a remote sign-in.
     */
    public String userCode = "";
    
    public UserInfoBean userInfoBean;
    
    /**
     * Read on a remote sign-in to decide whether the chat SDK should be logged out.
     */
    public boolean misIMLogin = false;
    
    public WeiboAuth mWeiboAuth;
    
    /** Weibo 授权处理 */
    public SsoHandler mSsoHandler;
    
    public Weibo mTencentWB;
    
    public Tencent mTencent;
    
    public IWXAPI mWacht;
    
    public String qqId, qqName, sinaId, sinaName;
    
    public String ykcsName;
    
    /** 线程池 */
    public ExecutorService executors = Executors.newFixedThreadPool(10);
    
    /** 新订单 */
    public boolean isRecord = false;
    
    /** 新备注 */
    public boolean isToNote = false;
    
    /** 新旧版本号 */
    public CheckApkOut checkApkOut;
    
    /** sdcard图片缓存地址 */
    public String sdCardImageCachePath;
    
    /** sdcard文件缓存地址 */
    public String sdCardFileCachePath;
    
    /** sdcard语音缓存地址 */
    public String sdCardAudioPath;
    
    /** 应用主页对象 */
    public static MyApplication application;
    
    /**
     * Set by initTencentWeibo only after the icon PNG has been written and closed; it stays null
     * when storage is missing or the write fails, so a later call tries again.
     */
    public String mLogoPath;
    
    public ArrayList<DeptBean> deptBeanList;
    
    public ArrayList<TypeBean> industryList, docTypeList;
    
    public ArrayList<LanguageBean> languageList;
    
    /** The languages as the dictionary lists them (HTTPURL_LANGUAGE: id, dicTtemName), for the task and authentication screens */
    public ArrayList<TypeBean> typeLanguageList;
    
    public ArrayList<KeyValueClass> keyValueLanList, keyValueTranList, keyValueWorkList;
    
    public OrderHistoryOut mOrderHistoryOut;
    
    public OrderRuleOut mOrderRuleOut;
    
    /**
     * Turned off by the remote sign-in handler.
     */
    public boolean isOrderHistoryNet;
    
    public List<DeptBean> depList = new ArrayList<DeptBean>();
    
    /**
     * Filled once in onCreate from the display metrics in pixels, so they describe the screen at
     * start-up.
     */
    public int mScreenHeight, mScreenWidth;
    
    /**
     * Random value from 1 to 100 inclusive, chosen once per process.
     */
    public int mRandomTalkCount;
    
    public MyApplication()
    {
        // The static reference is set at construction, before onCreate runs, so getInstance
        // returns null only before the framework has built the application.
        application = this;
    }
    
    @Override
    public void onCreate()
    {
        super.onCreate();
    	
        // Runs before the Conf.Common flags below are read.
        Conf.init(this);
        
        SpeechUtility.createUtility(MyApplication.this, "appid=" + "IFLYTEK_APP_ID");
        
        // Set JPush debug switch
        JPushInterface.setDebugMode(Conf.Common.JPUSH_DEBUGENALBED);
        
        // Initialize JPush
        JPushInterface.init(this);
        
        // Must run before anything that needs the storage paths or the chat SDK.
        initApplication();
        
        // Statistics start only when this flag is set, and any exception from starting them is
        // swallowed so start-up carries on.
        if (Conf.Common.UPLOAD_CRASH == true)
        {
            StatConfig.setAppKey(this, "MTA_APP_KEY");
            try
            {
                StatService.startStatService(this, null, "1.8.0");
            }
            catch (Exception e)
            {
            }
        }
        // Created here because initTencentWeibo later reads its QQ token.
        mTencent = Tencent.createInstance("QQ_APP_ID", getApplicationContext());
        mWacht = WXAPIFactory.createWXAPI(getApplicationContext(), "WECHAT_APP_ID", false);
        mWacht.registerApp("WECHAT_APP_ID");
        mScreenWidth = getApplicationContext().getResources().getDisplayMetrics().widthPixels;
        mScreenHeight = getApplicationContext().getResources().getDisplayMetrics().heightPixels;
        Log.e("屏幕宽高============", "宽度====" + mScreenWidth + "  高度=======" + mScreenHeight);
        
        // nextInt(100) yields 0 to 99, so adding 1 gives 1 to 100; for example, 0 becomes 1 and 99
        // becomes 100.
        mRandomTalkCount = new Random().nextInt(100) + 1;
    }
    
    public static MyApplication getInstance()
    {
        return application;
    }
    
    /**
     * 初始化新浪授权对象
     * 
     * @param activity
     *            当前活动的activity
     */
    public void initWeibo(Activity activity)
    {
        // Each call replaces both the auth object and the SSO handler, so they are bound to the
        // activity passed most recently.
        mWeiboAuth = new WeiboAuth(activity, "WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html", "");
        mSsoHandler = new SsoHandler(activity, mWeiboAuth);
    }
    
    public void initTencentWeibo(Activity activity)
    {
        // The client is built only once and keeps the QQ token taken at that moment; a later token
        // change does not rebuild it.
        if (mTencentWB == null)
        {
            mTencentWB = new Weibo(getApplicationContext(), mTencent.getQQToken());
        }
        // The icon is exported only while no logo path is recorded and a cache folder path exists.
        if (mLogoPath == null && sdCardImageCachePath != null)
        {
            Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
            // Skipped while sdCardImageCachePath is null, as it is when storage was not mounted
            // at start-up.
            File f = new File(sdCardImageCachePath);
            // mkdir creates only the last folder; initApplication has normally made the whole path
            // with mkdirs.
            if (!f.exists()) f.mkdir();
            FileOutputStream out = null;
            try
            {
                // The same file name is used each time, so a new write overwrites any earlier
                // copy.
                out = new FileOutputStream(f.getPath() + "/MyEcon.png");
                bm.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
                out.close();
                mLogoPath = f.getPath() + "/MyEcon.png";
            }
            catch (FileNotFoundException e)
            {
                e.printStackTrace();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            finally
            {
                // The finally block closes the stream even when compress or flush throws; errors
                // from this close are ignored.
                if (out != null)
                {
                    try
                    {
                        out.close();
                    }
                    catch (IOException e)
                    {
                    }
                }
            }
            
        }
    }
    
    /**
     * 初始化应用缓存目录等
     */
    private void initApplication()
    {
        // The paths are assigned only when storage is mounted; otherwise they stay null, and
        // initTencentWeibo checks for that.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        {
            // Each path is the storage root plus the fileCachePath string resource plus a
            // subfolder; if the resource were "/app/", the image cache would be
            // "<root>/app/Cache/".
            sdCardImageCachePath = Environment.getExternalStorageDirectory().getAbsolutePath() + getString(R.string.fileCachePath) + "Cache/";
            sdCardFileCachePath = Environment.getExternalStorageDirectory().getAbsolutePath() + getString(R.string.fileCachePath) + "Download/";
            sdCardAudioPath = Environment.getExternalStorageDirectory().getAbsolutePath() + getString(R.string.fileCachePath) + "Voice/";
            File fileImageDir = new File(sdCardImageCachePath);
            File fileFileDir = new File(sdCardFileCachePath);
            File fileAudioDir = new File(sdCardAudioPath);
            if (!fileImageDir.exists()) fileImageDir.mkdirs();
            if (!fileFileDir.exists()) fileFileDir.mkdirs();
            if (!fileAudioDir.exists()) fileAudioDir.mkdirs();
        }
        
        // getAppName returns null when no running process matches this pid or when the package
        // lookup for it fails; in that case the chat SDK is not initialized in this process.
        int pid = android.os.Process.myPid();
        String processAppName = getAppName(pid);
        
        // 只有能识别出当前进程名时才初始化环信SDK
        if (processAppName != null && !processAppName.equals(""))
        {
            Log.d("DemoApplication", "Initialize EMChat SDK");
            // 初始化
            ChatActivity.isChating = false;
            EMChat.getInstance().init(this);
            // The listener only reacts to the remote sign-in error code.
            EMChatManager.getInstance().addConnectionListener(new MyConnectionListener());
            // 获取到EMChatOptions对象
            EMChatOptions options = EMChatManager.getInstance().getChatOptions();
            // 默认添加好友时，是不需要验证的，改成需要验证
            options.setAcceptInvitationAlways(false);
            
            options.setNotificationEnable(true);
            // 新消息声音提示
            options.setNoticeBySound(true);
            // 新消息震动提示
            options.setNoticedByVibrate(true);
            
            options.setUseSpeaker(true);
            
            // No custom title is given, and both message texts use the same string whatever the
            // counts passed in.
            options.setNotifyText(new OnMessageNotifyListener()
            {
                
                @Override
                public String onSetNotificationTitle(EMMessage arg0)
                {
                    return null;
                }
                
                @Override
                public String onNewMessageNotify(EMMessage arg0)
                {
                    String msg = getString(R.string.timely_newmsghint);
                    return msg;
                }
                
                @Override
                public String onLatestMessageNotify(EMMessage arg0, int arg1, int arg2)
                {
                    String msg = getString(R.string.timely_newmsghint);
                    return msg;
                }
            });
            
            // The click opens ChatActivity; userId is added only for one-to-one chats, so for
            // other chat types the intent has no extra.
            options.setOnNotificationClickListener(new OnNotificationClickListener()
            {
                
                @Override
                public Intent onNotificationClick(EMMessage message)
                {
                    Intent intent = new Intent(getApplicationContext(), ChatActivity.class);
                    EMMessage.ChatType chatType = message.getChatType();
                    if (chatType == EMMessage.ChatType.Chat)
                    { // 单聊信息
                        intent.putExtra("userId", message.getFrom());
                    }
                    return intent;
                }
            });
        }
    }
    
    /**
     * Walks the running processes looking for the given pid. For a match, getApplicationInfo
     * throws if the process name is not an installed package name, for example a name such as
     * "pkg:remote"; that exception is caught, the loop continues, and the method ends up returning
     * null.
     */
    private String getAppName(int pID)
    {
        String processName = null;
        ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        List l = am.getRunningAppProcesses();
        Iterator i = l.iterator();
        PackageManager pm = this.getPackageManager();
        
        while (i.hasNext())
        {
            
            ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) i.next();
            try
            {
                if (info.pid == pID)
                {
                    // The label is discarded; the call only serves as a check that the process
                    // name resolves to a package.
                    pm.getApplicationLabel(pm.getApplicationInfo(info.processName,
                        PackageManager.GET_META_DATA));
                    processName = info.processName;
                    return processName;
                }
            }
            catch (Exception e)
            {
            }
        }
        return processName;
    }
    
    /**
     * Reacts to connection changes of the chat SDK; onConnected does nothing.
     */
    class MyConnectionListener implements EMConnectionListener
    {
        
        @Override
        public void onConnected()
        {
        	
        }
        
        @Override
        public void onDisconnected(int error)
        {
            // 帐号在其他设备登录
            if (error == -1014)
            {
            	// 登出环信IM
	  		    if(MyApplication.this.misIMLogin) {
	  		       // Chat logout happens only if the app recorded a chat login.
	  		       EMChatManager.getInstance().logout();
	  		    }
	  	    	// 关闭新订单历史到服务器的代码
	  	    	MyApplication.application.isOrderHistoryNet = false;
	  	    	// 停止ShareSDK
	  	    	ShareSDK.stopSDK(MyApplication.application);
	  	    	// 配置当前用户是否是第三方登录
	  	    	SPManage.setIsthird(MyApplication.application, false);
	  	    	// Clears the third-party name along with the flag set above.
	  	    	SPManage.setThirdName(MyApplication.application, "");
	  			// 将配置文件用户权限修改为0
	  			SPManage.setUserAuth(MyApplication.application, "0");
	  			// 配置文件用户id设为空
	  			SPManage.setUserid(MyApplication.application, "");
	  			// 配置文件密码设为空
	  			SPManage.setPassWord(MyApplication.application, "");
	  			// 用户的评论条数为0
	  			SPManage.setNewCommentCount(MyApplication.application, 0);
	  			// 用户的新评论设为空
	  			SPManage.setNewComment(MyApplication.application, "");
	  			// 自动返回到登录页面，全局参数设置为空
	  			if(MyApplication.application.userInfoBean != null) {
	  				// The photo is blanked only when both the user object and its photo exist.
	  				if(MyApplication.application.userInfoBean.photo != null) {
	  					MyApplication.application.userInfoBean.photo = "";
	  				}
	  			}
	  			MyApplication.application.key = "";
	  			MyApplication.application.userCode = "";
	  			// 将用户的qq信息清除
	  			Utils.removeQQAccount(MyApplication.application);
	  			// 将用户的新浪信息清除
	  			Utils.removeWeiboAccount(MyApplication.application);
	  			// 退出时停止推送
	  			JPushInterface.stopPush(MyApplication.this.getApplicationContext());
	  			// 将用户的类型设为游客
	  			MyApplication.application.loginType = LOGINTYPE_CUSTOMER;
	  			// 数据释放广播
	  			Intent mIntent = new Intent("com.dorraria.ykcs.ui.task.outmytask");
	  			// Receivers for this action can release task data on logout.
	  			MyApplication.this.sendBroadcast(mIntent);
	  			// 翻译服务页面退出登陆广播
				Intent mOutTimely = new Intent("com.dorraria.ykcs.ui.timely. statusAction");
				MyApplication.this.sendBroadcast(mOutTimely);
	  			// 推出弹出对话框
	  			Intent toDialog = new Intent(MyApplication.application , DialogActivity_Third.class);
	  			toDialog.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	  			// NEW_TASK is required because the dialog is started from the application context
	  			// rather than from an activity.
	  			MyApplication.this.startActivity(toDialog);
            }
        }
    }
    
    /** 游客 */
    public static final int LOGINTYPE_CUSTOMER = 3;
    
    /** ykcs注册用户 */
    public static final int LOGINTYPE_YKCS = 1;
    
    /** 第三方用户(腾讯、新浪) */
    public static final int LOGINTYPE_THIRD_PARTY = 0;
    
    /** 第三方ID */
    public String thirdId = "";
    
    /** 第三方name */
    public String thirdName = "";
    
    /** 第三方类型 */
    public String bindType = "";
    
    /** 记录当前用户类型 0-第三方用户 1-ykcs用户 3-游客 */
    public int loginType = LOGINTYPE_CUSTOMER;
    
}
