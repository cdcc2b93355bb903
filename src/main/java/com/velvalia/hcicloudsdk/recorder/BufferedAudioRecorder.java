/*
 * Buffers audio from a wrapped recorder: a background reader thread pulls chunks from the inner
 * recorder into a growable byte array, and read() drains that array on the caller's thread. Both
 * sides pass through the synchronized readOrWrite, which guards the shared array and its
 * positions. Calls go initRecorder, startRecorder, read, stopRecorder, releaseRecorder.
 * initRecorder allocates the buffer and creates the reader, and read returns -1 until
 * startRecorder has run.
 */
package com.velvalia.hcicloudsdk.recorder;

import com.velvalia.hcicloudsdk.common.utils.CloudLog;

import java.util.Arrays;

/*
 * 带缓冲的录音类
 * 
 */
public class BufferedAudioRecorder implements AudioRecorderInterface
{
	private boolean recording = false;
	/**
	 * Unread audio lies between readPos and writePos. Bytes before readPos are already consumed
	 * and are dropped when the array is grown or compacted.
	 */
	private byte[] buffer = null;
	private int readPos = 0;
	private int writePos = 0;

	/**
	 * Set from the inner recorder's initRecorder. The reader thread reads this many bytes per call
	 * and exits at once if the value is zero or negative.
	 */
	private int chunkSize = 0;

	private AudioRecorderInterface recorder = null;
	private ReadThread readThread = null;

	/**
	 * Set by the reader thread after a failed inner read. It makes read() return -1 until
	 * initRecorder or stopRecorder clears it.
	 */
	private boolean endOfStream = false;

	/*
	 * 录音线程读取出错时回调，标记数据流结束
	 */
	class StopCallback
	{
		public void onStop()
		{
			endOfStream = true;
		}
	}

	class ReadThread extends Thread
	{
		private volatile boolean running = true;

		StopCallback callback = null;

		ReadThread(StopCallback stopCallback)
		{
			this.callback = stopCallback;
		}

		final void cancel()
		{
			CloudLog.i(BufferedAudioRecorder.class.getSimpleName(), "LoadVoiceDataThread: read recorder thread cancel!");
			running = false;
		}

		@Override
		public final void run()
		{
			if (chunkSize <= 0)
			{
				return;
			}
			byte[] tmpBuffer = new byte[chunkSize];
			
	 
			int nRet;
			// Runs until cancel(). A negative inner read only raises the end-of-stream flag, and
			// the loop keeps polling.
			while (running)
			{
				Arrays.fill(tmpBuffer, (byte) 0x00);
				
				nRet = recorder.read(tmpBuffer, 0, tmpBuffer.length);
				if (nRet > 0)
				{
					readOrWrite(tmpBuffer, 0, nRet, 1);
				}
				else if (nRet < 0)
				{
					CloudLog.e(BufferedAudioRecorder.class.getSimpleName(), "LoadVoiceDataThread: read form AudioRecord error-->" + nRet);
					callback.onStop();
				}

			}

		}
	}

	/*
	 * 写缓冲区
	 */
	public int writeToBuffer(byte[] tmpBuf, int length)
	{
		if (length <= 0)
		{
			return length;
		}

		if (buffer.length - writePos > length)
		{
			// 剩余空间足够,往空闲处copy数据
			System.arraycopy(tmpBuf, 0, buffer, writePos, length);

			writePos += length;
		}
		else
		{
			// 剩余空间不够,先动态扩充空间
			CloudLog.i(BufferedAudioRecorder.class.getSimpleName(), "writeToBuffer(): increase buffer");
			// Grows in 100 KB steps until the size exceeds writePos + length. For example, a
			// 524288-byte buffer with writePos 524000 and length 1000 needs 525000, so one step
			// gives 626688.
			int newsize = writePos + length;
			int size = buffer.length;
			while (size <= newsize)
			{
				size += 1024 * 100;
			}

			byte[] newbuffer = new byte[size];
			// 把原有数据copy到新buff里
			System.arraycopy(buffer, readPos, newbuffer, 0, writePos - readPos);
			writePos -= readPos;
			readPos = 0;
			buffer = newbuffer;
			// 通知GC回收
			System.gc();

			// 把新数据copy到空闲处
			writeToBuffer(tmpBuf, length);
		}

		// Compacts once more than a third of the array is consumed, for example readPos above
		// 174762 for 524288 bytes. This keeps the consumed prefix from pushing later writes into
		// growth.
		if (readPos > buffer.length / 3)
		{
			// 移动缓冲区里的数据
			CloudLog.i(BufferedAudioRecorder.class.getSimpleName(), "writeToBuffer(): move data");
			byte[] newbuffer = new byte[buffer.length];
			System.arraycopy(buffer, readPos, newbuffer, 0, writePos - readPos);
			writePos -= readPos;
			readPos = 0;
			buffer = newbuffer;
			System.gc();
		}

		return length;
	}

