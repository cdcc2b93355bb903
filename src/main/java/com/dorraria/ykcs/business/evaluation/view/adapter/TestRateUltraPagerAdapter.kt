/*
 * Shows a swipeable set of retest records, one page per record, each with a subject audio track
 * and a user answer audio track that can be played, paused and resumed with a seek bar and a time
 * label. Playback state lives on the records themselves: playSubject, playAnswer, subjectProgress,
 * answerProgress and the two durations are written by click callbacks and player listeners, then
 * read back when a page is built. A tap calls MediaPlayManager.playOrStopAudio, and its callback
 * clears every record's play flags, marks the tapped track, seeks to its saved progress and
 * invokes the refresh callback. A page built for a flagged record attaches progress and completion
 * listeners to MediaPlayManager, so playback updates that page's seek bar and clears the flags
 * when the track ends.
 */
package com.dorraria.ykcs.business.evaluation.view.adapter

import android.content.Context
import android.media.MediaPlayer
import android.support.v4.view.PagerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.brarilin.framework.utils.DateUtil
import com.brarilin.framework.utils.LogUtils
import com.dorraria.ykcs.R
import com.dorraria.ykcs.business.test.bean.MyRecordBean
import com.dorraria.ykcs.common.expand.MediaPlayManager
import com.dorraria.ykcs.session.AppHelper
import com.warkiz.widget.IndicatorSeekBar

import java.util.ArrayList

/**
 *@Description:复测的适配器
 */
class TestRateUltraPagerAdapter : PagerAdapter {

    /**
     * Log tag used by the progress listeners below.
     */
    val TAG = "TestRateUltraPagerAdapter"
    /**
     * Stays null until a list is supplied, and getCount then reports 0 pages.
     */
    private var mDatas: List<MyRecordBean.ListBean>? = null
    var mContext: Context
    /**
     * True when the most recently started track was a subject track, false when it was an answer
     * track; the click handlers use it to decide whether to release the player.
     */
    private var isSubject = false
    /**
     * Invoked with true when a click starts loading audio and with false once playOrStopAudio
     * reports back.
     */
    private var mShowLoadinbg: ((loadingAction: Boolean) -> Unit)? = null
    /**
     * Invoked after play flags change so the host can rebuild the pages from the updated records.
     */
    private var mNeedRefresh: (() -> Unit)? = null
    /**
     * Shared by every page and both buttons: while true, all further taps are ignored until the
     * pending playOrStopAudio callback resets it.
     */
    private var isOnclick: Boolean = false
    /**
     * Page index of the last started track; starts at 0, so page 0 counts as the last played page
     * before anything has played.
     */
    private var mPlayPosition: Int = 0

    constructor(mContext: Context) {
        this.mContext = mContext
    }

    constructor(mContext: Context, homePageBean: List<MyRecordBean.ListBean>) : this(mContext) {
        this.mDatas = homePageBean
    }

    /**
     * A null list becomes an empty list, so getCount returns 0 rather than failing; the pager only
     * picks up the new list once notifyDataSetChanged is called.
     */
    fun setNewData(list: List<MyRecordBean.ListBean>?) {
        this.mDatas = list ?: ArrayList()
    }

    override fun getCount(): Int {
        return mDatas?.size ?: 0
    }

