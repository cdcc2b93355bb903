/*
 * Loads pages of AppriseBean evaluations for InterpreingEvalationActivity by overriding two hooks
 * of ABaseListPresenter: one builds the request, and the other reacts when a page has loaded.
 */
package com.dorraria.ykcs.business.account.presenter;

import com.brarilin.framework.bean.BaseResponse;
import com.brarilin.framework.bean.PageDataBean;
import com.brarilin.framework.core.ABaseListPresenter;
import com.dorraria.ykcs.business.account.view.InterpreingEvalationActivity;
import com.dorraria.ykcs.business.mine.myorder.bean.AppriseBean;
import com.dorraria.ykcs.common.http.RetrofitUtils;

import io.reactivex.Observable;

import java.util.HashMap;

public class InterpreingEvalationPresenter extends ABaseListPresenter<InterpreingEvalationActivity, AppriseBean> {

    @Override
    public void onPageLoadSuc() {
        getView().showEvaluationList();
    }

    @Override
    public Observable<BaseResponse<PageDataBean<AppriseBean>>> createObservable() {
        HashMap paramsMap = new HashMap();
        paramsMap.put("pageNum", "" + pageNum);
        paramsMap.put("size", "" + size);
        return RetrofitUtils.getInstance().getMeServceRetrofit().getMyAppriseList(paramsMap);
    }
}
