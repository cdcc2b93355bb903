/*
 * Lists the user's recordings for a language and question type in a RecyclerView. The language id
 * and questionBuss come from the bundle extra and are kept so refresh can repeat the same request.
 * The presenter delivers results through getDataSuc. The adapter reports loading state through a
 * callback, and the shared media player is released on destroy.
 */
package com.dorraria.ykcs.business.test.view

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import com.brarilin.framework.core.RootActivity
import com.brarilin.framework.utils.LogUtils
import com.dorraria.ykcs.R
import com.dorraria.ykcs.business.test.adapter.MyRecordAdapter
import com.dorraria.ykcs.business.test.bean.MyRecordBean
import com.dorraria.ykcs.business.test.presenter.MyRecordPresenter
import com.dorraria.ykcs.common.expand.MediaPlayManager
import android.support.v7.widget.RecyclerView

/**
 * 我的录音界面
 */
class MyRecordActivity : RootActivity<MyRecordActivity, MyRecordPresenter>() {

    val TAG = "MyRecordActivity"

    override fun createPresenter() {
        mPresenter = MyRecordPresenter()
    }

    private lateinit var mMyRecordAdapter: MyRecordAdapter
    private var mQuestionBuss = ""
    private var mLanguageId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_record)
        initData()
        initView()
    }

    private fun initData() {
        val bundle = intent.getBundleExtra("bundle")
        mLanguageId = bundle.getString("languageId")
        mQuestionBuss = bundle.getString("questionBuss")

        // The request is made before initView runs, so the adapter must exist by the time
        // getDataSuc is called back.
        mPresenter.getMyRecord(mLanguageId, mQuestionBuss)
    }

    private fun initView() {
        setTitle(R.string.my_recording) //我的录音
        hideDivider() //隐藏分割线

        val layoutManager = LinearLayoutManager(this)
        mMyRecordAdapter = MyRecordAdapter(R.layout.item_my_record, mPresenter.myRecordList)
        findViewById<RecyclerView>(R.id.my_record_recyclerView).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.my_record_recyclerView).adapter = mMyRecordAdapter

        mMyRecordAdapter.setShowLoading { flag ->
            if (flag) runOnUiThread { // 显示加载动画
                showLoadingView()
                LogUtils.i(TAG, "showLoadingView")
            }
            else {
                hideLoadingView()//隐藏加载动画
                LogUtils.i(TAG, "hideLoadingView")
            }
        }
    }

    /**
     * 刷新
     */
    override fun refresh() {
        super.refresh()
        mPresenter.getMyRecord(mLanguageId, mQuestionBuss)
    }

    /**
     * 接口数据返回adapter
     */
    fun getDataSuc(myrecordList: List<MyRecordBean.ListBean>?) {

        // Any returned list, even a null or empty one, hides the empty view before the adapter's
        // data is replaced.
        hideEmptyView() //隐藏空试图

        mMyRecordAdapter.setNewData(myrecordList)
    }

    override fun onDestroy() {
        super.onDestroy()
        MediaPlayManager.releasePlay()
    }

}
