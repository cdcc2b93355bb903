/*
 * Sends login, auto-login, registration, password-reset, verification-code and code-check requests
 * as JSON POST bodies built on HttpCore's default parameters, and reports each outcome through a
 * CallListener. A server result of "1" (case-insensitive) goes to successDo, any other result to
 * errorDo, and a failed request to errorNetWork. On success, login, auto-login and reset store the
 * returned user in MApplication.mApplication.mUserBean and normalise its language and birthday
 * fields through setUserLanguageInfo, while register builds that user locally. Login and register
 * save a "loginparam" JSON string that Autologin can later send again, and logoutClearData removes
 * it and clears the in-memory user.
 */
package com.dorraria.ykcs.loginregistration;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.easemob.chat.EMChatManager;
import com.dorraria.ykcs.http.JCall;
import com.jsoft.jfk.utils.JSPUtils;
import com.dorraria.ykcs.Conf;
import com.dorraria.ykcs.MApplication;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.http.HttpCore;
import com.dorraria.ykcs.http.bean.UserBean;
import com.dorraria.ykcs.http.result.BaseResult;
import com.dorraria.ykcs.http.result.LoginResult;
import com.dorraria.ykcs.http.result.RegisterResult;
import com.dorraria.ykcs.http.result.ResetPasswordResult;
import com.dorraria.ykcs.http.result.VerifyCodeResult;
import com.dorraria.ykcs.pushnotif.JPushConf;
import com.dorraria.ykcs.widget.DialogProgress;

import java.util.Map;

/**前台登录、注册、找回密码等请求方法及其LoginSuccessListener*/
public class LoginLogic {

	/**登录成功实现*/
	public interface CallListener {
		/**
		 * Called when the server's result field equals "1" ignoring case; result is the parsed
		 * reply of the request made, such as a LoginResult for login.
		 */
		public void successDo(BaseResult result);
		/**
		 * Receives the parsed reply when its result is anything other than "1"; callers read
		 * result.msg from it to show the server's message.
		 */
		public void errorDo(BaseResult result);
		/**
		 * Called when the request itself fails, so no parsed reply is available.
		 */
		public void errorNetWork();
	}

	/**
	 * Seconds left in the verification-code countdown, shared by every countdown because it is
	 * static. getVerifyCode resets it to 60 before each request, and the countdown thread
	 * decrements it once a second. It is volatile so values written on the background thread are
	 * seen by the UI-thread label updates.
	 */
	public static volatile int time;

	//第三方登录 当前登录 QQ ，微博值
	public static String LOGIN_TYPE_SYSTEM	= "phone";//平台登录input
	/**
	 * Third-party values sent as loginType; with these, login saves no "userName", because only
	 * the "phone" type does.
	 */
	public static String LOGIN_TYPE_QQ		= "QQ";//QQ登录input
	public static String LOGIN_TYPE_WEIBO	= "weibo";//微博登录input
	public static int MAX_EM_LOGIN=10;
	public static int INDEX_EM_LOGIN=0;
	private static final int EM_LOGIN_TYPE=1101;
	private static final int EM_REGISTER_TYPE=1102;
	private static final int EM_FINDPASSWORD_TYPE=1103;

