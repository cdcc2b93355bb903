/*
 * Records microphone audio as AMR-NB in segments so a recording can be paused and resumed. Each
 * startRecord writes a new segment named filePath plus its index, and pause or stopRecord stops
 * the recorder and merges all segments into filePath through uniteAMRFile. While recording, a
 * Handler tick every SPACE milliseconds reports loudness and elapsed time to the listener.
 * recordTime adds up only the spans between each start and the next pause or stop, and recordState
 * moves among NONE, RECORDING, PAUSED and FINISHED.
 */
package com.dorraria.ykcs.utils;

import android.media.MediaRecorder;
import android.os.Handler;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;

public class MediaRecorderHelper {

    /**
     * 600000 ms is 10 minutes. It is set on each segment's recorder, so it limits one segment
     * rather than the whole recording.
     */
    public final static int MAX_LENGTH = 1000 * 60 * 10;// 最大录音时长1000*60*10;

    private final String TAG = "XXXXXXXX";

    private MediaRecorder mMediaRecorder;

    private String filePath;

    /**
     * Reference amplitude for the dB value; with 1, the value is 20 * log10 of the raw amplitude.
     */
    private int BASE = 1;

    private int SPACE = 100;// 间隔取样时间

    private OnAudioStatusUpdateListener audioStatusUpdateListener;

    public static final int RECORD_STATE_NONE=0;

    public static final int RECORD_STATE_RECORDING=1;

    public static final int RECORD_STATE_PAUSED=2;

    public static final int RECORD_STATE_FINISHED=3;

    /**
     * Changed by startRecord, pause, stopRecord, cancelRecord and reset; setRecordState overwrites
     * it without touching the recorder.
     */
    private int recordState=RECORD_STATE_NONE;

    /** 录音开始时间 */
    private long startTime;
    /** 录音结束时间 */
    private long endTime;
    /** 录制的时间 */
    public long recordTime=0;

    /**
     * Paths of the segments not yet deleted, in recording order; its size is also the index used
     * for the next segment name.
     */
    private ArrayList<String> recordFiles=new ArrayList<String>();


    public long getRecordTime(){
        return  recordTime;
    }

    public int getRecordState(){
        return recordState;
    }

    public void setRecordState(int state){
        recordState=state;
    }



    /**
     * 录音文件目录
     *
     * @param filePath
     */
    public MediaRecorderHelper(String filePath) {
        this.filePath=filePath;
    }

    /**
     * Created with the no-argument constructor, so it posts to the Looper of the thread that
     * builds this helper, and that thread needs a Looper.
     */
    private final Handler mHandler = new Handler();
    private Runnable mUpdateMicStatusTimer = new Runnable() {
        public void run() {
            updateMicStatus();
        }
    };


    /** 录音监听器 */
    public interface OnAudioStatusUpdateListener {
        /** 录音中... 回调音量(分贝)，录音时长(毫秒) */
        public void onUpdate(double db, long time);

        /** 录音结束，回调录音文件路径 */
        public void onStop(String filePath);
    }

    public void setOnAudioStatusUpdateListener(
            OnAudioStatusUpdateListener audioStatusUpdateListener) {
        this.audioStatusUpdateListener = audioStatusUpdateListener;
    }

    public String getAudioPath(){
        return  filePath;
    }

