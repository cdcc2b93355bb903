/*
 * Runs one recording and speech recognition pass on its own thread. init stores the recognition
 * config and, when the config names a capKey, starts an engine session. run then starts the local
 * recorder and reads chunks from it; depending on the config it only reports volume, recognizes
 * once, or recognizes repeatedly with a new session after each result. Volume, state changes,
 * results and errors go to the ASRCommonRecorder given to the constructor. Other threads steer the
 * loop through stop() and cancel(), which set the shared state field that run checks after each
 * read.
 */
package com.velvalia.hcicloudsdk.recorder;

import android.util.Log;

import com.velvalia.hcicloudsdk.api.asr.HciCloudAsr;
import com.velvalia.hcicloudsdk.common.Session;
import com.velvalia.hcicloudsdk.common.asr.AsrConfig;
import com.velvalia.hcicloudsdk.common.asr.AsrRecogResult;
import com.velvalia.hcicloudsdk.common.utils.CloudLog;

/**
 * 识别线程
 * 
 */
public abstract class RecognizeThread implements Runnable
{
	/**
	 * init appends the session id to this tag, so later log lines identify the session.
	 */
	private String logTag = RecognizeThread.class.getSimpleName() + " ";
	
	// 构造函数中传递
	private ASRCommonRecorder asrRecorder = null;
	private AudioRecorderInterface localRecorder = null;
	
	private String config;   // HCICloudASR 配置字符串
	private Session session; // 创建会话 sessionid
	 	
	
	private byte[] buffer;// 录音buffer
	
	// 状态
	private volatile int state = 0; //0 recognizing; 1 stopped; 2 cancel;
	
	
	/**
	 * True only when the constructor got both recorders. cancel() clears it, which silences every
	 * notify method.
	 */
	private boolean callbackEnabled = false;

	/**
	 * 构造函数
	 * 
	 * @param lAsrRecorder
	 * @param lLocalRecorder
	 */
	public RecognizeThread(ASRCommonRecorder lAsrRecorder, AudioRecorderInterface lLocalRecorder)
	{
		// With a null argument both fields stay null and callbacks stay disabled.
		if (lAsrRecorder == null || lLocalRecorder == null)
		{
			return;
		}

		asrRecorder = lAsrRecorder;
		localRecorder = lLocalRecorder;
		callbackEnabled = true;
	}

	/**
	 * 初始化配置
	 * 
	 * @param lConfig 识别配置
	 * @return 返回错误码
	 */
	public int init(String lConfig)
	{
		CloudLog.i(logTag, "init(): start");
		int nRet = 0;
		// A null config returns 0 and leaves config unset, so run returns at once.
		if (lConfig == null) {
			return nRet;
		}
		
		// 获得本地识别参数
		CloudLog.v(logTag, "init(): recogConfig: " + lConfig);
		this.config = lConfig;

		// Without a capKey no session is started, and run takes the record-only path.
		if (!lConfig.contains("capKey")) // 如果不是本地识别则直接返回不进行下面的处理
		{
			return nRet;
		}
		
		// 创建sessionid
		session = new Session();
		// The engine's result code goes back to the caller; the session object is kept whether or
		// not the start succeeded.
		nRet = HciCloudAsr.hciAsrSessionStart(this.config, session);
		CloudLog.v(logTag, "init(): session start: id " + session.getSessionId());
		
		// logtag添加session信息
		logTag += session.getSessionId();
		
		CloudLog.i(logTag, "init(): stop");
		return nRet;
	}
	
	

	/**
	 * 停止线程
	 */
	public void stop()
	{
		CloudLog.d(logTag, "stop(): enter");

		state = 1;

		CloudLog.d(logTag, "stop(): leave");
	}

	/**
	 * 取消识别
	 */
	public void cancel()
	{
		CloudLog.d(logTag, "cancel(): enter");
		
		callbackEnabled = false;

		synchronized (this)
		{
			state = 2;
		}

		CloudLog.d(logTag, "cancel(): leave");
	}


