/*
 * Captures microphone PCM on its own thread and hands each block it reads to a delegate, or a
 * silent block of the same length while the static mute flag is set. The calls must go init, then
 * start, then stopThread. init creates the recorder and starts recording at once. run reads until
 * the running flag clears or a read fails, then stops and releases the recorder, so each instance
 * records only once.
 */
package com.pelvador.vhalllive.pushlive;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.pelvador.vhalllive.common.LogManager;

import java.util.concurrent.atomic.AtomicBoolean;

public class AudioRecordThread extends Thread {

    private static final String TAG       = "AudioRecordThread";

    private int                 mSampleRate;

    private int                 mChannelConfig;

    private int                 mAudioFormat;

    private AudioRecord         mAudioRecorder;

    /**
     * Atomic because stopThread runs on a caller's thread while run polls the flag on the
     * recording thread; the flag is checked only between reads, so a stop takes effect after the
     * current read returns.
     */
    private AtomicBoolean       mIsRunning = new AtomicBoolean( false );

    private byte[]              mBuffer;
    /**
     * Never written after allocation, so Java's zero fill keeps it silent 16-bit PCM.
     */
    private byte[]              mMuteBuffer;
    public static interface AudioDataDelegate{
        public void onAudioData( byte[] data, int length);
    }
    private  AudioDataDelegate dataDelegate = null;
    public void setDataDelegate (  AudioDataDelegate delegate )
    {
    	dataDelegate = delegate;
    }
    
    /**
     * Static, so muting affects every instance, including one that is already running.
     */
    private static boolean openMute = false;
    public static boolean getOpenMute()
    {
    	return openMute;
    }
    public static void setOpenMute(boolean open)
    {
    	openMute = open;
    }
    public boolean init( int sampleRate, int channelNum ) {
    		mAudioRecorder = null;
            mSampleRate = sampleRate;

            // Any channel count other than 1 falls back to stereo.
            if (channelNum == 1) {
                mChannelConfig = AudioFormat.CHANNEL_IN_MONO;
            }else  if (channelNum == 2) {
                mChannelConfig = AudioFormat.CHANNEL_IN_STEREO;
            }else{
                mChannelConfig = AudioFormat.CHANNEL_IN_STEREO;
            }

            mAudioFormat   = AudioFormat.ENCODING_PCM_16BIT;
            int minSize    = AudioRecord.getMinBufferSize( mSampleRate, mChannelConfig,mAudioFormat );
            // Both buffers are sized to the minimum the device reports for this rate, channel
            // layout and 16-bit format, so a read never returns more than that many bytes.
            mBuffer        = new byte[minSize];
            mMuteBuffer    = new byte[minSize];
            
            mAudioRecorder = new AudioRecord( MediaRecorder.AudioSource.MIC, mSampleRate,mChannelConfig, mAudioFormat, minSize);
            if( mAudioRecorder.getState() == AudioRecord.STATE_INITIALIZED ){
                mAudioRecorder.startRecording();
            }
            // If the recorder failed to initialize, recording never starts and this returns false.
            return mAudioRecorder.getRecordingState() != AudioRecord.RECORDSTATE_STOPPED;
    }

    public void run() {
        int bufferReadResult;

        if( mAudioRecorder.getState() == AudioRecord.STATE_INITIALIZED ) {
            while (mIsRunning.get() ) {
                bufferReadResult = mAudioRecorder.read(mBuffer, 0, mBuffer.length);
                if( bufferReadResult < 0 ){
                    LogManager.e( TAG, "mAudioRecorder.read error");
                    break;
                }
                
                if( openMute )
                {
                	// 静音
                	if( dataDelegate != null )
                	{
                		// The real byte count goes out with the silent buffer, so consumers get
                		// the same block length either way; a 3528-byte read gives 3528 zero
                		// bytes.
                		dataDelegate.onAudioData( mMuteBuffer, bufferReadResult );
                	}
                	
                }else
                {
                	if( dataDelegate != null )
                	{
                		dataDelegate.onAudioData( mBuffer, bufferReadResult );
                	}
                }
                
            }
        }
        // Errors from stop are swallowed so that release still runs.
        try{
            mAudioRecorder.stop();
        }catch( Exception e ){}
        mAudioRecorder.release();
       
        mAudioRecorder = null;
        mBuffer        = null;
    }

    /*
     * 开始录音线程，线程已在运行时会自动忽略
     */
    public synchronized void start() {
        // Thread.start may be called only once. A thread that has already been started is not
        // started again, so after stopThread a second start also returns without starting.
        if (this.mIsRunning.get() || getState() != Thread.State.NEW) {
            return;
        }else{
            this.mIsRunning.set(true);
            super.start();
        }
    }

    public void stopThread() {
        this.mIsRunning.set(false);
    }
}
