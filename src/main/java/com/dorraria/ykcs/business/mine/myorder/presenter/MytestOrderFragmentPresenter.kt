/*
 * Builds the paged request for the exam order list and tells the fragment when a page has loaded.
 * Each load sends the current pageNum, the status filter and source "exam" to getTestOrderList.
 * Paging and the empty-page display come from FBaseListPresenter. setStatus has to be called
 * before the first load so that the request carries the right filter.
 */
package com.dorraria.ykcs.business.mine.myorder.presenter

import com.brarilin.framework.bean.BaseResponse
import com.brarilin.framework.bean.PageDataBean
import com.brarilin.framework.core.FBaseListPresenter
import com.dorraria.ykcs.R
import com.dorraria.ykcs.business.mine.myorder.bean.MyOrderBean
import com.dorraria.ykcs.business.mine.myorder.view.MytestOrderFragment
import com.dorraria.ykcs.common.http.RetrofitUtils
import io.reactivex.Observable

class MytestOrderFragmentPresenter(var mType: Int):FBaseListPresenter<MytestOrderFragment, MyOrderBean>(){

    private var mStatus: String = ""

    override fun createObservable(): Observable<BaseResponse<PageDataBean<MyOrderBean>>> {
        val map = HashMap<String, String>()
        map.put("page", "$pageNum")
        map.put("status",mStatus)
        map.put("source","exam")
        return RetrofitUtils.getInstance().meServceRetrofit.getTestOrderList(map)
    }

    override fun getEmptyPageStr(): String {
        return "当前没有数据，点击刷新"
    }

    override fun getEmptyPageIconRes(): Int {
        return R.drawable.test_order_empty_icon
    }

    fun setStatus(status:String){
        mStatus = status
    }


    /**
     * Forwards to the fragment's loadListSuc, which redraws the adapter.
     */
    override fun onPageLoadSuc() {
        view.loadListSuc()
    }


}
