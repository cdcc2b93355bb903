/*
 * Lets the user score a speaking-test recording. The "bundle" extra supplies serverId and taskId,
 * and the presenter is asked for the user's recordings. The recordings appear in a horizontal
 * paged carousel, and the rating items sit in a vertical list under it. The presenter and the
 * pager adapter share mPresenter.mDataList, and the presenter calls getDataSuc when the records
 * arrive and paperScoreSuc after scoring. Leaving asks for confirmation before the order is
 * cancelled, and closing the screen stops any audio that is still playing.
 */
package com.dorraria.ykcs.business.evaluation.view

import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.brarilin.framework.core.RootActivity
import com.brarilin.framework.utils.LogUtils
import com.brarilin.framework.utils.SystemUtil
import com.brarilin.framework.widget.VDividerItemDecoration
import com.tmall.ultraviewpager.UltraViewPager
import com.dorraria.ykcs.R
import com.dorraria.ykcs.business.evaluation.presenter.NewSpeakingTestPresenter
import com.dorraria.ykcs.business.evaluation.view.adapter.NewEvaluationRateAdapter
import com.dorraria.ykcs.business.evaluation.view.adapter.TestRateUltraPagerAdapter
import com.dorraria.ykcs.business.main.widget.MyUltraScaleTransformer
import com.dorraria.ykcs.common.expand.MediaPlayManager
import com.dorraria.ykcs.common.expand.showMsg
import com.dorraria.ykcs.common.expand.showTestCommDialog

class NewSpeakingTestRateActivity : RootActivity<NewSpeakingTestRateActivity, NewSpeakingTestPresenter>() {

    val TAG = "NewSpeakingTestRateActivity"

    var mEvaluationTestId = ""
    private var mTaskId = ""
    private lateinit var ultraPagerAdapter: TestRateUltraPagerAdapter


