/*
 * Base for audio sources: init stores the sample rate and channel count, fixes the sample depth at
 * 16 bits and copies rate and channels into the shared push parameters from LiveParam. Subclasses
 * implement start and stop and hand captured PCM to whatever delegate was set.
 */
package com.pelvador.vhalllive.pushlive;

import com.pelvador.vhalllive.common.LiveParam;

public abstract class AudioCaptureAbstract{
    private int mSampleRate = 0;
    private int mChannelNum = 0;
    private int mBitRate = 0;
    protected AudioCaptureDelegate mDataDelegate = null;
    
    public void setDataDelegate(AudioCaptureDelegate delegate)
    {
    	mDataDelegate = delegate;
    }
    
    public int getSampleRate()
    {
    	return mSampleRate;
    }
    public int getChannelNum()
    {
    	return mChannelNum;
    }
    public int getBitRate()
    {
    	return mBitRate;
    }
    public abstract boolean startAudioCapture();
    public abstract boolean stopAudioCapture();
    
    public boolean init( int sampleRate, int channelNum ){
        mSampleRate = sampleRate;
        mChannelNum = channelNum;
        mBitRate = 16; // 16bit采样精度
        // Writing into the object that getPushParam returns lets the push code read the same rate
        // and channel count that capture uses.
        LiveParam.PushParam param = LiveParam.getPushParam();
        param.channel_num = mChannelNum;
        param.sample_rate = mSampleRate;
        return true;
    }
    
    public static interface AudioCaptureDelegate{
        public void onAudioData( byte[] data, int length);
    }
}
