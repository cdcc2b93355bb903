/*
 * Drives a live stream through the native PelvadorLiveApi player and routes its output. Events go
 * through a Handler, and decoded video goes straight to the GLPlayInterface view. Decoded PCM goes
 * to an AudioPlay that is created only once an event carrying the audio format arrives. startPlay
 * needs setWatchParam to have been called, because it sends mParam before receiving. mAudioPlay is
 * shared by the handler and the audio callback, which is why startAudioPlay, stopAudioPlay and
 * notifyAudioData all lock on this instance.
 */
package com.pelvador.vhalllive.playlive;

import android.media.AudioFormat;
import android.os.Handler;
import android.os.Message;

import com.pelvador.jni.PelvadorLiveApi;
import com.pelvador.jni.PelvadorLiveApiHelper;
import com.pelvador.vhalllive.common.LiveObs;
import com.pelvador.vhalllive.common.LiveParam;
import com.pelvador.vhalllive.common.LogManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 播放SDK，核心类
 * 当然可以根据自己的需求重新设计优化
 * 使用方法 ：
 * 1、设置监听setPelvadorPlayEventDelegate
 * 2、设置播放视图类setPlayView
 * 3、设置播放参数setWatchParam
 * 4、开始播放startPlay(url);
 */

public class PelvadorPlayLive implements LiveObs.LiveCallback {
    private AudioPlay mAudioPlay = null;
    private PelvadorLiveApi mNativeLive = null;
    private GLPlayInterface mPlayView = null;
    private final String TAG = "PelvadorPlayLive";

    private PelvadorPlayEventDelegate mPelvadorPlayEventDelegate = null;
    private LiveParam.WatchParam mParam = null;
    private boolean isWatching = false;

    /**
     * Registering a LiveObs built on this instance is what routes the native callbacks into
     * notifyEvent, notifyVideoData and notifyAudioData.
     */
    public PelvadorPlayLive() {
        mNativeLive = PelvadorLiveApiHelper.getNativeLivePlayer();
        mNativeLive.AddPlayerObs(new LiveObs(this));
    }

    public void setPelvadorPlayEventDelegate(PelvadorPlayEventDelegate delegate) {
        this.mPelvadorPlayEventDelegate = delegate;
    }

    /**
     * 设置监控日志信息
     *
     * @param param
     * @return
     */
    public int setMonitorLogParam(String param) {
        return mNativeLive.SetMonitorLogParam(param);
    }

    /**
     * 设置播放视图
     *
     * @param playView
     */
    public void setPlayView(GLPlayInterface playView) {
        this.mPlayView = playView;
    }

    /**
     * 设置参数
     *
     * @param param
     */
    public void setWatchParam(LiveParam.WatchParam param) {
        this.mParam = param;
    }

    /**
     * 返回是否正在播放
     *
     * @return
     */
    public boolean getIsWatching() {
        return isWatching;
    }

    //获取播放缓冲时间
    public int GetRealityBufferTime() {
        if (mNativeLive != null) {
            return mNativeLive.GetRealityBufferTime();
        }
        return 0;
    }


    /**
     * 开始播放
     *
     * @param playurl
     * @return
     */
    public int startPlay(String playurl) {
        // mParam must be set first, or this dereferences null. Parameters are sent before the url
        // check, so a null url still applies them and then returns -1.
        int result = mNativeLive.SetParam(mParam.getParamStr(),
                PelvadorLiveApi.LiveCreateType.kLivePlayer.getValue());
        if (result < 0) {
            return -1;
        }

        if (playurl == null) {
            return -1;
        }
        //开始播放
        return mNativeLive.StartRecv(playurl);
    }


    /**
     * 停止播放，释放一些播放资源
     */
    public void stopPlay() {
        // isWatching becomes true again only when event 2 reaches the handler.
        isWatching = false;
        mNativeLive.StopRecv();
        stopAudioPlay();
    }


    /**
     * 开始播放音频，开启audiotrack播放对象。
     *
     * @param sampleRate
     * @param channels
     * @param bitsPerSample
     */
    private synchronized void startAudioPlay(int sampleRate, int channels, int bitsPerSample) {
        // Only the first call builds a track; a later format event keeps the existing one until
        // stopAudioPlay clears it.
        if (mAudioPlay == null) {
            //初始化播放器
            mAudioPlay = new AudioPlay();
            mAudioPlay.init(sampleRate,
                    channels,
                    bitsPerSample);
        }
    }

