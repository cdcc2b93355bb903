/*
 * Static helpers that run the account requests through ApiService with RxJava: login, auto-login
 * from saved parameters, registration, password reset, sending and checking a verification code,
 * and sign-out. Network work runs on the io scheduler, and results are delivered on the Android
 * main thread. Each request reports back through a CallListener: successDo when the response's
 * result equals 1, errorDo for any other result, and errorNetWork when the observable fails. On
 * success the login, register and reset paths store the returned user in
 * MApplication.mApplication.mVideoUserBean, pass its userId to JPushConf.setAlias and post it on
 * RxBus. The same paths save the login parameters as JSON under the preference key loginparam,
 * which autoLogin and loginByStr later replay. loginOut removes that key and userId, clears the
 * in-memory user, revokes social authorizations and posts an empty UserBean.
 */
package com.dorraria.ykcs.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.dorraria.ykcs.MApplication;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.http.api.ApiService;
import com.dorraria.ykcs.http.download.RxBus;
import com.dorraria.ykcs.http.request.RequestCheckVerifyCode;
import com.dorraria.ykcs.http.request.RequestFindPassword;
import com.dorraria.ykcs.http.request.RequestGetVerifyCode;
import com.dorraria.ykcs.http.request.RequestLogin;
import com.dorraria.ykcs.http.request.RequestRegister;
import com.dorraria.ykcs.http.response.BaseResponse;
import com.dorraria.ykcs.model.CommonBean;
import com.dorraria.ykcs.model.UserBean;
import com.dorraria.ykcs.push.JPushConf;
import com.dorraria.ykcs.utils.AppUtils;
import com.dorraria.ykcs.utils.JsonUtils;
import com.dorraria.ykcs.utils.SPUtils;
import com.dorraria.ykcs.widgets.DialogProgress;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

//登陸业务類
public class LoginLogic {

    private static final int EM_LOGIN_TYPE = 1101;
    private static final int EM_REGISTER_TYPE = 1102;
    private static final int EM_FINDPASSWORD_TYPE = 1103;
    /**
     * Values sent as the request's login type and compared by LoginActivity and login.
     * LOGIN_TYPE_SYSTEM also marks the only type whose user name is saved under userName.
     */
    public static String LOGIN_TYPE_SYSTEM = "phone";
    public static String LOGIN_TYPE_QQ = "QQ";
    public static String LOGIN_TYPE_WEIBO = "weibo";
    public static String LOGIN_TYPE_WX = "wechat";

    /**
     * Callback contract shared by every request method here. Delivery is on the main thread
     * because of observeOn, and each caller checks for null, so a null listener is allowed.
     */
    public interface CallListener {
        public void successDo(BaseResponse result);

        public void errorDo(BaseResponse result);

        public void errorNetWork();
    }

    /**
     * 登陆
     *
     * @param loginType
     * @param username
     * @param password
     * @param threeUserId
     * @param threeNickName
     * @param photo
     * @param loginSuccessListener
     */
    public static void login(final Activity context, final String loginType, final String username, String password, String threeUserId, String threeNickName, String photo, final CallListener loginSuccessListener) {

        // Serialized before sending so that the same parameters can be stored under loginparam and
        // replayed by loginByStr after a successful login.
        RequestLogin requestClass = new RequestLogin(loginType, username, password, threeUserId, threeNickName, photo);
        final String strParams = JsonUtils.toJson(requestClass);

        ApiService.getLoginService().login(requestClass)
                .subscribeOn(Schedulers.io())//请求在新的线程中执行----， 可改变多次，遵循第一次
                .observeOn(AndroidSchedulers.mainThread())//请求完成后在主线程中执行 ---------已改变多次，遵循最后一次
                .subscribe(new Subscriber<BaseResponse<UserBean>>() {

                    @Override
                    public void onCompleted() {


                    }

                    //请求失败
                    @Override
                    public void onError(Throwable e) {
                        // A network failure shows the throwable's message here and then calls
                        // errorNetWork, so LoginActivity also shows its own network-error toast.
                        Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                        if (loginSuccessListener != null) {
                            loginSuccessListener.errorNetWork();
                        }

                    }

                    //请求成功
                    @Override
                    public void onNext(BaseResponse<UserBean> response) {
                        // The server marks success with result equal to 1. Any other value goes to
                        // errorDo with the whole response, so the caller can show its msg.
                        if (1 == (response.result)) {
                            // The in-memory user is replaced first because the alias call and the
                            // RxBus post both read it from MApplication; in the other order they
                            // would see the previous or a null user.
                            MApplication.mApplication.mVideoUserBean = response.data;
                            //当用户账号信息有变化时
                            JPushConf.getInstance().setAlias(MApplication.mApplication.mVideoUserBean.userId);
                            RxBus.getInstance().post(MApplication.mApplication.mVideoUserBean);
                            // Only password logins remember the user name; social logins still
                            // save loginparam and userId.
                            if (LOGIN_TYPE_SYSTEM.equalsIgnoreCase(loginType)) {
                                SPUtils.put(context, "userName", username);

                            }
                            SPUtils.put(context, "loginparam", strParams);

                            SPUtils.put(context, "userId", response.data.userId);

                            if (loginSuccessListener != null) {
                                loginSuccessListener.successDo(response);
                            }
                        } else {
                            if (loginSuccessListener != null) {
                                loginSuccessListener.errorDo(response);
                            }
                        }
                    }
                });

    }

