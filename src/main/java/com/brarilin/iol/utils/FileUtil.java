package com.brarilin.iol.utils;

/**
 * File-name helpers of the IOL library: the name is all after the last '/' (a '?' stays in it, unlike
 * the framework's FileUtil); its extension is taken as the framework takes it.
 */
public class FileUtil {

    /**
     * The last part of a path or URL ("a/b/c.mp3" gives "c.mp3").
     */
    public static String getFileName(String path) {
        if (path == null) {
            return "";
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * The extension without its dot ("c.mp3" gives "mp3"), or "" without one.
     */
    public static String getFileFormat(String path) {
        return com.brarilin.framework.utils.FileUtil.getNameFormat(getFileName(path));
    }

    /**
     * The file name without its extension ("a/c.mp3" gives "c").
     */
    public static String getFileNameNoFormat(String path) {
        return com.brarilin.framework.utils.FileUtil.getNameNoFormat(getFileName(path));
    }
}