	@Override
	public void run()
	{
		if ( config == null )
		{
			return;
		}
		
		// 获得识别模式
		AsrConfig asrConfig = new AsrConfig(); // 创建配置
		asrConfig.parseStringConfig(config); // 解析配置
		
		String paramRealtime = asrConfig.getParam("realtime");
		// Only the realtime values yes or rt are handled. Any other value stops the session and
		// ends the thread.
		boolean realTime = "yes".equals(paramRealtime) || "rt".equals(paramRealtime);
		
		if (!realTime) {
			CloudLog.v(logTag , "ASR Recorder Is UnSupport NoRealTime");
			if (session != null)
				HciCloudAsr.hciAsrSessionStop(session);
			return;
		}
		
		// 初始化并启动 本地录音
		int chunkSize = startLocalRecorder();		
		// A chunk size of zero or less ends the run. startLocalRecorder has already reported a
		// device error when init returned -1 or start threw.
		if (chunkSize <= 0)
		{
			if (session != null)
				HciCloudAsr.hciAsrSessionStop(session);
			return;	
		}
		
		// 没有capKey, 仅录音并提交音量
		if (!config.contains("capKey")) 
		{	
			// Record-only mode loops until read returns -1, or stop() or cancel() is called.
			buffer = new byte[chunkSize];	
			
			notifyStateChange(RecorderEvent.RECORDER_EVENT_BEGIN_RECORD);	
			
			while (true)
			{
				// Record-only mode checks the state before each read, so either stop() or cancel()
				// releases the recorder on the next pass.
				if (state != 0)
				{
					releaseLocalRecorder();
					return;
				}
				// 采集音频数据 
				int readLength = localRecorder.read(buffer, 0, buffer.length);				
				
				if (readLength == -1) 
				{
					releaseLocalRecorder();
					return;
				}
				else if (readLength == 0)
				{					
					if (state == 2) 
					{					// cancel state					
						releaseLocalRecorder();
						return;
					}
				}		
				
				if (readLength == 0)
					continue;
				//计算音量
				byte[] volumeBuffer = new byte[readLength];
				System.arraycopy(buffer, 0, volumeBuffer, 0, readLength);
				notifyVolume(volumeBuffer);
				
			}
			
						
		} else if (config.contains("continue=yes")) 
		{
			// 支持本地连续识别
			CloudLog.v(logTag, "continue recog: recognize config-->" + config);				
			// For chunks sent to the engine, sums the time from the start of each read until the
			// volume was reported. The total is only logged.
			long recorderSumTime = 0 ;// 录音总时间
			
			AsrRecogResult asrRecogResult = new AsrRecogResult();
			// 读取录音数据送去识别
			buffer = new byte[chunkSize];	
			
			boolean isBreak = false;		
						
			notifyStateChange(RecorderEvent.RECORDER_EVENT_BEGIN_RECORD);
			CloudLog.i(logTag, "continue recog: record & recognize start");				
			
			while (!isBreak)
			{
				// 采集音频数据 
				long lBeginTime = System.currentTimeMillis();
				
				int readLength = localRecorder.read(buffer, 0, buffer.length);				
				
				if (readLength == -1) 
				{
		
					releaseLocalRecorder();
					break;
				} else if (readLength == 0)
				{					
					if (state == 2) 
					{					// cancel state
						
						releaseLocalRecorder();
						break;
					}
					else if( state == 0)
					{					
						// recognizing state
						continue;// wait for more record data					
					}
					else 
					{ //(state == 1) stop state 						
						state = 1;
					}					
				}
					
				// 送本地识别
				if (state == 0) 
				{					
					CloudLog.d(logTag, "continue recog: state recoginzing");		
						
		
					
					// 创建此次识别数据
					byte[] volumeBuffer = new byte[readLength];
					System.arraycopy(buffer, 0, volumeBuffer, 0, readLength);
					// 提交音量、计算录音时间
					notifyVolume(volumeBuffer);					
					recorderSumTime +=  (System.currentTimeMillis()-lBeginTime);
					
					
					// Feeds the chunk into the current session. asrRecogResult is reused across
					// calls and collects what the engine returns.
					int nRet = HciCloudAsr.hciAsrRecog(session,
							volumeBuffer, config, null, asrRecogResult);
		
					// 提交事件
					if(nRet != 0 && asrRecogResult.getRecogItemList() != null && asrRecogResult.getRecogItemList().size() > 0)
					{
						asrRecorder.fireRecogProcess(RecorderEvent.RECORDER_EVENT_RECOGNIZE_PROCESS,asrRecogResult);
					}

					// Code 211 keeps feeding audio. Code 214 reaches the stop branch after one
					// more read, whose chunk is not sent. Any other code, 0 included, reports an
					// engine error and ends the loop.
					if (nRet == 211)
					{ // 数据不够
						continue;
					} else if (nRet == 214){
						// 支持本地连续识别，识别到调用stop停止信号
						CloudLog.i(logTag, "continue recog: engine return stop signature...");						
						
						state = 1;
					}
					else 
					{	// 引擎错误
						CloudLog.e(logTag, "continue recog: !!!recognize Error, Code: " + nRet);
						
						notifyEvent(RecorderEvent.RECORDER_EVENT_ENGINE_ERROR, nRet);
						
						// 释放录音，退出识别
						releaseLocalRecorder();
						isBreak = true;
					}
					
				} 
				else if (state == 1) 
				{ // stop
						
					CloudLog.d(logTag, "continue recog: state stop");
								
					notifyStateChange(
						   RecorderEvent.RECORDER_EVENT_RECOGNIZE_COMPLETE);	
							
					int nRet;
					//本地识别。识别结束
					nRet = HciCloudAsr.hciAsrRecog(session, null,
									config, null, asrRecogResult); 		
					
					// A cancel that arrives during the final call suppresses both the result and
					// the error event.
					if(state != 2)
					{
						if (nRet == 0){
							CloudLog.i(logTag, "Realtime Mode : recognize success ");
							// 提交事件
							asrRecorder.fireRecogResult(RecorderEvent.RECORDER_EVENT_RECOGNIZE_COMPLETE, asrRecogResult);
						}else{
							CloudLog.w(logTag, "Realtime Mode : recognize Error, Code: " + nRet);
							notifyEvent(RecorderEvent.RECORDER_EVENT_ENGINE_ERROR, nRet);
						}						
					}										
					
					// 停止会话
					HciCloudAsr.hciAsrSessionStop(session);							
					
					// 创建会话进行下次识别准备
					synchronized (this)
					{
						if (state != 2)
							state = 0;
					}
					
					// A new session serves the next utterance. The last one opened is the one
					// stopped at the end of run.
					session = new Session();
					nRet = HciCloudAsr.hciAsrSessionStart(config, session);

					if (nRet != 0) 
					{	
						CloudLog.e(logTag, "Realtime Mode : recognize Error, Code: "+nRet);
						releaseLocalRecorder();
						// 处理引擎错误
						notifyEvent(RecorderEvent.RECORDER_EVENT_ENGINE_ERROR, nRet);
															
						isBreak = true;
					}				
					else 
					{
						CloudLog.d(logTag, "session start: id " + session.getSessionId());
					}
				} 				
				else if (state == 2) 
				{ // cancel
					
					CloudLog.d(logTag, "continue recog: state cancel");
										
					// 释放录音
					releaseLocalRecorder();
							
					// 回调状态变更
					if (callbackEnabled)
					{
						asrRecorder.setRecorderState(1);
					}
					// The cancel branch sets isBreak, so the loop ends after this pass.
					isBreak = true;
				}			
			}
			Log.d(logTag, "recorderSumTime = "+recorderSumTime);		
			CloudLog.i(logTag, "recorderSumTime = "+recorderSumTime);		
				
			CloudLog.i(logTag, "recogWithRealtimeMode(): leave");
			
			
		} 
		else 
		{	//不支持本地多次识别，只能转入单次识别模式进行处理
			CloudLog.i(logTag, "nocontinuerecog: enter");
			CloudLog.v(logTag, "nocontinuerecog: recognize config-->" + config);
			long recorderSumTime = 0 ;// 录音总时间
			
			AsrRecogResult asrRecogResult = new AsrRecogResult();
			// 读取录音数据送去识别
			buffer = new byte[chunkSize];	
			boolean isBreak = false;			
			
			notifyStateChange(RecorderEvent.RECORDER_EVENT_BEGIN_RECORD);
			CloudLog.i(logTag, "nocontinuerecog: record & recognize start");				
			while(!isBreak)
			{
				// 采集音频数据 
				long lBeginTime = System.currentTimeMillis();
				
				int readLength = localRecorder.read(buffer, 0, buffer.length);		
				
				
				if (readLength == -1)
				{
					// Unlike continuous mode, single-shot mode reports a failed read as a device
					// error with code 2.
					notifyEvent(RecorderEvent.RECORDER_EVENT_DEVICE_ERROR, 2);
					
					// 释放录音
					releaseLocalRecorder();
					break;
				}				
				else if (readLength == 0)
				{					
					if (state == 2) 
					{					// cancel state
							
						releaseLocalRecorder();
						break;
					}
					else if( state == 0)
					{					
						// recognizing state
						continue;// wait for more record data					
					}
					else 
					{ //(state == 1) stop state 						
						state = 1;
					}					
				}
									
				// 送本地识别
				if (state == 0) 
				{			
					// 创建此次识别数据
					byte[] volumeBuffer = new byte[readLength];
					System.arraycopy(buffer, 0, volumeBuffer, 0, readLength);

					// 提交音量、计算录音时间
					notifyVolume(volumeBuffer);			
					recorderSumTime += (System.currentTimeMillis()-lBeginTime);
							
						

					int nRet = HciCloudAsr.hciAsrRecog(session,
							volumeBuffer, config, null, asrRecogResult);

					// 提交事件
					if(nRet != 0 && asrRecogResult.getRecogItemList() != null && asrRecogResult.getRecogItemList().size() > 0)
					{
						asrRecorder.fireRecogProcess(RecorderEvent.RECORDER_EVENT_RECOGNIZE_PROCESS,asrRecogResult);
					}

					if (nRet == 211)
					{ // 数据不够
						continue;
					} else if (nRet == 214){
						// 识别到停止信号
						CloudLog.i(logTag, "nocontinuerecog: engine return stop signature...");						
						
						//recognize complete
						state = 1;
					}
					else 
					{	// 引擎错误
						CloudLog.e(logTag, "nocontinuerecog: !!!recognize Error, Code: " + nRet);
						
						notifyEvent(RecorderEvent.RECORDER_EVENT_ENGINE_ERROR, nRet);							
						// 释放录音，退出识别
						releaseLocalRecorder();
						isBreak = true;
					}
											
						
				} 
				else if (state == 1) 
				{ // stop
					// isBreak is set first, so single-shot mode ends after this pass whatever the
					// final call returns.
					isBreak = true;
					//状态回调
					CloudLog.d(logTag, "nocontinuerecog: state stop");
							
					notifyStateChange(
							RecorderEvent.RECORDER_EVENT_RECOGNIZE_COMPLETE);		
							
					// 释放录音
					releaseLocalRecorder();
							
					//本地识别。
					int nRet = HciCloudAsr.hciAsrRecog(session, null,
								config, null, asrRecogResult);
					
					CloudLog.i(logTag, "nocontinuerecog: recognize stop, nRet-->" + nRet);		
						
						
					// Checks the state again because cancel() may have run during the final engine
					// call; in that case no result is fired.
					if(state == 1)
					{
						if (nRet == 0){
							CloudLog.i(logTag, "nocontinuerecog: recognize success ");
							asrRecorder.fireRecogResult(RecorderEvent.RECORDER_EVENT_RECOGNIZE_COMPLETE, asrRecogResult);
						}else{
							CloudLog.w(logTag, "nocontinuerecog: recognize Error, nRet: " + nRet);
							notifyEvent(RecorderEvent.RECORDER_EVENT_ENGINE_ERROR, nRet);
						}
					}
				} 
				else if (state == 2) 
				{ // cancel
					
					CloudLog.d(logTag, "nocontinuerecog: state cancel");
								
					// 释放录音
					releaseLocalRecorder();
							
					// 回调状态变更
					if (callbackEnabled)
					{
						asrRecorder.setRecorderState(1);
					}
										
					isBreak = true;
				}			
			}
			Log.d(logTag, "recorderSumTime = "+recorderSumTime);		
			CloudLog.i(logTag, "recorderSumTime = "+recorderSumTime);		
				
			CloudLog.i(logTag, "nocontinuerecog: leave");
		}
		
		// 停止自建会话
		int sessionStopNRet = HciCloudAsr.hciAsrSessionStop(session);
		if (sessionStopNRet != 0)
		{
			CloudLog.e(logTag, "RecognizeThread session stop error: " + sessionStopNRet);
		}
	}
	
	
	

