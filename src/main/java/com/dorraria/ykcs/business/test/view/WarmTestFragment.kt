/*
 * Runs a warm-up test: it reads a question list from its arguments and shows one question at a
 * time inside a single container. The presenter's callbacks decide what happens next, either
 * advancing to the next question or offering to quit. choiceView reuses the container's child when
 * its tag matches the question type; otherwise it builds a new view, tags it and swaps it in.
 * refreshSubject then passes that view to the presenter method chosen by the tag. questionNumber
 * and mQuestion must stay in step as an index into mQuestionList and the item at that index.
 */
package com.dorraria.ykcs.business.test.view

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.brarilin.framework.app.AppManager
import com.brarilin.framework.core.RootFragment
import com.brarilin.framework.utils.Mp3RecorderUtil
import com.dorraria.ykcs.R
import com.dorraria.ykcs.business.test.bean.TestSubjectBean
import com.dorraria.ykcs.business.test.factory.ViewFactory
import com.dorraria.ykcs.business.test.presenter.WarmTestPresenter
import com.dorraria.ykcs.common.expand.MediaPlayManager
import com.dorraria.ykcs.common.expand.showTestCommDialog

/**
 * @describe  对模拟界面
 */
class WarmTestFragment : RootFragment<WarmTestFragment, WarmTestPresenter>() {
    private var linContainer: LinearLayout? = null
    //由于每个题型对应着对应的view对象 所以用变量来控制view 每次都要判断是自己当前的题型就用之前的view 否则就要创建对应的view
    private var mChoiceView: View? = null
    var mQuestion: TestSubjectBean.QuestionListBean? = null
    private var parcelable: TestSubjectBean? = null
    /**
     * Index of mQuestion within mQuestionList; reset to 0 in initView and only ever incremented
     * afterwards.
     */
    var questionNumber = 0
    var mLanguageId = ""
    private var mType: String = ""
    var mQuestionList=ArrayList<TestSubjectBean.QuestionListBean>()
    val TAG = "WarmTestFragment"
    override fun createPresenter() {
        mPresenter = WarmTestPresenter(activity as Context)
    }

    /**
     * initData must run before initView, because initView reads mQuestionList; setContentView must
     * come before findViewById.
     */
    override fun onCreateViewLazy(savedInstanceState: Bundle?) {
        super.onCreateViewLazy(savedInstanceState)
        removePreviewLayout()
        setContentView(R.layout.fragment_warm_up)
        initData()
        initView()
        setListen()

    }

    private fun setListen() {
        // Only a TestActivity host gets the back listener, so pressing back asks to give up
        // instead of leaving at once.
        activity.let {
            if (it is TestActivity) {
                it.setOnBackListen {
                    giveUp()
                }
            }

        }
    }

    private fun initData() {
        arguments?.let {
            parcelable = it.getParcelable<TestSubjectBean>("TestSubjectBean")
            mType = it.getString("type")
            mLanguageId = it.getString("languageId")
        }
        parcelable?.let {
            mQuestionList = it.questionList
        }
    }

    private fun initView() {
        linContainer = findViewById(R.id.lin_container) as LinearLayout
        // With an empty list the container stays empty and no presenter method is called.
        if (mQuestionList.isNotEmpty()) {
            mQuestion = mQuestionList.first()
            questionNumber = 0
            choiceView(mQuestion)
        }
    }

    //判断是新加载view 还是复用之前的view
    private fun choiceView(bean: TestSubjectBean.QuestionListBean?) {
        // The tag lookup lets consecutive questions of the same type share one view: two
        // LISTEN_SPEAK questions reuse it, while a following LISTEN_SINGAL_OPTION question
        // replaces it.
        val findViewWithTag =
            linContainer?.findViewWithTag<RelativeLayout>(bean?.questionType)
        if (findViewWithTag != null) {
            refreshSubject(bean, findViewWithTag)
        } else {
            // A null bean leaves mChoiceView null and the container untouched.
            mChoiceView = bean?.let { activity?.let { it1 -> ViewFactory.createView(it1, it.questionType) } }
            bean?.let {
                mChoiceView?.tag = it.questionType
                linContainer?.run {
                    removeAllViews()
                    addView(mChoiceView)
                    refreshSubject(bean, mChoiceView as RelativeLayout)
                }
            }
        }
    }

