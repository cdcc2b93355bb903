/*
 * Shrinks image files to bounded JPEGs and offers small bitmap helpers. Both compressToAssignSize
 * variants go through the private compress. It decodes at a power-of-two sample size, scales the
 * long side down to MAX_SIDE, lowers JPEG quality until the bytes fit MAX_BYTES or quality reaches
 * 20, and writes a timestamped file under outDir. The synchronous variant logs an IOException and
 * hands back the input path. The asynchronous one runs compress on a new thread and reports
 * success or failure on the main looper. Rotation, drawable conversion and the album copy are
 * independent helpers; the copy relies on FileUtil.writeToFile.
 */
package com.brarilin.framework.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.brarilin.framework.inter.ImageCompressCallBack;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 描 述 : 图片工具：压缩、旋转、保存到相册
 */
public class BitmapUtil {

    /**
     * 压缩后长边不超过的像素
     */
    private static final int MAX_SIDE = 1280;

    /**
     * 压缩后文件不超过的字节数
     */
    private static final int MAX_BYTES = 300 * 1024;

    /**
     * 把图片压成长边不超过 1280、大小不超过 300KB 的 JPEG，存到目录 outDir 下，返回新文件路径；
     * 读不出图片或写入失败时返回原路径
     */
    public static String compressToAssignSize(Context context, String filePath, String outDir) {
        try {
            // Any IOException from decoding or writing is logged, and the caller gets the original
            // path back instead of a new one.
            return compress(filePath, outDir);
        } catch (IOException e) {
            e.printStackTrace();
            return filePath;
        }
    }

    /**
     * 在后台压缩，结果在主线程回调
     */
    public static void compressToAssignSize(Context context, final String filePath, final String outDir,
                                            final ImageCompressCallBack callBack) {
        // The Handler is bound to the main looper, so callBack runs on the UI thread rather than
        // on the worker thread started below.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String outPath = compress(filePath, outDir);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.success(outPath);
                        }
                    });
                } catch (final IOException e) {
                    // The exception is final so the posted Runnable can capture it; fail receives
                    // only its message.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.fail(e.getMessage());
                        }
                    });
                }
            }
        }).start();
    }

    private static String compress(String filePath, String outDir) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions into outWidth and outHeight, without allocating
        // pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        int sample = 1;
        // Doubles the sample while the subsampled long side still exceeds twice MAX_SIDE. Example:
        // a 6000 px long side gives 6000 and then 3000, both above 2560, then 1500, so sample is
        // 4.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE * 2) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        // The second pass decodes the pixels with the chosen sample; a null result, from an
        // unreadable or missing file, becomes an IOException.
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        if (bitmap == null) {
            throw new IOException("cannot decode " + filePath);
        }
        int longSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
        // The exact scale brings the long side to MAX_SIDE and keeps the aspect ratio: 1500×1000
        // gives a scale of 0.8533 and 1280×853.
        if (longSide > MAX_SIDE) {
            float scale = (float) MAX_SIDE / longSide;
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality starts at 90 and drops by 10 per retry while the output exceeds MAX_BYTES,
        // stopping at 20. That is at most eight encodes, so the result can still be larger than
        // MAX_BYTES.
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > MAX_BYTES && quality > 20) {
            // reset discards the previous attempt, so size() measures only the new encode.
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        File dir = new File(outDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The name is the source name without its extension plus the current millis, so
        // compressing one file at different moments gives different output files.
        File outFile = new File(dir, FileUtil.getFileNameNoFormat(filePath) + "_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream fos = new FileOutputStream(outFile);
        try {
            // Writes the buffered JPEG bytes; finally closes the file even when the write throws.
            out.writeTo(fos);
        } finally {
            fos.close();
        }
        return outFile.getAbsolutePath();
    }

    /**
     * 顺时针旋转
     */
    public static Bitmap rotateBitmapByDegree(Bitmap bitmap, int degree) {
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // createBitmap sizes the result to the rotated bounds, so 90 degrees swaps width and
        // height; true enables filtering.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        // A BitmapDrawable that holds a bitmap returns it as is, without drawing.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without an intrinsic size report -1; the result is clamped to at least 1×1
        // because createBitmap rejects zero or negative sizes.
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * 把图片文件复制到相册目录下的 tarPath，成功返回 true
     */
    public static boolean movePictureToAlbum(String filePath, String tarPath) {
        try {
            // Streams the source into tarPath, overwriting it. writeToFile closes the input stream
            // itself, and a missing source file yields false.
            return FileUtil.writeToFile(tarPath, new FileInputStream(filePath));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }
}