	public int readFromBuffer(byte[] data, int offset, int length)
	{
		if (writePos == readPos)
		{
			/*
			 * 无读取数据
			 */
			return 0;
		}

		if (writePos - readPos >= length)
		{

			System.arraycopy(buffer, readPos, data, offset, length);

			readPos += length;
		}
		else
		{
			System.arraycopy(buffer, readPos, data, offset, writePos - readPos);
			length = writePos - readPos;

			readPos = writePos;
		}

		return length;

	}

	 
	/**
	 * This is the only path by which the reader thread writes and the caller reads, so the lock
	 * keeps positions and array swaps consistent between them. Flag 0 reads, any other value
	 * writes, and a released (null) buffer yields 0.
	 */
	private synchronized int readOrWrite(byte[] tmpBuf, int in_offset, int in_len, int flag)
	{
		if (buffer == null)
		{
			return 0;
		}

		int offset = 0;
		if (flag == 0)
		{
			offset = readFromBuffer(tmpBuf, in_offset, in_len);
		}
		else
		{
			offset = writeToBuffer(tmpBuf, in_len);
		}

		return offset;
	}
	
	
	/**
	 * 构造函数
	 * 
	 */
	public BufferedAudioRecorder(AudioRecorderInterface audioRecorderInterface)
	{
		if (audioRecorderInterface != null)
		{
			recorder = audioRecorderInterface;
		}
		else
		{
			throw new NullPointerException("本地AudioRecorder为空");
		}

	}

	/*
	 * 初始化
	 */
	@Override
	public int initRecorder(String config)
	{
		CloudLog.i(BufferedAudioRecorder.class.getSimpleName(), "initRecorder(): enter");
		buffer = new byte[512 * 1024];
		readPos = 0;
		writePos = 0;

		chunkSize = recorder.initRecorder(config);
		
		if (readThread != null)
		{
			// The old reader is told to stop but is not joined before a new one replaces it.
			readThread.cancel();
		}

		readThread = new ReadThread(new StopCallback());

		endOfStream = false;
		
		CloudLog.i(BufferedAudioRecorder.class.getSimpleName(), "initRecorder(): leave");
		return chunkSize;
	}

	@Override
	public void startRecorder()
	{
		CloudLog.i(BufferedAudioRecorder.class.getSimpleName(), "startRecorder(): enter");
		recorder.startRecorder();

		// start loader
		if (readThread.getState() == Thread.State.TERMINATED)
		{
			readThread = new ReadThread(new StopCallback());
		}
		readThread.setPriority(Thread.MAX_PRIORITY);
		try
		{
			// A thread object can be started only once; a finished reader is replaced above, and a
			// start on a reader that is still running throws, and the exception is only logged.
			readThread.start();
		}
		catch (IllegalThreadStateException e)
		{
			e.printStackTrace();
		}

		recording = true;
		CloudLog.i(BufferedAudioRecorder.class.getSimpleName(), "startRecorder(): leave");
	}

	 
	@Override
	public int read(byte[] buf, int offset, int length)
	{
		if (!recording)
		{
			return -1;
		}

		if (endOfStream)
		{
			// end of stream
			return -1;
		}

		int readSize = 0;

		readSize = readOrWrite(buf, offset, length, 0);

		return readSize;
	}

	@Override
	public void stopRecorder()
	{
		CloudLog.i(BufferedAudioRecorder.class.getSimpleName(), "stopRecorder(): enter");
		try
		{
			if (readThread != null)
			{
				readThread.cancel(); // cancel thread-loader
				// Joining waits for the reader's current inner read to return, so the inner
				// recorder is not stopped while the thread still uses it.
				readThread.join();
			}
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}

		if (recorder != null)
		{
			recorder.stopRecorder();
		}

		endOfStream = false;

		recording = false;
		CloudLog.i(BufferedAudioRecorder.class.getSimpleName(), "stopRecorder(): leave");
	}

	 

	@Override
	public void releaseRecorder()
	{
		CloudLog.i(BufferedAudioRecorder.class.getSimpleName(), "releaseRecorder(): enter");
		// Stopping first ends the reader thread before the inner recorder is released and the
		// buffer is dropped.
		if (recording)
		{
			stopRecorder();
		}

		if (recorder != null)
			recorder.releaseRecorder();

		buffer = null;
		readPos = 0;
		writePos = 0;
		System.gc();
		CloudLog.i(BufferedAudioRecorder.class.getSimpleName(), "releaseRecorder(): leave");
	}

	 

}
