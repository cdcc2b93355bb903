package com.dorraria.ykcs.business.test.adapter

import android.media.MediaPlayer
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarilin.framework.utils.DateUtil
import com.brarilin.framework.utils.LogUtils
import com.brarilin.framework.utils.ToastUtil
import com.dorraria.ykcs.R
import com.dorraria.ykcs.business.test.bean.MyRecordBean
import com.dorraria.ykcs.common.expand.MediaPlayManager
import com.warkiz.widget.IndicatorSeekBar

/**
 * Binds each recorded question row, whose subject audio and answer audio both play through the
 * shared MediaPlayManager. The adapter decides which row and which kind of audio is current. Every
 * bean's playSubject and playAnswer flags drive the stop or start icons when the row is rebound.
 */
class MyRecordAdapter(layoutResId: Int, list: ArrayList<MyRecordBean.ListBean>?) :
    BaseQuickAdapter<MyRecordBean.ListBean, BaseViewHolder>(layoutResId, list) {

    /**
     * Called with true when a play request starts and with false when its callback returns, so the
     * host can show and hide a loading indicator.
     */
    private var mIsShow: ((Boolean) -> Unit)? = null
    /**
     * Set from the moment a play request is issued until its callback runs, so any click in that
     * window is ignored.
     */
    private var isOnclick = false
    val TAG = "MyRecordAdapter"
    /**
     * Together with isSubject, this identifies the source loaded in the shared player. With the
     * defaults 0 and false, item 0's answer counts as current before anything has played.
     */
    private var mPlayPosition = 0
    private var isSubject = false
    /**
     * Rebinding happens after every notifyDataSetChanged. This refreshes the icons from the bean
     * flags and attaches click listeners to this row's views.
     */
    override fun convert(helper: BaseViewHolder?, bean: MyRecordBean.ListBean?) {
        val subjectIv = helper?.getView<ImageView>(R.id.subject_record_iv)
        val subjectSeekbar = helper?.getView<IndicatorSeekBar>(R.id.subject_seekbar)
        val tvTitle = helper?.getView<TextView>(R.id.tv_subject_title)
        val tvProgress = helper?.getView<TextView>(R.id.tv_subject_progress)
        val answerIv = helper?.getView<ImageView>(R.id.answer_record_iv)
        val answerSeekbar = helper?.getView<IndicatorSeekBar>(R.id.answer_seekbar)
        val tvAnswerTitle = helper?.getView<TextView>(R.id.tv_answer_title)
        val tvAnswerProgress = helper?.getView<TextView>(R.id.tv_answer_progress)
        // The adapter position is shifted to a one-based number, so position 0 gives "第1题".
        tvTitle?.text = "第${helper?.adapterPosition?.plus(1)}题 题目"
        tvAnswerTitle?.text = "第${helper?.adapterPosition?.plus(1)}题 答案"
        if (bean != null) {
            if (bean.playAnswer) {
                answerIv?.setImageResource(R.drawable.stop_record_icon)
            } else {
                answerIv?.setImageResource(R.drawable.start_record_icon)
            }
            if (bean.playSubject) {
                subjectIv?.setImageResource(R.drawable.stop_record_icon)
            } else {
                subjectIv?.setImageResource(R.drawable.start_record_icon)
            }
        }
        subjectIv?.setOnClickListener {
            playSubjectVoice(
                bean, helper, tvProgress, subjectSeekbar, subjectIv, answerIv
            )
        }
        answerIv?.setOnClickListener {
            playAnswerVoice(bean, helper, answerSeekbar, tvAnswerProgress, answerIv, subjectIv)
        }
    }

    /**
     * Shared flow for both audio kinds: validate, lock clicks, and release the player when
     * switching source. It then asks the player to toggle. It also registers progress and
     * completion listeners that write into this row's views and bean.
     */
    private fun playAnswerVoice(
        bean: MyRecordBean.ListBean?,
        helper: BaseViewHolder?,
        answerSeekbar: IndicatorSeekBar?,
        tvAnswerProgress: TextView?,
        answerIv: ImageView?,
        subjectIv: ImageView?
    ) {
        if (bean == null) return
        if (bean.questionUserAnswer.isNullOrEmpty()) {
            ToastUtil.showMessage(mContext.getString(R.string.no_voice))
            return
        }
        // Rejects re-entry while an earlier request is still waiting for its callback.
        if (isOnclick) return
        mIsShow?.invoke(true)
        isOnclick = true
        // Another item or the subject audio was playing: drop the current source
        if (mPlayPosition != helper?.adapterPosition || isSubject) {
            MediaPlayManager.releaseUrl()
        }
        // A true result is handled as playback having started, and false as stopped. Either way
        // the lock is cleared and loading is hidden.
        playVoice(bean.questionUserAnswer) { isTrue ->
            mIsShow?.invoke(false)
            isOnclick = false
            if (isTrue) {
                // Clears every row's flags first, so at most this one bean shows the stop icon
                // after the refresh.
                data?.forEach {
                    it?.playAnswer = false
                    it?.playSubject = false
                }
                bean.playAnswer = true
                // Recording the position and kind lets a later click on the same answer skip
                // releaseUrl and keep the loaded source.
                mPlayPosition = helper?.adapterPosition!!
                isSubject = false
                answerSeekbar?.setMax(MediaPlayManager.getDuration().toFloat())
                LogUtils.i(TAG, "MediaPlayManager.getDuration()_one")
                tvAnswerProgress?.visibility = View.VISIBLE
                // Resumes from the position saved by the progress listener, which is 0 after
                // completion.
                MediaPlayManager.seekTo(bean.answerProgress.toInt())
                notifyDataSetChanged()
            } else {
                stopAnswerUi()
            }
        }
        // Registered on every click, so progress updates go to this row's seekbar, label and bean.
        MediaPlayManager.setOnPlayProgressListener(object : MediaPlayManager.OnPlayProgressListener {
            override fun onProgress(progress: Int) {
                answerSeekbar?.setProgress(progress.toFloat())
                // Positions are divided by 1000 before formatting. For example, 65400 becomes 65,
                // and the duration is truncated after dividing by 1000f.
                tvAnswerProgress?.text =
                    "${DateUtil.getMinAndSec(progress / 1000)}/${DateUtil.getMinAndSec((MediaPlayManager.getDuration() / 1000f).toInt())}"
                // Saves the position so a later play of this answer can seek back to it.
                bean.answerProgress = progress.toLong()
                LogUtils.i(TAG, "setOnPlayProgressListener")
            }
        })
        // When playback ends, all flags and this answer's saved position are reset. The label
        // shows zero elapsed time against the full duration.
        MediaPlayManager.setPlayerOnCompletionListener(object : MediaPlayer.OnCompletionListener {
            override fun onCompletion(mp: MediaPlayer?) {
                data?.forEach {
                    it?.playAnswer = false
                    it?.playSubject = false
                }
                bean.answerProgress = 0
                tvAnswerProgress?.text ="${"00:00"}/${DateUtil.getMinAndSec((MediaPlayManager.getDuration() / 1000f).toInt())}"
                LogUtils.i(TAG, "MediaPlayManager.getDuration()_one")
                answerSeekbar?.setProgress(0f)
                notifyDataSetChanged()
            }

        })
    }

    /**
     * Clears the playing flags on every row and rebinds, which puts every icon back to start.
     */
    private fun stopAnswerUi() {
        data.forEach {
            it.playAnswer = false
            it.playSubject = false
        }
        notifyDataSetChanged()
    }

    /**
     * Mirror of playAnswerVoice for the subject audio. It reads questionContent and keeps its
     * position in subjectProgress.
     */
    private fun playSubjectVoice(
        bean: MyRecordBean.ListBean?,
        helper: BaseViewHolder?,
        tvProgress: TextView?,
        seekbar: IndicatorSeekBar?,
        subjectIv: ImageView?,
        answerIv: ImageView?
    ) {
        if (bean == null) return
        if (bean.questionContent.isNullOrEmpty()) {
            ToastUtil.showMessage(mContext.getString(R.string.no_voice))
            return
        }
        if (isOnclick) return
        mIsShow?.invoke(true)
        isOnclick = true
        // Another item or the answer audio was playing: drop the current source
        if (mPlayPosition != helper?.adapterPosition || !isSubject) {
            MediaPlayManager.releaseUrl()
        }
        // On success this marks the subject as current with isSubject true. That makes a later
        // answer click on the same row release the source.
        playVoice(bean.questionContent) { isTrue ->
            mIsShow?.invoke(false)
            isOnclick = false
            if (isTrue) {
                data?.forEach {
                    it?.playAnswer = false
                    it?.playSubject = false
                }
                bean.playSubject = true
                isSubject = true
                mPlayPosition = helper?.adapterPosition!!
                tvProgress?.visibility = View.VISIBLE
                seekbar?.setMax(MediaPlayManager.getDuration().toFloat())
                LogUtils.i(TAG, "MediaPlayManager.getDuration()_one")
                // Resumes the subject from its own saved position, kept separately from
                // answerProgress.
                MediaPlayManager.seekTo(bean.subjectProgress.toInt())
                notifyDataSetChanged()
            } else {
                stopAnswerUi()
            }
        }
        // Replaces the progress handler so the subject seekbar and label of this row receive
        // updates.
        MediaPlayManager.setOnPlayProgressListener(object : MediaPlayManager.OnPlayProgressListener {
            override fun onProgress(progress: Int) {
                seekbar?.setProgress(progress.toFloat())
                tvProgress?.text =
                    "${DateUtil.getMinAndSec(progress / 1000)}/${DateUtil.getMinAndSec((MediaPlayManager.getDuration() / 1000f).toInt())}"
                bean.subjectProgress = progress.toLong()
                LogUtils.i(TAG, "setOnPlayProgressListener")
            }

        })
        // Resets this subject's saved position and seekbar to zero, then rebinds all rows with
        // cleared flags.
        MediaPlayManager.setPlayerOnCompletionListener(object : MediaPlayer.OnCompletionListener {
            override fun onCompletion(mp: MediaPlayer?) {
                data?.forEach {
                    it?.playAnswer = false
                    it?.playSubject = false
                }
                seekbar?.setProgress(0f)
                bean.subjectProgress = 0
                tvProgress?.text =
                    "${"00:00"}/${DateUtil.getMinAndSec((MediaPlayManager.getDuration() / 1000f).toInt())}"
                LogUtils.i(TAG, "MediaPlayManager.getDuration()_one")
                notifyDataSetChanged()
            }

        })
    }

    /**
     * Reports false straight away for a null or empty url, without touching the player. Otherwise
     * MediaPlayManager.playOrStopAudio handles the url and the callback.
     */
    private fun playVoice(url: String?, callback: (Boolean) -> Unit = {}) {
        if (url.isNullOrEmpty()) {
            callback.invoke(false)
        } else {
            MediaPlayManager.playOrStopAudio(url, callback)
        }
    }
    /**
     * Must be set before clicks for loading feedback; while it is null the invoke calls do
     * nothing.
     */
    fun setShowLoading(isShow: (Boolean) -> Unit) {
        mIsShow = isShow
    }
}
