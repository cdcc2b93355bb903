/*
 * Holds library-wide settings in static fields and prepares the app environment. initApp first
 * creates the cache and log folders, then picks IMUrlConstant.HOST from sIolMode, and finally lets
 * the ykcs.server system property replace that choice. sIolMode, sUserId, sAppsecret and sAppkey
 * are plain static fields that callers assign; sIolMode has to be set before initApp runs to
 * affect HOST.
 */
package com.brarilin.iol.config;

import android.content.Context;
import android.os.Environment;

import com.brarilin.iol.constant.IMUrlConstant;
import com.brarilin.iol.constant.IolMode;
import com.brarilin.iol.utils.StorageUtils;

import java.io.File;

/**
 * Description:AppConfig全局配置
 */
public class LibraryConfig {
    /**
     * Defaults to Test, so unless it is changed, HOST points at the test server.
     */
    public static IolMode sIolMode = IolMode.Test; //控制线上调试
    public static String sUserId;
    public static String sAppsecret;
    public static String sAppkey;


    /**
     * Created when the class loads, and getInstance always returns this one object.
     */
    private static LibraryConfig mAppConfig = new LibraryConfig();
    //文件缓存

    public static String SD_CADE_BASE_PATH;
    /**
     * Both path fields stay null until creatSaveFile runs.
     */
    public static String ERROR_LOG;

    /**
     * 获取单例
     */
    public static LibraryConfig getInstance() {
        return mAppConfig;
    }


    /**
     * 初始化全局配置
     */
    public void initApp(Context context) {
        // 初始化文件路径
        initAPPFilePath(context);

        // A null sIolMode makes this switch throw NullPointerException, and any mode without a
        // case leaves HOST as it was.
        switch (sIolMode) {
            case Test://使用测试数据
                IMUrlConstant.HOST = "http://test-core.service.example/";
                break;
            case Debug://使用调试数据
                IMUrlConstant.HOST = "http://debug-core.service.example/";
                break;
            case Product://使用线上数据
                IMUrlConstant.HOST = "https://core.service.example/";
                break;
        }
        // The system property "ykcs.server" (the local backend stand-in) replaces the mode's host.
        IMUrlConstant.HOST = System.getProperty("ykcs.server", IMUrlConstant.HOST);
    }

    /**
     * 初始化文件路径
     */
    public void initAPPFilePath(Context context) {
        //创建-保存文件
        creatSaveFile(context);

    }

    /**
     * 创建缓存及日志目录
     * <p>
     * rootPackageName 为包名最后一段，用作缓存目录名
     */
    public void creatSaveFile(Context context) {
        String rootDirectory = context.getPackageName();
        // Keeps the text after the last dot, so a package name a.b.demo gives demo. With no dot,
        // lastIndexOf returns -1 and the whole name is used.
        final String rootPackageName = rootDirectory.substring(rootDirectory.lastIndexOf(".") + 1);
        // Both branches run identical steps, so the storage state does not change the resulting
        // paths.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            SD_CADE_BASE_PATH = StorageUtils.getOwnCacheDirectory(context, rootPackageName + File.separator).getAbsolutePath();
            // Ends with a slash; for example, a base of /x/demo gives /x/demo/log/.
            ERROR_LOG = SD_CADE_BASE_PATH + "/log/";
            creatFile();
        } else {
            SD_CADE_BASE_PATH = StorageUtils.getOwnCacheDirectory(context, rootPackageName + File.separator).getAbsolutePath();
            ERROR_LOG = SD_CADE_BASE_PATH + "/log/";
            creatFile();
        }
    }

    //创建缓存和日志的文件夹

    private static void creatFile() {
        // 缓存位置
        File savepath = new File(SD_CADE_BASE_PATH);
        // mkdirs also creates any missing parent folders.
        if (!savepath.exists()) {
            savepath.mkdirs();
        }
        // log保存位置
        File logPath = new File(ERROR_LOG);
        // The log folder sits inside the base folder, so this call only adds the log level once
        // the base exists.
        if (!logPath.exists()) {
            logPath.mkdirs();
        }

    }

}
