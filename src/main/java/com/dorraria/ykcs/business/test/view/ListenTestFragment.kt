/*
 * Runs one listening test inside a fragment. It reads a question list and a language id from its
 * arguments and shows the current question's options in a list. The user can start the question's
 * audio, and a countdown runs for each question. Clicking next requires a selected option, then
 * asks the presenter to advance and either loads the next question or opens the result screen.
 * Giving up, or a timeout with nothing selected, ends the test through the presenter. The
 * isOnDestroy flag stops late audio callbacks from touching views after the view is destroyed.
 */
package com.dorraria.ykcs.business.test.view

import android.content.Context
import android.media.MediaPlayer
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.dinuscxj.progressbar.CircleProgressBar
import com.brarilin.framework.core.RootFragment
import com.brarilin.framework.utils.DateUtil
import com.brarilin.framework.utils.LogUtils
import com.dorraria.ykcs.R
import com.dorraria.ykcs.business.main.widget.LinearItemDecoration
import com.dorraria.ykcs.business.test.adapter.SubjectAdapter
import com.dorraria.ykcs.business.test.bean.GoNextBean
import com.dorraria.ykcs.business.test.bean.TestSubjectBean
import com.dorraria.ykcs.business.test.presenter.CountDownPresenter
import com.dorraria.ykcs.business.test.presenter.ListenTestPresenter
import com.dorraria.ykcs.common.expand.MediaPlayManager
import com.dorraria.ykcs.common.expand.showMsg
import com.dorraria.ykcs.common.expand.showTestCommDialog
import com.warkiz.widget.IndicatorSeekBar

class ListenTestFragment : RootFragment<ListenTestFragment, ListenTestPresenter>() {

    private var mLanguageId = ""
    var parcelable: TestSubjectBean? = null
    private var questionList: ArrayList<TestSubjectBean.QuestionListBean>? = null
    var mQuestionListBean: TestSubjectBean.QuestionListBean? = null

    /**
     * Zero-based index into questionList. The title and counter show it plus one.
     */
    private var questionNumber: Int = 0

    private lateinit var go_next: Button
    private lateinit var giveUp: Button
    private lateinit var subjectAdapter: SubjectAdapter
    private lateinit var tvSubjectTitle: TextView
    private lateinit var subjectRecordIv: ImageView
    private lateinit var tvSubjectProgress: TextView
    private lateinit var indicatorSeekBar: IndicatorSeekBar
    private lateinit var circleProgressBar: CircleProgressBar
    private lateinit var tvSubjectNumber: TextView
    private lateinit var countDownPresenter: CountDownPresenter
    /**
     * Set in onDestroyViewLazy. The play, progress and completion callbacks check it before
     * touching views.
     */
    internal var isOnDestroy = false
    var TAG = "ListenTestFragment"

    override fun createPresenter() {
        mPresenter = ListenTestPresenter(activity as Context)
        countDownPresenter = CountDownPresenter()
    }

    override fun onCreateViewLazy(bundle: Bundle?) {
        super.onCreateViewLazy(bundle)
        setContentView(R.layout.fragment_listening_single)
        removePreviewLayout()
        // initData must run before initView, because initView reads questionList. setListen must
        // come after initView, because its back handler clicks giveUp, which initView assigns.
        initData()
        initView()
        setListen()
    }

    private fun setListen() {
        val activity = activity

        if (activity is TestActivity) {
            // Sends back presses through the give-up button, so they show the same confirmation
            // dialog.
            activity.setOnBackListen { giveUp.performClick() }
        }
    }

    private fun initData() {
        // 获取传参
        val bundle = arguments
        if (bundle != null) {
            parcelable = bundle.getParcelable("TestSubjectBean")
            mLanguageId = bundle.getString("languageId")
        }
        if (parcelable != null) {
            questionList = parcelable!!.questionList
        }
    }

