/*
 * Loads the hot article list through the base list presenter, fetching from getHotList and telling
 * HotFragment when a page has loaded.
 */
package com.dorraria.ykcs.business.main.presenter;

import com.brarilin.framework.bean.BaseResponse;
import com.brarilin.framework.bean.PageDataBean;
import com.brarilin.framework.core.FBaseListPresenter;
import com.dorraria.ykcs.business.main.bean.HotBean;
import com.dorraria.ykcs.business.main.view.HotFragment;
import com.dorraria.ykcs.common.http.RetrofitUtils;

import io.reactivex.Observable;

public class HotPresenter extends FBaseListPresenter<HotFragment, HotBean> {

    @Override
    public void onPageLoadSuc() {
        getView().loadHotArticleListSuc();
    }

    @Override
    public Observable<BaseResponse<PageDataBean<HotBean>>> createObservable() {
        return RetrofitUtils.getInstance().getMeServceRetrofit().getHotList();
    }

    /**
     * Starts a load through the base loadData, passing false.
     */
    public void loadHotArticleList(){
        loadData(false);
    }

}