    /**
     * 自动登陆
     *
     * @param context
     */
    public static void autoLogin(Context context) {
        // Runs only when no user is held in memory and saved parameters exist. The outcome is not
        // reported because loginByStr gets a null listener.
        if (MApplication.mApplication.mVideoUserBean == null) {
            String loginResult = (String) SPUtils.get(context, "loginparam", "");
            if (TextUtils.isEmpty(loginResult) == false) {
                loginByStr(loginResult, null);
            }
        }
    }

    /**
     * 根据回调判断是否登陆成功
     *
     * @param context
     * @param loginSuccessListener
     */
    public static void autoLogin(Context context, final CallListener loginSuccessListener) {
        // Same checks as autoLogin(Context), but forwards the outcome. When no request is made
        // (user already loaded or nothing saved), the listener is never called, so callers must
        // not wait on it.
        if (MApplication.mApplication.mVideoUserBean == null) {
            String loginResult = (String) SPUtils.get(context, "loginparam", "");
            if (TextUtils.isEmpty(loginResult) == false) {
                loginByStr(loginResult, loginSuccessListener);
            }
        }
    }

    /**
     * 直接通过之前保存的字符串登陆
     *
     * @param loginResult
     */
    public static void loginByStr(String loginResult, final CallListener loginSuccessListener) {
        // Rebuilds the saved request from its JSON, then overwrites channel with a fixed string
        // and appversion with AppUtils.getVersion() before resending. The other saved fields are
        // sent unchanged.
        RequestLogin requestLogin = JsonUtils.fromJson(loginResult, RequestLogin.class);
        requestLogin.channel = "腾讯应用宝";
        requestLogin.appversion = AppUtils.getVersion();
        ApiService.getLoginService().login(requestLogin)
                .subscribeOn(Schedulers.io())//请求在新的线程中执行----， 可改变多次，遵循第一次
                .observeOn(AndroidSchedulers.mainThread())//请求完成后在主线程中执行 ---------已改变多次，遵循最后一次
                .subscribe(new Subscriber<BaseResponse<UserBean>>() {

                    @Override
                    public void onCompleted() {
                    }

                    //请求失败
                    @Override
                    public void onError(Throwable e) {
                        if (loginSuccessListener != null) {
                            loginSuccessListener.errorNetWork();
                        }
                    }

                    //请求成功
                    @Override
                    public void onNext(BaseResponse<UserBean> response) {
                        if (1 == (response.result)) {
                            MApplication.mApplication.mVideoUserBean = response.data;
                            //当用户账号信息有变化时
                            JPushConf.getInstance().setAlias(MApplication.mApplication.mVideoUserBean.userId);
                            RxBus.getInstance().post(MApplication.mApplication.mVideoUserBean);
                            // Unlike login, this writes userId only when the key is absent and
                            // leaves loginparam and userName as they were, so a replay does not
                            // change the stored account keys.
                            if (!SPUtils.contains(MApplication.mApplication, "userId")) {
                                SPUtils.put(MApplication.mApplication, "userId", response.data.userId);
                            }

                            if (loginSuccessListener != null) {
                                loginSuccessListener.successDo(response);
                            }
                        } else {
                            if (loginSuccessListener != null) {
                                loginSuccessListener.errorDo(response);
                            }
                        }
                    }
                });
    }