    private fun initView() {
        // If no question list was passed, mQuestionListBean stays null and the adapter starts with
        // null options.
        mQuestionListBean = questionList?.first()

        val subjectRecyclerView = findViewById(R.id.subject_recyclerView) as RecyclerView
        go_next = findViewById(R.id.go_next) as Button
        giveUp = findViewById(R.id.give_up) as Button
        tvSubjectTitle = findViewById(R.id.tv_subject_title) as TextView
        subjectRecordIv = findViewById(R.id.subject_record_iv) as ImageView

        tvSubjectProgress = findViewById(R.id.tv_subject_progress) as TextView
        indicatorSeekBar = findViewById(R.id.subject_seekbar) as IndicatorSeekBar
        circleProgressBar = findViewById(R.id.line_progress) as CircleProgressBar

        tvSubjectNumber = findViewById(R.id.tv_subject_number) as TextView

        val linearLayoutManager = LinearLayoutManager(activity)
        subjectAdapter = SubjectAdapter(R.layout.subject_item, mQuestionListBean?.optionList)
        subjectRecyclerView.layoutManager = linearLayoutManager
        subjectRecyclerView.addItemDecoration(LinearItemDecoration(resources.getColor(R.color.white), 48))
        subjectRecyclerView.adapter = subjectAdapter

        // Shows the raw progress value instead of a percentage. Because startCountDown sets max to
        // the question time, the number reads as a time count.
        circleProgressBar.setProgressFormatter(object : CircleProgressBar.ProgressFormatter {   //进度中央显示
            override fun format(progress: Int, max: Int): String {
                return progress.toString()
            }
        })

        // Besides filling the views, this starts the countdown for the first question.
        refreshUi()

        giveUp.setOnClickListener {
            activity?.let {
                it.showTestCommDialog(getString(R.string.listen_giveup_tips)) { isLift ->
                    if (isLift) { // 放弃考试
                        // Ends the test with the reason "USER_FINISH". The callback's GoNextBean
                        // goes to the result screen, after any playing audio is stopped.
                        mPresenter.cancelQuestionr("USER_FINISH") {
                            stopPlay()
                            goResultActivity(it)
                        }
                    }
                }
            }
        }

        //播放本题声音
        subjectRecordIv.setOnClickListener {
            // The loading view stays up until playOrStopVoice calls back. A true result means
            // playback started.
            showLoadingView()
            mPresenter.playOrStopVoice {
                // If the view is already destroyed, this stops the player and skips all UI
                // updates.
                if (isOnDestroy) {
                    MediaPlayManager.stopPalyer()
                    return@playOrStopVoice
                }
                hideLoadingView()
                if (it) {
                    // Setting the seek bar max to the player duration lets onProgress values be
                    // passed straight to setProgress.
                    indicatorSeekBar.setMax(MediaPlayManager.getDuration().toFloat())
                    tvSubjectProgress.visibility = View.VISIBLE
                    subjectRecordIv.setImageResource(R.drawable.not_click_play_icon)
                    // Disabling the button stops the audio from being restarted while it plays.
                    subjectRecordIv.isClickable = false
                } else {
                    subjectRecordIv.setImageResource(R.drawable.start_record_icon)
                }

            }
            MediaPlayManager.setOnPlayProgressListener(object : MediaPlayManager.OnPlayProgressListener {
                override fun onProgress(progress: Int) {
                    if (!isOnDestroy) {
                        indicatorSeekBar.setProgress(progress.toFloat())
                        LogUtils.i(TAG, "max" + indicatorSeekBar.max)
                        // Dividing by 1000 turns milliseconds into seconds. For example, progress
                        // 65000 with duration 120000 formats 65 and 120 seconds on either side of
                        // "/".
                        tvSubjectProgress.text = (DateUtil.getMinAndSec(progress / 1000) + "/" + DateUtil.getMinAndSec(MediaPlayManager.getDuration() / 1000))
                    }
                }
            })
            MediaPlayManager.setPlayerOnCompletionListener(object : MediaPlayer.OnCompletionListener {
                override fun onCompletion(mp: MediaPlayer?) {
                    if (!isOnDestroy) {
                        // After the audio finishes, the button stays unclickable for this
                        // question. refreshUi makes it clickable again for the next one.
                        subjectRecordIv.setImageResource(R.drawable.not_click_start_play)
                        subjectRecordIv.isClickable = false
                    }
                }

            })
        }

        go_next.setOnClickListener {
            goNextOrCommit()
        }

    }


    private fun startCountDown() {
        mQuestionListBean?.let {
            val longTime = it.questionTime

            // The same questionTime value sets the circle's max and the countdown length, so
            // progress values fit the circle's range.
            circleProgressBar.max = longTime.toInt()
            LogUtils.i(TAG, "it.toInt()==" + longTime.toInt())
            countDownPresenter.startCountDown(longTime.toLong()) { progress, isFinish ->
                circleProgressBar.progress = progress.toInt()
                LogUtils.i(TAG, "countTime==" + progress)
                // When time runs out with no option checked, the test ends as "OVERTIME_FINISH".
                // If an option is checked, the answer is submitted through the next button, the
                // same as a manual click.
                if (isFinish) {
                    val selectData = subjectAdapter.data.firstOrNull { it.isCheck }
                    if (selectData == null) {
                        mPresenter.cancelQuestionr("OVERTIME_FINISH") {
                            stopPlay()
                            goResultActivity(it)
                        }
                    } else {
                        go_next.performClick()
                    }

                }
            }
        }
    }

