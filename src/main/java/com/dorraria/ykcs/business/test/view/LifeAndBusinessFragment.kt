/*
 * Runs one life or business interpretation test screen, taking the question list, test type and
 * language from the fragment arguments and showing the questions one at a time. Each question
 * starts a countdown from its questionTime. The user can play the prompt audio through mPresenter
 * and MediaPlayManager, seek it with the seek bar, and record an answer through mPresenter. The
 * next button and the end of the countdown both go through goNextOrCommit or cancelQuestionr, and
 * the returned GoNextBean decides whether to load the next question or open the result screen.
 * questionNumber, mCurrentQuestion and the presenter's mFilePath and isRecorded hold the
 * per-question state, and isOnDestroy stops late player callbacks from touching destroyed views.
 */
package com.dorraria.ykcs.business.test.view

import android.media.MediaPlayer
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.dinuscxj.progressbar.CircleProgressBar
import com.brarilin.framework.core.RootFragment
import com.brarilin.framework.utils.DateUtil
import com.brarilin.framework.utils.Mp3RecorderUtil
import com.dorraria.ykcs.R
import com.dorraria.ykcs.business.test.bean.GoNextBean
import com.dorraria.ykcs.business.test.bean.TestSubjectBean
import com.dorraria.ykcs.business.test.presenter.CountDownPresenter
import com.dorraria.ykcs.business.test.presenter.LifeAndBusinessPresenter
import com.dorraria.ykcs.common.expand.MediaPlayManager
import com.dorraria.ykcs.common.expand.showMsg
import com.dorraria.ykcs.common.expand.showTestCommDialog
import com.dorraria.ykcs.common.widget.WaveView
import com.dorraria.ykcs.session.AppHelper
import com.warkiz.widget.IndicatorSeekBar
import com.warkiz.widget.OnSeekChangeListener
import com.warkiz.widget.SeekParams

/**
 * 生活，商务口译，
 * */
class LifeAndBusinessFragment : RootFragment<LifeAndBusinessFragment, LifeAndBusinessPresenter>() {

    /**
     * Built in createPresenter alongside mPresenter. It drives the per-question timer and is
     * stopped when the test ends and when the view is destroyed.
     */
    private lateinit var countDownPresenter: CountDownPresenter
    var parcelable: TestSubjectBean? = null
    /**
     * Taken from parcelable in initData and indexed by questionNumber when moving to the next
     * question.
     */
    private var questionList: ArrayList<TestSubjectBean.QuestionListBean>? = null
    private var mLanguageId = ""//题目语言
    /**
     * The question at index questionNumber. Its questionDirection picks the title, and its
     * questionTime sets the countdown length.
     */
    var mCurrentQuestion: TestSubjectBean.QuestionListBean? = null
    /**
     * Zero-based index into questionList, shown to the user as questionNumber + 1.
     */
    private var questionNumber = 0

    private lateinit var goNext: Button
    private lateinit var giveUp: Button
    private lateinit var tvSubjectTitle: TextView
    private lateinit var subjectRecordIv: ImageView
    private lateinit var tvSubjectProgress: TextView
    private lateinit var indicatorSeekBar: IndicatorSeekBar
    private lateinit var circleProgressBar: CircleProgressBar
    private lateinit var testRecord: ImageView
    private lateinit var mouthProTestVlv: WaveView
    private lateinit var tvSubjectNumber: TextView
    /**
     * "LIFE" or "BUSSINESS" picks the title text. Any value other than "LIFE" gets the business
     * give-up text.
     */
    private var mType = ""
    /**
     * Set in onDestroyViewLazy. Player callbacks check it before updating views.
     */
    private var isOnDestroy: Boolean = false
    private var tvTips: TextView? = null


    override fun createPresenter() {
        mPresenter = LifeAndBusinessPresenter()
        countDownPresenter = CountDownPresenter()
    }

    /**
     * initData must run before initView, because initView calls refreshUi, which reads
     * questionList and mCurrentQuestion.
     */
    override fun onCreateViewLazy(savedInstanceState: Bundle?) {
        super.onCreateViewLazy(savedInstanceState)
        setContentView(R.layout.fragment_mouth_single_test)
        removePreviewLayout()
        initData()
        initView()
        setListen()
    }

    /**
     * Routes the host activity's back action to the give-up button, so leaving early always shows
     * the same confirmation dialog. The call listener is set to do nothing.
     */
    private fun setListen() {
        if (activity is TestActivity){
            val act = activity as TestActivity
            act.setOnBackListen { giveUp.performClick() }
            act.setCallListen {  }
        }
    }