    override fun createPresenter() {
        mPresenter = NewSpeakingTestPresenter(this)
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_new_speakingtest_rate)
        // initData runs first, so the record request starts before the views exist. getDataSuc
        // uses ultraPagerAdapter, which only initRecycleView assigns, so the result must come back
        // after onCreate returns.
        initData()
        initView()
    }

    private fun initData() {
        val bundle = intent.getBundleExtra("bundle")
        if (bundle != null) {
            mEvaluationTestId = bundle.getString("serverId")
            mTaskId = bundle.getString("taskId")
            mPresenter.getMyRecord(mEvaluationTestId)//获取我的录音
        } else {
            // finish() does not stop onCreate, so initView still runs on this path, with both ids
            // left as empty strings.
            finish()
        }
    }

    private fun initView() {
        setTitle(getString(R.string.light_order_detail_title))
        // The title-bar back button clicks the give-up button, so both paths show the same
        // confirmation dialog.
        titleViews.left_container.setOnClickListener {
            findViewById<Button>(R.id.give_up_test).performClick()
        }
        findViewById<Button>(R.id.give_up_test).setOnClickListener {
            this.showTestCommDialog(getString(R.string.cancel_test_task)) { it ->
                if (it) {
                    mPresenter.cancleTestOrder(mEvaluationTestId)
                }
            }
        }
        findViewById<Button>(R.id.start_test).setOnClickListener {
            this.showTestCommDialog(getString(R.string.commit_test)) { it ->
                if (it) {
                    mPresenter.evaluationScore()
                }
            }
        }
        initRecycleView()
    }

    private fun initRecycleView() {
        // The adapter starts on the presenter's list, which may still be empty here; getDataSuc
        // pushes the loaded data later.
        ultraPagerAdapter = TestRateUltraPagerAdapter(this, mPresenter.mDataList)
        findViewById<UltraViewPager>(R.id.ultra_viewpager).adapter = ultraPagerAdapter
        findViewById<UltraViewPager>(R.id.ultra_viewpager).setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL)
        findViewById<UltraViewPager>(R.id.ultra_viewpager).disableAutoScroll()
        findViewById<UltraViewPager>(R.id.ultra_viewpager).setPageTransformer(false, MyUltraScaleTransformer())//设置自定义ultra方式
        // Each page takes 0.87 of the pager width, so the pages beside it stay partly visible.
        findViewById<UltraViewPager>(R.id.ultra_viewpager).setMultiScreen(0.87f)//设置多屏幕显示

        // Both indicator resource ids are 0, so the dots are drawn with the focus and normal
        // colours and a 4.5dp radius converted to pixels.
        findViewById<UltraViewPager>(R.id.ultra_viewpager).initIndicator().setFocusResId(0)
                .setNormalResId(0)

                .setFocusColor(resources.getColor(R.color.default_color))
                .setNormalColor(resources.getColor(R.color.gray_d8))
                .setRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4.5f, resources.displayMetrics).toInt())
                .setGravity(Gravity.CENTER or Gravity.BOTTOM)
                .setMargin(0, 0, 0, SystemUtil.dip2qx(this@NewSpeakingTestRateActivity, 12f))
                .setIndicatorPadding(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, resources.displayMetrics).toInt())
                .build()


        val itemAdapter = NewEvaluationRateAdapter(R.layout.new_item_evaluation_rate, mPresenter.getEvaluationRateBeans())
        val linearLayoutManage = LinearLayoutManager(applicationContext)
        linearLayoutManage.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.evaluation_rate_rv).isNestedScrollingEnabled = false
        findViewById<RecyclerView>(R.id.evaluation_rate_rv).isFocusable = false
        findViewById<RecyclerView>(R.id.evaluation_rate_rv).layoutManager = linearLayoutManage
        findViewById<RecyclerView>(R.id.evaluation_rate_rv).adapter = itemAdapter
        findViewById<RecyclerView>(R.id.evaluation_rate_rv).addItemDecoration(VDividerItemDecoration(SystemUtil.dip2qx(applicationContext, 10f)))

        // The pager adapter toggles the activity's loading view through this callback while it
        // works.
        ultraPagerAdapter.setShowLoadingListen { isShow ->
            if (isShow) {
                showLoadingView()
                LogUtils.i(TAG, "showLoadingView")
            } else {
                hideLoadingView()
                LogUtils.i(TAG, "hideLoadingView")
            }
        }
        // The adapter can ask for a pager refresh, for example after one of its pages changes.
        ultraPagerAdapter.setNeedRefresh {
            findViewById<UltraViewPager>(R.id.ultra_viewpager).refresh()
        }

    }

    /**
     * Returns the trimmed comment text, which is an empty string when the field is blank.
     */
    fun getCommentContent(): String {
        return findViewById<EditText>(R.id.evaluation_rate_et_comment).text.toString().trim()
    }

    fun getDataSuc() {
        ultraPagerAdapter.setNewData(mPresenter.mDataList)
        findViewById<UltraViewPager>(R.id.ultra_viewpager).refresh()

        // first() throws if the list is empty, so this relies on the presenter calling back only
        // with at least one record.
        val bean = mPresenter.mDataList.first()
        // Only "LIFE" and "BUSSINESS" set the heading, with the list size as the question count:
        // five LIFE records give "（5题）". Any other value leaves the heading as it was.
        when (bean.questionBuss) {
            "LIFE" -> findViewById<TextView>(R.id.tv_title_scoring).text = "请听生活口译测试录音（${mPresenter.mDataList.size}题）"
            "BUSSINESS" -> findViewById<TextView>(R.id.tv_title_scoring).text = "请听商务口译测试录音（${mPresenter.mDataList.size}题）"
        }
    }

    fun paperScoreSuc(msg: String?) {
        // A null message skips the toast, but the screen still closes.
        if (msg != null) this.showMsg(msg)
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The player is a shared singleton, so it has to be stopped here or the recording keeps
        // playing after the screen is gone.
        if (MediaPlayManager.isPlaying()) {
            MediaPlayManager.stopPalyer()
        }
    }
}
