/*
 * Computes and creates the app's storage directories. The base directory is named after the last
 * segment of the package name and obtained from SystemUtil.getOwnCacheDirectory; each static path
 * is then built on it, and creatFile makes any directory that is missing. initApp guards this with
 * a per-instance flag, while the static initAPPFilePath runs every time it is called. The paths
 * stay null until this runs, and RootApplication's crash handler and log cleanup read ERROR_LOG,
 * so initialization must come first.
 */
package com.brarilin.framework.app;

import android.content.Context;
import android.os.Environment;

import com.brarilin.framework.utils.SystemUtil;

import java.io.File;

/**
 * Description：系统通用配置信息
 */
public class RootConfig {

    /**
     * 是否已经初始化的标志
     */
    public boolean mIsInitConfig;


    /***
     * 录音文件的根目录
     */
    public static String VOICE_PATH;
    /***
     * 系统相机图片路径
     */
    public static String SYSTEM_PHOTO_PATH;
    /***
     * SD卡根目录
     */
    public static String SD_CADE_BASE_PATH;
    /***
     * EXTERNALSTORAGE根目录
     */
    public static String EXTERNALSTORAGE_PATH;
    /***
     * 图片根目录
     *
     */
    public static String PHOTO_PATH;

    /**
     * Attachment directory at base plus "/annex/", created by creatFile like the other paths.
     */
    public static String ANNEX_PATH;

    /***
     * 压缩图片根目录
     */
    public static String COMPRESS_PHOTO_PATH;
    /**
     * 剪切图根目录
     */
    public static String CROP_PHOTO_PATH;

    /**
     * 日志记录目录
     */
    public static String ERROR_LOG;
    /**
     * Counterpart of ERROR_LOG at base plus "/test_log/"; both directories are always created.
     */
    public static String TEST_ERROR_LOG;

    /**
     * 初始化配置信息
     *
     * @param app 应用程序的全局上下文信息
     */
    public void initApp(RootApplication app) {
        // The flag belongs to this instance, so a new RootConfig runs the path setup again.
        if (!mIsInitConfig) {
            mIsInitConfig = true;
            initAPPFilePath(app);
        }
    }

    /**
     * 方法描述：获取文件存储路径 方法使用说明：开始应用须先调用该方法设定文件存储路径
     */
    public static void initAPPFilePath(Context context) {

        // A null context leaves every path unset.
        if (context == null) {
            return;
        }
        // 创建文件保存路径（ 路径设置为应用默认包名的最后一个模块）
        creatSaveFile(context);
    }

    /**
     * Directories are named after the last package segment. For "com.brarilin.framework", the base is
     * getOwnCacheDirectory(context, "framework/").
     */
    public static void creatSaveFile(Context context) {

        // 获取包名字段
        String packageNameStr = context.getPackageName();
        // 截取包名最后一层
        String packageName = packageNameStr
                .substring(packageNameStr.lastIndexOf(".") + 1);

        // Both branches build the base directory the same way; only the mounted branch also sets
        // EXTERNALSTORAGE_PATH and SYSTEM_PHOTO_PATH, which otherwise keep their earlier values
        // (null on the first run).
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            // 创建文件保存路径
            SD_CADE_BASE_PATH = SystemUtil.getOwnCacheDirectory(context, packageName + File.separator)
                    .getAbsolutePath();
            // 创建文件录音的保存路径
            VOICE_PATH = SD_CADE_BASE_PATH + "/audio/";
            // 创建日志的保存路径
            ERROR_LOG = SD_CADE_BASE_PATH + "/log/";
            //创建测试日志保存路径
            TEST_ERROR_LOG = SD_CADE_BASE_PATH + "/test_log/";
            // 创建图片的保存路径
            PHOTO_PATH = SD_CADE_BASE_PATH + "/image/";
            // 创建附件的保存路径
            ANNEX_PATH = SD_CADE_BASE_PATH + "/annex/";
            // 创建图片压缩、编码后的保存路径
            COMPRESS_PHOTO_PATH = SD_CADE_BASE_PATH + "/compressimage/";
            // 创建剪切图片的保存路径
            CROP_PHOTO_PATH = SD_CADE_BASE_PATH + "/cropimage/";


            // 获取外部存储根目录
            EXTERNALSTORAGE_PATH = Environment.getExternalStorageDirectory()
                    .getAbsolutePath();
            // 系统相机图片路径
            SYSTEM_PHOTO_PATH = EXTERNALSTORAGE_PATH + "/DCIM/Camera/";
            // 创建文件夹
            creatFile();
        } else {
            // 创建文件保存路径
            SD_CADE_BASE_PATH = SystemUtil.getOwnCacheDirectory(context, packageName + File.separator)
                    .getAbsolutePath();
            // 创建文件录音的保存路径
            VOICE_PATH = SD_CADE_BASE_PATH + "/audio/";
            // 创建日志的保存路径
            ERROR_LOG = SD_CADE_BASE_PATH + "/log/";

            // Set in this branch too, so log cleanup and the crash handler find a directory when
            // storage is not mounted.
            TEST_ERROR_LOG = SD_CADE_BASE_PATH + "/test_log/";
            // 创建图片的保存路径
            PHOTO_PATH = SD_CADE_BASE_PATH + "/image/";
            // 创建附件的保存路径
            ANNEX_PATH = SD_CADE_BASE_PATH + "/annex/";

            // 创建图片压缩、编码后的保存路径
            COMPRESS_PHOTO_PATH = SD_CADE_BASE_PATH + "/compressimage/";
            // 创建剪切图片的保存路径
            CROP_PHOTO_PATH = SD_CADE_BASE_PATH + "/cropimage/";
            // 创建文件夹
            creatFile();
        }
    }

    /**
     * 方法描述：创建项目路径 方法使用说明: 指定路径不存在则创建
     */
    private static void creatFile() {

        // 创建相机路径（外部存储未挂载时未设置）
        if (SYSTEM_PHOTO_PATH != null) {
            // Reached only once the mounted branch has set the camera path in this or an earlier
            // run.
            File SY_phote = new File(SYSTEM_PHOTO_PATH);
            if (!SY_phote.exists()) {
                SY_phote.mkdirs();
            }
        }
        // 创建根路径
        File sed = new File(SD_CADE_BASE_PATH);
        // mkdirs also creates missing parents, and its result is ignored everywhere here, so a
        // failed creation goes unnoticed.
        if (!sed.exists()) {
            sed.mkdirs();
        }
        // 创建相关图片路径
        File photo = new File(PHOTO_PATH);
        if (!photo.exists()) {
            photo.mkdirs();
        }
        File annex = new File(ANNEX_PATH);
        if (!annex.exists()) {
            annex.mkdirs();
        }
        // 创建压缩图片路径
        File comphoto = new File(COMPRESS_PHOTO_PATH);
        if (!comphoto.exists()) {
            comphoto.mkdirs();
        }
        // 创建剪切图路径
        File cpphoto = new File(CROP_PHOTO_PATH);
        if (!cpphoto.exists()) {
            cpphoto.mkdirs();
        }
        // 创建相关录音路径
        File voice = new File(VOICE_PATH);
        if (!voice.exists()) {
            voice.mkdirs();
        }
        // 创建日志记录路径
        File log = new File(ERROR_LOG);
        if (!log.exists()) {
            log.mkdirs();
        }

        // 创建测试日志文件路径
        File testLog = new File(TEST_ERROR_LOG);
        // Created even when unused, so either log path chosen by RootApplication exists.
        if (!testLog.exists()){
            testLog.mkdirs();
        }
    }
}
