/*
 * Keeps one shared RtcEngine for voice calls. initAgora destroys any earlier engine and creates a
 * new one, with retries. joinChannel, leaveChannel and the audio toggles act on the engine only
 * while it exists. The engine and the network-quality listener are held by the singleton, so every
 * caller shares them. Engine events pass through one handler that forwards network quality and
 * leaves the channel when a remote user leaves of their own accord. A successful leave also
 * destroys the engine, so initAgora must run again before the next join can succeed.
 */
package com.brarilin.agora.core;

import android.content.Context;

import com.brarilin.agora.inter.OnAgorLisetner;
import com.brarilin.agora.inter.OnInitAgorListener;
import com.brarilin.agora.inter.OnJoinChannelListener;
import com.brarilin.agora.inter.OnLeaveChannelListener;
import com.brarilin.iol.config.LibraryConfig;
import com.brarilin.iol.utils.TLog;
import com.brarilin.iol.utils.Utils;
import com.brarilin.iol.utils.WriteLogUtils;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

public class AgoraManager {
    private RtcEngine mRtcEngine;
    /**
     * Receives the network quality that the event handler forwards; it may stay null, and the
     * handler checks for that before each call.
     */
    private OnAgorLisetner mOnAgorLisetner;

    public OnAgorLisetner getOnAgorLisetner() {
        return mOnAgorLisetner;
    }

    public void setOnAgorLisetner(OnAgorLisetner onAgorLisetner) {
        mOnAgorLisetner = onAgorLisetner;
    }

    private AgoraManager() {
    }

    /**
     * Creates the instance lazily under a class lock, so only the first caller constructs it.
     */
    public static AgoraManager getInstance() {
        if (sAgoraManager == null) {
            synchronized (AgoraManager.class) {
                if (sAgoraManager == null) {
                    sAgoraManager = new AgoraManager();
                }
            }
        }
        return sAgoraManager;
    }

    private static AgoraManager sAgoraManager;
    private static final int MAX_ATTEMPTE = 3;
    /**
     * Counts retries of the current initialization. With MAX_ATTEMPTE at 3, one call can try to
     * create the engine up to four times: the first try plus three retries.
     */
    private int mAttempt;

    public void initAgora(Context context, String appid, OnInitAgorListener onInitAgorListener) {
        // Releases any previous engine first, so a repeated initAgora never leaves two engines
        // alive.
        destory();
        initializeAgoraEngine(context, appid, onInitAgorListener);
    }

    private void initializeAgoraEngine(final Context context, final String agoraAppId, final OnInitAgorListener onInitAgorListener) {
        try {
            // Passing the handler here routes every event from this engine to
            // mIRtcEngineEventHandler.
            mRtcEngine = RtcEngine.create(context, agoraAppId, mIRtcEngineEventHandler);
            //通信模式
            mRtcEngine.setChannelProfile(0);
            mRtcEngine.setLogFile(LibraryConfig.ERROR_LOG + "agorasdk.log");
            onInitAgorListener.onSuccess();
            // Resetting on success means the next initAgora starts with its full retry budget.
            mAttempt = 0;
            TLog.d("声网初始化成功：");
            WriteLogUtils.writeLog("声网初始化成功：");
        } catch (Exception | UnsatisfiedLinkError e) {
            e.printStackTrace();
            // Clearing the field makes joinChannel and the other methods treat the engine as
            // absent while initialization is failing.
            mRtcEngine = null;
            if (mAttempt < MAX_ATTEMPTE) {
                mAttempt++;
                // Retries run as a synchronous recursive call. Each failed level writes its
                // failure log only after the nested call returns, so the innermost failure is
                // logged first.
                initializeAgoraEngine(context, agoraAppId, onInitAgorListener);
            } else {
                // Reset before reporting, so a later initAgora gets a fresh retry count.
                mAttempt = 0;
                onInitAgorListener.onFail(e.toString());
            }
            TLog.d("声网初始化失败：" + e.toString());
            WriteLogUtils.writeLog("声网初始化失败：" + e.toString());
        }
    }

    private IRtcEngineEventHandler mIRtcEngineEventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
            super.onNetworkQuality(uid, txQuality, rxQuality);
            if (mOnAgorLisetner != null) {
                mOnAgorLisetner.onNetworkQuality(txQuality, rxQuality);
            }
        }

        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            super.onJoinChannelSuccess(channel, uid, elapsed);

        }

        @Override
        public void onUserOffline(int uid, int reason) {
            super.onUserOffline(uid, reason);
            //reason=0，用户主动离开
            if (reason == 0) {
                leaveChannel(null);
                WriteLogUtils.writeLog("用户主动离开声网频道");
            }
        }
    };

    /**
     * Maps the engine's return code to listener codes. 0 calls onSuccess; -2, -3 and -5 become 1,
     * 2 and 3; any other value becomes 4. With no engine the code is -1. For example, a return of
     * -5 gives onFail(3, ...).
     */
    public void joinChannel(String channelName, String vid, final OnJoinChannelListener onJoinChannelListener) {
        if (mRtcEngine != null) {
            String accessToken = "";
            int ret = mRtcEngine.joinChannel(channelName, Utils.getMD5String(vid), accessToken, 1);
            switch (ret) {
                case 0:
                    onJoinChannelListener.onSuccess();
                    break;
                case -2:
                    onJoinChannelListener.onFail(1, "传递的参数无效");
                    break;
                case -3:
                    onJoinChannelListener.onFail(2, "没有成功初始化");
                    break;
                case -5:
                    onJoinChannelListener.onFail(3, "SDK不能发起通话，可能是因为处于另一个通话中，或者创建频道失败");
                    break;
                default:
                    onJoinChannelListener.onFail(4, "未知原因");
                    break;
            }
        } else {
            onJoinChannelListener.onFail(-1, "未初始化声网");
        }
    }

    /**
     * The listener may be null, as the event handler passes. A positive return code matches
     * neither branch, so no callback fires and nothing is logged.
     */
    public void leaveChannel(OnLeaveChannelListener onLeaveChannelListener) {
        if (mRtcEngine != null) {
            int code = mRtcEngine.leaveChannel();
            if (code == 0) {
                if (onLeaveChannelListener != null) {
                    // The listener is notified before the engine is destroyed, while mRtcEngine is
                    // still set.
                    onLeaveChannelListener.onSuccess();
                }
                destory();
                TLog.d("声网离开房间成功：");
                WriteLogUtils.writeLog("声网离开房间成功：");
            } else if (code < 0) {
                if (onLeaveChannelListener != null) {
                    onLeaveChannelListener.onFail("");
                }
                TLog.d("声网离开房间失败：");
                WriteLogUtils.writeLog("声网离开房间失败：");
            }
        } else {
            if (onLeaveChannelListener != null) {
                onLeaveChannelListener.onFail("未初始化声网");
            }
            TLog.d("声网离开房间失败：未初始化声网");
        }
    }

    public void setEnableSpeakerphone(boolean enabled) {
        if (mRtcEngine != null) {
            mRtcEngine.setEnableSpeakerphone(enabled);
        }
    }

    /**
     * Passing true stops sending the local microphone stream; false resumes it.
     */
    public void setLocalAudioMuteClicked(boolean enabled) {
        if (mRtcEngine != null) {
            mRtcEngine.muteLocalAudioStream(enabled);
        }
    }


    /**
     * 销毁资源
     */
    public void destory() {
        RtcEngine.destroy();
        mRtcEngine = null;
    }
}
