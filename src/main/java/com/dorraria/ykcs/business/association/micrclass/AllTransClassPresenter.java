/*
 * Supplies pages of past live sessions to AllTransClassActivity. createObservable requests the
 * history for the current pageTime, setPageTime reports each LiveBean's page index, and
 * onPageLoadSuc hands control back to the activity's showList.
 */
package com.dorraria.ykcs.business.association.micrclass;

import com.brarilin.framework.bean.BaseResponse;
import com.brarilin.framework.bean.PageDataBean;
import com.brarilin.framework.core.ABaseListPresenter;
import com.dorraria.ykcs.business.association.bean.LiveBean;
import com.dorraria.ykcs.common.http.RetrofitUtils;

import io.reactivex.Observable;

public class AllTransClassPresenter extends ABaseListPresenter<AllTransClassActivity, LiveBean> {
    @Override
    public void onPageLoadSuc() {
        getView().showList();
    }

    @Override
    public Observable<BaseResponse<PageDataBean<LiveBean>>> createObservable() {
        return RetrofitUtils.getInstance().getMeServceRetrofit().getAllClassHistory(pageTime);
    }

    @Override
    protected long setPageTime(LiveBean t) {
        return t.getPageIndex();
    }
}
