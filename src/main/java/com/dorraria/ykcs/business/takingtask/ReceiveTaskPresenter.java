/*
 * Paged list presenter for orders of one type, plus the action of claiming an order. The base list
 * presenter calls createObservable for its current pageNum and calls onPageLoadSuc after a page
 * arrives, which makes the view show the list. The empty-page icon and text come from the
 * overrides here. receiveOrder sends a claim request and reports status 1 as success and any other
 * status as failure with that status. IReceiveTaskView is the abstract fragment each view of this
 * presenter extends.
 */
package com.dorraria.ykcs.business.takingtask;

import com.brarilin.framework.bean.BaseResponse;
import com.brarilin.framework.bean.PageDataBean;
import com.brarilin.framework.core.BaseListFragment;
import com.brarilin.framework.core.FBaseListPresenter;
import com.brarilin.framework.http.HttpResponseSubscriber;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.takingtask.bean.OrderTaskBean;
import com.dorraria.ykcs.business.takingtask.bean.ReceiveOrderBean;
import com.dorraria.ykcs.common.http.RetrofitUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ReceiveTaskPresenter extends FBaseListPresenter<ReceiveTaskPresenter.IReceiveTaskView, OrderTaskBean> {

    private int orderType;

    public ReceiveTaskPresenter(int orderType){
        this.orderType = orderType;
    }
    @Override
    public void onPageLoadSuc() {
        getView().showTaskList();
    }

    @Override
    public Observable<BaseResponse<PageDataBean<OrderTaskBean>>> createObservable() {
        // pageNum is held by the base presenter; each call builds a fresh request for the type and
        // the page it currently holds.
        return RetrofitUtils.getInstance().getMeServceRetrofit().getWaiteReceiveOrderList(orderType,pageNum);
    }

    public void loadTaskList(){
        // The same call serves the first page and each further page requested by the fragment.
        loadData(false);
    }


    @Override
    public int getEmptyPageIconRes() {
        return R.drawable.empty_no_collection_article;
    }

    @Override
    public String getEmptyPageStr() {
        // Type 1 gets the first text; every other type, such as 2, gets the second.
        return orderType==1?"目前暂无订单可领取":"暂无已被抢订单";
    }

    public void receiveOrder(String currentOrderId){
        // The request runs on the io scheduler, the result arrives on the main thread, and
        // loadViewSchTrans is applied to the stream.
        RetrofitUtils.getInstance().getMeServceRetrofit().receiveOrder(currentOrderId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).compose(loadViewSchTrans()).subscribe(new HttpResponseSubscriber<ReceiveOrderBean>() {
            @Override
            public void onSuccess(ReceiveOrderBean receiveOrderBean) {
                // Status 1 means claimed; any other value, such as 2, goes to receiveOrderFailed
                // unchanged as the reason.
                if(receiveOrderBean.getReceiveStatus() == 1){
                    getView().receiveOrderSuc();
                }else{
                    getView().receiveOrderFailed(receiveOrderBean.getReceiveStatus());
                }
            }
        });
    }

    public static abstract class IReceiveTaskView<V extends IReceiveTaskView,P extends FBaseListPresenter<V,T>, T> extends BaseListFragment<V,P,T> {
        public abstract void showTaskList();
        public abstract void receiveOrderSuc();
        public abstract void receiveOrderFailed(int reason);
    }
}
