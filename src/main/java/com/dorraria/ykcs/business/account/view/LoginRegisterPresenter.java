/*
 * Runs the network flows behind the login, registration and phone-binding screens. Each public
 * method checks input locally, shows a toast and stops at the first problem, then posts a
 * parameter map through the shared Retrofit service and reports back to the attached
 * LoginRegisterView on the main thread. Login and registration both end in setLoginedData, which
 * stores the returned token and profile and then starts the loaders and the push, red-point and
 * chat-server setup. A successful code request calls getCheckCodeSuc, which by default starts the
 * 60-second countdown on the view's tvGetCheckCode. The countdown disposable is shared with the
 * view and cancelled on detach.
 */
package com.dorraria.ykcs.business.account.view;

import android.text.TextUtils;
import android.widget.TextView;

import com.brarilin.framework.bean.BaseResponse;
import com.brarilin.framework.core.ILoadingView;
import com.brarilin.framework.core.RootActivity;
import com.brarilin.framework.core.RootPresenter;
import com.brarilin.framework.http.HttpResponseSubscriber;
import com.brarilin.framework.utils.CommonUtils;
import com.brarilin.framework.utils.LogUtils;
import com.brarilin.framework.utils.ToastUtil;
import com.brarilin.iol.core.IolManager;
import com.brarilin.iol.inter.OnLoginListener;
import com.dorraria.ykcs.MeApplication;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.account.bean.CheckCodeBean;
import com.dorraria.ykcs.common.bean.TranslatorBean;
import com.dorraria.ykcs.common.config.JPushConfig;
import com.dorraria.ykcs.common.config.PeConfig;
import com.dorraria.ykcs.common.http.RetrofitUtils;
import com.dorraria.ykcs.common.manager.RedPointManager;
import com.dorraria.ykcs.session.TranslatorService;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class LoginRegisterPresenter extends RootPresenter<LoginRegisterPresenter.LoginRegisterView> {


    /** True for the mainland code "86", with or without a leading "+". */
    private static boolean isMainland(String countryCode) {
        // Strips every '+' and surrounding whitespace, so '+86', '86' and ' +86 ' all match while
        // '+1' or '852' do not. countryCode must be non-null.
        return "86".equals(countryCode.replace("+", "").trim());
    }

    /**
     * The view's isPasLogin flag picks the branch. Either name is an account (an email or digits)
     * and pas is a password, or name is a phone and pas is a verification code. Each failed check
     * shows one toast and returns without sending a request.
     */
    public void login(String name, String pas, String countryCode) {
        if (getView().isPasLogin) {
            if (TextUtils.isEmpty(name)) {
                ToastUtil.showMessage(R.string.login_input_account);
                return;
            }
            //邮箱的话不做什么验证，电话号码的话做一个位数的验证
            if (!CommonUtils.isEmail(name)) {
                if (!CommonUtils.isNumDigit(name)) {
                    ToastUtil.showMessage("请输入正确的手机号或邮箱");
                    return;
                }
            }
            if (TextUtils.isEmpty(pas)) {
                ToastUtil.showMessage(R.string.login_input_password);
                return;
            }
            HashMap<String, String> params = new HashMap<>();
            params.put("loginName", name);
            params.put("password", pas);
            RetrofitUtils.getInstance().getMeServceRetrofit().loginByAccountAndPasw(params)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .compose(loadViewSchTrans())
                    .subscribe(new HttpResponseSubscriber<TranslatorBean>() {
                        @Override
                        public void onSuccess(TranslatorBean bean) {

                            // The session is stored before checkSuc, so the view already has the
                            // new token and profile when it reacts.
                            setLoginedData(bean);
                            getView().checkSuc();
                        }
                    });
        } else {
            if (TextUtils.isEmpty(name)) {
                ToastUtil.showMessage(R.string.login_input_phone);
                return;
            }
            // The mainland number format check runs only when the country code is "86" (with or
            // without a leading "+"); other codes accept any non-empty phone.
            if (isMainland(countryCode) && !CommonUtils.isPhoneNum(name)) {
                ToastUtil.showMessage(R.string.login_phone_format_error);
                return;
            }
            if (TextUtils.isEmpty(pas)) {
                ToastUtil.showMessage(R.string.login_input_identify);
                return;
            }
            // The country code is sent exactly as given, '+' included; only the local check uses
            // the normalised form from isMainland.
            HashMap<String, String> params = new HashMap<>();
            params.put("phone", name);
            params.put("internationalCode", countryCode);
            params.put("verificationCode", pas);
            RetrofitUtils.getInstance().getMeServceRetrofit().loginByCheckCode(params)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .compose(loadViewSchTrans())
                    .subscribe(new HttpResponseSubscriber<TranslatorBean>() {
                        @Override
                        public void onSuccess(TranslatorBean bean) {
                            setLoginedData(bean);
                            getView().checkSuc();
                        }
                    });
        }
    }

    /**
     * Turns a login or registration response into an active session. The token and profile go into
     * MeApplication before the translator loaders and the push, red-point and chat-server setup
     * are started. The chat-server login by openfireId is asynchronous and its result is only
     * logged, so a failure there does not undo the app login.
     */
    private void setLoginedData(TranslatorBean bean) {
        MeApplication.setToken(bean.token);
        MeApplication.instance.setTranslatorBean(bean);
        TranslatorService.loadTranslatorInfo(null);
        TranslatorService.loadAutoReply(MeApplication.instance, null);
        JPushConfig.getInstance().initPush(MeApplication.instance);
        RedPointManager.getInstance().initRed(MeApplication.instance);
        IolManager.getInstance().login(bean.openfireId, new OnLoginListener() {
            @Override
            public void onSuccess(String openfireId) {
                LogUtils.i("coreService登陆成功");
            }

            @Override
            public void onLogining() {

            }

            @Override
            public void onFail(Exception e, String msg) {
                LogUtils.i("coreService登陆失败" + msg);
                // A 'no_init' failure message, compared ignoring case, triggers PeConfig's
                // third-party setup. The chat login itself is not retried here.
                if ("no_init".equalsIgnoreCase(msg)) {
                    PeConfig.getInstance().initThreeConfig(MeApplication.instance);
                }
            }
        });
    }


    /**
     * Requests a verification code for the phone. Only mainland numbers get a format check here,
     * and an empty phone must be rejected by the caller. imgCode is sent only when non-empty, so a
     * first request carries none and a retry from the image dialog adds it. type is passed through
     * unchanged.
     */
    public void getCheckCode(String phone, String countryCode, String imgCode, String type) {
        if (isMainland(countryCode) && !CommonUtils.isPhoneNum(phone)) {
            ToastUtil.showMessage(R.string.login_phone_format_error);
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("internationalCode", countryCode);
        params.put("phone", phone);
        if (!TextUtils.isEmpty(imgCode)) {
            params.put("imageCode", imgCode);
        }
        params.put("type", type);
        // This chain shows and hides the loading view by hand, so onSuccess, onError and onFailed
        // each call hideLoadingView to clear it.
        getView().showLoadingView();
        RetrofitUtils.getInstance().getMeServceRetrofit().getCheckCode(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResponseSubscriber<CheckCodeBean>() {
                    @Override
                    public void onSuccess(CheckCodeBean checkCodeBean) {
                        getView().hideLoadingView();
                        getView().getCheckCodeSuc();
                    }

                    @Override
                    public void onError(String errorMsg) {
                        getView().hideLoadingView();
                        super.onError(errorMsg);
                    }

                    @Override
                    public void onFailed(BaseResponse baseBean) {
                        getView().hideLoadingView();
                        //210000 需要图片验证码
                        if ("210000".equalsIgnoreCase(baseBean.errorCode)) {
                            getView().showImgCheckCode();
                        } else {
                            super.onFailed(baseBean);
                        }
                    }
                });
    }

    /**
     * Sends the phone and code pair with no local checks. Only success is reported, through
     * checkSuc; failures are left to the base subscriber.
     */
    public void registerCheckPhoneCode(String countryCode, String phone, String checkCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("internationalCode", countryCode);
        params.put("phone", phone);
        params.put("verificationCode", checkCode);

        RetrofitUtils.getInstance().getMeServceRetrofit().checkIdentifyCode(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<String>loadViewSchTrans())
                .subscribe(new HttpResponseSubscriber<String>() {
                    @Override
                    public void onSuccess(String s) {
                        getView().checkSuc();
                    }
                });
    }


    /**
     * Creates an account and, on success, logs straight in with the returned TranslatorBean before
     * calling checkSuc. The inputs are sent as given, with no local validation.
     */
    public void register(String countryCode, String phone, String checkCode, String nickname, String pwd) {
        HashMap<String, String> params = new HashMap<>();
        params.put("internationalCode", countryCode);
        params.put("phone", phone);
        params.put("verificationCode", checkCode);
        params.put("nickname", nickname);
        params.put("password", pwd);
        getView().showLoadingView();
        RetrofitUtils.getInstance().getMeServceRetrofit().registerAccount(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResponseSubscriber<TranslatorBean>() {
                    @Override
                    public void onSuccess(TranslatorBean s) {
                        getView().hideLoadingView();
                        setLoginedData(s);
                        getView().checkSuc();
                    }

                    @Override
                    public void onError(String errorMsg) {
                        // Base handling runs before the loading view is hidden here, the reverse
                        // of the order used in getCheckCode.
                        super.onError(errorMsg);
                        getView().hideLoadingView();
                    }

                    @Override
                    public void onFailed(BaseResponse baseBean) {
                        super.onFailed(baseBean);
                        getView().hideLoadingView();
                    }
                });
    }


    /**
     * Current countdown subscription. It is null until the first startTimer and public so the view
     * can cancel it when the country code changes.
     */
    public Disposable disposable;

    /**
     * Any running countdown is disposed first, so a second code request restarts from 60 instead
     * of two timers writing to the same button.
     */
    public void startTimer() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        getView().tvGetCheckCode.setEnabled(false);
        // interval fires index 0 at once, and take(61) stops after index 60. Index 0 shows '60s',
        // index 59 shows '1s', and index 60 re-enables the button and restores its label one
        // minute after the start.
        disposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(61)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long index) throws Exception {
                        // Ticks are skipped while no view is attached; the subscription keeps
                        // running until it is disposed.
                        if (isAttachView()) {
                            if (index == 60) {
                                getView().tvGetCheckCode.setEnabled(true);
                                getView().tvGetCheckCode.setText("获取验证码");
                            } else {
                                // 60 - index is computed as a long before the string is joined, so
                                // index 15 gives '45s'.
                                getView().tvGetCheckCode.setText(60 - index + "s");
                            }
                        }
                    }
                });
    }

    @Override
    public void onDetachView() {
        super.onDetachView();
        // Stops the countdown so it does not keep running after the screen detaches.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * Binds or replaces the account's phone. It runs the same checks in the same order as the code
     * login (empty phone, mainland format, empty code), then shows and hides the loading view by
     * hand around the request.
     */
    public void bindPhone(String phone, String countryCode, String code) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showMessage(R.string.login_input_phone);
            return;
        }
        if (isMainland(countryCode) && !CommonUtils.isPhoneNum(phone)) {
            ToastUtil.showMessage(R.string.login_phone_format_error);
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtil.showMessage(R.string.login_input_identify);
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("internationalCode", countryCode);
        params.put("phone", phone);
        params.put("verificationCode", code);
        getView().showLoadingView();
        RetrofitUtils.getInstance().getMeServceRetrofit().bindPhone(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResponseSubscriber<String>() {
                    @Override
                    public void onSuccess(String s) {
                        getView().hideLoadingView();
                        getView().checkSuc();
                    }

                    @Override
                    public void onError(String errorMsg) {
                        super.onError(errorMsg);
                        getView().hideLoadingView();
                    }

                    @Override
                    public void onFailed(BaseResponse baseBean) {
                        super.onFailed(baseBean);
                        getView().hideLoadingView();
                    }
                });
    }

    /**
     * Base class for screens driven by this presenter. Subclasses set isPasLogin to choose the
     * login branch and must assign tvGetCheckCode before a code is requested, because startTimer
     * writes to that field directly.
     */
    public abstract static class LoginRegisterView extends RootActivity<LoginRegisterView,
            LoginRegisterPresenter> implements ILoadingView {
        public boolean isPasLogin;
        public TextView tvGetCheckCode;

        public abstract void checkSuc();

        /**
         * Default success hook for getCheckCode: starts the countdown, then shows a toast.
         */
        public void getCheckCodeSuc() {
            mPresenter.startTimer();
            ToastUtil.showMessage("验证码发送成功");
        }

        public abstract void showImgCheckCode();
    }
}