    /**
     * 注册
     *
     * @param context
     * @param username
     * @param nickname
     * @param password
     * @param loginSuccessListener
     */
    public static void register(final Activity context, final String username, final String password, String nickname, final CallListener loginSuccessListener) {
        // Unlike login, registration shows the progress dialog itself and dismisses it in both
        // callbacks.
        DialogProgress.show(context);
        ApiService.getLoginService().register(new RequestRegister(username, password, nickname))
                .subscribeOn(Schedulers.io())//请求在新的线程中执行----
                .observeOn(AndroidSchedulers.mainThread())//请求完成后在主线程中执行 ---------
                .subscribe(new Subscriber<BaseResponse<UserBean>>() {

                    @Override
                    public void onCompleted() {

                    }

                    //请求失败
                    @Override
                    public void onError(Throwable e) {
                        DialogProgress.dismiss();
                        if (loginSuccessListener != null) {
                            loginSuccessListener.errorNetWork();
                        }
                    }

                    //请求成功
                    @Override
                    public void onNext(BaseResponse<UserBean> response) {
                        DialogProgress.dismiss();
                        if (1 == (response.result)) {
                            MApplication.mApplication.mVideoUserBean = response.data;
                            //当用户账号信息有变化时
                            RxBus.getInstance().post(MApplication.mApplication.mVideoUserBean);
                            JPushConf.getInstance().setAlias(MApplication.mApplication.mVideoUserBean.userId);

                            SPUtils.put(context, "userName", username);
                            SPUtils.put(context, "userId", response.data.userId);

                            // Saves a password-type parameter set built from the new credentials,
                            // so the next autoLogin signs in with the account just registered.
                            RequestLogin requestLogin = new RequestLogin(LOGIN_TYPE_SYSTEM, username, password, "", "", "");
                            SPUtils.put(context, "loginparam", JsonUtils.toJson(requestLogin));

                            if (loginSuccessListener != null) {
                                loginSuccessListener.successDo(response);
                            }
                        } else {
                            if (loginSuccessListener != null) {
                                loginSuccessListener.errorDo(response);
                            }
                        }
                    }
                });
    }

    /**
     * 重置密码
     *
     * @param context
     * @param code
     * @param username
     * @param password
     * @param callListener
     */
    public static void findPassWord(final Activity context, String code, final String username, final String password, final CallListener callListener) {
        ApiService.getLoginService().resetPassword(new RequestFindPassword(username, password, code))
                .subscribeOn(Schedulers.io())//请求在新的线程中执行----
                .observeOn(AndroidSchedulers.mainThread())//请求完成后在主线程中执行 ---------
                .subscribe(new Subscriber<BaseResponse<UserBean>>() {

                    @Override
                    public void onCompleted() {

                    }

                    //请求失败
                    @Override
                    public void onError(Throwable e) {
                        DialogProgress.dismiss();
                        if (callListener != null) {
                            callListener.errorNetWork();
                        }
                    }

                    //请求成功
                    @Override
                    public void onNext(BaseResponse<UserBean> response) {
                        DialogProgress.dismiss();
                        if (1 == (response.result)) {


                            MApplication.mApplication.mVideoUserBean = response.data;
                            //当用户账号信息有变化时
                            RxBus.getInstance().post(MApplication.mApplication.mVideoUserBean);
                            JPushConf.getInstance().setAlias(MApplication.mApplication.mVideoUserBean.userId);

                            SPUtils.put(context, "userName", username);
                            SPUtils.put(context, "userId", response.data.userId);

                            // Built with the no-argument constructor and only name, password and
                            // type set, so the social fields keep their defaults. loginByStr fills
                            // channel and appversion when this is replayed.
                            RequestLogin loginParams = new RequestLogin();
                            loginParams.loginName = username;
                            loginParams.password = password;
                            loginParams.loginType = LOGIN_TYPE_SYSTEM;

                            SPUtils.put(context, "loginparam", JsonUtils.toJson(loginParams));

                            if (callListener != null) {
                                callListener.successDo(response);
                            }
                        } else {
                            if (callListener != null) {
                                callListener.errorDo(response);
                            }
                        }
                    }
                });
    }


    /**
     * Countdown seconds for the verification-code button, shared by every call of getVerifyCode.
     * It is volatile so that the UI runnables see the countdown thread's decrements.
     */
    public static volatile int time;