	/**登录   *
	 * @param context
	 * @param loginType   登录方式  系统  QQ  微博
	 * @param username    用户名或第三方登录内容
	 * @param password  *密码
	 * @param threeUserId 第三方登录标识
	 * @param threeNickName 第三方登录昵称
	 * @param Photo 第三方登录头像
	 * @param loginSuccessListener  登录成功回调
	 */
	public static void login(final Activity context,final String loginType,final String username,
							 final String password,final String threeUserId,final String threeNickName,
							 final String Photo,final CallListener loginSuccessListener){
		Map<String, Object> paramMapLogin = HttpCore.getDefaultParam(context);
		paramMapLogin.put("loginType", loginType);
		paramMapLogin.put("loginName", username);
		paramMapLogin.put("password", password);
		paramMapLogin.put("thirdPartId", threeUserId);
		paramMapLogin.put("thirdNickname", threeNickName);
		paramMapLogin.put("photo", Photo);
		// Kept as one final string because the success callback stores this exact body as
		// "loginparam" for Autologin to send again.
		final String strparam=JSON.toJSONString(paramMapLogin);

		// JCall parses the reply into a LoginResult before either listener runs.
		JCall.JsonResultRequest(Request.Method.POST,
				Conf.Url.GetUrLPath(Conf.Url.HTTPURL_LOGIN),strparam,LoginResult.class,
				new Listener<LoginResult>() {
					@Override
					public void onResponse(LoginResult response) {
						// Success is judged only by the result string. The user is stored and its
						// language fields normalised before the listener runs, so successDo
						// already sees a ready user.
						if("1".equalsIgnoreCase(response.result)){
							//登陆成功
							MApplication.mApplication.mUserBean=response.data;
							setUserLanguageInfo();
							//保存登录信息
							if(LOGIN_TYPE_SYSTEM.equalsIgnoreCase(loginType)){
								// Only platform logins remember the typed user name; third-party
								// logins leave any stored name as it is.
								JSPUtils.put(context, "userName", username);
							}
							// 保存登入信息
							JSPUtils.put(context, "loginparam", strparam);
							// A null listener is allowed; the request still runs and the state
							// above is still saved.
							if(loginSuccessListener!=null){
								loginSuccessListener.successDo(response);
							}
						}else{
							if(loginSuccessListener!=null){
								loginSuccessListener.errorDo(response);
							}
						}
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						if(loginSuccessListener!=null){
							loginSuccessListener.errorNetWork();
						}
					}
				});

	}
	/**使用保存的登录参数自动登录，无Toast*
	 * @param loginparam 登录的参数
	 * @param loginSuccessListener 返回登录结果
	 */
	public static void Autologin(final String loginparam,final CallListener loginSuccessListener){
		// Sends loginparam unchanged as the POST body. Unlike login, it writes nothing to
		// preferences on success.
		JCall.JsonResultRequest(Request.Method.POST,
				Conf.Url.GetUrLPath(Conf.Url.HTTPURL_LOGIN), loginparam, LoginResult.class,
				new Listener<LoginResult>() {
					@Override
					public void onResponse(LoginResult response) {
						// Dismisses a progress dialog that this method never shows, in both
						// callbacks, so callers can show one before calling.
						DialogProgress.dismiss();
						if("1".equalsIgnoreCase(response.result)){
							//登陆成功
							MApplication.mApplication.mUserBean=response.data;
							setUserLanguageInfo();
							if(loginSuccessListener!=null){
								loginSuccessListener.successDo(response);
							}
						}else{
							if(loginSuccessListener!=null){
								loginSuccessListener.errorDo(response);
							}
						}
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						DialogProgress.dismiss();
						if(loginSuccessListener!=null){
							loginSuccessListener.errorNetWork();
						}
					}
				});
	}

	/**注册  *
	 * @param context
	 * @param username 用户名
	 * @param password 密码
	 * @param nickname 昵称
	 * @param loginSuccessListener
	 */
	public static void register(final Activity context, final String username, final String password,
								final String nickname, final CallListener loginSuccessListener){
		// The dialog shown here is dismissed in both the response and the error callback.
		DialogProgress.show(context);
		Map<String, Object> map=HttpCore.getDefaultParam(context);
		map.put("loginName",username);
		map.put("password",password);
		map.put("nickName",nickname);
		JCall.JsonResultRequest(Request.Method.POST,
				Conf.Url.GetUrLPath(Conf.Url.HTTPURL_REGISTER), JSON.toJSONString(map), RegisterResult.class,
				new Listener<RegisterResult>() {
					@Override
					public void onResponse(RegisterResult response) {
						DialogProgress.dismiss();
						if("1".equalsIgnoreCase(response.result)){
							//登陆成功
							MApplication.mApplication.mUserBean=new UserBean();
							// The register reply is used only for its id. The user bean is built
							// locally from that id, the submitted nickname and fixed defaults, not
							// from server profile data.
							MApplication.mApplication.mUserBean.userId=response.data.id;
							//昵称
							MApplication.mApplication.mUserBean.nick_name=nickname;
							//保存用户的性别
							MApplication.mApplication.mUserBean.sex=UserBean.SEX_MAN;
							//母语
							MApplication.mApplication.mUserBean.mother_tongue=Conf.DefaultMotherLanguageId;
							MApplication.mApplication.mUserBean.helpTranslate=UserBean.PERMISSION_STATE_NO_PERMISSION;
							// Sets the new user id as the push alias.
							JPushConf.getInstance().setAlias(MApplication.mApplication.mUserBean.userId);
							//保存登录信息
							JSPUtils.put(context, "userName", username);
							//注册登录
							Map<String, Object> autologmap=HttpCore.getDefaultParam(context);
							// Builds the same field set login sends for a platform login, with
							// empty third-party fields, so Autologin can send it as an ordinary
							// login.
							autologmap.put("loginType", LoginLogic.LOGIN_TYPE_SYSTEM);
							autologmap.put("loginName", username);;
							autologmap.put("password", password);
							autologmap.put("thirdPartId", "");
							autologmap.put("thirdNickname", "");
							autologmap.put("photo", "");
							JSPUtils.put(context, "loginparam", JSON.toJSONString(autologmap));
							if(loginSuccessListener!=null){
								loginSuccessListener.successDo(response);
							}
						}else{
							if(loginSuccessListener!=null){
								loginSuccessListener.errorDo(response);
							}
						}
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						DialogProgress.dismiss();
						if(loginSuccessListener!=null){
							loginSuccessListener.errorNetWork();
						}
					}
				});

	}