    /**
     * A null list leaves mCurrentQuestion null, which skips the countdown. An empty list makes
     * first() throw.
     */
    private fun initData() {
        val arguments = arguments
        if (arguments != null) {
            mType = arguments.getString("Type")
            parcelable = arguments.getParcelable("TestSubjectBean")
            mLanguageId = arguments.getString("languageId")
        }
        if (parcelable != null) {
            questionList = parcelable!!.questionList
        }
        mCurrentQuestion = questionList?.first()

    }

    private fun initView() {
        goNext = findViewById(R.id.go_next) as Button
        giveUp = findViewById(R.id.give_up) as Button
        tvSubjectTitle = findViewById(R.id.tv_subject_title) as TextView
        subjectRecordIv = findViewById(R.id.subject_record_iv) as ImageView
        tvSubjectProgress = findViewById(R.id.tv_subject_progress) as TextView
        indicatorSeekBar = findViewById(R.id.subject_seekbar) as IndicatorSeekBar
        circleProgressBar = findViewById(R.id.line_progress) as CircleProgressBar
        testRecord = findViewById(R.id.test_record_play) as ImageView
        mouthProTestVlv = findViewById(R.id.wave) as WaveView
        tvSubjectNumber = findViewById(R.id.tv_subject_number) as TextView
        tvSubjectNumber.visibility = View.VISIBLE
        // Shows the bare progress integer in the ring, with no max or percent.
        circleProgressBar.setProgressFormatter(object : CircleProgressBar.ProgressFormatter {
            override fun format(progress: Int, max: Int): String {
                return progress.toString()
            }

        })
        tvTips = findViewById(R.id.tv_tips) as TextView?
        refreshUi()

        /* 下一题 */
        goNext.setOnClickListener { goNextOrCommit() }

        /*放弃*/
        giveUp.setOnClickListener {
            var giveUpTips: String = if (mType == "LIFE") {//生活口译
                getString(R.string.life_giveup_tips)
            } else {
                getString(R.string.bussiness_giveup_tips)
            }
            val activity = activity
            if (activity != null) {
                // Only a confirmed dialog ends the test early. Recording and playback are stopped
                // first, then the cancel reason "USER_FINISH" is sent, and the returned bean goes
                // to the result screen.
                activity.showTestCommDialog(giveUpTips) { goBack ->
                    if (goBack) {//提前结束
                        stopPlayAndRecord()
                        mPresenter.cancelQuestionr("USER_FINISH") {
                            goResultActivity(it)
                        }
                    }
                }
            }
        }


        /* 录音*/
        testRecord.setOnClickListener {
            // The callback reports the new recording state. false means recording just stopped.
            // true means it started: playing prompt audio is toggled off through its own button,
            // and the play button is disabled until refreshUi re-enables it for the next question.
            mPresenter.startAndStopRecord(mouthProTestVlv) {
                if (!it) {//停止录音
                    testRecord.setImageResource(R.drawable.recording_completed_icon)
                    tvTips?.text = getString(R.string.record_complete)
                } else {//正在录音

                    if (MediaPlayManager.isPlaying()){
                        subjectRecordIv.performClick()
                    }
                    subjectRecordIv.isClickable = false
                    subjectRecordIv.setImageResource(R.drawable.not_click_start_play)


                    testRecord.setImageResource(R.drawable.stop_record_icon)
                }
            }
        }


        /*播放*/
        subjectRecordIv.setOnClickListener { _ ->
            showLoadingView()
            playAudio(indicatorSeekBar, subjectRecordIv, tvSubjectProgress)
        }

        /*seekbar*/
        indicatorSeekBar.setOnSeekChangeListener(object : OnSeekChangeListener {
            // A drag is applied only while audio is playing, so moving the bar while stopped does
            // not change the player position. The bar's max is set to the player duration, so
            // progress is passed straight to seekTo.
            override fun onStopTrackingTouch(seekBar: IndicatorSeekBar?) {//手动拖动
                if (MediaPlayManager.isPlaying() && seekBar != null) {
                    val seekBarProgress = seekBar.getProgress()
                    MediaPlayManager.seekTo(seekBarProgress)
                }
            }

            override fun onSeeking(seekParams: SeekParams?) {
            }

            override fun onStartTrackingTouch(seekBar: IndicatorSeekBar?) {
            }
        })
    }

