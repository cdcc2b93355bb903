/*
 * Loads the job offer page for UnitFragment. A paged list of job offers comes through the base
 * list presenter, and a header request fills bannerBeans and activityBeans. refresh reloads both,
 * and when every page has loaded the no-data view is hidden after the base handling.
 */
package com.dorraria.ykcs.business.main.presenter;

import com.brarilin.framework.bean.BaseResponse;
import com.brarilin.framework.bean.PageDataBean;
import com.brarilin.framework.core.FBaseListPresenter;
import com.brarilin.framework.http.HttpResponseSubscriber;
import com.dorraria.ykcs.business.main.bean.ActivityBean;
import com.dorraria.ykcs.business.main.bean.BannerBean;
import com.dorraria.ykcs.business.main.bean.IndexHeadBean;
import com.dorraria.ykcs.business.main.bean.JobOfferBean;
import com.dorraria.ykcs.business.main.view.UnitFragment;
import com.dorraria.ykcs.common.http.RetrofitUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class UnitPresenter extends FBaseListPresenter<UnitFragment, JobOfferBean> {

    /**
     * Filled from the header reply; a failed request or a null body leaves both lists as they
     * were.
     */
    public List<BannerBean> bannerBeans;
    public List<ActivityBean> activityBeans;
    @Override
    public void onPageLoadSuc() {
        getView().showJobOffers();
    }

    @Override
    public void refresh() {
        super.refresh();
        loadHeadData();
    }

    @Override
    public void onPageLoadAll() {
        super.onPageLoadAll();
        getView().hideNoDataView();
    }

    @Override
    public Observable<BaseResponse<PageDataBean<JobOfferBean>>> createObservable() {
        // pageNum and size come from the base list presenter.
        return RetrofitUtils.getInstance().getMeServceRetrofit().getJobOffers(pageNum, size);
    }

    public void loadHeadData() {
        RetrofitUtils
                .getInstance()
                .getMeServceRetrofit()
                .getIndexHeadInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResponseSubscriber<IndexHeadBean>() {
                    @Override
                    public void onSuccess(IndexHeadBean obj) {
                        if (obj != null) {
                            bannerBeans = obj.banner;
                            activityBeans = obj.activity;
                        }
                        // showHeadData runs on every outcome, so the view reads bannerBeans and
                        // activityBeans even when they were not updated.
                        getView().showHeadData();
                    }

                    @Override
                    public void onFailed(BaseResponse response) {
                        getView().showHeadData();
                    }

                    @Override
                    public void onError(String msg) {
                        getView().showHeadData();
                    }
                });
    }

    /**
     * Starts a load through the base loadData, passing false.
     */
    public void loadJobOffers(){
        loadData(false);
    }

}
