/*
 * Loads pages of messages of one type for MyMessageFragment; the base list presenter asks
 * createObservable for each page request, and each successful page load tells the fragment to show
 * its data.
 */
package com.dorraria.ykcs.business.mine.mymessage.presenter;

import com.brarilin.framework.bean.BaseResponse;
import com.brarilin.framework.bean.PageDataBean;
import com.brarilin.framework.core.FBaseListPresenter;
import com.dorraria.ykcs.business.mine.mymessage.bean.MyMessageBean;
import com.dorraria.ykcs.business.mine.mymessage.view.MyMessageFragment;
import com.dorraria.ykcs.common.http.RetrofitUtils;

import io.reactivex.Observable;

public class MyMessagePresenter extends FBaseListPresenter<MyMessageFragment, MyMessageBean> {
    private String messageType;

    /**
     * messageType is set once here and sent unchanged with every page request.
     */
    public MyMessagePresenter(String messageType) {
        this.messageType = messageType;
    }

    @Override
    public void onPageLoadSuc() {
        getView().showData();
    }

    @Override
    public Observable<BaseResponse<PageDataBean<MyMessageBean>>> createObservable() {
        // pageNum is inherited from the base presenter, so paging state is kept there, not here.
        return RetrofitUtils.getInstance().getMeServceRetrofit().getMyMessage(messageType, pageNum);
    }
}
