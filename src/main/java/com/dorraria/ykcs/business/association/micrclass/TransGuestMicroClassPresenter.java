/*
 * Fetches the data for a micro-class page in three independent requests: banners, the next live
 * sessions and the live history. Each request runs on an IO thread and delivers its result on the
 * main thread. On success it stores the result in a public field and calls the matching show
 * method on the view with true. A failed response or an error calls the same method with false and
 * leaves the field unchanged. loadTransMicroClass starts all three at once, so their callbacks may
 * arrive in any order.
 */
package com.dorraria.ykcs.business.association.micrclass;

import com.brarilin.framework.bean.BaseResponse;
import com.brarilin.framework.bean.PageDataBean;
import com.brarilin.framework.core.RootPresenter;
import com.brarilin.framework.http.HttpResponseSubscriber;
import com.dorraria.ykcs.business.association.bean.LiveBannerBean;
import com.dorraria.ykcs.business.association.bean.LiveBean;
import com.dorraria.ykcs.business.association.bean.LiveHistoryBean;
import com.dorraria.ykcs.business.main.bean.BannerBean;
import com.dorraria.ykcs.common.http.RetrofitUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class TransGuestMicroClassPresenter extends RootPresenter<TransGuestMicroClassFragment> {

    /**
     * Replaced by loadBanners on each success and null until the first successful response.
     */
    public List<BannerBean> bannerBeans;
    public List<LiveBean> liveData;
    /**
     * Unlike the other two lists, this one is refilled in place after the first load.
     */
    public List<LiveBean> liveHistoryBeans;
    /**
     * Total reported by the server with the history response, which can differ from the size of
     * liveHistoryBeans.
     */
    public int historyCount;

    /**
     * Issues the three requests without waiting for any of them, so a failure in one does not stop
     * the others.
     */
    public void loadTransMicroClass() {
        loadBanners();
        loadNextLive();
        loadLiveHistory();
    }

    public void loadBanners() {
        RetrofitUtils.getInstance().getMeServceRetrofit().getLiveBanners()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResponseSubscriber<LiveBannerBean>() {
                    // The field is set before showBanner is called, so the view can read the new
                    // banners as soon as it is told to show them.
                    @Override
                    public void onSuccess(LiveBannerBean data) {
                        TransGuestMicroClassPresenter.this.bannerBeans = data.banner;
                        getView().showBanner(true);
                    }

                    @Override
                    public void onFailed(BaseResponse data) {
                        getView().showBanner(false);
                    }

                    @Override
                    public void onError(String message) {
                        getView().showBanner(false);
                    }
                });
    }

    public void loadNextLive() {
        RetrofitUtils.getInstance().getMeServceRetrofit().getNextLive()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResponseSubscriber<PageDataBean<LiveBean>>() {
                    @Override
                    public void onSuccess(PageDataBean<LiveBean> data) {
                        TransGuestMicroClassPresenter.this.liveData = data.list;
                        getView().showNextLive(true);
                    }

                    @Override
                    public void onFailed(BaseResponse data) {
                        getView().showNextLive(false);
                    }

                    @Override
                    public void onError(String message) {
                        getView().showNextLive(false);
                    }
                });
    }

    public void loadLiveHistory() {
        RetrofitUtils.getInstance().getMeServceRetrofit().getLiveHistory()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResponseSubscriber<LiveHistoryBean>() {
                    @Override
                    public void onSuccess(LiveHistoryBean data) {
                        // The first response's list becomes the field itself. Later responses
                        // clear and refill that same object, so an adapter built on it keeps a
                        // valid reference and sees the new items.
                        if (liveHistoryBeans == null)
                            liveHistoryBeans = data.getList();
                        else {
                            liveHistoryBeans.clear();
                            liveHistoryBeans.addAll(data.getList());
                        }
                        historyCount = data.getCount();
                        getView().showLiveHistory(true);
                    }

                    @Override
                    public void onFailed(BaseResponse data) {
                        getView().showLiveHistory(false);
                    }

                    @Override
                    public void onError(String message) {
                        getView().showLiveHistory(false);
                    }
                });
    }
}
