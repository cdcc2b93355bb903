/*
 * Sets up two kinds of warm-up test pages inside a WarmTestFragment: a multiple-choice listening
 * page and a speaking page where the user records an answer. Each setup method finds its views
 * inside the given item layout and starts a countdown that clicks the next button when it ends. It
 * also links question audio from MediaPlayManager to the seek bar and time text. Navigation goes
 * back through the caller's lambda, true for next and false for give up. Recording state is shared
 * across pages through isRecorded and mFilePath, and after doDestorty sets isDoDestorty, late
 * audio callbacks return early without touching views.
 */
package com.dorraria.ykcs.business.test.presenter

import android.content.Context
import android.media.MediaPlayer
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.dinuscxj.progressbar.CircleProgressBar
import com.brarilin.framework.app.RootConfig
import com.brarilin.framework.core.RootPresenter
import com.brarilin.framework.utils.CommonUtils
import com.brarilin.framework.utils.DateUtil
import com.brarilin.framework.utils.LogUtils
import com.brarilin.framework.utils.Mp3RecorderUtil
import com.brarilin.framework.utils.ToastUtil
import com.dorraria.ykcs.R
import com.dorraria.ykcs.business.main.widget.LinearItemDecoration
import com.dorraria.ykcs.business.test.adapter.SubjectAdapter
import com.dorraria.ykcs.business.test.bean.TestSubjectBean
import com.dorraria.ykcs.business.test.view.WarmTestFragment
import com.dorraria.ykcs.common.expand.MediaPlayManager
import com.dorraria.ykcs.common.widget.WaveView
import com.dorraria.ykcs.session.AppHelper
import com.warkiz.widget.IndicatorSeekBar
import com.warkiz.widget.OnSeekChangeListener
import com.warkiz.widget.SeekParams

class WarmTestPresenter(private val mContext: Context) : RootPresenter<WarmTestFragment>() {

    /**
     * Assigned only in initListView; the listening page's next button reads its data, so that
     * method must run before any click.
     */
    private lateinit var subjectAdapter: SubjectAdapter
    /**
     * One countdown serves both page types; it is stopped on a successful next click and in
     * doDestorty.
     */
    private var countDownPresenter = CountDownPresenter()
    /**
     * Set only by initListenSpeak, so on a listening-only screen it stays null and the recorder's
     * dB callback draws nothing.
     */
    private var mouthProTestVlv: WaveView? = null
    /**
     * Reassigned by each page setup, so the audio and seek listeners update the bar of the page
     * set up most recently.
     */
    lateinit var indicatorSeekBar: IndicatorSeekBar
    /**
     * Like the seek bar, these views are replaced on each setup, and listeners read the field when
     * they fire, not when they were registered.
     */
    var subjectRecordIv: ImageView? = null
    var tvSubjectProgress: TextView? = null
    var TAG = "WarmTestPresenter"
    /**
     * Once set in doDestorty, nothing shown resets it.
     */
    var isDoDestorty = false

    /**
     *  听号令做答题目
     */
    fun initListenSingalOption(data: TestSubjectBean.QuestionListBean?, findViewWithTag: RelativeLayout, next: (Boolean) -> Unit) {
        initListView(data, findViewWithTag, next)
    }

    /**
     * Becomes true when a recording starts and false when next succeeds on either page type; while
     * true, startAndStopRecord refuses to start again, so each page allows one recording.
     */
    private var isRecorded: Boolean = false