	/**找回密码  *
	 * @param context
	 * @param code 验证码
	 * @param username 用户名
	 * @param password 密码
	 * @param callListener
	 */
	public static void findPassWord(final Activity context, final String code, final String username,
									final String password, final CallListener callListener){
		DialogProgress.show(context);
		Map<String, Object> map=HttpCore.getDefaultParam(context);
		map.put("loginName",username);
		map.put("password",password);
		map.put("code",code);
		JCall.JsonResultRequest(Request.Method.POST,
				Conf.Url.GetUrLPath(Conf.Url.HTTPURL_FINDPASSWORD), JSON.toJSONString(map),
				ResetPasswordResult.class,
				new Listener<ResetPasswordResult>() {
					@Override
					public void onResponse(ResetPasswordResult response) {
						DialogProgress.dismiss();
						// A successful reset returns the full user, which becomes the logged-in
						// user as in login. No loginparam is saved or removed, so any earlier
						// auto-login body stays in place.
						if("1".equalsIgnoreCase(response.result)){
							MApplication.mApplication.mUserBean=response.data;
							setUserLanguageInfo();

							// The push alias comes from the user id returned by the server.
							JPushConf.getInstance().setAlias(MApplication.mApplication.mUserBean.userId);
							//保存登录信息
							JSPUtils.put(context, "userName", username);

							if(callListener!=null){
								callListener.successDo(response);
							}
						}else{
							if(callListener!=null){
								callListener.errorDo(response);
							}
						}
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						DialogProgress.dismiss();
						if(callListener!=null){
							callListener.errorNetWork();
						}
					}
				});
	}