    /**
     * 停止播放
     */
    private synchronized void stopAudioPlay() {
        isWatching = false;
        if (mAudioPlay != null) {
            //调用消毁程序释放播放对象的资源。
            mAudioPlay.destroy();
            mAudioPlay = null;
        }
    }


    /**
     * 消息通知回调
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            switch (what) {
                // Only codes 2, 3, 7 and 13 have local effects; every code, these included, is
                // then passed on to the delegate.
                case 2:
                    isWatching = true;
                    break;
                case 3:
                    isWatching = false;
                    mNativeLive.StopRecv();
                    stopAudioPlay();
                    break;
                case 7:
                    isWatching = false;
                    mNativeLive.StopRecv();
                    stopAudioPlay();
                    break;
                case 13:
                //初始化播放器，开始播放!!!!!!!!
                {
                    // The payload must be a JSON object, and optInt yields 0 for a missing key.
                    // For example, {"bitsPerSample":16,"numOfChannels":2,"samplesPerSecond":44100}
                    // maps to ENCODING_PCM_16BIT, CHANNEL_OUT_STEREO and 44100.
                    String why = (String) msg.obj;
                    LogManager.e(TAG, "INFO_Decoded_Audio------------>" + why);
                    JSONObject obj = null;
                    try {
                        obj = new JSONObject(why);
                        //采样位数
                        int bitsPerSample = obj.optInt("bitsPerSample");
                        //播放声道数
                        int numOfChannels = obj.optInt("numOfChannels");
                        //采样率
                        int samplesPerSecond = obj.optInt("samplesPerSecond");
                        //初始化音频播放器，传入对应的采样率，声道数和采样大小
                        int channels;
                        int bitsPerSameple;
                        // Any sample size other than 16 falls back to 8-bit, and any channel count
                        // other than 1 falls back to stereo, so missing keys give 8-bit stereo.
                        if (bitsPerSample == 16) {
                            bitsPerSameple = AudioFormat.ENCODING_PCM_16BIT;
                        } else {
                            bitsPerSameple = AudioFormat.ENCODING_PCM_8BIT;
                        }
                        if (numOfChannels == 1) {
                            channels = AudioFormat.CHANNEL_OUT_MONO;
                        } else {
                            channels = AudioFormat.CHANNEL_OUT_STEREO;
                        }
                        LogManager.e(TAG, "sampleRate:" + samplesPerSecond + "numOfChannels:" + channels + "bitsPerSameple:" + bitsPerSameple);
                        startAudioPlay(samplesPerSecond, channels,
                                bitsPerSameple);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
            if (mPelvadorPlayEventDelegate != null) {
                mPelvadorPlayEventDelegate.onEvent(msg.what, msg.obj.toString());
            }
        }
    };


    @Override
    public void notifyEvent(int code, String Info) {

        //将底层的事件通知转到handler中处理
        if (handler != null) {
            try {
                // The code and text are carried as what and obj so that handleMessage can switch
                // on the code.
                Message msg = new Message();
                msg.what = code;
                msg.obj = Info;
                handler.sendMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void notifyVideoData(byte[] bytes) {
        //视图准备好才播放
        if (mPlayView != null) {
            // Frames are dropped while no view is set or the view is not ready; nothing is
            // buffered.
            if (mPlayView.isReady()) {
                mPlayView.playView(bytes);
            }
        }

    }


    @Override
    public void onH264Video(byte[] bytes, int width, int height) {
        //没有直接播放h264的功能，
    }

    @Override
    public synchronized int notifyAudioData(byte[] data, int dataLen) {
        // The shared lock makes stopAudioPlay wait for a running write before it destroys the
        // track. The return value is 1 whether or not any data was played.
        if (mAudioPlay != null) {
            if (mAudioPlay.isInitOK()) {
                mAudioPlay.play(data, dataLen);
            }
        }
        return 1;
    }


    public interface PelvadorPlayEventDelegate {
        void onEvent(int code, String why);
    }
}
