/*
 * Shows the answer options of one test question as a single-choice list. Tapping a row clears
 * isCheck on every option, marks the tapped one and redraws the list. convert then ticks each
 * row's checkbox from that option's isCheck flag and colours the checked option's text
 * differently.
 */
package com.dorraria.ykcs.business.test.adapter

import android.widget.CheckBox
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorraria.ykcs.R
import com.dorraria.ykcs.business.test.bean.TestSubjectBean

class SubjectAdapter(layoutId: Int, list: ArrayList<TestSubjectBean.QuestionListBean.OptionListBean>?) : BaseQuickAdapter<TestSubjectBean.QuestionListBean.OptionListBean, BaseViewHolder>(layoutId, list) {

    init {
        //设置item点击事件
        setOnItemClickListener { adapter, view, position ->
            for (data in data) {
                data.isCheck = false
            }
            var item = data[position]
            item?.isCheck = true
            // A full refresh is needed because the previously checked row must be redrawn as
            // unchecked, not just the tapped row.
            notifyDataSetChanged()
        }
    }

    override fun convert(baseViewHolder: BaseViewHolder, item: TestSubjectBean.QuestionListBean.OptionListBean?) {
        val tvTitle: TextView=baseViewHolder.getView(R.id.tv_subject_content)
        val testCb: CheckBox=baseViewHolder.getView(R.id.test_cb)
        tvTitle.text=item?.optionContent
        if (item!=null){
            testCb.isChecked = item.isCheck
            if (item.isCheck){
                tvTitle.setTextColor(mContext.resources.getColor(R.color.default_color))
            }else{
                tvTitle.setTextColor(mContext.resources.getColor(R.color.black_333333))
            }
        }
    }
}
