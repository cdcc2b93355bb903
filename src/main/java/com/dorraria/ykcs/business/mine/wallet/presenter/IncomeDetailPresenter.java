/*
 * Supplies the income list one page at a time. The base list presenter calls createObservable for
 * each page, and on success this presenter asks the activity to redraw. Errors and failures fall
 * through to the base handling unchanged.
 */
package com.dorraria.ykcs.business.mine.wallet.presenter;

import com.brarilin.framework.bean.BaseResponse;
import com.brarilin.framework.bean.PageDataBean;
import com.brarilin.framework.core.ABaseListPresenter;
import com.dorraria.ykcs.business.mine.wallet.bean.MyWalletBean;
import com.dorraria.ykcs.business.mine.wallet.view.IncomeDetailActivity;
import com.dorraria.ykcs.common.http.RetrofitUtils;

import io.reactivex.Observable;

public class IncomeDetailPresenter extends ABaseListPresenter<IncomeDetailActivity, MyWalletBean> {

    @Override
    public void onPageLoadSuc() {
        // Redraws the whole list.
        getView().showData();
    }

    @Override
    public void onPageLoadError(String msg) {
        super.onPageLoadError(msg);
    }

    @Override
    public void onPageLoadFail(BaseResponse subBean) {
        super.onPageLoadFail(subBean);
    }

    @Override
    public Observable<BaseResponse<PageDataBean<MyWalletBean>>> createObservable() {
        // pageNum is inherited from the base presenter and sent as a decimal string, so page 2
        // becomes "2".
        return RetrofitUtils.getInstance().getMeServceRetrofit().getWalletList(pageNum + "");
    }

}