    private fun refreshUi() {
        // Resets the per-question UI: progress text, title, options, counter, seek bar and play
        // button.
        tvSubjectProgress.text = getString(R.string.video_time)
        tvSubjectTitle.text = "听力测试第" + (questionNumber + 1) + "题"
        subjectAdapter.setNewData(mQuestionListBean?.optionList)
        tvSubjectNumber.visibility = View.VISIBLE
        // Example: questionNumber 0 with five questions shows "1/5".
        tvSubjectNumber.text = (questionNumber + 1).toString() + "/" + questionList?.size
        indicatorSeekBar.setProgress(0F)
        subjectRecordIv.setImageResource(R.drawable.start_record_icon)
        subjectRecordIv.isClickable = true

        // Both branches start the countdown. The else branch also relabels next as commit. It runs
        // on the last question (for example, index 4 of 5) or when the list is null or empty.
        if (questionList != null && questionList!!.isNotEmpty() && questionNumber != questionList!!.size - 1) {
            startCountDown()
        } else {
            go_next.text = getString(R.string.commit)
            startCountDown()
        }
    }


    internal fun goResultActivity(item: GoNextBean) {
        val bundle = Bundle()
        bundle.putParcelable("GoNextBean", item)
        // The "LISTEN" type and the language id go with the result bean to the result screen.
        bundle.putString("type", "LISTEN")
        bundle.putString("languageId", mLanguageId)
        goActivity(NewTestResultActivity::class.java, bundle, true)
    }

    private fun goNextOrCommit() {
        // Audio is stopped before the selection check, so it stops even when the click is rejected
        // for having no answer.
        stopPlay()
        val filter = subjectAdapter.data.filter { it.isCheck }
        // Here the ids only decide whether anything is selected. getAnserId builds the
        // comma-joined answer string separately.
        val idList = filter.map { it.id }
        if (idList.isEmpty()) {
            //选择的答案为空，弹出提示框
            activity?.let { it.showMsg(it.getString(R.string.no_anser)) }
            return
        }

        // 点击下一题
        mPresenter.startNext {
            // Any status other than "ONGOING" ends the test: the countdown stops, the result
            // screen opens and the hosting activity finishes.
            if (it.status != "ONGOING") {
                countDownPresenter.stopCountDowun()

                goResultActivity(it)
                activity?.finish()

            } else { // 下一题
                // The index is incremented before the lookup, so get returns the next question.
                // refreshUi then restarts the countdown with that question's time.
                questionNumber++
                mQuestionListBean = questionList?.get(questionNumber)
                refreshUi()
            }
        }
    }

    internal fun stopPlay() {
        // playOrStopVoice is only called while audio is playing, so this never starts playback.
        if (MediaPlayManager.isPlaying()) {
            mPresenter.playOrStopVoice()
        }
    }

    /**
     * @return 返回点击的答案id 拼接成答案
     */
    fun getAnserId(): String {
        // Example: checked options with ids 3 and 7 give "3,7". With none checked, the result is
        // an empty string.
        val filter = subjectAdapter.data.filter { it.isCheck }
        val idList = filter.map { it.id }
        return idList.joinToString(",")
    }

    override fun onDestroyViewLazy() {
        super.onDestroyViewLazy()
        // Stopping the countdown keeps its callback from updating the circle or submitting after
        // the view is gone.
        countDownPresenter.stopCountDowun()
        isOnDestroy = true
    }

    companion object {
        /**
         * Stores the arguments under the same "TestSubjectBean" and "languageId" keys that
         * initData reads.
         */
        fun newInstance(testSubjectBean: TestSubjectBean, mLanguageId: String): ListenTestFragment {
            val listenTestFragment = ListenTestFragment()
            val bundle = Bundle()
            bundle.putParcelable("TestSubjectBean", testSubjectBean)
            bundle.putString("languageId", mLanguageId)
            listenTestFragment.arguments = bundle
            return listenTestFragment
        }
    }
}
