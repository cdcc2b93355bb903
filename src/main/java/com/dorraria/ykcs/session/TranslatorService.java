package com.dorraria.ykcs.session;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.brarilin.framework.bean.BaseResponse;
import com.brarilin.framework.http.HttpResponseSubscriber;
import com.brarilin.framework.utils.PreferenceHelper;
import com.dorraria.ykcs.MeApplication;
import com.dorraria.ykcs.business.account.bean.GrowRateBean;
import com.dorraria.ykcs.business.account.bean.TranslatorInfoBean;
import com.dorraria.ykcs.business.account.bean.TranslatorLevelBean;
import com.dorraria.ykcs.business.splash.SplashPresenter;
import com.dorraria.ykcs.common.bean.AutoReplyListBean;
import com.dorraria.ykcs.common.bean.ListResultBean;
import com.dorraria.ykcs.common.bean.QiNiuTokenBean;
import com.dorraria.ykcs.common.bean.TrTotalStaticsDataBean;
import com.dorraria.ykcs.common.bean.TranslatorBean;
import com.dorraria.ykcs.common.bean.WorkTimeDateBean;
import com.dorraria.ykcs.common.http.RetrofitUtils;
import com.dorraria.ykcs.common.inter.AutoReplyListener;
import com.dorraria.ykcs.common.inter.OnGetTranslatorInfoListener;
import com.dorraria.ykcs.common.inter.OnTotalStatisticsListener;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The signed-in translator's data from the server: auto-login, profile, auto replies, statistics,
 * ability levels, growth, upload token and test days. Results are kept where the app reads them
 * (MeApplication, the "service_config" preferences) and handed to the caller's listener, if any, on
 * the main thread. A listener's onFail carries no cause; the caller decides what to show.
 */
public class TranslatorService {

    /** searchType of a lookup of another translator (getInfo, countGrowRate). */
    private static final String SEARCH_OTHER = "other";
    private static final String SEARCH_SELF = "self";