    /**
     * 开始录音，每段录音写入单独的分段文件
     */
    public void startRecord() {
        // A recorder that already exists is the one recording now; a failed second start leaves it.
        boolean wasRecording = mMediaRecorder != null;
        /* ②初始化 */
        try {

            if (mMediaRecorder == null) {
                mMediaRecorder = new MediaRecorder();
            }
            // Example: with filePath "rec.amr" and one earlier segment kept, the new segment is
            // "rec.amr1".
            String curFilePath=filePath+recordFiles.size();
            /* ③准备 */
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            /* ④设置输出文件的格式：THREE_GPP/MPEG-4/RAW_AMR/Default THREE_GPP(3gp格式，
             * H263视频/ARM音频编码)、MPEG-4、RAW_AMR(只支持音频且音频编码要求为AMR_NB)
             */
            mMediaRecorder
                    .setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            /* ⑤设置音频文件的编码：AAC/AMR_NB/AMR_MB/Default 声音的（波形）的采样 */
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);


            mMediaRecorder.setOutputFile(curFilePath);

            mMediaRecorder.setMaxDuration(MAX_LENGTH);
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            /* 获取开始时间* */
            startTime = System.currentTimeMillis();
            updateMicStatus();
            Log.e("fan", "startTime" + startTime);
            // The state and the segment list change only after start succeeds, so a failed start
            // adds no segment.
            recordState=RECORD_STATE_RECORDING;
            recordFiles.add(curFilePath);
        } catch (IllegalStateException e) {
            Log.i(TAG,
                    "call startAmr(File mRecAudioFile) failed!"
                            + e.getMessage());
            if (!wasRecording) {
                mMediaRecorder.release();
                mMediaRecorder = null;
            }
        } catch (IOException e) {
            Log.i(TAG,
                    "call startAmr(File mRecAudioFile) failed!"
                            + e.getMessage());
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
    }

    public long pause(){
        if (mMediaRecorder == null) {
            // Nothing is recording, so 0 is returned instead of the accumulated time.
            return 0;
        }else{
            try {
                // Releasing and nulling the recorder also ends the level polling at its next tick.
                mMediaRecorder.stop();
                mMediaRecorder.release();
                mMediaRecorder=null;

                uniteAMRFile();
                recordState=RECORD_STATE_PAUSED;
                LogUtils.d(TAG,"record文件合并成功");
            } catch (Exception ex) {
                LogUtils.d(TAG,"recorder  pause failed! " + ex.getMessage());
                if (mMediaRecorder != null) {
                    mMediaRecorder.release();
                    mMediaRecorder = null;
                }
            }
            // Time is added even when stopping or merging failed. Example: started at 1000 ms and
            // paused at 4000 ms adds 3000 ms; startRecord later sets startTime afresh, so the
            // paused gap is not counted.
            endTime = System.currentTimeMillis();
            recordTime += endTime - startTime;
            startTime=endTime;
            return  recordTime;
        }
    }

    public void restart(){
        try {
            // startRecord catches only IllegalStateException and IOException; other runtime
            // exceptions from the recorder end up here and are logged.
            startRecord();
        } catch (Exception ex) {
            Log.i(TAG, "pause failed! " + ex.getMessage());
        }
    }