    private fun refreshSubject(bean: TestSubjectBean.QuestionListBean?, findViewWithTag: RelativeLayout) {
        // Any tag other than these two leaves the view shown with no title change and no presenter
        // setup.
        when (findViewWithTag.tag) {
            "LISTEN_SINGAL_OPTION" -> {
                activity?.setTitle(R.string.warmup_title)
                // The callback's boolean chooses the path: true moves on or finishes, false asks
                // to give up.
                mPresenter.initListenSingalOption(bean, findViewWithTag) {
                    if (it)
                        goNextOrCommit()
                    else
                        giveUp()
                }
            }
            "LISTEN_SPEAK" -> {
                activity?.setTitle(R.string.interpreting_simulation)
                mPresenter.initListenSpeak(bean, findViewWithTag) {
                    if (it)
                        goNextOrCommit()
                    else
                        giveUp()
                }
            }
        }
    }

    /**
     * 放弃答题判定
     */
    private fun giveUp() {
        // The prompt text depends on the current question's type; any other type shows no dialog.
        when (mQuestion?.questionType) {
            "LISTEN_SINGAL_OPTION" -> {
                activity?.let {
                    val give_up_listen = it.getString(R.string.give_up_listen)
                    give_up_listen?.let { showDialog(it) }
                }
            }
            "LISTEN_SPEAK" -> {

                activity?.let {
                    val give_up_listen = it.getString(R.string.give_up_life)
                    give_up_listen?.let { showDialog(it) }
                }
            }
        }
    }

    private fun showDialog(s: String) {

        activity?.let {
            // The activity is finished only when the dialog callback receives false; true keeps
            // the test running.
            it.showTestCommDialog(s, "否", "是", action = {
                if (!it) {
                    activity?.finish()
                }
            })
        }
    }

    private fun goNextOrCommit() {
        // Playback and any recording are stopped first, so the finished question's audio does not
        // carry over into the next one.
        MediaPlayManager.releasePlay()
        //判断有无录音 有则停止录音
        Mp3RecorderUtil.getInstance().run {
            if (isRecording()) {
                mPresenter.startAndStopRecord {
                }
            }
        }
        // Example: with 3 questions, numbers 0 and 1 advance, while 2 equals size - 1 and opens
        // the finish dialog. An empty list also opens the dialog.
        if (!mQuestionList.isNullOrEmpty() && (questionNumber != (mQuestionList.size - 1))) {
            questionNumber += 1
            mQuestion = mQuestionList[questionNumber]
            choiceView(mQuestion)
        } else {
            activity?.let {
                it.showTestCommDialog(getString(R.string.finsh_warm), getString(R.string.ok), getString(R.string.again_later), action = {
                    if (it) {
                        activity?.finish()
                    } else {
                        // On false, TestExplainActivity is closed through AppManager before this
                        // activity is finished; on true, only this activity is finished.
                        AppManager.getInstance().finishActivity(TestExplainActivity::class.java);
                        activity?.finish()
                    }
                })
            }
        }
    }

    override fun onDestroyViewLazy() {
        super.onDestroyViewLazy()
        // Releases playback when the view is torn down, so audio does not outlive the screen.
        MediaPlayManager.releasePlay()
    }

    companion object {
        /**
         * These bundle keys must match the keys read back in initData.
         */
        fun newInstance(testSubjectBean: TestSubjectBean, type: String, lanid: String): WarmTestFragment {
            val fragment = WarmTestFragment()
            val bundle = Bundle()
            bundle.putParcelable("TestSubjectBean", testSubjectBean)
            bundle.putString("type", type)
            bundle.putString("languageId", lanid)
            fragment.arguments = bundle
            return fragment
        }
    }
}
