/*
 * Loads the user's orders page by page for a fragment and cancels business orders. mPageNum holds
 * the next page to request and mTotalPage the page count from the last reply; setRefreshData
 * resets both so the next getOrderList fetches page one again. List callbacks first check that the
 * view is still attached before touching it.
 */
package com.dorraria.ykcs.business.mine.myorder.presenter;

import android.content.Context;

import com.brarilin.framework.bean.BaseResponse;
import com.brarilin.framework.core.RootPresenter;
import com.brarilin.framework.http.HttpResponseSubscriber;
import com.brarilin.framework.utils.ToastUtil;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.mine.myorder.bean.MyOrderBean;
import com.dorraria.ykcs.business.mine.myorder.model.OrderManagerModel;
import com.dorraria.ykcs.business.mine.myorder.view.MyOrderFragment;
import com.dorraria.ykcs.common.bean.EvenBusMessageEvent;
import com.dorraria.ykcs.common.bean.ListResultBean;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyOrderPresenter extends RootPresenter<MyOrderFragment> {

    private Context mContext;
    private OrderManagerModel mOrderManagerModel;
    /**
     * Starts at 1 and advances only after a page that returned items.
     */
    private int mPageNum = 1;
    /**
     * -1 means no reply has set the page count yet.
     */
    private int mTotalPage = -1;


    public MyOrderPresenter(Context context, MyOrderFragment myOrderFragment) {
        this.mContext = context;
        attachView(myOrderFragment);
        mOrderManagerModel = new OrderManagerModel();
    }

    public void setRefreshData() {
        mPageNum = 1;
        mTotalPage = -1;
    }

    /**
     * Requests the current mPageNum; whether the reply replaces or extends the shown list depends
     * on whether that was page one.
     */
    public void getOrderList(String status) {
        mOrderManagerModel.getOrderList(mContext, mPageNum, status, new HttpResponseSubscriber<ListResultBean<MyOrderBean>>() {
            @Override
            public void onSuccess(ListResultBean<MyOrderBean> myOrderBeanListResultBean) {
                if (isAttachView()) {
                    List<MyOrderBean> list = myOrderBeanListResultBean.getList();
                    mTotalPage = myOrderBeanListResultBean.getPages();
                    // A page count of zero shows the empty state and returns before either list
                    // callback and before the page number moves.
                    if (mTotalPage == 0) {
                        getView().showDataIsEmpty();
                        return;
                    }

                    if (mPageNum == 1) {
                        getView().onRefreshList(list);
                    } else {
                        getView().onLoadMoreList(list);
                    }

                    // A null or empty page leaves mPageNum unchanged, so the next load-more asks
                    // for the same page again.
                    if (list != null && list.size() > 0) {
                        mPageNum++;
                    }
                }
            }

            @Override
            public void onError(String error) {
                if (isAttachView()) {
                    ToastUtil.showMessage(R.string.common_net_busy);
                    getView().stopListLoading();
                }
            }

            @Override
            public void onFailed(BaseResponse baseResponse) {
                if (isAttachView()) {
                    ToastUtil.showMessage(baseResponse.errorMsg);
                    getView().stopListLoading();
                }
            }
        });
    }

    public void cancleBusinessOrder(String serviceId) {
        getView().showLoadingView();
        mOrderManagerModel.cancleBusinessOrder(mContext, serviceId, new HttpResponseSubscriber<String>() {

            @Override
            public void onSuccess(String s) {
                getView().hideLoadingView();
                // Success posts an "update_order_data" event on the default EventBus for its
                // subscribers; this presenter does not reload its own list here.
                EventBus.getDefault().post(new EvenBusMessageEvent("update_order_data"));
                ToastUtil.showMessage(R.string.cancle_success);
            }

            @Override
            public void onError(String error) {
                getView().hideLoadingView();
                ToastUtil.showMessage(R.string.common_net_busy);
            }

            @Override
            public void onFailed(BaseResponse baseResponse) {
                getView().hideLoadingView();
                ToastUtil.showMessage(baseResponse.errorMsg);
            }
        });
    }
}
