/*
 * A frameless confirm/cancel dialog whose title and button texts come from the fragment arguments
 * under the keys title, oktext and canceltext. onCreateView inflates the layout, and initView
 * finds the views and fills them. Both buttons report to one callback registered through
 * setOnClickListen: true for the confirm button and false for the cancel text. onStart fixes the
 * window width at 285 dip and lets the height wrap its content.
 */
package com.dorraria.ykcs.business.test.dialog

import android.app.DialogFragment
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.brarilin.framework.utils.SystemUtil
import com.dorraria.ykcs.R

/**
 *@描述  通用提示Dialog
 */
class TestCommDialog : DialogFragment() {

    private var dialog_title: TextView? = null
    private var cancleClick: TextView? = null
    private var tureClick: Button? = null
    private var mFun: ((Boolean) -> Unit)? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.middleDialog)
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater?.inflate(R.layout.test_comm_dialog, container, false)
        initView(view)
        return view
    }

    private fun initView(view: View?) {
        dialog_title = view?.findViewById(R.id.test_comm_dialog_title)
        cancleClick = view?.findViewById(R.id.cancle_click)
        tureClick = view?.findViewById(R.id.ture_click)

        // Reading arguments without a null check assumes the fragment was given a Bundle before it
        // is shown.
        var title = arguments.getString("title")
        val okText = arguments.getString("oktext")
        val cancleText = arguments.getString("canceltext")

        setTitle(title)
        tureClick?.text=okText
        cancleClick?.setOnClickListener{
            // The dialog does not dismiss itself here, so closing it is left to the callback.
            mFun?.invoke(false)
        }
        cancleClick?.text=cancleText
        tureClick?.setOnClickListener {
            mFun?.invoke(true)
        }
    }

    override fun onStart() {
        super.onStart()
        if (dialog != null) {
            val dm = DisplayMetrics()
            val dialog = dialog
            dialog.window.setLayout(SystemUtil.dip2qx(activity, 285f), ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    /**
     * Before onCreateView runs, the title view is still null, so calling this earlier changes
     * nothing.
     */
    fun setTitle(title: String) {
        dialog_title?.text = title
    }
    /**
     * A tap before any listener is registered does nothing, because the invoke goes through a safe
     * call.
     */
    fun setOnClickListen(funq: (Boolean) -> Unit){
        mFun=funq
    }
}
