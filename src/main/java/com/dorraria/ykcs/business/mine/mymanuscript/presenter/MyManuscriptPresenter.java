/*
 * A list presenter for MyManuscriptActivity that tells the view to redraw after a page loads.
 * createObservable returns null, so this class gives no request source.
 */
package com.dorraria.ykcs.business.mine.mymanuscript.presenter;

import com.brarilin.framework.bean.BaseResponse;
import com.brarilin.framework.bean.PageDataBean;
import com.brarilin.framework.core.ABaseListPresenter;
import com.dorraria.ykcs.business.mine.mymanuscript.bean.MyManuscriptBean;
import com.dorraria.ykcs.business.mine.mymanuscript.view.MyManuscriptActivity;

import io.reactivex.Observable;

public class MyManuscriptPresenter extends ABaseListPresenter<MyManuscriptActivity, MyManuscriptBean> {

    @Override
    public void onPageLoadSuc() {
        // The view builds its adapter on the first call and notifies it on later ones.
        getView().showMyManuscriptList();
    }

    @Override
    public Observable<BaseResponse<PageDataBean<MyManuscriptBean>>> createObservable() {
        return null;
    }
}