    private static <T> Observable<BaseResponse<T>> onMain(Observable<BaseResponse<T>> call) {
        return call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Signs in again with the stored token; the answer replaces the stored translator. Only a
     * business failure reaches autoLoginFail: a network error leaves the stored session as it is.
     */
    public static void autoLogin2(final SplashPresenter.AutoLoginListener listener) {
        onMain(RetrofitUtils.getInstance().getMeServceRetrofit().autoLogin())
                .subscribe(new HttpResponseSubscriber<TranslatorBean>() {
                    @Override
                    public void onSuccess(TranslatorBean bean) {
                        MeApplication.setToken(bean.token);
                        MeApplication.instance.setTranslatorBean(bean);
                        listener.autoLoginSuccess();
                    }

                    @Override
                    public void onError(String e) {
                    }

                    @Override
                    public void onFailed(BaseResponse response) {
                        listener.autoLoginFail(response);
                    }
                });
    }

    public static void loadTranslatorInfo(final OnGetTranslatorInfoListener listener) {
        onMain(RetrofitUtils.getInstance().getMeServceRetrofit().getTranlatorInfo())
                .subscribe(new InfoSubscriber(listener, true));
    }

    public static void loadOtherTranslatorInfo(String translatorId, OnGetTranslatorInfoListener listener) {
        onMain(RetrofitUtils.getInstance().getMeServceRetrofit().getOtherTranlatorInfo(SEARCH_OTHER, translatorId))
                .subscribe(new InfoSubscriber(listener, false));
    }

    /**
     * Stores the list as JSON under "service_config"/"auto_reply_data", where the settings and IM
     * screens read it.
     */
    public static void loadAutoReply(final Context context, final AutoReplyListener listener) {
        onMain(RetrofitUtils.getInstance().getMeServceRetrofit().getAutoReply())
                .subscribe(new FailSubscriber<AutoReplyListBean>() {
                    @Override
                    public void onSuccess(AutoReplyListBean bean) {
                        PreferenceHelper.write(context, "service_config", "auto_reply_data", new Gson().toJson(bean));
                        if (listener != null) {
                            listener.onSuccess(bean.getList());
                        }
                    }

                    @Override
                    void fail() {
                        if (listener != null) {
                            listener.onFail();
                        }
                    }
                });
    }

    public static void loadTotalStatistics(final Context context, final OnTotalStatisticsListener listener) {
        onMain(RetrofitUtils.getInstance().getMeServceRetrofit().getTrTotalStatistics())
                .subscribe(new FailSubscriber<TrTotalStaticsDataBean>() {
                    @Override
                    public void onSuccess(TrTotalStaticsDataBean bean) {
                        AppHelper.getApp(context).setStaticsData(bean);
                        if (listener != null) {
                            listener.onSuccess(bean);
                        }
                    }

                    @Override
                    void fail() {
                        if (listener != null) {
                            listener.onFail();
                        }
                    }
                });
    }

    /**
     * The ability levels of the signed-in translator, refreshed after a passed test; they replace
     * those of the stored translator.
     */
    public static void loadTranslateLevel() {
        onMain(RetrofitUtils.getInstance().getMeServceRetrofit().getTranlateLevel())
                .subscribe(new HttpResponseSubscriber<TranslatorLevelBean>() {
                    @Override
                    public void onSuccess(TranslatorLevelBean bean) {
                        TranslatorBean translator = MeApplication.instance.getCurrentTranslator();
                        if (translator != null) {
                            translator.setAbilityLevelList(bean.list);
                            MeApplication.instance.setTranslatorBean(translator);
                        }
                    }

                    @Override
                    public void onError(String e) {
                    }

                    @Override
                    public void onFailed(BaseResponse response) {
                    }
                });
    }

    /** An empty translatorId asks for the signed-in translator's own growth. */
    public static void loadGrowRate(String translatorId, HttpResponseSubscriber<GrowRateBean> subscriber) {
        String searchType = TextUtils.isEmpty(translatorId) ? SEARCH_SELF : SEARCH_OTHER;
        onMain(RetrofitUtils.getInstance().getMeServceRetrofit().geGrowRate(searchType, translatorId))
                .subscribe(subscriber);
    }

    public static void loadQiNiuToken(Context context, HttpResponseSubscriber<QiNiuTokenBean> subscriber) {
        onMain(RetrofitUtils.getInstance().getMeServceRetrofit().getQiNiuToken()).subscribe(subscriber);
    }

    public static void getWorkTimeDates(Context context, HttpResponseSubscriber<ListResultBean<WorkTimeDateBean>> subscriber) {
        onMain(RetrofitUtils.getInstance().getMeServceRetrofit().workTimeDate()).subscribe(subscriber);
    }

    /** A failure, of the network or in the server's answer, goes to fail() (and shows nothing). */
    private abstract static class FailSubscriber<T> extends HttpResponseSubscriber<T> {
        /** Tells the caller's listener, if there is one. */
        abstract void fail();

        @Override
        public void onError(String e) {
            fail();
        }

        @Override
        public void onFailed(BaseResponse response) {
            onError(response.errorMsg);
        }
    }

    /** Own profile is kept in MeApplication; another translator's is only handed on. */
    private static class InfoSubscriber extends FailSubscriber<TranslatorInfoBean> {
        private final OnGetTranslatorInfoListener listener;
        private final boolean own;

        InfoSubscriber(OnGetTranslatorInfoListener listener, boolean own) {
            this.listener = listener;
            this.own = own;
        }

        @Override
        public void onSuccess(TranslatorInfoBean bean) {
            if (own) {
                MeApplication.instance.setTranslatorInfo(bean);
            }
            if (listener != null) {
                listener.onSuccess(bean);
            }
        }

        @Override
        void fail() {
            if (listener != null) {
                listener.onFail();
            }
        }
    }
}