    /**
     * Builds the title from the question number, test type and direction. For example,
     * questionNumber 0 with "LIFE" and "FOREIGN_TO_ZH" gives "1.生活口译（翻译题：" + language name +
     * "-中文）". An unmatched type or direction leaves the previous title.
     */
    private fun setSunjectTitle() {
        var mLanguageName = AppHelper.getLanguageName(activity, mLanguageId)
        when (mType) {
            "LIFE" -> {
                when (mCurrentQuestion?.questionDirection) {
                    "FOREIGN_TO_ZH" -> tvSubjectTitle.text = ("${questionNumber + 1}." + "生活口译（翻译题：" + mLanguageName + "-中文）")
                    "ZH_TO_FOREIGN" -> tvSubjectTitle.text = ("${questionNumber + 1}." + "生活口译（翻译题：中文-" + mLanguageName + "）")
                    "FOREIGN_TO_FOREIGN" -> tvSubjectTitle.text = ("${questionNumber + 1}." + "生活口译(问答题：" + mLanguageName + "-" + mLanguageName + ")")
                }
            }
            "BUSSINESS" -> {
                when (mCurrentQuestion?.questionDirection) {
                    "FOREIGN_TO_ZH" -> tvSubjectTitle.text = ("${questionNumber + 1}." + "商务口译(翻译题：" + mLanguageName + "-中文)")
                    "ZH_TO_FOREIGN" -> tvSubjectTitle.text = ("${questionNumber + 1}." + "商务口译(翻译题：中文-" + mLanguageName + ")")
                    "FOREIGN_TO_FOREIGN" -> tvSubjectTitle.text = ("${questionNumber + 1}." + "商务口译(问答题：" + mLanguageName + "-" + mLanguageName + ")")
                }
            }
        }
    }


    /**
     * Toggles playback and registers fresh progress and completion listeners on every click.
     */
    private fun playAudio(indicatorSeekBar: IndicatorSeekBar, subjectRecordIv: ImageView, tvSubjectProgress: TextView) {

        mPresenter.playOrStopVoice {
            // If the view was destroyed before the toggle result arrives, the player is stopped
            // and no views are touched.
            if (isOnDestroy) {
                MediaPlayManager.stopPalyer()
                return@playOrStopVoice
            }
            hideLoadingView()
            if (it) {
                indicatorSeekBar.max = MediaPlayManager.getDuration()
                subjectRecordIv.setImageResource(R.drawable.stop_record_icon)
                indicatorSeekBar.userSeekAble = true
            } else {
                indicatorSeekBar.userSeekAble = false
                subjectRecordIv.setImageResource(R.drawable.start_record_icon)
            }
        }

        MediaPlayManager.setOnPlayProgressListener(object : MediaPlayManager.OnPlayProgressListener {
            override fun onProgress(progress: Int) {
                if (isOnDestroy) return
                indicatorSeekBar.setProgress(progress)
                // Both values are divided by 1000 before formatting. For example, progress 65000
                // with duration 120000 gives getMinAndSec(65) + "/" + getMinAndSec(120).
                tvSubjectProgress.text = (DateUtil.getMinAndSec(progress / 1000) + "/" + DateUtil.getMinAndSec(MediaPlayManager.getDuration() / 1000))
            }

        })
        // At the end of playback, seeking is switched off and the play icon is restored.
        MediaPlayManager.setPlayerOnCompletionListener(object : MediaPlayer.OnCompletionListener {
            override fun onCompletion(mp: MediaPlayer?) {
                if (isOnDestroy) return
                indicatorSeekBar.userSeekAble = false
                subjectRecordIv.setImageResource(R.drawable.start_record_icon)
            }
        })

    }




    /**
     * Passes the test type, the server result and the language to the result activity under the
     * keys it reads.
     */
    fun goResultActivity(it: GoNextBean) {
        var bundle = Bundle()
        bundle.putString("type", mType)
        bundle.putParcelable("GoNextBean", it)
        bundle.putString("languageId", mLanguageId)
        goActivity(NewTestResultActivity::class.java, bundle,true)
    }



