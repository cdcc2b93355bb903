/*
 * Manages a cache tree under external storage with Image, Video, Audio and Record subfolders, and
 * reports or clears its size. Every directory getter and both clear methods go through
 * initCacheDir, which first requests storage permissions and creates the folders only in the
 * permission callback. The getters return their path string right away, whatever the permission
 * outcome, so a folder may not exist yet when a caller uses the path. Size counting walks the tree
 * recursively through getFileTotalSize.
 */
package com.dorraria.ykcs.utils;

import android.Manifest;
import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;

import rx.functions.Action1;

public class CacheUtils {

    /**
     * Built once when the class loads, from the external storage root; it ends with a slash, so
     * subfolder names are simply appended, e.g. root + "Image/".
     */
    public final static String CacheRootDirPath= Environment.getExternalStorageDirectory().getAbsolutePath()+"/ME/";


    /**
     * Each call issues a fresh permission request. The folders are made only if the result is
     * granted; on refusal, a short toast asks the user to grant it in settings.
     */
    public static void initCacheDir(final Context context) {
        RxPermissions.getInstance(context)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        if (granted) {
                            try {
                                File CacheRootDir = new File(CacheRootDirPath);
                                if (!CacheRootDir.exists()) {
                                    // mkdirs also creates missing parents, and an existing folder
                                    // is left untouched, so repeat calls change nothing once the
                                    // tree exists.
                                    CacheRootDir.mkdirs();
                                }
                                File ImageCacheDir = new File(CacheRootDirPath + "Image/");
                                if (!ImageCacheDir.exists()) {
                                    ImageCacheDir.mkdirs();
                                }
                                File VideoCacheDir = new File(CacheRootDirPath + "Video/");
                                if (!VideoCacheDir.exists()) {
                                    VideoCacheDir.mkdirs();
                                }
                                File AudioCacheDir = new File(CacheRootDirPath + "Audio/");
                                if (!AudioCacheDir.exists()) {
                                    AudioCacheDir.mkdirs();
                                }
                                File RecordAudioCacheDir = new File(CacheRootDirPath + "Record/");
                                if (!RecordAudioCacheDir.exists()) {
                                    RecordAudioCacheDir.mkdirs();
                                }

                            } catch (Exception ex) {
                                LogUtils.e("XXXXXX", "Cache  dir make failed :" + ex.getMessage());
                            }
                        }else{
                            Toast.makeText(context,"您没有授权该权限，请在设置中打开授权",Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }

    /**
     * 图片缓存目录，没有的话会自动创建
     *
     * @return
     */
    public static String getImageCacheDir(Context context) {
        // Starts the permission request and folder creation, then returns the path without waiting
        // for it; the other three getters work the same way.
        initCacheDir(context);
        return CacheRootDirPath + "Image/";
    }

    /**
     * 视频地址
     *
     * @return
     */
    public static String getVideoCacheDir(Context context) {
        initCacheDir(context);
        return CacheRootDirPath + "Video/";
    }

    /**
     * 获取下载的音频根目录
     *
     * @return
     */
    public static String getAudioCacheDir(Context context) {
        initCacheDir(context);
        return CacheRootDirPath + "Audio/";
    }


    /**
     * 获取录制的音频根目录
     *
     * @return
     */
    public static String getRecordAudioDir(Context context) {
        initCacheDir(context);
        return CacheRootDirPath + "Record/";
    }

    /**
     * 清空看聊缓存
     */
    public static boolean clearCache(Context context) {
        // Deletes the whole tree, including every subfolder, then asks to rebuild the empty
        // layout. True means no exception was thrown, not that the folders exist again.
        try {
            File CacheRootDir = new File(CacheRootDirPath);
            if (CacheRootDir.exists()) {
                FileUtils.deleteFile(CacheRootDir);
            }
            initCacheDir(context);
            return true;
        } catch (Exception ex) {
            LogUtils.d("XXXXXXX", "缓存清理失败：" + ex.getMessage());
            return false;
        }
    }

    public static boolean clearRecord(Context context) {
        try {
            // getRecordAudioDir already calls initCacheDir, so together with the call below, the
            // permission request runs twice.
            File RecordDir = new File(getRecordAudioDir(context));
            if (RecordDir.exists()) {
                FileUtils.deleteFile(RecordDir);
            }
            initCacheDir(context);
            LogUtils.d("XXXXXXX", "录音缓存清理成功");
            return true;
        } catch (Exception ex) {
            LogUtils.d("XXXXXXX", "缓存清理失败：" + ex.getMessage());
            return false;
        }
    }

    /**
     * 获取缓存大小
     */
    public static long getCacheSize(Context context) {
        File CacheRootDir = new File(CacheRootDirPath);
        // A missing root counts as size 0 and also starts its creation.
        if (!CacheRootDir.exists()) {
            initCacheDir(context);
            return 0;
        }
        long cacheSize = getFileTotalSize(CacheRootDir);
        return cacheSize;
    }

    /**
     * 获取文件大小（包括子文件夹），如果是文件直接返回文件大小
     *
     * @param dir
     * @return
     */
    public static long getFileTotalSize(File dir) {
        // Example: a folder holding a 10-byte file and a subfolder with a 5-byte file yields 15. A
        // path that does not exist is not a directory, and File.length gives 0 for it.
        long totalSize = 0;
        if (dir.isDirectory()) {
            // listFiles returns null when the directory cannot be read; such a directory then
            // counts as 0.
            File[] children = dir.listFiles();
            if (children == null) {
                return totalSize;
            }
            for (File file : children) {
                totalSize += getFileTotalSize(file);
            }
        } else {
            totalSize += dir.length();
        }
        return totalSize;
    }


}
