/*
 * Feeds a base paged-list presenter the request, empty-page text and icon for one tab of pen
 * orders, picked by the type passed in, and deletes an order by id. The list request sends mType
 * with the inherited pageNum, so paging state lives in the base class.
 */
package com.dorraria.ykcs.business.mine.myorder.presenter;

import com.brarilin.framework.bean.BaseResponse;
import com.brarilin.framework.bean.PageDataBean;
import com.brarilin.framework.core.FBaseListPresenter;
import com.brarilin.framework.http.HttpResponseSubscriber;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.mine.myorder.bean.MyPenOrderBean;
import com.dorraria.ykcs.business.mine.myorder.view.MyPenOrderFragment;
import com.dorraria.ykcs.common.http.RetrofitUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class MyPenOrderPresenter extends FBaseListPresenter<MyPenOrderFragment, MyPenOrderBean> {

    /**
     * Fixed at construction; 1, 2 and 3 are the order kinds named in getEmptyPageStr.
     */
    private final int mType;

    public MyPenOrderPresenter(int type) {
        mType = type;
    }

    @Override
    public int getEmptyPageIconRes() {
        return R.drawable.empty_no_file;
    }

    @Override
    public void onPageLoadSuc() {
        getView().loadListSuc();
    }

    @Override
    public Observable<BaseResponse<PageDataBean<MyPenOrderBean>>> createObservable() {
        return RetrofitUtils.getInstance().getMeServceRetrofit().getMyOrderList(mType, pageNum);
    }

    @Override
    public String getEmptyPageStr() {
        String str = "";
        // Types 1, 2 and 3 give a message saying there are no in-progress, submitted or settled
        // orders; any other type returns the initial empty value.
        switch (mType) {
            case 1://进行中
                str = "暂无进行中的订单";
                break;
            case 2://已提交
                str = "暂无已提交的订单";
                break;
            case 3://已结算
                str = "暂无已结算的订单";
                break;
            default:
                break;
        }
        return str;
    }

    @Override
    public long setPageTime(MyPenOrderBean item) {
        // Hands the base class each item's page index as the per-item value it asks for.
        return item.getPageIndex();
    }

    public void delePenOrder(String orderId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("orderId", orderId);
        RetrofitUtils.getInstance().getMeServceRetrofit().delePenOrder(map)
                .subscribeOn(Schedulers.io())
                .compose(this.<String, String>loadViewSchTrans(true))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResponseSubscriber<String>() {
                    @Override
                    public void onSuccess(String s) {
                        getView().deleSuc();
                    }
                });

    }
}