    /**
     * Playback and recording are stopped before submitting, so the recorded file is complete. An
     * empty mFilePath means no answer: a message is shown and the question stays.
     */
    private fun goNextOrCommit() {
        stopPlayAndRecord()
        mouthProTestVlv.clear()
        val filePath = mPresenter.mFilePath
        if (filePath.isNullOrEmpty()) {//未回答
            var str = activity?.getString(R.string.no_lifeandbusiness_anser)
            if (str != null) {
                activity?.let { it.showMsg(str) }
            }
            return
        }
        mPresenter.startNext {

            // A null status, or any status other than "ONGOING", ends the test: the timer stops,
            // the result screen opens and the host activity finishes.
            if (it.status == null || it.status !="ONGOING"){
                countDownPresenter.stopCountDowun()
                goResultActivity(it)
                activity?.finish()
            }else{
                // The recording state is cleared before advancing, so refreshUi shows the idle
                // record icon and the next answer needs a new recording.
                mPresenter.mFilePath = ""
                mPresenter.isRecorded = false
                questionNumber += 1
                // Relies on "ONGOING" being reported only while questionList still has an entry at
                // the new index.
                mCurrentQuestion = questionList?.get(questionNumber)
                refreshUi()
            }



        }


    }


    //初始化页面
    private fun refreshUi() {
        // The record icon is reset only when nothing has been recorded and the recorder is idle.
        if (!mPresenter.isRecorded && !Mp3RecorderUtil.getInstance().isRecording) {
            testRecord.setImageResource(R.drawable.start_record_icon)
        }

        tvSubjectProgress.text =getString(R.string.video_time)
        tvSubjectNumber.visibility = View.VISIBLE
        // For example, the second of five questions shows "2/5".
        tvSubjectNumber.text = "${questionNumber + 1}" + "/" + "${questionList?.size}"
        indicatorSeekBar.setProgress(0F)

        subjectRecordIv.setImageResource(R.drawable.start_record_icon)
        subjectRecordIv.isClickable = true

        tvTips?.text = getString(R.string.record_tips)

        // The button becomes commit on the last question, or when there is no question list.
        if (questionList == null || questionList!!.isEmpty() || questionNumber == questionList!!.size -1){
            goNext.text = getString(R.string.commit)
        }
        setSunjectTitle()
        startCountDown()
    }


    /**
     * 倒计时
     */
    private fun startCountDown() {
        // A local copy lets the null check smart-cast the mutable property.
        val mCurrentQuestion = mCurrentQuestion
        if (mCurrentQuestion != null ){
            val questionTime = mCurrentQuestion.questionTime
            // Setting max to questionTime makes the ring show the remaining share of the
            // question's time.
            circleProgressBar.max = questionTime
            countDownPresenter.startCountDown(questionTime.toLong()) { i, isFinish ->
                circleProgressBar.progress = i
                // When time runs out with no recording, the question is cancelled as
                // "OVERTIME_FINISH". With a recording, a click on the next button submits it
                // through the same checks as a manual click.
                if (isFinish) { //倒计时结束,
                    if (!mPresenter.isRecorded) {//未录音
                        mPresenter.cancelQuestionr("OVERTIME_FINISH"){
                            stopPlayAndRecord()
                            goResultActivity(it)
                        }
                    } else {
                        goNext.performClick()
                    }

                }
            }

        }

    }


    /**停止录音和播放*/
    fun stopPlayAndRecord(){
        // Both stops reuse the toggles. The recorder is toggled only if it is recording, and
        // playback is stopped by clicking the play button, which also shows the loading view until
        // the toggle callback hides it.
        val instance = Mp3RecorderUtil.getInstance()
        if (instance.isRecording){
            mPresenter.startAndStopRecord(mouthProTestVlv)
        }
        if (MediaPlayManager.isPlaying()){
            subjectRecordIv.performClick()
        }
    }



    companion object {
        /**
         * The argument keys written here are the ones initData reads back.
         */
        fun newInstance(testSubjectBean: TestSubjectBean, type: String,mLanguageId:String): LifeAndBusinessFragment {
            val lifeAndBusinessFragment = LifeAndBusinessFragment()
            val bundle = Bundle()

            bundle.putString("Type", type)
            bundle.putParcelable("TestSubjectBean", testSubjectBean)
            bundle.putString("languageId", mLanguageId)
            lifeAndBusinessFragment.arguments = bundle
            return lifeAndBusinessFragment
        }
    }


    /**
     * Stops the timer so it cannot submit after the view is gone, and marks the view destroyed for
     * the player callbacks.
     */
    override fun onDestroyViewLazy() {
        super.onDestroyViewLazy()
        countDownPresenter.stopCountDowun()
        isOnDestroy = true
    }
}
