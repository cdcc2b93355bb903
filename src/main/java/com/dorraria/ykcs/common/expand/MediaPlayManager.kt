/*
 * Keeps one shared MediaPlayer that streams audio from a URL, with toggle-style play, pause and
 * resume driven by playOrStopAudio. playOrStopAudio picks an action from isStartPlay, the
 * remembered URL and whether the player is playing. A new source goes through playVoice into
 * playerNetUrl, which releases any old player, builds a fresh one and prepares it asynchronously.
 * Once prepared, playback starts, a one-second Flowable ticker reports positions to the registered
 * listener, and the callback gets true; errors and IO failures report false. releasePlay tears
 * everything down and resets the toggle state.
 */
package com.dorraria.ykcs.common.expand

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.ConnectivityManager
import android.net.Uri
import android.text.TextUtils
import com.brarilin.framework.utils.LogUtils
import com.brarilin.framework.utils.ToastUtil
import com.dorraria.ykcs.MeApplication
import com.dorraria.ykcs.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.Flowable
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * As a singleton, every caller shares one player, one remembered URL and one progress listener, so
 * starting audio anywhere replaces what another caller was playing.
 */
object MediaPlayManager {

    private var mPlayer: MediaPlayer? = null
    /**
     * URL of the last source that prepared successfully; it is set only in playVoice's success
     * branch and is compared in playOrStopAudio to choose between toggling and switching.
     */
    private var mUrl = ""
    private var mIsPlayingFunc: ((Boolean) -> Unit)? = null
    private var progressSubscribe: Disposable? = null
    private var mOnPlayProgressListener: OnPlayProgressListener? = null
    /**
     * True after a successful prepare and false after a failed one or releasePlay; it separates
     * the first-play branch from the toggle branches.
     */
    private var isStartPlay = false

    /**
     * Example: with url A playing, a call with A pauses and reports false at once; a second call
     * with A resumes and reports true; a call with B stops A and prepares B, whose callback fires
     * later with true once prepared.
     */
    fun playOrStopAudio(url: String, func: (Boolean) -> Unit) {
        if (isStartPlay) {// 已经播放过了
            if (isPlaying()) {// 正在播放中
                if (mUrl == url) {
                    pausePlay()
                    func(false)
                } else {
                    //停止 当前正在播放的,开始播放新的
                    stopPalyer()
                    playVoice(url, func)
                }

            } else {
                if (mUrl == url) {
                    reStartPlay()
                    func(true)
                } else {
                    // The paused player is not stopped here, because stopPalyer only releases a
                    // player that is playing. playerNetUrl releases the paused instance before
                    // creating the new one.
                    playVoice(url, func)
                }
            }
        } else {// 首次播放
            // The url is not compared here: whatever is still playing is paused, such as a track
            // left running after a later request with an empty url failed early.
            if (isPlaying()) {
                pausePlay()
                func(false)
            } else {
                playVoice(url, func)
            }
        }

    }

    private fun playVoice(url: String, func: (Boolean) -> Unit) {
        // The caller's callback runs before isStartPlay and mUrl are updated, and mUrl changes
        // only on success. The callback may run at once (empty url, IOException) or later from the
        // prepared or error listener.
        playerNetUrl(MeApplication.instance, url, false, {
            func(it)
            isStartPlay = it
            if (it) {
                mUrl = url
            } else {
                ToastUtil.showMessage(MeApplication.instance.resources.getString(R.string.play_fail))
            }
        })
    }


    /**
     * Stops and releases the player, cancels the progress ticker, and resets mUrl and isStartPlay
     * so the next playOrStopAudio takes the first-play branch.
     */
    fun releasePlay() {
        if (isPlaying()) {
            stopPalyer()
        }
        releasePlayer()
        mUrl = ""
        isStartPlay = false
        mIsPlayingFunc = null
    }

    fun releaseUrl() {
        // Only the URL is cleared; the player and isStartPlay stay, so the next call with the same
        // url no longer matches and prepares it again from the start instead of toggling.
        mUrl = ""
    }

    fun isPlaying(): Boolean {
        return if (mPlayer == null) false else mPlayer?.isPlaying!!
    }

    fun seekTo(progress: Int) {
        // Seeks only while playing; progress is in milliseconds, as MediaPlayer.seekTo takes it.
        if (mPlayer != null && isPlaying()) {
            mPlayer?.seekTo(progress)
            mPlayer?.start()
        }
    }

