/*
 * Records mono, signed, little-endian 16-bit PCM through a Java Sound TargetDataLine, at 8 kHz for
 * "pcm8k16bit" and 16 kHz for any other format. initRecorder closes any previous line, opens a new
 * one and returns its buffer size, or -1 when no line is available. startRecorder starts the line
 * and arms a counter so that read overwrites the first five 10 ms frames with silence.
 */
package com.velvalia.hcicloudsdk.pc.asr.recorder;

import com.velvalia.hcicloudsdk.common.utils.CloudLog;
import com.velvalia.hcicloudsdk.recorder.AudioRecorderInterface;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.TargetDataLine;

final class PcAudioRecorder implements AudioRecorderInterface {
	private final String tag = this.getClass().getSimpleName();
	private int bufferSize;
	private int sampleRate;
	private int bitsPerSample;
	private AudioFormat format = null;
	private TargetDataLine line;
	private boolean recording = false;
	private int bytesRead = 0;
	private int frameSize;

	public PcAudioRecorder() {
	}

	@Override
	  public final int initRecorder(String audioFormat) {
	        int iSampleRate = 16000;
			if ("pcm8k16bit".equalsIgnoreCase(audioFormat)) {
				iSampleRate = 8000;
			} else if ("pcm16k16bit".equalsIgnoreCase(audioFormat)) {
				iSampleRate = 16000;
			}
	        this.sampleRate = iSampleRate;
	        this.bitsPerSample = 16;
	        // frameSize is 10 ms of audio in bytes: 16000 / 100 * 2 = 320, or 160 at 8 kHz.
	        this.frameSize = 2 * (this.sampleRate / 100);

			// Each frame is 2 bytes and the frame rate equals the sample rate; the final false
			// selects little-endian byte order.
			format = new AudioFormat(
					AudioFormat.Encoding.PCM_SIGNED, this.sampleRate, this.bitsPerSample, 1, 
					this.bitsPerSample / 8, this.sampleRate, false);

			DataLine.Info info = new DataLine.Info(TargetDataLine.class, format);

			try {
				
				if (line != null) {
					line.close();
				}
				// AudioSystem.getLine throws LineUnavailableException when the line cannot be had;
				// the catch below then leaves line null and returns -1.
				line = (TargetDataLine) AudioSystem.getLine(info);
				if(line==null){
					return -1;
				}
				line.open(format);
				// The returned size is the buffer, in bytes, that the opened line reports.
				bufferSize = line.getBufferSize();
				CloudLog.i(tag, "mBuffSize = "+bufferSize);

			} catch (LineUnavailableException e) {
				line = null;
				bufferSize = -1;
				CloudLog.i(tag, "录音机开启失败! ");
				e.printStackTrace();
			}
			return bufferSize;
	  }

	@Override
	public final int read(byte[] buff, int offset, int size) {

		// line must have been opened by a successful initRecorder before read is called.
		int length = line.read(buff, offset, size);
		// the first five frames after starting are replaced with silence
		if (recording) {
			// Trace at 16 kHz: 5 * 320 = 1600 bytes are zeroed, spread over as many reads as
			// needed, before silencing turns off.
			if (bytesRead >= 5 * this.frameSize) {
				recording = false;
			} else {
				byte temp[] = new byte[5 * this.frameSize];
				if (size >= 5 * this.frameSize - bytesRead) {
					System.arraycopy(temp, 0, buff, offset, 5 * this.frameSize - bytesRead);
					bytesRead = 5 * this.frameSize;
				} else {
					System.arraycopy(temp, 0, buff, offset, size);
					bytesRead += size;
				}
			}
		}
		return length;
	  }
	@Override
	  public final void releaseRecorder() {
			// Once closed, the line gives no audio until initRecorder opens a new one.
			line.close();
		  }
	@Override
	  public final void startRecorder() {
			line.start();
			// Each start re-arms the silencing of the first five frames.
			bytesRead = 0;
			recording = true;
		  }
	@Override
	  public final void stopRecorder() {
			line.stop();
		  }
}