    /**
     * 停止录音
     */
    public long stopRecord() {
        // The state becomes FINISHED even if no recorder is active, and in that case the time so
        // far is returned without touching the files; a paused recording, already merged into
        // filePath, is reported as stopped.
        boolean wasPaused = recordState == RECORD_STATE_PAUSED;
        recordState=RECORD_STATE_FINISHED;
        if (mMediaRecorder == null) {
            if (wasPaused && audioStatusUpdateListener != null) {
                audioStatusUpdateListener.onStop(filePath);
            }
            return recordTime;
        }
        endTime = System.currentTimeMillis();
        recordTime += endTime - startTime;
        try {

            // After a successful stop, the segments are merged. Merging leaves one copy segment,
            // which the loop below deletes, so afterwards only filePath holds the audio.
            mMediaRecorder.stop();
            mMediaRecorder.release();
            mMediaRecorder=null;
            uniteAMRFile();
            for(String itemFile:recordFiles){
                new File(itemFile).delete();
            }
            recordFiles.clear();
            if (audioStatusUpdateListener != null) {
                audioStatusUpdateListener.onStop(filePath);
            }
        }catch (RuntimeException re){
            Log.d("XXXXXXXXXX","MediaRecorderHelp: stopRecord 异常："+re.getMessage());
            if (mMediaRecorder != null) {
                mMediaRecorder.release();
            }
            mMediaRecorder = null;
            // uniteAMRFile rethrows its failures as RuntimeException, so a failed merge also lands
            // here. The merged file is deleted and filePath becomes empty, so getAudioPath then
            // returns an empty string, and the listener is not told.
            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }
            filePath="";
        }
        return recordTime;
    }

    /**
     * 取消录音
     */
    public void cancelRecord() {
        // With no recorder, stop throws NullPointerException, which this catch also handles, so
        // the cleanup below still runs. The listener is not notified of a cancel.
        try {
            recordState=RECORD_STATE_NONE;
            mMediaRecorder.stop();
            mMediaRecorder.release();
            mMediaRecorder = null;
        }catch (RuntimeException ex){
            mMediaRecorder = null;
        }
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
        for(String itemFile:recordFiles){
            new File(itemFile).delete();
        }
        recordFiles.clear();
        recordTime=0;

    }

    /**
     * 更新麦克状态
     */
    private void updateMicStatus() {
        if (mMediaRecorder != null) {
            // getMaxAmplitude gives the peak since its previous call. Example: a peak of 1000
            // gives ratio 1000 and 60 dB; a peak of 0 or 1 reports nothing. The time passed is
            // measured from the current segment's start, not from the start of the whole
            // recording.
            double ratio = (double) mMediaRecorder.getMaxAmplitude() / BASE;
            if (ratio > 1) {
                double db = 20 * Math.log10(ratio);// 分贝
                if (null != audioStatusUpdateListener) {
                    audioStatusUpdateListener.onUpdate(db, System.currentTimeMillis() - startTime);
                }
            }
            // Removing pending ticks first keeps a single timer, even when this runs from
            // startRecord while a tick is queued.
            mHandler.removeCallbacks(mUpdateMicStatusTimer);
            mHandler.postDelayed(mUpdateMicStatusTimer, SPACE);
        }
    }

    /**
     * record文件合并
     */
    private void uniteAMRFile() {
        try{
            File UnitedRecordFile = new File(filePath);

            // Overwrites filePath. Segment 0 is copied whole, header included, so the merged file
            // starts with exactly one header.
            FileOutputStream fos = new FileOutputStream(UnitedRecordFile);
            RandomAccessFile ra=null;
            for(int i=0;i<recordFiles.size();i++){
                ra=new RandomAccessFile(recordFiles.get(i),"r");
                if(i!=0){
                    // 跳过后续分段的 6 字节文件头
                    ra.seek(6);
                }
                byte[] buffer = new byte[8192];
                int len=0;
                while ((len = ra.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                }
                ra.close();
            }
            // Closing the last RandomAccessFile again has no effect.
            ra.close();
            fos.close();

            // This loop variable shadows the field filePath; the lines after the loop use the
            // field again.
            for(String filePath:recordFiles){
                File file=new File(filePath);
                if(file.exists()){
                    file.delete();
                }
            }
            recordFiles.clear();
            // recordFiles is empty here, so the merged audio is copied to filePath + "0" and
            // becomes the sole segment. The next startRecord writes filePath + "1", and the next
            // merge rebuilds from both.
            FileUtils.copyFile(filePath, filePath+recordFiles.size(), true);
            recordFiles.add(filePath+recordFiles.size());
        }catch (Exception ex){
            Log.d("XXXXXX","MediaRecorderHelper:uniteAMRFile failed : "+ex.getMessage());
            throw new RuntimeException(ex);
        }
    }


    public void clearRecordFile(){
        try {
            Log.d("XXXXXXXXXX","clearRecordFile");
            File sourceFile=new File(filePath);
            if(sourceFile.exists()){
                sourceFile.delete();
            }
            for(String itemFile:recordFiles){
                File file=new File(itemFile);
                if(file.exists()){
                    file.delete();
                }
            }
        }catch (Exception ex){
            Log.d("XXXXXXXXXX","clearRecordFile:"+ex.getMessage());
        }

    }

    /**
     * stopRecord can still call onStop before the files are deleted; state 0 is RECORD_STATE_NONE.
     */
    public void reset(){
        stopRecord();
        clearRecordFile();
        recordFiles.clear();
        recordState=0;
        recordTime=0;
    }
}
