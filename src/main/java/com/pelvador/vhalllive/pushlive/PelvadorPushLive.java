/*
 * Wraps a native live-publishing object for sending captured audio and video to a URL. The
 * constructor gets the native object from a helper, registers itself as its observer and turns
 * mute off. Callers set push parameters, an optional camera, audio capture and event delegate,
 * then call startPublish, which applies the parameters natively and starts the push. Native status
 * events reach notifyEvent and are reposted to a Handler: status 0 starts camera and audio
 * capture, statuses 1 and 8 tear everything down, and every status is then passed to the delegate.
 * The push methods pass encoded or raw data straight to native.
 */
package com.pelvador.vhalllive.pushlive;

import android.os.Handler;
import android.os.Message;

import com.pelvador.jni.PelvadorLiveApi;
import com.pelvador.jni.PelvadorLiveApiHelper;
import com.pelvador.vhalllive.common.LiveObs;
import com.pelvador.vhalllive.common.LiveParam;
import com.pelvador.vhalllive.common.LogManager;

public class PelvadorPushLive implements LiveObs.LiveCallback {

    private final String TAG = "PelvadorPushLive";
    private AudioCaptureAbstract mAudioCaptureAbstract = null;
    private LiveParam.PushParam mPushConfigParam = null;
    private PelvadorLiveApi mNativeLive = null;
    private PelvadorPushEventDelegate mPelvadorPushEventDelegate = null;
    private CameraInterface mCamera = null;
    /**
     * Becomes true only when the native side reports status 0, not when startPublish returns.
     */
    private boolean isPublishing = false;

    public PelvadorPushLive() {
        mNativeLive = PelvadorLiveApiHelper.getNativeLivePush();
        mNativeLive.AddPushObs(new LiveObs(this));
        // The mute flag is reached through a static call on AudioRecordThread, so each new
        // instance resets mute at class level.
        setOpenMute(false);
    }

    public void setAudioCaptureAbstract(AudioCaptureAbstract mAudioCaptureAbstract) {
        this.mAudioCaptureAbstract = mAudioCaptureAbstract;
    }

    public int setMonitorLogParam(String param) {
        return mNativeLive.SetMonitorLogParam(param);
    }

    /**
     * Must be set before startPublish, which dereferences it without a null check.
     */
    public void setPushConfigParam(LiveParam.PushParam param) {
        this.mPushConfigParam = param;
    }

    public void setPelvadorPushEventDelegate(PelvadorPushEventDelegate pelvadorPushEventDelegate) {
        this.mPelvadorPushEventDelegate = pelvadorPushEventDelegate;

    }

    public void setCameraView(CameraInterface cameraInterface) {
        mCamera = cameraInterface;
    }

    public void setOpenMute(boolean bOpen) {
        AudioRecordThread.setOpenMute(bOpen);
    }

    public boolean getOpenMute() {
        return AudioRecordThread.getOpenMute();
    }

    public boolean getPublishStatus() {
        return isPublishing;
    }

    /**
     * Static, so the 1.5 second throttle below is shared by every instance.
     */
    static long oldTS = 0;

    public int startPublish(String url) {
        if (url == null) {
            return -1;
        }

        // Ignore start requests that come within 1.5 seconds of the previous one
        long newTS = System.currentTimeMillis();
        // Example: a call at 9000 ms is accepted, so oldTS is 9000. A call at 10000 ms gives a
        // difference of 1000, which is rejected, and oldTS stays 9000. A call at 10600 ms gives
        // 1600 and is accepted.
        if (newTS - oldTS < 1500) {
            return -1;
        }

        // Recorded before SetParam runs, so a start that fails on parameters still blocks a retry
        // for 1.5 seconds.
        oldTS = newTS;
        if ((mNativeLive.SetParam(mPushConfigParam.getParamStr(), PelvadorLiveApi.LiveCreateType.kLivePublish.getValue()) < 0))
            return -1;

        // The parameter state is only logged: 0 is normal, -1 logs the adjusted frame rate and
        // size, and -2 logs an error. Publishing is attempted in all three cases.
        switch (mPushConfigParam.getParamState()) {
            case 0:
                LogManager.d(TAG, "参数设置正常！");
                break;
            case -1:
                LogManager.d(TAG, "参数设置被修改" + " frame_rate： " + mPushConfigParam.getFrame_rate()
                        + " 宽：" + LiveParam.getVideoWidth(mPushConfigParam.getPixel_type())
                        + "高：" + LiveParam.getVideoHeight(mPushConfigParam.getPixel_type()));
                break;
            case -2:
                LogManager.e(TAG, "设备不支持此参数！！");
                break;
            default:
                break;
        }
        // The native result only reports whether the request was issued; actual success arrives
        // later as status 0 through notifyEvent.
        return mNativeLive.StartPublish(url);
    }

