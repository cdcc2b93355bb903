/*
 * Decodes H.264 access units with an Android MediaCodec that writes to byte buffers, and hands out
 * YUV 4:2:0 frames of the size given to the constructor. init creates or recreates and starts the
 * codec, and it must come before Decode and GetDecodeVideoFrame; close releases the codec. Decode
 * queues one input per call and records its timestamp in mFrameTimestampQueue. GetDecodeVideoFrame
 * polls for one output, copies or crops it into a DecodeVideoInfo and pairs it with the oldest
 * queued timestamp. The two sides are linked by that FIFO queue and the shared codec.
 */
package com.pelvador.vhalllive.playlive;

import android.annotation.SuppressLint;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.util.Log;

import com.pelvador.vhalllive.common.FileUtil;
import com.pelvador.vhalllive.common.LiveObs;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class VideoDecoder {
    private final static String TAG = "VideoDecoder";
    /**
     * Order is priority: SetSupportedColorFormat takes the first entry here that the codec also
     * lists, so semi-planar wins when both are offered.
     */
    private int[] mSupportedColorFormats = {
            MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar,
            MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar
    };
    private MediaCodec mMediaCodec = null;
    MediaFormat mMediaFormat = null;
    /**
     * Holds caller timestamps in input order; each output frame takes the head, so outputs are
     * assumed to leave in input order.
     */
    BlockingQueue<Long> mFrameTimestampQueue = new LinkedBlockingQueue<Long>();

    private int m_width;
    private int m_height;
    private final static String MIME_AVC = "video/avc";

    private boolean mDebug = true;
    /**
     * Scratch buffer for the full padded decoder output, reused while the padded size stays the
     * same.
     */
    private byte[] mRawFrame = null;
    private FileUtil mFileUtil = null;
    RandomAccessFile mRawfile = null;
    private int mFrameSize = 0;

    /**
     * The last pts handed to the codec; starting at -1 lets any first timestamp of 0 or more be
     * used as is.
     */
    private long mLatestPts = -1;

    @SuppressLint("NewApi")
    public VideoDecoder(int width, int height) {
        this.m_width = width;
        this.m_height = height;
        // Bytes in one 4:2:0 frame: a full-size luma plane plus two quarter-size chroma planes.
        // For example, 640x480 gives 307200 * 3 / 2 = 460800.
        this.mFrameSize = m_width * m_height * 3 / 2;
    }

    @SuppressLint("NewApi")
    public int init() {

        // Releasing any earlier codec first means a second init replaces that codec instead of
        // leaving it running.
        close();

        Log.w(TAG, "init codec " + m_width + "x" + m_height);
        /*
         * 实例化编码解码类
         */
        mMediaFormat = MediaFormat.createVideoFormat(MIME_AVC, m_width, m_height);
        mMediaFormat.setInteger(MediaFormat.KEY_WIDTH, m_width);
        mMediaFormat.setInteger(MediaFormat.KEY_HEIGHT, m_height);
        try {
            // Only an IOException from codec creation becomes -1; exceptions from configure or
            // start reach the caller. The null surface makes output land in byte buffers, which
            // GetDecodeVideoFrame reads.
            mMediaCodec = MediaCodec.createDecoderByType(MIME_AVC);
            mMediaCodec.configure(mMediaFormat, null, null, 0);
            mMediaCodec.start();
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        }
        return 0;
    }

    @SuppressLint("NewApi")
    public void close() {
        Log.w(TAG, "close codec ");
        // The nested finally blocks make release run even when stop throws, and clear the field
        // even when release throws.
        if (mMediaCodec != null) {
            try {
                mMediaCodec.stop();
            } finally {
                try {
                    mMediaCodec.release();
                } finally {
                    mMediaCodec = null;
                }
            }
        }
        if (mMediaFormat != null) {
            mMediaFormat = null;
        }
        // Dropping the queued timestamps keeps them from being paired with frames from a new
        // codec.
        mFrameTimestampQueue.clear();

        if (mRawfile != null) {
            try {
                mRawfile.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mRawfile = null;
        }
    }

    /**
     * 设置解码输出的颜色数据格式
     *
     * @param mediaFormat
     */
    @SuppressLint("NewApi")
    private void SetSupportedColorFormat(MediaFormat mediaFormat) {
        // Needs mMediaCodec to exist; when no format matches, mediaFormat is left unchanged.
        MediaCodecInfo mediaCodecInfo = mMediaCodec.getCodecInfo();
        MediaCodecInfo.CodecCapabilities capabilities = mediaCodecInfo.getCapabilitiesForType(MIME_AVC);

        int colorFormat = 0;
        for (int cf : mSupportedColorFormats) {
            for (int c : capabilities.colorFormats) {
                if (cf == c) {
                    Log.w(TAG, "found colorformat " + c);
                    colorFormat = cf;
                    break;
                }
            }
            if (colorFormat != 0) {
                break;
            }
        }
        if (colorFormat != 0) {
            mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, colorFormat);
        } else {
            Log.w(TAG, "not  colorformat found");
        }
    }

    @SuppressLint("NewApi")
    private void CodecDump(MediaCodec mediaCodec) {
        MediaCodecInfo mediaCodecInfo = mediaCodec.getCodecInfo();
        Log.w(TAG, String.format("Codec %s, mime %s ", mediaCodec.getName(), mediaCodecInfo.getName()));

        MediaCodecInfo.CodecCapabilities capabilities = mediaCodecInfo.getCapabilitiesForType(MIME_AVC);
        for (int cf : capabilities.colorFormats) {
            Log.i(TAG, String.format(" Codec %s support color Formats %d", mediaCodecInfo.getName(), cf));
        }


        int codecs = MediaCodecList.getCodecCount();
        for (int i = 0; i < codecs; i++) {
            MediaCodecInfo codec = MediaCodecList.getCodecInfoAt(i);
            if (codec.isEncoder()) {
                continue;
            }
            Log.i(TAG, codec.getName());
            String[] types = codec.getSupportedTypes();
            for (int j = 0; j < types.length; j++) {
                if (types[j].equalsIgnoreCase(MIME_AVC)) {
                    Log.i(TAG, String.format("Codec %s, mime %s ", codec.getName(), types[j]));
                }
            }
        }
    }

    /*
     * 输入源数据，解码数据，这里只支持h264帧解码，如果需要支持其它格式，只要改成对应的解码格式即可，其它代码保持不变
     */
    @SuppressLint("NewApi")
    public boolean Decode(byte[] data, long timestamp) {
        long beganDecode = 0;
        if (mDebug) {
            beganDecode = System.currentTimeMillis();
            Log.w(TAG, "video Decode 1 time " + (System.currentTimeMillis() - beganDecode) + "ts=" + timestamp);
        }

        // Keeps pts strictly increasing: a repeated or older timestamp becomes last + 1. For
        // example, with last at 100, input 100 gives 101, then input 90 gives 102, then input 200
        // gives 200.
        if (mLatestPts >= timestamp) {
            mLatestPts++;
        } else {
            mLatestPts = timestamp;
        }

        /*
         * 得到可操作队列
         */
        Log.d(TAG, "will decode " + data.length + " data, ts=" + timestamp);
        // Scaled by 1000 into the presentationTimeUs passed to queueInputBuffer.
        long ptsUsec = mLatestPts * 1000;
        boolean success = true;


        try {
            ByteBuffer[] inputBuffers = mMediaCodec.getInputBuffers();
            // A negative timeout waits until an input buffer frees up, so this call can block the
            // caller.
            int inputBufferIndex = mMediaCodec.dequeueInputBuffer(-1);
            Log.w(TAG, "video Decode  dequeueInputBuffer inputBufferIndex=" + inputBufferIndex);

            if (inputBufferIndex >= 0) {
                /*
                 * 得到可操作的队列中的某一个
                 */
                ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];

                /*
                 * 清空缓存
                 */
                inputBuffer.clear();
                /*
                 * 开始为缓冲区， position，写入传输过来的视频数据
                 */
                inputBuffer.put(data);
                /*
                 *  第二个参数， 数据在buffer中起始位置
                 *  第三个参数 数据长度
                 *  第四个参数 pts
                 *  第五个参数  传入0.
                 */
                mMediaCodec.queueInputBuffer(inputBufferIndex, 0, data.length, ptsUsec, 0);

                // The queue records the caller's raw timestamp, not the adjusted pts.
                mFrameTimestampQueue.put(timestamp);

            } else {
                // either all in use, or we timed out during initial setup
                Log.e(TAG, " get input buffer failed.");
                success = false;
            }


            Log.w(TAG, "video Decode  2 time deltaTime=" + (System.currentTimeMillis() - beganDecode) + " inputBufferIndex=" + inputBufferIndex);

        } catch (Throwable e) {
            // Any failure, including a BufferOverflowException when data is larger than the input
            // buffer, returns false instead of throwing.
            e.printStackTrace();
            success = false;
        }


        return success;
    }


    /*
     * 得到解码以后的数据
     */
    @SuppressLint("NewApi")
    public int GetDecodeVideoFrame(LiveObs.DecodeVideoInfo v) {
        long beganDecode = 0, nowTime = 0;
        if (mDebug) {
            beganDecode = System.currentTimeMillis();
            nowTime = System.currentTimeMillis();
        }
        int outputBufferIndex = -1;
        try {
            // Loops again only on INFO_OUTPUT_BUFFERS_CHANGED, fetching the new buffer array at
            // the top of the loop; every other result ends the call.
            while (true) {

                ByteBuffer[] outputBuffers = mMediaCodec.getOutputBuffers();

                MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
                // A zero timeout returns at once, so the method never waits for output, and
                // callers must poll.
                outputBufferIndex = mMediaCodec.dequeueOutputBuffer(bufferInfo, 0);

                if (outputBufferIndex >= 0) {
                    /*
                     * 得到可操作得缓冲区
                     */
                    ByteBuffer buf = outputBuffers[outputBufferIndex];

                    MediaFormat format = mMediaCodec.getOutputFormat();
                    int colorFormat = format.getInteger(MediaFormat.KEY_COLOR_FORMAT);
                    int width = format.getInteger(MediaFormat.KEY_WIDTH);
                    int height = format.getInteger(MediaFormat.KEY_HEIGHT);
                    // A reported stride replaces the width, so the row offsets below step over
                    // padding bytes.
                    int strideW = format.containsKey(MediaFormat.KEY_STRIDE) ? format.getInteger(MediaFormat.KEY_STRIDE) : 0;
                    Log.w(TAG, "media codec format=" + colorFormat + " width=" + width + " height=" + height);

                    // The caller's array is reused when it already holds mFrameSize bytes.
                    if (v.data == null || v.data.length != mFrameSize) {
                        v.data = new byte[mFrameSize];
                    }

                    if (strideW > 0) {
                        width = strideW;
                    }

                    // 该格式的宽高按32对齐
                    if (colorFormat == 0x7FA30C04 /* vendor format YUV420PackedSemiPlanar32m, not in the SDK */) {
                        // Rounds up to a multiple of 32: 1080 gives 1079 / 32 * 32 + 32 = 1088,
                        // while 1920 stays 1920.
                        width = (width - 1) / 32 * 32 + 32;
                        height = (height - 1) / 32 * 32 + 32;
                    }

                    // When the buffer layout equals the configured size, the first mFrameSize
                    // bytes are copied as is; otherwise the visible area is cut out below.
                    if (width == m_width && m_height == height) {
                        /*
                         * 复制到字节数组里面
                         */
                        buf.get(v.data, 0, mFrameSize);
                    } else {
                        int cropTop = format.containsKey(MediaFormat.KEY_CROP_TOP) ? format.getInteger(MediaFormat.KEY_CROP_TOP) : 0;
                        int cropBottom = format.containsKey(MediaFormat.KEY_CROP_BOTTOM) ? format.getInteger(MediaFormat.KEY_CROP_BOTTOM) : 0;
                        int cropLeft = format.containsKey(MediaFormat.KEY_CROP_LEFT) ? format.getInteger(MediaFormat.KEY_CROP_LEFT) : 0;
                        int cropRight = format.containsKey(MediaFormat.KEY_CROP_RIGHT) ? format.getInteger(MediaFormat.KEY_CROP_RIGHT) : 0;

                        // A missing or zero value on either side of a pair resets that pair to the
                        // full configured extent.
                        if (cropTop <= 0 || cropBottom <= 0) {
                            cropTop = 0;
                            cropBottom = m_height - 1;
                        }

                        if (cropLeft <= 0 || cropRight <= 0) {
                            cropLeft = 0;
                            cropRight = m_width - 1;
                        }

                        // For example, a configured 1280x720 frame whose output height is padded
                        // to 736, with no crop keys, gives a crop of 0..1279 by 0..719. That is
                        // 1280x720, with lumaSize 942080 and frameSize 1413120.
                        int newFrameWidth = cropRight - cropLeft + 1;
                        int newFrameHeight = cropBottom - cropTop + 1;

                        int lumaSize = width * height;
                        int frameSize = lumaSize * 3 / 2;

                        if (mRawFrame == null || mRawFrame.length != frameSize) {
                            mRawFrame = new byte[frameSize];
                        }

                        // Reads the whole padded frame, padding rows included, so source row i
                        // starts at i * width.
                        buf.get(mRawFrame, 0, frameSize);

                        int i;
                        // Copies newFrameWidth bytes from each visible luma row into tightly
                        // packed rows of v.data.
                        for (i = cropTop; i <= cropBottom; ++i) {
                            System.arraycopy(mRawFrame, i * width + cropLeft, v.data, (i - cropTop) * newFrameWidth, newFrameWidth);
                        }

                        // 色度平面按行交错存放，每行宽度与亮度相同，行数为一半
                        int offset = newFrameWidth * newFrameHeight;

                        for (i = 0; i < newFrameHeight / 2; ++i) {
                            // Source rows begin after the padded luma plane, at lumaSize, and skip
                            // cropTop / 2 chroma rows. In the example, row i is read from 942080 +
                            // i * 1280.
                            System.arraycopy(mRawFrame, (i + cropTop / 2) * width + cropLeft + lumaSize, v.data, i * newFrameWidth + offset, newFrameWidth);
                        }
                    }

                    // The size and dimensions reported are those of the configured frame, not the
                    // decoder's padded ones.
                    v.size = mFrameSize;
                    v.width = m_width;
                    v.height = m_height;
                    // poll takes the oldest timestamp recorded by Decode.
                    v.ts = mFrameTimestampQueue.poll();
                    v.mediaFormat = colorFormat;

                    /*
                     * 释放
                     */
                    mMediaCodec.releaseOutputBuffer(outputBufferIndex, false);

                    // Returning the index, which is 0 or more here, tells the caller that a frame
                    // was filled.
                    break;

                } else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                    mMediaCodec.getOutputBuffers();

                    Log.w(TAG, "OUTPUT_BUFFERS changed");

                } else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    MediaFormat format = mMediaCodec.getOutputFormat();
                    int colorFormat = format.getInteger(MediaFormat.KEY_COLOR_FORMAT);
                    Log.w(TAG, "media codec format=" + colorFormat);
                    // The new format is only logged; the caller gets this code and must call again
                    // to receive a frame.
                    break;
                } else if (outputBufferIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    Log.w(TAG, "Video need try again later");
                    break;
                } else {
                    break;
                }
            }

        } catch (Throwable e) {
            e.printStackTrace();
            // If the failure happened after a buffer was dequeued, the buffer is handed back and
            // -1 is returned; otherwise the last status code is returned.
            if (outputBufferIndex >= 0) {
                try {
                    mMediaCodec.releaseOutputBuffer(outputBufferIndex, false);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
                outputBufferIndex = -1;
            }
        }
        Log.w(TAG, "GetDecodeVideoFrame time " + (System.currentTimeMillis() - beganDecode) + " outputBufferIndex=" + outputBufferIndex);
        // A non-negative value means v holds a new frame; a negative value is a status from
        // dequeueOutputBuffer, or -1 after a failure.
        return outputBufferIndex;
    }

}