	/**获取验证码  *
	 * @param activity
	 * @param type 注册类型
	 * @param codeType 验证码类型  注册还是 找回密码
	 * @param loginName 用户名
	 * @param textview
	 * @param callListener
	 */
	public static void getVerifyCode(final Activity activity, final String type, String codeType,
									 final String loginName, final TextView textview, final CallListener callListener){
		// The countdown is reset before the request is sent, whatever value time held.
		time=60;
		DialogProgress.show(activity);
		Map<String, Object> paramMap=HttpCore.getDefaultParam(activity);
		paramMap.put("loginName",loginName);
		paramMap.put("userType",type);
		paramMap.put("codeType",codeType);
		JCall.JsonResultRequest(Request.Method.POST,
				Conf.Url.GetUrLPath(Conf.Url.HTTPURL_GETVERIFYCODE),
				JSON.toJSONString(paramMap), VerifyCodeResult.class,
				new Listener<VerifyCodeResult>() {
					@Override
					public void onResponse(VerifyCodeResult response) {
						DialogProgress.dismiss();
						if("1".equalsIgnoreCase(response.result)){
							if(callListener!=null){
								callListener.successDo(response);
							}
							// The button stays disabled until the countdown thread enables it
							// again.
							textview.setEnabled(false);
							// The countdown runs on a background thread so the one-second sleeps
							// do not block the UI thread. Each label update is posted back with
							// runOnUiThread, so starting from 60 the label counts down roughly
							// once a second until time reaches 0. The button is then re-enabled
							// and its text restored.
							new Thread(new Runnable() {//子线程
								@Override
								public void run() {
									while (time>0) {
										activity.runOnUiThread(new Runnable() {
											@Override
											public void run() {
												textview.setText("剩余时间 "+time);
											}
										});
										// If the sleep is interrupted, that second's decrement is
										// skipped and the loop simply waits again.
										try {
											Thread.sleep(1000);
											//剩余时间
											time--;
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
									}
									activity.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											textview.setEnabled(true);
											textview.setText(R.string.get_verificationcode);
										}
									});
									// Set back to 60 after the button is restored, ready for the
									// next request.
									time=60;
								}
							}).start();
						}else{
							if(callListener!=null){
								callListener.errorDo(response);
							}
						}
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						DialogProgress.dismiss();
						if(callListener!=null){
							callListener.errorNetWork();
						}
					}
				});
	}

	/**验证验证码  *
	 * @param context
	 * @param loginName 用户名
	 * @param checkCode 验证码
	 * @param callListener
	 */
	public static void isVerifyCode(Context context,String loginName,String checkCode,
									final CallListener callListener){
		// Only asks the server to check the code; neither callback changes any app state.
		DialogProgress.show(context);
		Map<String, Object> map=HttpCore.getDefaultParam(context);
		map.put("loginName",loginName);
		map.put("checkCode",checkCode);
		JCall.JsonResultRequest(Request.Method.POST,
				Conf.Url.GetUrLPath(Conf.Url.HTTPURL_ISCHECKCODE), JSON.toJSONString(map),
				BaseResult.class,
				new Listener<BaseResult>() {
					@Override
					public void onResponse(BaseResult result) {
						DialogProgress.dismiss();
						if("1".equalsIgnoreCase(result.result)){
							//验证成功
							if(callListener!=null){
								callListener.successDo(result);
							}
						}else{
							if(callListener!=null){
								callListener.errorDo(result);
							}
						}
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						DialogProgress.dismiss();
						if(callListener!=null){
							callListener.errorNetWork();
						}
					}
				});
	}

	/**
	 * 设置用户经典语言,母语
	 */
	public static void setUserLanguageInfo(){
		// Reads the global user once and does nothing when no user is loaded; ub and mUserBean are
		// the same object, so writes through either update it.
		final UserBean ub			= MApplication.mApplication.mUserBean;
		if(ub!=null){
			//母语
			if(ub.mother_tongue<=0){
				// A mother tongue of zero or below counts as unset.
				ub.mother_tongue = Conf.DefaultMotherLanguageId;
			}
			//第一语言
			if(!TextUtils.isEmpty(ub.first_language)){
				// first_language is read as "id:proficiency"; for example "3:2" sets firstLanguage
				// 3 and firstLanProficiency 2. A value with fewer than two parts is ignored, and
				// parts after the second are not used. A non-numeric part makes Integer.parseInt
				// throw NumberFormatException to the caller.
				String[] firs		= ub.first_language.split(":");
				if(firs.length>=2){
					int firLanId		= Integer.parseInt(firs[0]);
					MApplication.mApplication.mUserBean.firstLanguage = firLanId;
					int firLanPro		= Integer.parseInt(firs[1]);
					MApplication.mApplication.mUserBean.firstLanProficiency = firLanPro;
				}
			}
			//第二语言
			if(!TextUtils.isEmpty(ub.second_language)){
				// second_language uses the same "id:proficiency" format and parsing rules.
				String[] firs		= ub.second_language.split(":");
				if(firs.length>=2){
					int secLanId		= Integer.parseInt(firs[0]);
					MApplication.mApplication.mUserBean.secondLanguage = secLanId;
					int secLanPro		= Integer.parseInt(firs[1]);
					MApplication.mApplication.mUserBean.secondLanProficiency = secLanPro;
				}
			}
			//生日
			if(!TextUtils.isEmpty(ub.birthday)&&ub.birthday.length()>10){
				// Keeps only the first 10 characters, so a value with a trailing time part is cut
				// down to a 10-character date.
				ub.birthday = ub.birthday.substring(0, 10);
			}
		}
	}

	/**
	 * Removes the saved auto-login body, logs out of the chat manager and drops the in-memory
	 * user. The stored "userName" preference is kept.
	 */
	public static void logoutClearData(){
		//删除登陆请求
		JSPUtils.remove(MApplication.mApplication, "loginparam");
		EMChatManager.getInstance().logout();
		//清空内存缓存
		MApplication.mApplication.mUserBean=null;

	}
}