    private fun initListView(data: TestSubjectBean.QuestionListBean?, itemView: RelativeLayout, navFunc: (isGoNext: Boolean) -> Unit) {
        val linearLayoutManager = LinearLayoutManager(mContext)
        val subjectRecyclerView = itemView.findViewById<View>(R.id.subject_recyclerView) as RecyclerView
        val subjectNextBtn = itemView.findViewById<View>(R.id.go_next) as Button
        val subjectGiveupBtn = itemView.findViewById<View>(R.id.give_up) as Button
        val subjectTitleTv = itemView.findViewById<View>(R.id.tv_subject_title) as TextView
        subjectRecordIv = itemView.findViewById<View>(R.id.subject_record_iv) as ImageView
        tvSubjectProgress = itemView.findViewById<View>(R.id.tv_subject_progress) as TextView
        indicatorSeekBar = itemView.findViewById<View>(R.id.subject_seekbar) as IndicatorSeekBar
        indicatorSeekBar.setUserSeekAble(false)
        val circleProgressBar = itemView.findViewById<View>(R.id.line_progress) as CircleProgressBar
        val subjectSize = view.mQuestionList
        // The button reads commit on the last question or when the list is null or empty; e.g.
        // with 5 questions and questionNumber 4 it shows commit.
        if (subjectSize == null || subjectSize.isEmpty() || view.questionNumber == subjectSize.size - 1) {
            subjectNextBtn.text = view.getString(R.string.commit)
        }
        // An adapter left from an earlier call is reused with new data, so the layout manager and
        // item decoration are added only once per RecyclerView.
        val adapter = subjectRecyclerView.adapter
        if (adapter != null) {
            subjectAdapter = adapter as SubjectAdapter
            subjectAdapter.setNewData(data?.optionList)
        } else {
            subjectAdapter = SubjectAdapter(R.layout.subject_item, data?.optionList)
            subjectRecyclerView.layoutManager = linearLayoutManager
            subjectRecyclerView.addItemDecoration(LinearItemDecoration(mContext.resources.getColor(R.color.white), 48))
            subjectRecyclerView.adapter = subjectAdapter
        }
        // Shows the raw progress number instead of a percentage.
        circleProgressBar.setProgressFormatter { progress, max -> progress.toString() }
        subjectTitleTv.text = view.getString(R.string.listen_warm_subject)
        if (data != null) {
            val time = data.questionTime
            circleProgressBar.max = time.toInt()
            // questionTime is both the circle's max and the countdown length. Each tick's value
            // goes straight into the circle, and when it finishes the next button is clicked in
            // code. That click runs the same check as a tap, so with nothing selected the page
            // shows the toast and stays.
            countDownPresenter.startCountDown(time.toLong(), {
                it, isfinished ->
                if (isfinished) {
                    subjectNextBtn.performClick()
                }
                circleProgressBar.progress = it
            })
        }

        subjectNextBtn.setOnClickListener {
            val data = subjectAdapter.data
            // Keeps only the options the user has checked; their ids are collected below just to
            // test whether any exist.
            val checkAnser = data.filter {

                if (it.isCheck) {
                    true
                } else {
                    false
                }
            }
            val ids = checkAnser.map {
                it.id
            }
            // With no selection the countdown keeps running and the page does not advance.
            if (ids.isEmpty()) {
                view?.getString(R.string.no_anser)?.let { ToastUtil.showMessage(it) }
                return@setOnClickListener
            }
            // Clears the recording flag and stops the countdown before handing control to the
            // caller, which may set up the next page.
            isRecorded = false
            countDownPresenter.stopCountDowun()
            navFunc(true)
        }
        // Reports false to the caller without looking at any selection.
        subjectGiveupBtn.setOnClickListener {
            navFunc(false)
        }
        subjectRecordIv?.setOnClickListener {
            // Plays the audio of view.mQuestion, not the data passed to this method.
            val mQuestion = view.mQuestion
            if (mQuestion != null) {
                val questionContent = mQuestion.questionContent
                if (questionContent != null) {
                    view.showLoadingView()
                    // The callback's flag tells whether playback started; if the presenter was
                    // destroyed meanwhile, playback is stopped and no view is touched.
                    MediaPlayManager.playOrStopAudio(questionContent) { isStart ->
                        if (isDoDestorty) {
                            MediaPlayManager.stopPalyer()
                            return@playOrStopAudio
                        }
                        view.hideLoadingView()
                        if (isStart) {
                            // Setting the bar's max to the audio duration lets onProgress pass
                            // positions straight to setProgress. Making the icon unclickable means
                            // the question audio on this page plays once and cannot be stopped
                            // from the icon.
                            indicatorSeekBar.setMax((MediaPlayManager.getDuration()))
                            subjectRecordIv?.setImageResource(R.drawable.not_click_play_icon)
                            subjectRecordIv?.isClickable = false
                        } else {
                            subjectRecordIv?.setImageResource(R.drawable.start_record_icon)
                        }
                    }

                    MediaPlayManager.setOnPlayProgressListener(object : MediaPlayManager.OnPlayProgressListener {
                        override fun onProgress(i: Int) {
                            if (isDoDestorty) return

                            indicatorSeekBar.setProgress(i)
                            // Positions are divided by 1000 before formatting, e.g. 65000 of
                            // 120000 becomes 65 and 120 seconds.
                            tvSubjectProgress?.text = DateUtil.getMinAndSec(i / 1000) + "/" + DateUtil.getMinAndSec(MediaPlayManager.getDuration() / 1000)
                        }
                    })
                    MediaPlayManager.setPlayerOnCompletionListener(object : MediaPlayer.OnCompletionListener {
                        override fun onCompletion(mediaPlayer: MediaPlayer) {
                            if (isDoDestorty) return
                            // After playback ends the icon stays unclickable, so the audio cannot
                            // be replayed here.
                            subjectRecordIv?.setImageResource(R.drawable.not_click_start_play)
                            subjectRecordIv?.isClickable = false
                        }
                    })

                }
            }

        }
    }