    /**
     * 获取验证码
     *
     * @param userType
     * @param codeType     是验证码的类型
     * @param loginName
     * @param callListener
     */
    public static void getVerifyCode(final Activity activity, String userType, String codeType, String loginName, final Button textview, final CallListener callListener) {
        // Reset to 60 seconds before each request.
        time = 60;
        DialogProgress.show(activity);
        ApiService.getLoginService().getVerifyCode(new RequestGetVerifyCode(loginName, userType, codeType))
                .subscribeOn(Schedulers.io())//请求在新的线程中执行----
                .observeOn(AndroidSchedulers.mainThread())//请求完成后在主线程中执行 ---------
                .subscribe(new Subscriber<BaseResponse<CommonBean>>() {

                    @Override
                    public void onCompleted() {

                    }

                    //请求失败
                    @Override
                    public void onError(Throwable e) {
                        DialogProgress.dismiss();
                        if (callListener != null) {
                            callListener.errorNetWork();
                        }
                    }

                    //请求成功
                    @Override
                    public void onNext(BaseResponse<CommonBean> response) {
                        DialogProgress.dismiss();
                        if (1 == (response.result)) {

                            if (callListener != null) {
                                callListener.successDo(response);

                            }
                            // After a code is sent, the button is disabled and a background thread
                            // counts down. Each second it posts the remaining seconds to the
                            // button text on the UI thread, sleeps, then decrements time. Example:
                            // starting at 60, the button shows 60 S, 59 S, and so on down to 1 S,
                            // then about 60 seconds after the send it is re-enabled with the
                            // get_verify_code text.
                            textview.setEnabled(false);
                            new Thread(new Runnable() {
                                @Override
                                public void run() {

                                    // Stops early if the activity is finishing, so a closed
                                    // screen's button is not touched. An interrupted sleep skips
                                    // that second's decrement and the loop runs again.
                                    while (time > 0 && !activity.isFinishing()) {
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                textview.setText(time + " S");
                                            }
                                        });
                                        try {
                                            Thread.sleep(1000);
                                            // volatile alone does not make time-- atomic, so the
                                            // decrement holds the class lock.
                                            synchronized (LoginLogic.class) {
                                                time--;
                                            }

                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    // The button is restored only while the activity is still
                                    // alive; after an early stop it is left as it was.
                                    if (!activity.isFinishing()) {
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                textview.setEnabled(true);
                                                textview.setText(R.string.get_verify_code);
                                            }
                                        });
                                    }
                                    // Restores the start value for the next request, whether or
                                    // not the button was reset.
                                    time = 60;
                                }
                            }).start();

                        } else {
                            if (callListener != null) {
                                callListener.errorDo(response);
                            }
                        }
                    }
                });
    }

    /**
     * 验证验证码
     *
     * @param context
     * @param loginName
     * @param verifyCode    验证码
     * @param callListener
     */
    public static void isVerifyCode(final Context context, String loginName, String verifyCode, final CallListener callListener) {
        // Only asks the server to check the code and reports through the listener; nothing is
        // stored and no user state changes.
        ApiService.getLoginService().checkVerifyCode(new RequestCheckVerifyCode(loginName, verifyCode))
                .subscribeOn(Schedulers.io())//请求在新的线程中执行----
                .observeOn(AndroidSchedulers.mainThread())//请求完成后在主线程中执行 ---------
                .subscribe(new Subscriber<BaseResponse>() {

                    @Override
                    public void onCompleted() {

                    }

                    //请求失败
                    @Override
                    public void onError(Throwable e) {
                        DialogProgress.dismiss();
                        if (callListener != null) {
                            callListener.errorNetWork();
                        }
                    }

                    //请求成功
                    @Override
                    public void onNext(BaseResponse response) {
                        DialogProgress.dismiss();
                        if (1 == (response.result)) {
                            if (callListener != null) {
                                callListener.successDo(response);
                            }
                        } else {
                            if (callListener != null) {
                                callListener.errorDo(response);
                            }
                        }
                    }
                });


    }

    //注销清除个人信息缓存字段
    public static void loginOut() {

        // Removes only loginparam and userId, so userName is kept. With loginparam gone, autoLogin
        // sends nothing until the next successful login.
        SPUtils.remove(MApplication.mApplication, "loginparam");
        SPUtils.remove(MApplication.mApplication, "userId");
        MApplication.mApplication.mVideoUserBean = null;
        // A still-valid social authorization is removed, so the next social login in LoginActivity
        // fails isValid and must authorize again instead of reusing the cached user id.
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        if (qq.isAuthValid()) {
            qq.removeAccount(true);
        }
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        if (wechat.isAuthValid()) {
            wechat.removeAccount(true);
        }

        Platform sinaWeibo = ShareSDK.getPlatform(SinaWeibo.NAME);
        if (sinaWeibo.isAuthValid()) {
            sinaWeibo.removeAccount(true);
        }
        // RxBus subscribers receive a UserBean, as on login, but a freshly constructed one, which
        // signals the sign-out.
        RxBus.getInstance().post(new UserBean());
    }

    public static int MAX_EM_LOGIN = 10;
    public static int INDEX_EM_LOGIN = 0;

}
