/*
 * Drives start-up for SplashActivity: initData keeps the context, starts a two-second timer that
 * then asks the view to navigate, and runs auto-login. When the user is already logged in, success
 * loads translator data and logs into the IM service. Failure with error code 210013 cancels the
 * pending timer, logs out and routes to login. Push setup runs whether or not the user is logged
 * in. The timer's Disposable links the two paths, so checkADData must run before autoLogin.
 */
package com.dorraria.ykcs.business.splash;

import android.content.Context;
import android.content.Intent;

import com.brarilin.framework.app.AppManager;
import com.brarilin.framework.bean.BaseResponse;
import com.brarilin.framework.core.RootPresenter;
import com.brarilin.framework.utils.LogUtils;
import com.brarilin.iol.core.IolManager;
import com.brarilin.iol.inter.OnLoginListener;
import com.dorraria.ykcs.MeApplication;
import com.dorraria.ykcs.session.AppHelper;
import com.dorraria.ykcs.session.TranslatorService;
import com.dorraria.ykcs.business.account.view.LoginActivity;
import com.dorraria.ykcs.business.main.view.MainActivity;
import com.dorraria.ykcs.common.bean.TranslatorBean;
import com.dorraria.ykcs.common.config.JPushConfig;
import com.dorraria.ykcs.common.config.PeConfig;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class SplashPresenter extends RootPresenter<SplashActivity> {
    /**
     * Assigned in the timer's onSubscribe; the auto-login failure path disposes it to stop the
     * pending navigation.
     */
    public Disposable mDisposable;

    /**
     * Kept from initData for the asynchronous login callbacks that start activities and log out.
     */
    private Context mContext;


    public void initData(Context context) {
        this.mContext = context;
        // Must precede autoLogin: subscribe calls onSubscribe at once, so mDisposable is set
        // before any login callback reads it.
        checkADData();
        autoLogin();
    }


    private void checkADData() {
        // Emits a single value after two seconds, delivered on the main thread where the view call
        // must happen.
        Observable.timer(2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        LogUtils.d("延迟两秒跳转");
                        goMain();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error also navigates, so the splash does not wait on a failed timer.
                        goMain();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void goMain() {
        try {
            // Any exception while reaching or calling the view is only logged, so a late timer
            // cannot crash the app.
            getView().goMainView();
        } catch (Exception e) {
            LogUtils.i("" + e.getMessage());
        }
    }

    private void autoLogin() {
        if (AppHelper.isLoggedIn()) {
            TranslatorService.autoLogin2(new AutoLoginListener() {
                @Override
                public void autoLoginFail(BaseResponse err) {
                    // Only error code 210013 logs the user out; other failures change nothing and
                    // the timer still navigates.
                    if (err.errorCode.equals("210013")) {
                        // Stops the two-second timer so goMainView does not also open the guide or
                        // main screen over the login flow.
                        if (!mDisposable.isDisposed()) {
                            mDisposable.dispose();
                        }
                        AppHelper.logout(AppHelper.getApp(mContext));
                        boolean mainActivityRunning = AppManager.getInstance().isActivityRunning(MainActivity.class.getCanonicalName());
                        // If MainActivity is running, LoginActivity opens on top of it; otherwise
                        // MainActivity starts with goto_login set to true.
                        if (mainActivityRunning) {
                            Intent intent = new Intent(mContext, LoginActivity.class);
                            mContext.startActivity(intent);
                        } else {
                            Intent intent = new Intent(mContext, MainActivity.class);
                            intent.putExtra("goto_login", true);
                            mContext.startActivity(intent);
                        }
                    }
                }

                @Override
                public void autoLoginSuccess() {
                    // Both loads run with no callback, then the cached translator supplies the IM
                    // login id.
                    TranslatorService.loadTranslatorInfo(null);
                    TranslatorService.loadAutoReply(MeApplication.instance, null);
                    TranslatorBean currentTranslator = MeApplication.instance.getCurrentTranslator();
                    //登录IM系统
                    IolManager.getInstance().login(currentTranslator.openfireId, new OnLoginListener() {
                        @Override
                        public void onSuccess(String user) {
                            LogUtils.i("coreService登陆成功");
                        }

                        @Override
                        public void onFail(Exception e, String errorContent) {
                            LogUtils.i("coreService登陆失败" + errorContent);
                            // An error text of no_init runs the platform setup; login is not
                            // retried here.
                            if ("no_init".equalsIgnoreCase(errorContent)) {
                                // 平台初始化
                                PeConfig.getInstance().initThreeConfig(MeApplication.instance);
                            }
                        }

                        @Override
                        public void onLogining() {

                        }
                    });
                }
            });
        }
        //极光推送
        JPushConfig.getInstance().initPush(MeApplication.instance);
    }

    /**
     * Callback passed to TranslatorService.autoLogin2: one method for success, one that receives
     * the failed response.
     */
    public interface AutoLoginListener {
        void autoLoginSuccess();

        void autoLoginFail(BaseResponse err);
    }

}
