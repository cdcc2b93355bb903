/*
 * Process-wide application object for the YKCS screens. onCreate publishes the instance for
 * getInstance, then sets up the speech, push, statistics, QQ and WeChat SDKs. It also creates
 * cache folders on external storage and records the screen size. Its public fields then serve as
 * shared state that screens read and write, such as login type, third-party account data and
 * dictionary lists.
 */
package com.dorraria.ykcs.activity.application;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.amap.api.location.LocationManagerProxy;
import com.iflytek.cloud.SpeechUtility;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatService;
import com.tencent.t.Weibo;
import com.tencent.tauth.Tencent;
import com.dorraria.ykcs.Conf;
import com.dorraria.ykcs.LegacyApplication;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.http.HttpCore;
import com.dorraria.ykcs.http.apibean.CheckApkOut;
import com.dorraria.ykcs.http.apibean.DeptBean;
import com.dorraria.ykcs.http.apibean.DocTypeOut;
import com.dorraria.ykcs.http.apibean.IndustryOut;
import com.dorraria.ykcs.http.apibean.LanguageOut;
import com.dorraria.ykcs.http.apibean.TypeBean;
import com.dorraria.ykcs.http.apibean.UserInfoBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MyApplication extends LegacyApplication {

	private static MyApplication instance;

	/** The application object of the YKCS screens (MeApplication starts it). */
	public static MyApplication getInstance() {
		// Null until onCreate has run.
		return instance;
	}



	public final static int LOGINTYPE_THIRD_PARTY = 0; // string "qq","weichat","weibo"

	public final static int LOGINTYPE_YKCS = 1; // 平台账号登录

    public final static int LOGINTYPE_CUSTOMER = 3; // 客户账号登录

    	// 登录方式
	public int loginType = LOGINTYPE_CUSTOMER;

	// 平台账号的用户名称
	public String ykcsName;
	// 第三方登录需要用到
	public String thirdId = "";

	// 第三方登录需要用到
	public String thirdName = "";
	// 第三方登录需要用到
	public String bindType = "";
	// 第三方登录返回的用户id
	public String sinaId, qqId;
	// 第三方登录返回的用户名
	public String sinaName, qqName;





	/**
	 * Screen size in pixels, read once in onCreate, so it reflects the orientation at startup.
	 */
	public int mScreenWidth;

	public int mScreenHeight;

    public UserInfoBean userInfoBean;

	public WeiboAuth mWeiboAuth;

	public SsoHandler mSsoHandler;
	/**
	 * 腾讯微博实例对象
	 */
	public Weibo mTencentWB;
	/**
	 * 本地认证类对象
	 */
	public Tencent mTencent;

    public IWXAPI mWacht;//微信授权

    public LocationManagerProxy aMapLocManager = null;

	public boolean isRecord = false;

	public boolean isToNote = false;



	/**
	 * These three paths stay null when external storage was not mounted at startup.
	 */
	public String sdCardAudioPath;
	/**
	 * sd card根目录下的文件
	 */
	public String sdCardFileCachePath;
	public String sdCardImageCachePath;
	/**
	 * 线程池
	 */
	public ExecutorService executors = Executors.newFixedThreadPool(10);


	public ArrayList<DeptBean> deptBeanList;

	public ArrayList<TypeBean> industryList;

	public ArrayList<TypeBean> languageList;

	public ArrayList<TypeBean> docTypeList;

	public List<DeptBean> depList = new ArrayList<DeptBean>();

	public CheckApkOut checkApkOut;

	@Override
	public void onCreate() {
		super.onCreate();
		// Published first, so the rest of onCreate and anything it starts can already call
		// getInstance.
		instance = this;
		Conf.init();
		//讯飞
		SpeechUtility.createUtility(MyApplication.this, "appid=YOUR_IFLYTEK_APP_ID");
		//极光
		JPushInterface.setDebugMode(Conf.Common.JPUSH_DEBUGENALBED);
		JPushInterface.init(this);
		initApplication();
		if (Conf.Common.UPLOAD_CRASH){
	        StatConfig.setAppKey(this, "YOUR_MTA_APP_KEY");
	        // Any exception from starting the statistics service is swallowed, so startup
	        // continues without it.
	        try {
	            StatService.startStatService(this, null, "1.8.0");
	        } catch (Exception e) {
	        }
		}
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
		//微信
        mWacht = WXAPIFactory.createWXAPI(getApplicationContext(),"YOUR_WECHAT_APP_ID", false);
        mWacht.registerApp("YOUR_WECHAT_APP_ID");
		mScreenWidth = getApplicationContext().getResources().getDisplayMetrics().widthPixels;
		mScreenHeight = getApplicationContext().getResources().getDisplayMetrics().heightPixels;
		Log.e("屏幕宽高============","宽度====" + mScreenWidth + "  高度======="+ mScreenHeight);
	}

	/**
	 * Fetches the dictionary lists (languages, industries, document types) that are still null, as the profile,
	 * job and resume screens read them; false when a fetch failed (the rest are not tried).
	 */
	public boolean loadDictionaries(Context context) {
		// Lists are fetched only while null, in this order: languages, industries, document types.
		// The first failed post returns false at once and keeps the lists already filled. For
		// example, with languages loaded and the industry post returning null, the call returns
		// false without asking for document types, and the next call starts with industries. A
		// reply whose data.list is null leaves that list null, so it is fetched again next time.
		if (languageList == null) {
			LanguageOut languageOut = HttpCore.post(Conf.GetUrLPath(Conf.Url.HTTPURL_LANGUAGE), "", LanguageOut.class, context);
			if (languageOut != null && languageOut.data != null) {
				languageList = languageOut.data.list;
			} else {
				return false;
			}
		}
		if (industryList == null) {
			IndustryOut industryOut = HttpCore.post(Conf.GetUrLPath(Conf.Url.HTTPURL_INDUSTRY), "", IndustryOut.class, context);
			if (industryOut != null && industryOut.data != null) {
				industryList = industryOut.data.list;
			} else {
				return false;
			}
		}
		// 稿件类型
		if (docTypeList == null) {
			DocTypeOut docTypeOut = HttpCore.post(Conf.GetUrLPath(Conf.Url.HTTPURL_DOCTYPE), "", DocTypeOut.class, context);
			if (docTypeOut != null && docTypeOut.data != null) {
				docTypeList = docTypeOut.data.list;
			} else {
				return false;
			}
		}
		return true;
	}

	//初始化新浪微博
	public void initWeibo(Activity activity) {
		// A new auth object and SSO handler are made on every call, tied to the given activity.
		mWeiboAuth = new WeiboAuth(activity, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html", "");
		mSsoHandler = new SsoHandler(activity, mWeiboAuth);
	}

	//初始化腾讯微博
	public void initTencentWeibo(Activity activity) {
		// Built once from mTencent's QQ token, so onCreate must have created mTencent first; later
		// calls keep the first instance.
		if (mTencentWB == null)
			mTencentWB = new Weibo(getApplicationContext(), mTencent.getQQToken());
	}


	private void initApplication() {
		/**
		 * 创建缓存文件
		 */
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			// sd card根目录
			sdCardImageCachePath = Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ this.getString(R.string.fileCachePath) + "Cache/";
			sdCardFileCachePath = Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ this.getString(R.string.fileCachePath) + "Download/";
			sdCardAudioPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/YKCS/audio/";
			File fileImageDir = new File(sdCardImageCachePath);
			File fileFileDir = new File(sdCardFileCachePath);
			File fileAudioDir = new File(sdCardAudioPath);
			if (!fileImageDir.exists())
				fileImageDir.mkdirs();

			if (!fileFileDir.exists())
				fileFileDir.mkdirs();
			if (!fileAudioDir.exists()){
				fileAudioDir.mkdirs();
			}
		}
	}

}
