/*
 * Path-string helpers plus stream-based file I/O. Name helpers strip any query and directory from
 * a path before splitting off the extension at the last dot. writeToFile overwrites from an
 * InputStream or appends a byte array; both create missing parent directories through prepareFile
 * and close through closeQuietly. readInStream drains a stream as UTF-8 and backs the asset and
 * file readers, which turn an IOException into null. Size helpers report a file's length, recurse
 * through directories and format byte counts.
 */
package com.brarilin.framework.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * 描 述 : 文件工具：文件名、读写、目录大小
 */
public class FileUtil {

    /**
     * 路径或网址的文件名，如 http://a/b/c.jpg?x=1 为 c.jpg
     */
    public static String getFileName(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        // The query is cut first, so a dot or slash inside it is not taken as part of the name.
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        // lastIndexOf gives -1 when there is no slash, so the whole string is the name; a trailing
        // slash gives an empty name.
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * 扩展名（不带点），如 c.jpg 为 jpg；没有时为 ""
     */
    public static String getFileFormat(String path) {
        return getNameFormat(getFileName(path));
    }

    /**
     * 不带扩展名的文件名，如 c.jpg 为 c
     */
    public static String getFileNameNoFormat(String path) {
        return getNameNoFormat(getFileName(path));
    }

    /**
     * 文件名的扩展名（不带点），如 c.jpg 为 jpg；没有时为 ""
     */
    public static String getNameFormat(String name) {
        int dot = name.lastIndexOf('.');
        // The last dot wins: a.tar.gz gives gz, and a name starting with a dot, such as .nomedia,
        // gives nomedia.
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    /**
     * 文件名去掉扩展名，如 c.jpg 为 c
     */
    public static String getNameNoFormat(String name) {
        int dot = name.lastIndexOf('.');
        // Mirror of getNameFormat: a.tar.gz gives a.tar, and .nomedia gives an empty string.
        return dot < 0 ? name : name.substring(0, dot);
    }

    /**
     * 把输入流写成文件（覆盖），写完关闭流
     */
    public static boolean writeToFile(String filePath, InputStream is) {
        OutputStream os = null;
        try {
            // A FileOutputStream opened without append truncates an existing file.
            os = new FileOutputStream(prepareFile(filePath));
            byte[] buffer = new byte[8192];
            int len;
            // Copies in 8 KB chunks until read returns -1.
            while ((len = is.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
            os.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // Both streams are closed here whatever the outcome, so the caller must not reuse is
            // afterwards.
            closeQuietly(is);
            closeQuietly(os);
        }
    }

    /**
     * 把数据追加到文件末尾（录音等分段写入）
     */
    public static boolean writeToFile(String filePath, byte[] data) {
        OutputStream os = null;
        try {
            // Append mode: each call adds its data after what earlier calls wrote.
            os = new FileOutputStream(prepareFile(filePath), true);
            os.write(data);
            os.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            closeQuietly(os);
        }
    }

    private static File prepareFile(String filePath) {
        File file = new File(filePath);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // A failed mkdirs shows up later as a FileNotFoundException from the stream, which the
            // callers catch as an IOException.
            parent.mkdirs();
        }
        return file;
    }

    /**
     * 读出输入流的全部文字（UTF-8），读完关闭流
     */
    public static String readInStream(InputStream is) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = is.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // All bytes are buffered before decoding, so multi-byte UTF-8 characters split across
            // reads still decode correctly.
            return out.toString("UTF-8");
        } finally {
            closeQuietly(is);
        }
    }

    /**
     * 读 assets 下的文本文件；读不到时返回 null
     */
    public static String readAssetData(Context context, String fileName) {
        try {
            // If open throws there is no stream to close; once opened, readInStream closes it.
            return readInStream(context.getAssets().open(fileName));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 读文本文件；读不到时返回 null
     */
    public static String getFileString(String filePath) {
        try {
            return readInStream(new FileInputStream(filePath));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 文件大小（字节），不存在时为 0
     */
    public static long getFileSize(String filePath) {
        File file = new File(filePath);
        // isFile is false for directories and missing paths, and both give 0.
        return file.isFile() ? file.length() : 0;
    }

    /**
     * 目录下所有文件的总大小（字节）
     */
    public static long getDirSize(File dir) {
        if (dir == null || !dir.exists()) {
            return 0;
        }
        if (dir.isFile()) {
            return dir.length();
        }
        long size = 0;
        // listFiles returns null for an unreadable directory, which then counts as 0.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                size += getDirSize(file);
            }
        }
        return size;
    }

    /**
     * 大小显示为 B/KB/MB/GB，保留一位小数，如 1572864 为 1.5MB
     */
    public static String formatFileSize(long size) {
        // Thresholds step by 1024, and Locale.US keeps a dot as the decimal separator. Example:
        // 1023 gives 1023B, and 1536 gives 1.5KB.
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return String.format(Locale.US, "%.1fKB", size / 1024f);
        } else if (size < 1024L * 1024 * 1024) {
            return String.format(Locale.US, "%.1fMB", size / 1024f / 1024f);
        }
        return String.format(Locale.US, "%.1fGB", size / 1024f / 1024f / 1024f);
    }

    public static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