    /**
     *  说做答题目
     */
    fun initListenSpeak(quesTion: TestSubjectBean.QuestionListBean?, findViewWithTag: RelativeLayout, function: (isGoNext: Boolean) -> Unit) {
        // Sets up the speaking page: question audio with a seekable bar, a record button, and a
        // next button that needs a finished recording.
        val subjectNextBtn = findViewWithTag.findViewById<View>(R.id.go_next) as Button
        val subjectGiveupBtn = findViewWithTag.findViewById<View>(R.id.give_up) as Button
        val subjectTitleTv = findViewWithTag.findViewById<View>(R.id.tv_subject_title) as TextView
        val languageName = AppHelper.getLanguageName(view?.activity, view.mLanguageId)
        val questionDirection = view?.mQuestion?.questionDirection
        // Chooses the title from the question direction; any other value leaves the title text as
        // it is.
        when (questionDirection) {
            "FOREIGN_TO_FOREIGN" -> subjectTitleTv.text = view.getString(R.string.interpreting_sub) + "（问答题：" + languageName + "-" + languageName + "）"
            "ZH_TO_FOREIGN" -> subjectTitleTv.text = view.getString(R.string.interpreting_sub) + "（翻译题：中文-" + languageName + "）"
            "FOREIGN_TO_ZH" -> subjectTitleTv.text = view.getString(R.string.interpreting_sub) + "（翻译题：" + languageName + "-中文）"
        }
        subjectRecordIv = findViewWithTag.findViewById<View>(R.id.subject_record_iv) as ImageView
        tvSubjectProgress = findViewWithTag.findViewById<View>(R.id.tv_subject_progress) as TextView
        indicatorSeekBar = findViewWithTag.findViewById<View>(R.id.subject_seekbar) as IndicatorSeekBar
        val mouthProgress = findViewWithTag.findViewById<View>(R.id.line_progress) as CircleProgressBar
        val testRecordView = findViewWithTag.findViewById<ImageView>(R.id.test_record_play)
        mouthProTestVlv = findViewWithTag.findViewById<WaveView>(R.id.wave)
        var recoredPathTv = findViewWithTag.findViewById<TextView>(R.id.tv_tips)
        mouthProgress.setProgressFormatter { progress, max -> progress.toString() }
        val subjectSize = view.mQuestionList
        if (subjectSize == null || subjectSize.isEmpty() || view.questionNumber == subjectSize.size - 1) {
            subjectNextBtn.text = view.getString(R.string.commit)
        }

        // Same countdown handling as the listening page: when time runs out the next button is
        // clicked in code, and without a recording it stays on the page.
        if (quesTion != null) {
            val time = quesTion.questionTime
            mouthProgress.max = time.toInt()
            countDownPresenter.startCountDown(time.toLong(), {
                it, isfinished ->
                if (isfinished) {
                    subjectNextBtn.performClick()
                }

                mouthProgress.progress = it
            })
        }

        subjectNextBtn.setOnClickListener {
            // mFilePath is filled when a recording starts and is cleared here on advancing, so
            // each page needs its own recording to pass this check.
            if (mFilePath.isEmpty()) {
                view?.getString(R.string.no_lifeandbusiness_anser)?.let { it1 -> ToastUtil.showMessage(it1) }
                return@setOnClickListener
            }
            isRecorded = false
            // Clearing the path and re-enabling the play icon resets the shared state for the next
            // speaking page.
            mFilePath = ""
            subjectRecordIv?.setImageResource(R.drawable.start_record_icon)
            subjectRecordIv?.setClickable(true)
            countDownPresenter.stopCountDowun()
            function(true)
        }

        // Give up skips the recording check and leaves mFilePath as it is.
        subjectGiveupBtn.setOnClickListener { function(false) }

        subjectRecordIv?.setOnClickListener {
            val mQuestion = view.mQuestion
            if (mQuestion != null) {
                val questionContent = mQuestion.questionContent
                if (questionContent != null) {
                    view.showLoadingView()
                    MediaPlayManager.playOrStopAudio(questionContent) { isStart ->
                        if (isDoDestorty) {
                            MediaPlayManager.stopPalyer()
                            return@playOrStopAudio
                        }
                        view.hideLoadingView()
                        if (isStart) {
                            //移动到播放指定位置
                            val position = indicatorSeekBar.progress
                            val max = indicatorSeekBar.max
                            // The bar's share (e.g. 30 of 100) picks the same share of the audio.
                            MediaPlayManager.seekTo((position.toFloat() / max * MediaPlayManager.getDuration()).toInt())
                            // After seeking, the max becomes the duration, so later progress
                            // values are positions. E.g. bar at 30 of 100 with 60000 of audio
                            // seeks to 18000, then the max is 60000.
                            indicatorSeekBar.setMax((MediaPlayManager.getDuration()))
                            subjectRecordIv?.setImageResource(R.drawable.stop_record_icon)
                            // Dragging is allowed only while audio plays; a stop turns it off
                            // again.
                            indicatorSeekBar.setUserSeekAble(true)
                        } else {
                            subjectRecordIv?.setImageResource(R.drawable.start_record_icon)
                            indicatorSeekBar.setUserSeekAble(false)
                        }
                    }

                    MediaPlayManager.setOnPlayProgressListener(object : MediaPlayManager.OnPlayProgressListener {
                        override fun onProgress(i: Int) {
                            if (isDoDestorty) return
                            indicatorSeekBar.setProgress(i)
                            tvSubjectProgress?.text = DateUtil.getMinAndSec(i / 1000) + "/" + DateUtil.getMinAndSec(MediaPlayManager.getDuration() / 1000)
                        }
                    })
                    MediaPlayManager.setPlayerOnCompletionListener(object : MediaPlayer.OnCompletionListener {
                        override fun onCompletion(mediaPlayer: MediaPlayer) {
                            if (isDoDestorty) return
                            // Unlike the listening page, the icon is not disabled here, so the
                            // audio can be replayed.
                            subjectRecordIv?.setImageResource(R.drawable.start_record_icon)
                        }
                    })
                }
            }
        }
        // Dragging is on before any playback, but a release only seeks while audio is playing.
        indicatorSeekBar.setUserSeekAble(true)
        indicatorSeekBar.setOnSeekChangeListener(object : OnSeekChangeListener {
            override fun onSeeking(seekParams: SeekParams) {
            }

            override fun onStartTrackingTouch(seekBar: IndicatorSeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: IndicatorSeekBar) {
                if (MediaPlayManager.isPlaying()) {
                    // Uses the bar's progress directly as a position, which matches the audio only
                    // after the max was set to the duration.
                    MediaPlayManager.seekTo(indicatorSeekBar.progress)
                }
            }
        })

        testRecordView.setOnClickListener {
            // Each tap toggles recording. Starting disables the question-audio icon; stopping
            // shows the completed icon and tip.
            startAndStopRecord({ isStartRecord ->
                if (!isStartRecord) {
                    testRecordView.setImageResource(R.drawable.recording_completed_icon)
                    recoredPathTv.text = view.getString(R.string.record_complete)
                } else {
                    testRecordView.setImageResource(R.drawable.stop_record_icon)
                    subjectRecordIv?.setImageResource(R.drawable.not_click_start_play)
                    subjectRecordIv?.setClickable(false)
                }
            })
        }
    }

