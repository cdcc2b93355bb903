/*
 * Fills each order row by prefixing the item's start and end times with their localized label
 * strings and writing them into the row's start_time and end_time views.
 */
package com.dorraria.ykcs.business.mine.myorder.view.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorraria.ykcs.R
import com.dorraria.ykcs.business.mine.myorder.bean.MyOrderBean

/**
 *@描述  我的订单适配器
 */
class MyTestOrderAdapter(layoutId: Int, data: List<MyOrderBean>, var type: Int) : BaseQuickAdapter<MyOrderBean, BaseViewHolder>(layoutId, data) {
    override fun convert(helper: BaseViewHolder?, item: MyOrderBean?) {
        val startTime: TextView? = helper?.getView(R.id.start_time)
        val endTime: TextView? = helper?.getView(R.id.end_time)
        // A null item shows the text "null" after the label, because string templates render null
        // that way.
        startTime?.text = "${mContext.getString(R.string.startTime)}${item?.startTime}"
        endTime?.text = "${mContext.getString(R.string.endTime)}${item?.endTime}"
    }

}