	@Deprecated
	public void confirm(String param) {}
	
	/**
	 * 通知系统错误
	 * 
	 * @param errorCode
	 */
	private void notifyEvent(RecorderEvent event, int errorCode)
	{
		if (callbackEnabled)
		{
			asrRecorder.fireErrorEvent(event, errorCode);
			// Any reported error also puts the recorder state back to 1.
			asrRecorder.setRecorderState(1);
		}
	}
	
	/*
	 * recorder 状态改变触发事件
	 */
	private void notifyStateChange(RecorderEvent event) {
		CloudLog.i(logTag, "notifyRecorderStateChangestate-->"+event.name());
		if (callbackEnabled)
		{
			// Begin-record sets recorder state 2, begin-recognize sets 3 and recognize-complete
			// sets 1. The other listed events are only forwarded.
			switch (event) {
			case RECORDER_EVENT_BEGIN_RECORD:
				asrRecorder.setRecorderState(2);
				asrRecorder.fireRecorderEvent(RecorderEvent.RECORDER_EVENT_BEGIN_RECORD);
				break;
			case RECORDER_EVENT_BEGIN_RECOGNIZE:
				asrRecorder.setRecorderState(3);
				asrRecorder.fireRecorderEvent(RecorderEvent.RECORDER_EVENT_BEGIN_RECOGNIZE);
				break;
			case RECORDER_EVENT_END_RECORD:
			case RECORDER_EVENT_HAVING_VOICE:
			case RECORDER_EVENT_NO_VOICE_INPUT:
			case RECORDER_EVENT_VOICE_BUFFER_FULL:
				asrRecorder.fireRecorderEvent(event);
				break;
			case RECORDER_EVENT_RECOGNIZE_COMPLETE:
				asrRecorder.setRecorderState(1);
				asrRecorder.fireRecorderEvent(RecorderEvent.RECORDER_EVENT_RECOGNIZE_COMPLETE);
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * 提交音量等级
	 * 
	 * @param in_buffer
	 */
	private void notifyVolume(byte[] in_buffer)
	{
		if (callbackEnabled)
		{
			// The volume grade is computed from each chunk before the chunk and grade are handed
			// to the listener.
			int nVolumeGrade = Volume.calculateVolume(in_buffer, 16);
			asrRecorder.fireRecordingData(in_buffer, nVolumeGrade);
		}
	}
	
	/**
	 * 启动本地录音
	 * 
	 * @return 录音数据块大小，失败返回-1
	 */
	private int startLocalRecorder()
	{
		CloudLog.i(logTag, "startRecorder(): enter");
		// 获取配置的音频格式，进行local format init 录音准备
		String recogConfig = config;
		AsrConfig asrConfig = new AsrConfig();
		asrConfig.parseStringConfig(recogConfig);
		String audioFormat = asrConfig.getParam("audioFormat");
		// The config's audioFormat value initialises the local recorder. The return value is the
		// chunk size used for every read.
		int chunkSize = localRecorder.initRecorder(audioFormat);

		// Only -1 is reported as a device error; another value of zero or less is returned without
		// an event.
		if (chunkSize == -1) {

			notifyEvent(RecorderEvent.RECORDER_EVENT_DEVICE_ERROR, 0);

		} else {
			// 初始化成功 回调
			CloudLog.i(logTag, "startRecorder(): local recorder init success");
			
			try {
				// 启动录音
				localRecorder.startRecorder();

				CloudLog.i(logTag, "startRecorder(): local recorder start success");

			} catch (IllegalStateException e) {
				e.printStackTrace();

				notifyEvent(RecorderEvent.RECORDER_EVENT_DEVICE_ERROR, 1);
				
				chunkSize = -1;
				localRecorder.releaseRecorder();
			}
		}
		CloudLog.i(logTag, "startRecorder(): leave");
		return chunkSize;
	}
	
	/**
	 * 释放录音机资源
	 */
	private void releaseLocalRecorder()
	{
		localRecorder.stopRecorder();

		localRecorder.releaseRecorder();

	}
}