    /**
     * instantiateItem returns the inflated page view itself as its key, so an identity check is
     * enough.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Inflated without a parent; the view is attached to the container only at the end of this
        // method.
        val v = LayoutInflater.from(mContext).inflate(R.layout.item_speak_test_rate, null) as LinearLayout
        val subjectRecordIv = v.findViewById(R.id.subject_record_iv) as ImageView
        val answerRecordIv = v.findViewById(R.id.answer_record_iv) as ImageView
        val subjectSeekBar = v.findViewById(R.id.subject_seekbar) as IndicatorSeekBar
        val answerSeekBar = v.findViewById(R.id.answer_seekbar) as IndicatorSeekBar
        val subjectTitleTv = v.findViewById(R.id.tv_subject_title) as TextView
        val answerTitleTv = v.findViewById(R.id.tv_answer_title) as TextView
        val subjectTv = v.findViewById(R.id.tv_subject_progress) as TextView
        val answerTv = v.findViewById(R.id.tv_answer_progress) as TextView
        // bean is null only when mDatas is null; an out-of-range position would throw from get.
        val bean = mDatas?.get(position)
        val languageName = AppHelper.getLanguageName(mContext, bean?.languageId.toString())
        // The title number is 1-based, so position 0 shows "1."; a questionBuss or
        // questionDirection value that matches no branch leaves the title at its layout default.
        when (bean?.questionBuss) {
            "BUSSINESS" -> {
                when (bean?.questionDirection) {
                    "FOREIGN_TO_ZH" -> subjectTitleTv.setText((position + 1).toString() + ".商务口译（翻译题：" + languageName + "-中文）")
                    "ZH_TO_FOREIGN" -> subjectTitleTv.setText((position + 1).toString() + ".商务口译（翻译题：中文-" + languageName + "）")
                    "FOREIGN_TO_FOREIGN" -> subjectTitleTv.setText((position + 1).toString() + ".商务口译(问答题：" + languageName + "-" + languageName + ")")
                }

            }
            "LIFE" -> {
                when (bean?.questionDirection) {
                    "FOREIGN_TO_ZH" -> subjectTitleTv.setText((position + 1).toString() + ".生活口译（翻译题：" + languageName + "-中文）")
                    "ZH_TO_FOREIGN" -> subjectTitleTv.setText((position + 1).toString() + ".生活口译（翻译题：中文-" + languageName + "）")
                    "FOREIGN_TO_FOREIGN" -> subjectTitleTv.setText((position + 1).toString() + ".生活口译(问答题：" + languageName + "-" + languageName + ")")
                }

            }
        }

        answerTitleTv.setText("第" + (position + 1) + "题 答案")
        val answerProgress = bean?.answerProgress
        val subjectProgress = bean?.subjectProgress
        // Skips the seek bar only for a track never played: progress 0 together with duration 0.
        // With progress 4500 and duration 65000 the bar gets max 65000 and progress 4500, and the
        // label gets 4 and 65 seconds through integer division.
        if (!(answerProgress != null && answerProgress.toInt() == 0 && bean!!.answerDuration == 0)) {
            answerProgress?.let {
                val pro = it.toInt()
                answerSeekBar.max = bean!!.answerDuration
                answerSeekBar.progress = pro
                answerTv.text = DateUtil.getMinAndSec(pro / 1000) + "/" +
                        DateUtil.getMinAndSec(bean.answerDuration / 1000)
            }
        }

        if (!(subjectProgress != null && subjectProgress.toInt() == 0 && bean!!.subjectDuration == 0)) {
            subjectProgress?.let {
                val pro = it.toInt()
                subjectSeekBar.max = bean!!.subjectDuration
                subjectSeekBar.progress = pro
                subjectTv.text = DateUtil.getMinAndSec(pro / 1000) + "/" +
                        DateUtil.getMinAndSec(bean.subjectDuration / 1000)
            }
        }
        // Restores live playback for the record whose flag was set by a click callback; the click
        // callbacks clear all flags before setting one, so at most one track is flagged after a
        // click.
        bean?.let {
            if (it.playAnswer) {
                answerRecordIv?.setImageResource(R.drawable.stop_record_icon)
                // For the playing track, the seek bar range comes from the player rather than from
                // the stored answerDuration.
                answerSeekBar.max = MediaPlayManager.getDuration()
                answerTv.visibility = View.VISIBLE
                MediaPlayManager.setOnPlayProgressListener(object : MediaPlayManager.OnPlayProgressListener {
                    override fun onProgress(position: Int) {
                        LogUtils.i(TAG, "onProgress")
                        answerSeekBar.progress = position
                        answerTv.text = DateUtil.getMinAndSec(position / 1000) + "/" +
                                DateUtil.getMinAndSec((MediaPlayManager.getDuration().toFloat() / 1000).toInt())
                        // Saving the position on the record lets a rebuilt page redraw the bar,
                        // and lets the next play seek back to it.
                        it.answerProgress = position.toLong()
                    }
                })
                MediaPlayManager.setPlayerOnCompletionListener(object : MediaPlayer.OnCompletionListener {
                    override fun onCompletion(player: MediaPlayer?) {
                        mDatas?.forEach {
                            it.playAnswer = false
                            it.playSubject = false
                        }
                        // Resetting progress to 0 makes the next tap on this answer seek to the
                        // start instead of the end.
                        it.answerProgress = 0
                        mNeedRefresh?.invoke()
                    }
                })
            } else {
                answerRecordIv?.setImageResource(R.drawable.start_record_icon)
            }

            if (it.playSubject) {
                subjectRecordIv?.setImageResource(R.drawable.stop_record_icon)
                subjectSeekBar.max = MediaPlayManager.getDuration()
                subjectTv.visibility = View.VISIBLE
                MediaPlayManager.setOnPlayProgressListener(object : MediaPlayManager.OnPlayProgressListener {
                    override fun onProgress(position: Int) {
                        LogUtils.i(TAG, "onProgress")
                        subjectSeekBar.progress = position
                        subjectTv.text = DateUtil.getMinAndSec(position / 1000) + "/" +
                                DateUtil.getMinAndSec((MediaPlayManager.getDuration().toFloat() / 1000).toInt())
                        it.subjectProgress = position.toLong()
                    }
                })
                MediaPlayManager.setPlayerOnCompletionListener(object : MediaPlayer.OnCompletionListener {
                    override fun onCompletion(player: MediaPlayer?) {
                        mDatas?.forEach {
                            it.playAnswer = false
                            it.playSubject = false
                        }
                        // Same reset for the subject track, so the seekTo in the subject click
                        // handler restarts it from the beginning.
                        it.subjectProgress = 0
                        mNeedRefresh?.invoke()
                    }
                })
            } else {
                subjectRecordIv?.setImageResource(R.drawable.start_record_icon)
            }
        }

        subjectRecordIv?.setOnClickListener {
            bean?.apply {
                questionContent?.let {
                    // Ignores taps while an earlier playOrStopAudio call is still pending.
                    if (!isOnclick) {
                        mShowLoadinbg?.invoke(true)
                        isOnclick = true
                        // Releases the current audio only when the tapped page differs from the
                        // last played one or the last play was the answer track, so tapping the
                        // same subject again lets playOrStopAudio toggle it instead of restarting.
                        // isSubject records whether the last started track was the subject.
                        if (mPlayPosition != position || !isSubject) {
                            MediaPlayManager.releaseUrl()
                        }
                        MediaPlayManager.playOrStopAudio(it) {
                            mShowLoadinbg?.invoke(false)
                            isOnclick = false
                            // it is the callback's Boolean: true means playback started, false
                            // means it stopped.
                            if (it) {
                                mPlayPosition = position
                                mDatas?.forEach {
                                    it.playAnswer = false
                                    it.playSubject = false
                                }
                                playSubject = true
                                isSubject = true
                                // Stores the player's duration so a rebuilt page passes the
                                // never-played check and sizes the seek bar.
                                subjectDuration = MediaPlayManager.getDuration()
                                // Resumes from where this record's progress listener last left
                                // off, or from 0 after completion.
                                MediaPlayManager.seekTo(subjectProgress!!.toInt())
                                mNeedRefresh?.invoke()
                            } else {
                                mDatas?.forEach {
                                    it.playAnswer = false
                                    it.playSubject = false
                                }
                                // On stop, every flag is cleared, so rebuilt pages show the start
                                // icons and register no listeners.
                                mNeedRefresh?.invoke()
                            }
                        }
                    }
                }
            }
        }


        answerRecordIv?.setOnClickListener {
            bean?.apply {
                questionUserAnswer?.let {
                    if (!isOnclick) {
                        mShowLoadinbg?.invoke(true)
                        isOnclick = true
                        // Mirror of the subject check: the player is released when another page
                        // was playing or the last play was the subject track, so on the same page
                        // the answer click keeps the current URL.
                        if (mPlayPosition != position || isSubject) {
                            MediaPlayManager.releaseUrl()
                        }
                        MediaPlayManager.playOrStopAudio(it) {
                            mShowLoadinbg?.invoke(false)
                            isOnclick = false
                            if (it) {
                                mPlayPosition = position
                                mDatas?.forEach {
                                    it.playAnswer = false
                                    it.playSubject = false
                                }
                                // Records the answer length before seeking so later page builds
                                // can restore the bar even after playback stops.
                                answerDuration = MediaPlayManager.getDuration()
                                MediaPlayManager.seekTo(answerProgress!!.toInt())
                                playAnswer = true
                                isSubject = false
                                mNeedRefresh?.invoke()
                            } else {
                                mDatas?.forEach {
                                    it.playAnswer = false
                                    it.playSubject = false
                                }
                                mNeedRefresh?.invoke()
                            }
                        }
                    }
                }
            }
        }
        // The page view is both added to the pager and returned as the key that isViewFromObject
        // and destroyItem receive.
        container.addView(v)
        return v
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // The key is the LinearLayout root that instantiateItem inflated.
        container.removeView(`object` as LinearLayout)
    }

    /**
     * Registers the loading callback used around each playOrStopAudio call.
     */
    fun setShowLoadingListen(showLoadinbg: (loadingAction: Boolean) -> Unit) {
        this.mShowLoadinbg = showLoadinbg
    }

    /**
     * Registers the callback that the click and completion handlers call after changing play
     * flags.
     */
    fun setNeedRefresh(needRefresh: () -> Unit) {
        this.mNeedRefresh = needRefresh
    }

    // Always recreate pages so notifyDataSetChanged refreshes the play state
    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }
}
