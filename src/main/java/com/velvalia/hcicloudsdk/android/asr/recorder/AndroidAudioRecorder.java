/*
 * Records mono 16-bit PCM from the microphone through Android's AudioRecord. initRecorder picks
 * the sample rate from a format string, rebuilds the recorder with retries and returns the minimum
 * buffer size or -1. startRecorder begins capture and arms a counter so that read overwrites the
 * first five 10 ms frames with silence. stopRecorder and releaseRecorder stop and free the
 * recorder, and read returns -1 while no recorder is set.
 */
package com.velvalia.hcicloudsdk.android.asr.recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.velvalia.hcicloudsdk.common.utils.CloudLog;
import com.velvalia.hcicloudsdk.recorder.AudioRecorderInterface;

final class AndroidAudioRecorder implements AudioRecorderInterface {
	private AudioRecord audioRecord = null;
    private int sampleRate = 16000;
    private int bitsPerSample = 2;
    private int minBufferSize = 0;
    private boolean initialized = false;
    private boolean recording = false;
    private int bufferSize;
    private int bytesRead = 0;

	public AndroidAudioRecorder() {
	}

	@Override
	public final int initRecorder(String audioFormat) {
		CloudLog.i("AndroidAudioRecorder", "initRecorder(): inter");

		int iSampleRate = this.sampleRate;
        int iBitsPerSample = this.bitsPerSample;
        int newSampleRate;
        // Only "pcm8k16bit", in any letter case, selects 8 kHz; every other string, including
        // null, gives 16 kHz.
        if ("pcm8k16bit".equalsIgnoreCase(audioFormat)) {
            newSampleRate = 8000;
        } else {
            // "pcm16k16bit" and any other format use 16 kHz
            newSampleRate = 16000;
        }
        
        this.sampleRate = newSampleRate;
        this.bitsPerSample = 2;
		// bufferSize is the byte length of 10 ms of 16-bit mono audio: at 16000 Hz that is 2 * 160
		// = 320 bytes, and at 8000 Hz it is 160. read uses it to size the silenced start.
		this.bufferSize = 2 * (this.sampleRate / 100);
        
        if(iSampleRate != this.sampleRate || iBitsPerSample != this.bitsPerSample){
        	if (this.initialized == true) {
        	}
        }

        // getMinBufferSize returns a negative error code, ERROR (-1) or ERROR_BAD_VALUE (-2), when
        // it cannot give a size for these parameters.
        this.minBufferSize = android.media.AudioRecord.getMinBufferSize(this.sampleRate, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
        CloudLog.v("AndroidAudioRecorder", "initRecorder(): init recorder args: samples " + this.sampleRate + " bits " + this.bitsPerSample);
        CloudLog.v("AndroidAudioRecorder", "initRecorder(): min buffer size: " + this.minBufferSize);
        
        // A failed size query is normalised to -1 and skips the rebuild, so an existing recorder
        // is kept and -1 is returned.
        boolean bReleaseRecorder = (-1 != this.minBufferSize && -2 != this.minBufferSize) ? true: false;
        if (!bReleaseRecorder) {
        	this.minBufferSize = -1;
        }
        
        // When no recorder exists yet, one is always built, even after a failed size query.
        if (null == audioRecord) {
        	bReleaseRecorder = true;
        }
        
        synchronized (this) {
        	if (bReleaseRecorder) {
        		AudioRecord temprecorder = null;
        		try {
        			// The audioFormat argument receives bitsPerSample, whose value 2 equals
        			// AudioFormat.ENCODING_PCM_16BIT.
        			temprecorder = new AudioRecord(MediaRecorder.AudioSource.MIC,
        					this.sampleRate, AudioFormat.CHANNEL_CONFIGURATION_MONO,
        					this.bitsPerSample, this.minBufferSize);

        			CloudLog.i("AndroidAudioRecorder", "initRecorder(): invoke nagetive method AudioRecoder() -- Constructor");
        		} catch (IllegalArgumentException e) {
        			e.printStackTrace();
        			this.minBufferSize = -1;
        		}

                // retry up to six times before giving up
                for (int i = 0; temprecorder != null && temprecorder.getState() != AudioRecord.STATE_INITIALIZED; ++i) {
        				CloudLog.i("AndroidAudioRecorder", "initRecorder(): reinit audioRecord!");
        				temprecorder.release();
        				// The check runs at most seven times. On the seventh failure the last
        				// attempt is dropped and -1 is reported, after seven constructions and six
        				// half-second waits in all.
        				if (i == 6) {
    						this.minBufferSize = -1;
    						temprecorder = null;
    						break;
    					}

                    // A previous recorder that is still initialized is released before the next
                    // attempt.
                    if (null != audioRecord && audioRecord.getState() != AudioRecord.STATE_UNINITIALIZED) {
                    	CloudLog.i("AndroidAudioRecorder", "initRecorder(): try release last recorder!");
                        audioRecord.release();
                    }

                    try {
						// An interrupt only cuts this wait short, and the retry continues.
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

            		try {
                        temprecorder = new AudioRecord(MediaRecorder.AudioSource.MIC,
            					this.sampleRate, AudioFormat.CHANNEL_CONFIGURATION_MONO,
            					this.bitsPerSample, this.minBufferSize);
            			CloudLog.i("AndroidAudioRecorder", "initRecorder(): invoke nagetive method AudioRecoder() -- Constructor again");
            		} catch (IllegalArgumentException e) {
            			e.printStackTrace();
            			// A constructor that throws sets temprecorder to null, which ends the loop
            			// with -1 reported.
            			this.minBufferSize = -1;
            			temprecorder = null;
            		}
                }

                // The old recorder is replaced by the new one, or by null when every attempt
                // failed, in which case read returns -1.
                if (null != audioRecord) {
                    audioRecord.release();
                }
                audioRecord = null;
                System.gc();

                audioRecord = temprecorder;
        	}
		}

        // initialized is set only for a positive buffer size; a failure here does not clear it,
        // since only releaseRecorder does.
        if (this.minBufferSize > 0) {
        	this.initialized = true;
        }

        CloudLog.i("AndroidAudioRecorder", "initRecorder(): leave");
        return this.minBufferSize;
	}

	@Override
	public final int read(byte[] buffer, int offset, int size){
        if(audioRecord == null){
        	return -1;
        }
    	
    	// length is whatever AudioRecord.read reports, which may be fewer bytes than size or a
    	// negative error code; the silencing below leaves it unchanged.
    	int length = audioRecord.read(buffer, offset, size);
    	
    	// the first five frames after starting are replaced with silence
    	if(recording){
    		// Trace at 16 kHz: bufferSize is 320, so 1600 bytes are silenced. Reads of 640 bytes
    		// zero the first two reads fully and 320 bytes of the third, and the fourth read turns
    		// silencing off.
    		if (bytesRead >= 5 * bufferSize){
    			recording = false;
    		} else {
    			// temp is a newly allocated, zero-filled array; only its leading bytes are copied,
    			// so its length just bounds the copy.
    			byte temp[] = new byte[5 * bufferSize];
	    		if (size >= 5 * bufferSize - bytesRead )
	    		{
	    			System.arraycopy(temp, 0, buffer, offset, 5 * bufferSize - bytesRead);
	    			bytesRead = 5 * bufferSize;
	    		}else{
	    			System.arraycopy(temp, 0, buffer, offset, size);
	    			bytesRead += size;
	    		}
    		}
    	}
    	return length;
    }
	@Override
	public final void releaseRecorder() {
		CloudLog.i("AndroidAudioRecorder", "releaseRecorder(): enter");
        // Shares the lock with initRecorder and stopRecorder, so the recorder is not freed while
        // one of them uses it.
        synchronized (this) {
            if (null != audioRecord) {
                audioRecord.release();
            }
            
        }

        // Settings return to the 16 kHz defaults and audioRecord is cleared, so until initRecorder
        // runs again read returns -1 and start and stop return early.
        this.initialized = false;
        this.bitsPerSample = 2;
        this.sampleRate = 16000;
        this.audioRecord = null;
        CloudLog.i("AndroidAudioRecorder", "releaseRecorder(): leave");
	}

	@Override
	public final void startRecorder() {
		if(this.audioRecord == null){
			return;
		}
		this.audioRecord.startRecording();
		// Resetting the count and the flag re-arms the silencing of the first five frames on every
		// start.
		this.bytesRead = 0;
		this.recording = true;
	}
	@Override
	public final void stopRecorder() {
		if(this.audioRecord == null){
			return;
		}
        synchronized (this) {
            // stop is skipped for a recorder that never reached an initialized state.
            if (null != this.audioRecord && this.audioRecord.getState() != AudioRecord.STATE_UNINITIALIZED) {
            	this.audioRecord.stop();
            }
        }
	}

}
