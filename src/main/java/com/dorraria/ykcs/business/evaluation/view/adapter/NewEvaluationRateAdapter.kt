/*
 * Binds each EvaluationRateBean to a list row. The row shows the bean's evaluationContent strings
 * as styled text chips in a QMUIFloatLayout, its typeName as the title, and its rate on an
 * IndicatorSeekBar. Dragging the seek bar writes the new progress straight back into the bound
 * bean, so the adapter's own data list ends up holding the user's edited rates. Rows are recycled,
 * so every bind rebuilds the chips and attaches a new seek listener for the current bean.
 */
package com.dorraria.ykcs.business.evaluation.view.adapter

import android.support.v4.content.ContextCompat
import android.view.Gravity
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarilin.framework.utils.SystemUtil
import com.dorraria.ykcs.R
import com.dorraria.ykcs.business.evaluation.bean.EvaluationRateBean
import com.dorraria.ykcs.business.main.widget.QMUIFloatLayout
import com.warkiz.widget.IndicatorSeekBar
import com.warkiz.widget.OnSeekChangeListener
import com.warkiz.widget.SeekParams

class NewEvaluationRateAdapter(layoutResId: Int, data: ArrayList<EvaluationRateBean>?) : BaseQuickAdapter<EvaluationRateBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder?, bean: EvaluationRateBean?) {
        // Each bound row clears the float layout first, then adds one chip per entry.
        helper?.getView<QMUIFloatLayout>(R.id.qmui_float)?.removeAllViews()
        bean?.evaluationContent?.forEach {
            val item = TextView(mContext)
            item.textSize = 12f
            // Each chip gets padding of 8 on the left and right and 4 on the top and bottom, each
            // passed through SystemUtil.dip2qx.
            item.setPadding(SystemUtil.dip2qx(mContext, 8f), SystemUtil.dip2qx(mContext, 4f), SystemUtil.dip2qx(mContext, 8f), SystemUtil.dip2qx(mContext, 4f))
            item.text = it
            item.gravity = Gravity.CENTER
            item.setTextColor(ContextCompat.getColor(mContext, R.color.default_color))
            item.setBackgroundResource(R.drawable.shape_corn_bg_c84c4f)
            val float_layout = helper?.getView<QMUIFloatLayout>(R.id.qmui_float)
            float_layout?.setChildHorizontalSpacing(6);
            float_layout?.addView(item)
        }
        val tv_title = helper?.getView<TextView>(R.id.tv_title)
        val seekbar = helper?.getView<IndicatorSeekBar>(R.id.subject_seekbar)
        // With a null bean the progress is not set, so a recycled seek bar keeps the position from
        // its previous row.
        if (bean != null) {
            seekbar?.setProgress(bean.rate)
        }
        // comparison result is not used
        "ability3Score" == bean?.type
        tv_title?.text = bean?.typeName
        // The listener captures this bind's bean, and each bind replaces it, so a recycled seek
        // bar only writes into the bean it currently shows.
        seekbar?.setOnSeekChangeListener(object : OnSeekChangeListener {
            override fun onSeeking(seekParams: SeekParams?) {
                seekParams?.let { it ->
                    val progress = it.progress
                    // The rate is stored on every seeking step while the user drags, not only when
                    // the touch ends.
                    bean?.rate = progress
                }
            }

            override fun onStartTrackingTouch(seekBar: IndicatorSeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: IndicatorSeekBar?) {

            }
        })
    }
}