    /**
     * Set when a recording starts; the speaking page's next button treats an empty path as no
     * answer.
     */
    private var mFilePath = ""


    /**
     * Stops an ongoing recording, or starts one when none has been made on this page, and reports
     * each state change through the callback.
     */
    fun startAndStopRecord(startRecord: (isStartRecord: Boolean) -> Unit) {

        if (Mp3RecorderUtil.getInstance().isRecording()) {
            // Stopping reports false; isRecorded stays true, so a second recording on the same
            // page is refused.
            Mp3RecorderUtil.getInstance().stopRecorder()
            startRecord(false)
        } else {
            //开始录音
            if (isRecorded) {
                return
            }
            // Clicking the play icon in code runs its playOrStopAudio listener so the question
            // audio does not play during recording.
            if (MediaPlayManager.isPlaying()) {
                subjectRecordIv?.performClick()
            }
            //开始录音
            mFilePath = RootConfig.VOICE_PATH + CommonUtils.getStrToMD5(System.currentTimeMillis().toString() + "android_iol_test") + ".mp3"
            // startRecorder reports whether recording began; the flag, callback and wave view
            // change only when it returns true.
            val isStartRecord = Mp3RecorderUtil.getInstance().startRecorder(mFilePath, 0, object : Mp3RecorderUtil.Mp3RecorderStateListener {
                override fun onDbValue(dbValue: Int) {
                    // Each dB value is drawn on the wave view, whose max is set to 2000 once
                    // recording starts.
                    mouthProTestVlv?.addData(dbValue.toShort())
                    LogUtils.i(TAG, "dbValue==" + dbValue)
                }

                override fun onMaxRecordTimeout() {
                    // When the recorder hits its time limit it stops and calls
                    // startRecord(false), so the button shows the completed state.
                    Mp3RecorderUtil.getInstance().stopRecorder()
                    startRecord(false)
                }
            })
            if (isStartRecord) {
                isRecorded = true
                startRecord(isStartRecord)
                mouthProTestVlv?.visibility = View.VISIBLE
                // Shows the wave view and fixes its scale at 2000 for the dB values sent above.
                mouthProTestVlv?.setMax(2000.toShort())
            }
        }
    }

    /**
     * Stopping the countdown first keeps it from clicking next on a torn-down page; the flag then
     * silences pending audio callbacks.
     */
    override fun doDestorty() {
        super.doDestorty()

        countDownPresenter.stopCountDowun()
        isDoDestorty = true
    }
}
