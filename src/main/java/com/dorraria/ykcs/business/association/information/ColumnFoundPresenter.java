/*
 * Supplies the column-article rows for ColumnFoundFragment. createObservable builds the service
 * request for page pageNum with size items, and onPageLoadSuc tells the fragment to redraw its
 * list.
 */
package com.dorraria.ykcs.business.association.information;

import com.brarilin.framework.bean.BaseResponse;
import com.brarilin.framework.bean.PageDataBean;
import com.brarilin.framework.core.FBaseListPresenter;
import com.dorraria.ykcs.business.association.bean.ColumnFoundBean;
import com.dorraria.ykcs.common.http.RetrofitUtils;

import io.reactivex.Observable;

public class ColumnFoundPresenter extends FBaseListPresenter<ColumnFoundFragment, ColumnFoundBean> {

    /**
     * 请求文章列表
     */
    public void loadArticleList() {
        // Passes false to the inherited loadData. The fragment calls this method for the first
        // load and for each load-more.
        loadData(false);
    }


    @Override
    public Observable<BaseResponse<PageDataBean<ColumnFoundBean>>> createObservable() {
        // pageNum and size are inherited paging fields, and they are read each time a request is
        // built.
        return RetrofitUtils.getInstance().getMeServceRetrofit().getColumnFoundList(pageNum, size);
    }

    @Override
    public String getEmptyPageStr() {
        return "暂无专栏文章，点击刷新列表";
    }

    @Override
    public void onPageLoadSuc() {
        getView().showArticleListSuc();
    }
}