    fun getDuration(): Int {
        return mPlayer?.duration ?: 0
    }

    /**
     * 初始化 播放器
     * 设置播放声音数据流
     * 设置播放源
     */
    private fun playerNetUrl(context: Context, url: String, voiceCall: Boolean, func: (Boolean) -> Unit) {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val mobNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
        // 网络信息
        val wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
        // An empty url fails before the existing player is touched, so anything already playing
        // keeps playing.
        if (TextUtils.isEmpty(url)) {
            func(false)
            return
        }
        tipsAudio(context)

        if (mPlayer != null && mPlayer!!.isPlaying) {
            stopPalyer()
        }
        // releasePlayer also frees a paused or still-preparing instance, so only one MediaPlayer
        // is alive at a time.
        releasePlayer()
        var streamType = AudioManager.STREAM_MUSIC // 扬声器播放 voice call喇叭
        // playVoice always passes false, so its playback uses the music stream.
        if (voiceCall) {
            streamType = AudioManager.STREAM_VOICE_CALL
        }
        mPlayer = MediaPlayer()
        mPlayer?.setAudioStreamType(streamType) // 设置声音播放类型

        try {
            // a missing network type (e.g. no mobile radio) counts as not connected
            if (mobNetInfo?.isConnected != true) {
                if (wifiNetInfo?.isConnected != true) {
                    // The network toast is only a warning; the source is still set and prepared.
                    ToastUtil.showMessage("请检查网络")
                }
            }
            mPlayer?.setDataSource(context, Uri.parse(url))
            mPlayer?.prepareAsync()
            mPlayer?.setOnPreparedListener { player ->
                player.start()
                startPlayProgrssListener()
                func(true)
            }
            mPlayer?.setOnErrorListener { player, what, extra ->
                func(false)
                stopPlayProgrssListener()
                player.release()
                // The identity check keeps a newer player from being cleared when an older
                // instance's error arrives after it was replaced.
                if (mPlayer === player) {
                    mPlayer = null
                }
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                true
            }

            LogUtils.i("开始报播放")
        } catch (e: IOException) {
            LogUtils.i("播放失败")
            func(false)
        }

    }

    /**
     * //对声音大小进行判断一下，如果太小的话，会无法听清楚。
     */
    private fun tipsAudio(context: Context) {
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
            ToastUtil.showMessage("请调大音量")
        }

    }

    /**
     * 停止播放
     */
    fun stopPalyer() {
        // Does nothing unless playing, so a paused or preparing player is left in place;
        // releasePlayer frees any state.
        if (mPlayer != null && mPlayer!!.isPlaying) {
            mPlayer!!.stop()
            mPlayer!!.release()
            stopPlayProgrssListener()
            mPlayer = null
        }
    }

    private fun releasePlayer() {
        mPlayer?.release()
        mPlayer = null
        stopPlayProgrssListener()
    }

    fun stopPlayProgrssListener() {
        if (progressSubscribe != null && !progressSubscribe!!.isDisposed) {
            progressSubscribe!!.dispose()
        }
    }

    fun startPlayProgrssListener() {
        // reports the playback position once per second on the main thread
        progressSubscribe = Flowable.interval(1, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(Consumer<Long> {
                    // Ticks while paused are skipped, so the listener gets no updates during a
                    // pause.
                    if (isPlaying()) {
                        mPlayer?.let { player ->
                            val i = player.currentPosition
                            mOnPlayProgressListener?.onProgress(i)
                        }
                    }
                })
                .subscribe()
    }

    fun setOnPlayProgressListener(onPlayProgressListener: OnPlayProgressListener) {
        this.mOnPlayProgressListener = onPlayProgressListener
    }

    interface OnPlayProgressListener {
        fun onProgress(progress: Int)
    }


    fun pausePlay() {
        if (mPlayer != null && mPlayer!!.isPlaying) {
            mPlayer!!.pause()
        }

    }

    fun reStartPlay() {
        mPlayer?.start()
    }

    fun setPlayerOnCompletionListener(onCompletionListener: MediaPlayer.OnCompletionListener) {
        // Attaches only to the current instance; playerNetUrl creates a new MediaPlayer for each
        // source, so this must be called again after each new playback and does nothing when no
        // player exists.
        if (null != mPlayer) {
            mPlayer?.setOnCompletionListener { player ->
                onCompletionListener.onCompletion(player)
                // Completion also stops the progress ticker, so no further positions are reported.
                stopPlayProgrssListener()
            }
        }

    }

}