    /**
     * Stops locally without waiting for a native status event: native first, then camera, then
     * audio capture.
     */
    public void stopPublish() {

        if (mNativeLive != null) {
            mNativeLive.StopPublish();
        }
        isPublishing = false;
        if (mCamera != null) {
            mCamera.stopPublish();
        }

        if (mAudioCaptureAbstract != null) {
            mAudioCaptureAbstract.stopAudioCapture();
        }
    }

    public void pushAudioData(byte[] bytes, int len) {
        if (mNativeLive != null) {
            mNativeLive.PushAudioData(bytes, len);
        }
    }

    /**
     * Returns -1 when there is no native object, otherwise the native result unchanged. The H.264
     * method below follows the same rule.
     */
    public int pushAACDataTs(byte[] aac, int aac_buffer_size, int data_type, long ts) {
        if (mNativeLive != null) {
            return mNativeLive.PushAACDataTs(aac, aac_buffer_size, data_type, ts);
        }
        return -1;
    }

    public int pushH264DataTs(byte[] producedBytes, int length, int frame_type, long pts) {
        if (mNativeLive != null) {
            return mNativeLive.PushH264DataTs(producedBytes, length, frame_type, pts);
        }
        return -1;
    }

    public int setVolumeAmplificateSize(float s_value) {
        if (mNativeLive != null) {
            return mNativeLive.SetVolumeAmplificateSize(s_value);
        }
        return -1;
    }

    public int openNoiseCancelling(boolean bOpen) {
        if (mNativeLive != null) {
            return mNativeLive.OpenNoiseCancelling(bOpen);
        }
        return -1;
    }

    /**
     * These observer callbacks are not used by the publisher and do nothing.
     */
    @Override
    public int notifyAudioData(byte[] bytes, int PCMTimeStamp) {
        return 0;
    }

    @Override
    public void notifyVideoData(byte[] pBytes) {

    }

    @Override
    public void onH264Video(byte[] h264, int length, int type) {

    }

    @Override
    public void notifyEvent(int status, String error_msg) {
        // Reposts the status onto the handler, so state changes and delegate calls run on the
        // handler's thread, in the order the events arrived.
        if (handler != null) {
            try {
                Message msg = new Message();
                msg.what = status;
                msg.obj = error_msg;
                handler.sendMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Created without a Looper argument, so it binds to the Looper of the thread that constructs
     * this object.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    isPublishing = true;
                    if (mCamera != null) {
                        mCamera.startPublish();
                    }
                    if (mAudioCaptureAbstract != null) {
                        // If audio capture cannot start, status 101 is queued to this same
                        // handler, and native publishing and audio capture are stopped. The
                        // delegate receives status 0 first, then 101 on a later pass.
                        if (!mAudioCaptureAbstract.startAudioCapture()) {
                            try {
                                Message errorMsg = new Message();
                                errorMsg.what = 101;
                                errorMsg.obj = "audio record init error!!!";
                                handler.sendMessage(errorMsg);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (mNativeLive != null) {
                                mNativeLive.StopPublish();
                            }
                            if (mAudioCaptureAbstract != null) {
                                mAudioCaptureAbstract.stopAudioCapture();
                            }
                            isPublishing = false;
                        }
                    }
                    break;
                // Status 1 stops the camera, native publishing and audio capture, in that order.
                case 1:
                    isPublishing = false;
                    if (mCamera != null) {
                        mCamera.stopPublish();
                    }
                    if (mNativeLive != null) {
                        mNativeLive.StopPublish();
                    }
                    if (mAudioCaptureAbstract != null) {
                        mAudioCaptureAbstract.stopAudioCapture();
                    }
                    break;
                // Status 8 does the same teardown as status 1, but stops audio capture before
                // native publishing.
                case 8:
                    isPublishing = false;
                    if (mCamera != null) {
                        mCamera.stopPublish();
                    }
                    if (mAudioCaptureAbstract != null) {
                        mAudioCaptureAbstract.stopAudioCapture();
                    }
                    if (mNativeLive != null) {
                        mNativeLive.StopPublish();
                    }
                    break;
            }

            // Runs for every status, including ones with no case above, after isPublishing has
            // been updated, so the delegate sees the new publish status.
            if (mPelvadorPushEventDelegate != null) {
                mPelvadorPushEventDelegate.onEvent(msg.what, msg.obj.toString());
            }
        }
    };

    public interface PelvadorPushEventDelegate {
        void onEvent(int status, String error_msg);
    }

}
