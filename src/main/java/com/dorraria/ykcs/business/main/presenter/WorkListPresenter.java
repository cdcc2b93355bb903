/*
 * Runs the paged job list shown by WorkListActivity on top of the shared list presenter.
 * createObservable asks the job list service for the page named by the base class's pageTime
 * field, and setPageTime hands each item's page index back to the base class. loadJobOffers starts
 * a load; a successful page shows the offers, and a fully loaded list also hides the no-data view.
 */
package com.dorraria.ykcs.business.main.presenter;

import com.brarilin.framework.bean.BaseResponse;
import com.brarilin.framework.bean.PageDataBean;
import com.brarilin.framework.core.ABaseListPresenter;
import com.dorraria.ykcs.business.main.bean.NewWorkListBean;
import com.dorraria.ykcs.business.main.view.WorkListActivity;
import com.dorraria.ykcs.common.http.RetrofitUtils;

import io.reactivex.Observable;

public class WorkListPresenter extends ABaseListPresenter<WorkListActivity, NewWorkListBean> {
    @Override
    public void onPageLoadSuc() {
        getView().showJobOffers();
    }

    @Override
    public void onPageLoadAll() {
        super.onPageLoadAll();
        getView().hideNoDataView();
    }

    @Override
    protected long setPageTime(NewWorkListBean newWorkListBean) {
        return newWorkListBean.getPageIndex();
    }

    @Override
    public Observable<BaseResponse<PageDataBean<NewWorkListBean>>> createObservable() {
        // pageTime is read at call time, so it must already hold the page wanted before the base
        // class subscribes.
        return RetrofitUtils.getInstance().getMeServceRetrofit().getJobList(pageTime);
    }

    public void loadJobOffers() {
        // Delegates entirely to the base class; the flag's meaning lives there.
        loadData(false);
    }

}
