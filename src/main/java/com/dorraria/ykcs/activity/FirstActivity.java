/*
 * Launch screen that decides where the app opens and, along the way, restores any saved login.
 * Each onResume starts a background version check. It then picks GuideActivity or
 * SlidingMainActivity from the guide flag, and gotoWhere opens the chosen screen after SLEEP_TIME.
 * When a saved username and password exist, LoginTask(false) runs. When a saved third-party name
 * exists, a Weibo or QQ profile request runs, and its callback fills nickname, loginId and
 * loginType before it starts LoginTask(true). Navigation never waits for login. LoginTask chains
 * the login, user info and language requests, then copies the results onto the shared application
 * object.
 */
package com.dorraria.ykcs.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.UsersAPI;
import com.sina.weibo.sdk.openapi.models.User;
import com.tencent.connect.UserInfo;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatReportStrategy;
import com.tencent.stat.StatService;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.dorraria.ykcs.Conf;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.http.HttpCore;
import com.dorraria.ykcs.http.apibean.CheckApkOut;
import com.dorraria.ykcs.http.apibean.LanguageOut;
import com.dorraria.ykcs.http.apibean.LoginOut;
import com.dorraria.ykcs.http.apibean.UserInfoBean;
import com.dorraria.ykcs.http.apibean.UserInfoOut;
import com.dorraria.ykcs.sharedpreferences.SPManage;
import com.dorraria.ykcs.ui.BaseActivity;
import com.dorraria.ykcs.ui.main.SlidingMainActivity;
import com.dorraria.ykcs.utils.AccessTokenKeeper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FirstActivity extends BaseActivity
{
    /**
     * The tab index from the launching intent, defaulting to 0. It is passed on to the next
     * screen.
     */
    private int mPushTabIndex;
    /**
     * nickname, loginId and loginType are filled by the Weibo or QQ callbacks and read by
     * LoginTask(true), so they must be set before that task executes.
     */
    private String nickname = "";
    private String loginId = "";
    private String loginType="";
    /**
     * The delay in milliseconds before navigating: 1000 by default, and 0 when the launch carried
     * a nonzero tab index.
     */
    private long SLEEP_TIME = 1 * 1000;
    private String mExtras = "";
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.first_view);
        mPushTabIndex = this.getIntent().getIntExtra("TabIndex", 0);

        // For example, TabIndex 2 sets the delay to 0, so the target screen opens at once, while a
        // plain launch (0) waits one second.
        if(mPushTabIndex != 0){
            SLEEP_TIME = 0;
        }
        mExtras = this.getIntent().getStringExtra("extras");
        // false selects the release settings: no debug output, automatic exception capture, and
        // reporting at app launch.
        initMTAConfig(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This pairs with JPushInterface.onResume in onResume.
        JPushInterface.onPause(this);
    }
    private String TAG = "FirstActivity";

    private void initMTAConfig(boolean isDebugMode) {
        if (isDebugMode) {
            StatConfig.setDebugEnable(true);
            StatConfig.setStatSendStrategy(StatReportStrategy.INSTANT);
        } else {
            StatConfig.setDebugEnable(false);
            StatConfig.setAutoExceptionCaught(true);
            StatConfig.setStatSendStrategy(StatReportStrategy.APP_LAUNCH);
        }
    }

    /**
     * Sleeps on a worker thread so the UI stays responsive, then posts the navigation back to the
     * UI thread. An interrupt only logs and navigates early.
     */
    public void gotoWhere(final Class clazz)
    {
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    Thread.sleep(SLEEP_TIME);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
                // 更新UI操作
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // If the activity is already finishing, for example the user left during
                        // the delay, no new screen is started.
                        if (isFinishing())
                        {
                            return;
                        }
                        Intent intent = new Intent(new Intent(FirstActivity.this, clazz));
                        intent.putExtra("TabIndex",mPushTabIndex);
                        intent.putExtra("extras",mExtras);
                        startActivity(intent);
                        // Finishing removes the launch screen from the back stack.
                        FirstActivity.this.finish();
                    }
                });
            }

        }).start();
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        JPushInterface.onResume(this);

        // This runs on every resume and only stores its reply on the application object, and
        // nothing here waits for it.
        new CheckAppTask().execute("");

        if (!SPManage.getIsGuide(this))
        {
            // Password login needs the third-party flag to be off and both the stored username and
            // password to be non-empty.
            if (!SPManage.getIsthird(this)
                    && SPManage.getUserName(this).length() > 0
                    && SPManage.getPassWord(this).length() > 0)
            {
                new LoginTask(false).execute("");
            }
            if (SPManage.getIsthird(this)
                    && SPManage.getThirdName(this).length() > 0)
            {
                if (SPManage.getIsWB(this))
                {
                	Oauth2AccessToken mAccessToken = AccessTokenKeeper
                            .readAccessToken(this);
                	// Without a valid stored session, no login is attempted, but navigation still
                	// happens.
                	if (mAccessToken.isSessionValid())
                	{
                		UsersAPI mUsersAPI = new UsersAPI(mAccessToken);
                		long uid = Long.parseLong(mAccessToken.getUid());
        				// loginId and loginType are set before the asynchronous request, so the
        				// LoginTask(true) started in the callback sends them.
        				loginId = mAccessToken.getUid();
        				loginType = "sina";
                		mUsersAPI.show(uid, new RequestListener()
            			{
            				@Override
            				public void onWeiboException(WeiboException e)
            				{
            					
            				}

            				@Override
            				public void onComplete(String response)
            				{
            					// An empty response, or one that User.parse turns into null, skips
            					// the login.
            					if (!TextUtils.isEmpty(response))
            					{
            						// 调用 User#parse 将JSON串解析成User对象
            						User user = User.parse(response);
            						if (user != null)
            						{
            							SPManage.setThirdName(FirstActivity.this,
            									user.screen_name);
            							nickname=user.screen_name;
            							new LoginTask(true).execute("");
            						}
            					}
            				}
            			});
                	}
                }
                else
                {
                    // Loads the saved QQ token into the shared Tencent instance before the session
                    // check.
                    AccessTokenKeeper.readQQToken(this, application.mTencent);
                    if (application.mTencent.isSessionValid())
                    {
                        UserInfo mInfo = new UserInfo(this,application.mTencent.getQQToken());
                        mInfo.getUserInfo(new IUiListener() {

							@Override
							public void onError(UiError arg0) {

							}

							@Override
							public void onComplete(Object result) {
								try
								{
									// If "nickname" is missing, getString throws JSONException,
									// which is caught, and no login starts.
									JSONObject response = (JSONObject)result;
									nickname = response.getString("nickname");
									SPManage.setThirdName(FirstActivity.this,nickname);
									loginId = application.mTencent.getQQToken()
											.getOpenId();
									loginType = "qq";
									new LoginTask(true).execute("");
								}
								catch(JSONException e)
								{
									e.printStackTrace();
								}
							}

							@Override
							public void onCancel() 
							{

							}
                    	});
                    	
                    }
                }
            }
            
            // The guide opens whatever the login outcome, since every login path here runs
            // asynchronously.
            gotoWhere(GuideActivity.class);
        }
        else 
        {
			// Same login choice as the guide branch, but each case ends in the main screen.
			if (!SPManage.getIsthird(this)
					&& SPManage.getUserName(this).length() > 0
					&& SPManage.getPassWord(this).length() > 0)
			{
				new LoginTask(false).execute("");
				// The login runs in parallel with navigation and is not awaited.
				gotoWhere(SlidingMainActivity.class);
			}
			else if (SPManage.getIsthird(this)
					&& SPManage.getThirdName(this).length() > 0)
			{
				if (SPManage.getIsWB(this))
				{
					Oauth2AccessToken mAccessToken = AccessTokenKeeper
							.readAccessToken(this);
					if (mAccessToken.isSessionValid())
					{
						UsersAPI mUsersAPI = new UsersAPI(mAccessToken);
						long uid = Long.parseLong(mAccessToken.getUid());
						loginId = mAccessToken.getUid();
						loginType = "sina";
						mUsersAPI.show(uid, new RequestListener()
						{
							@Override
							public void onWeiboException(WeiboException e)
							{
								
							}

							@Override
							public void onComplete(String response)
							{
								if (!TextUtils.isEmpty(response))
								{
									// 调用 User#parse 将JSON串解析成User对象
									User user = User.parse(response);
									if (user != null)
									{
										SPManage.setThirdName(FirstActivity.this,
												user.screen_name);
										nickname=user.screen_name;
										new LoginTask(true).execute("");
									}
								}
							}
						});
					}

				}
				else
				{
					AccessTokenKeeper.readQQToken(this, application.mTencent);
					if (application.mTencent.isSessionValid())
					{
						UserInfo mInfo = new UserInfo(this,
								application.mTencent.getQQToken());
						mInfo.getUserInfo(new IUiListener()
						{

							@Override
							public void onError(UiError arg0)
							{

							}

							@Override
							public void onComplete(Object result)
							{
								try
								{
									JSONObject response = (JSONObject) result;
									nickname = response.getString("nickname");
									SPManage.setThirdName(FirstActivity.this,
											nickname);
									loginId = application.mTencent.getQQToken()
											.getOpenId();
									loginType = "qq";
									new LoginTask(true).execute("");
								}
								catch (JSONException e)
								{
									e.printStackTrace();
								}
							}

							@Override
							public void onCancel()
							{

							}
						});

					}
				}
				gotoWhere(SlidingMainActivity.class);
			}
			else
			{
				// No saved credentials, so the main screen opens without logging in.
				gotoWhere(SlidingMainActivity.class);
			}
        }
    }

    /**
     * Stores the version-check reply on the application object, even when it is null. The Boolean
     * result is always true and has no onPostExecute.
     */
    class CheckAppTask extends AsyncTask<String, String, Boolean>
    {

        @Override
        protected Boolean doInBackground(String... params)
        {
        	CheckApkOut checkApkOut = HttpCore.post(Conf.GetUrLPath(Conf.Url.HTTPURL_CHECK_APK), "", CheckApkOut.class, FirstActivity.this);
            application.checkApkOut = checkApkOut;
            return true;
        }

    }

    /**
     * Runs a chain of requests: login, then user info for the returned userId, then the language
     * list. A null reply at any step returns false and skips the rest. onPostExecute ignores that
     * Boolean and checks the response fields instead.
     */
    class LoginTask extends AsyncTask<String, String, Boolean>
    {
        LoginOut loginOut;
        LanguageOut languageOut;
        UserInfoOut userInfoOut;
        String loginName;
        boolean isThreeLogin;

        public LoginTask(boolean isThreeLogin)
        {
            this.isThreeLogin = isThreeLogin;

        }

        @Override
        protected Boolean doInBackground(String... params)
        {
        	Map<String, String> param = new HashMap<String, String>();
            // Third-party login sends the Weibo uid or QQ openId as username, an empty password,
            // and loginType "sina" or "qq". Password login sends the stored credentials with
            // loginType "ykcs".
            if (isThreeLogin)
            {
                param.put("username", loginId);
                param.put("password", "");
                param.put("loginType", loginType);
            }
            else
            {
                param.put("username", SPManage.getUserName(FirstActivity.this));
                param.put("password", SPManage.getPassWord(FirstActivity.this));
                param.put("loginType", "ykcs");
            }
            loginOut = HttpCore.post(Conf.GetUrLPath(Conf.Url.HTTPURL_LOG),JSON.toJSONString(param),LoginOut.class,FirstActivity.this);
            if (loginOut == null)
			{
				return false;
			}
            if ("1".equalsIgnoreCase(loginOut.result))
            {
                // userInfoBean first holds only the login photo, and is then replaced by the full
                // user info once that request returns.
                application.userInfoBean = new UserInfoBean();
                application.userInfoBean.photo = loginOut.data.photo;
                application.key = loginOut.data.key;
                Map<String, String> user=new HashMap<String, String>();
                user.put("userId", loginOut.data.userId);
        		userInfoOut = HttpCore.post(Conf.GetUrLPath(Conf.Url.HTTPURL_MYINFO), JSON.toJSONString(user),UserInfoOut.class,FirstActivity.this);
        		if (userInfoOut == null)
				{
					return false;
				}
                application.userInfoBean = userInfoOut.data;
                languageOut = HttpCore.post(Conf.GetUrLPath(Conf.Url.HTTPURL_LANGUAGELIST), "",LanguageOut.class,FirstActivity.this);
                if (languageOut == null)
				{
					return false;
				}

            }
            return true;

        }

        @Override
        protected void onPostExecute(Boolean result)
        {
            // userInfoOut or languageOut can be null if the chain stopped early, so each is
            // checked on its own below.
            if (loginOut != null && "1".equalsIgnoreCase(loginOut.result))
            {
                application.depList = loginOut.data.list;
                application.qqName = loginOut.data.qqName;
                application.qqId = loginOut.data.qqId;
                application.sinaName = loginOut.data.sinaName;
                application.sinaId = loginOut.data.sinaId;
                application.ykcsName = loginOut.data.ykcsName;
                if (userInfoOut != null)
                {
                    // This reassigns the user info on the UI thread, overwriting what the
                    // background step set.
                    application.userInfoBean = userInfoOut.data;
                }
                if (languageOut != null)
                {
                    application.languageList = languageOut.data.infoList;
                }

                SPManage.setUserid(FirstActivity.this, loginOut.data.userId);
                
                if(loginOut.data!=null && loginOut.data.userId!=null) {
                    //登录环信
                    EMChatManager.getInstance().login(loginOut.data.userId, "123456",new EMCallBack() {
                        @Override
                        public void onSuccess() {
                            application.misIMLogin = true;
                            System.out.println("环信登录成功--------------");
                        }
                        @Override
                        public void onProgress(int progress, String status) {

                        }
                        @Override
                        public void onError(int code, String message) {
                            application.misIMLogin = false;
                            System.out.println("环信登录失败--------------");
                        }
                    });
                }

                // loginType 0 marks a third-party login, and 1 marks a password login.
                if (isThreeLogin)
                {
                    SPManage.setThirdName(FirstActivity.this,
                            nickname);
                    application.loginType = 0;
                    application.thirdId = loginId;
                    application.thirdName = nickname;
                    application.bindType = loginType;
                }
                else
                {
                    SPManage.setUserName(
                            FirstActivity.this,
                            SPManage.getUserName(FirstActivity.this));
                    SPManage.setPassWord(
                            FirstActivity.this,
                            SPManage.getPassWord(FirstActivity.this));
                    application.loginType = 1;
                }              
                // Records a login event in the statistics service and runs UserStat tagged with
                // the login model.
                StatService.trackCustomEvent(FirstActivity.this,getString(R.string.mta_loginkey),getString(R.string.mta_login));
                new UserStat(FirstActivity.this,Conf.ClassName.LOGIN_MODEL).execute("");
            }

        }

    }
}
