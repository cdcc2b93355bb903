package com.brarilin.iol.utils;

/**
 * File-name helpers of the IOL library.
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
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    /**
     * The file name without its extension ("a/c.mp3" gives "c").
     */
    public static String getFileNameNoFormat(String path) {
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? name : name.substring(0, dot);
    }
}
