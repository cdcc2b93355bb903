/*
 * Queues file downloads with the system DownloadManager and later finds where a finished download
 * was saved on disk. downloadFile builds a request from the URL, saves it under the public
 * external directory named by RootConfig.ANNEX_PATH, and passes the returned id to the app
 * object's addSelectedId. getDownloadedPath takes such an id and reads the saved file's location
 * from the DownloadManager's table, returning an empty string when no row matches.
 */
package com.dorraria.ykcs.session;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.brarilin.framework.app.RootConfig;
import com.brarilin.framework.utils.FileUtil;
import com.brarilin.framework.utils.ToastUtil;
import com.dorraria.ykcs.R;

public class DownloadHelper {


    /**
     * 下载文件
     */
    public static long downloadFile(Context context, String mDownloadUrl) {
        // A null or empty URL returns -1 before any toast or system call. The catch below also
        // returns -1, so the caller cannot tell the two cases apart.
        if (TextUtils.isEmpty(mDownloadUrl)) {
            return -1;
        }
        try {
            ToastUtil.showMessage(R.string.start_down_file);
            final DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(mDownloadUrl));
            // The MIME type is guessed from the URL's extension. MimeTypeMap returns null when it
            // does not recognise the extension.
            String mimeString = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                    MimeTypeMap.getFileExtensionFromUrl(mDownloadUrl));
            request.setMimeType(mimeString);
            request.setAllowedOverRoaming(false);
            request.setShowRunningNotification(true);
            request.setVisibleInDownloadsUi(true);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            // The stored file name comes from FileUtil.getFileName on the URL, and the
            // notification title comes from getFileNameNoFormat.
            request.setDestinationInExternalPublicDir(RootConfig.ANNEX_PATH, FileUtil.getFileName(mDownloadUrl));
            request.setTitle(FileUtil.getFileNameNoFormat(mDownloadUrl));
            long enqueue = downloadManager.enqueue(request);
            // The id is recorded through addSelectedId before it is returned.
            AppHelper.getApp(context).addSelectedId(enqueue);
            return enqueue;
        } catch (Exception e) {
            ToastUtil.showMessage(R.string.common_net_busy);
        }
        return -1;
    }


    public static String getDownloadedPath(DownloadManager manager, long downloadId) {
        String filePath = "";
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor c = null;
        try {
            c = manager.query(query);
            if (c != null && c.moveToFirst()) {
                String uriString = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                if (Build.VERSION.SDK_INT > 23) {
                    if (uriString != null) {
                        filePath = Uri.parse(uriString).getPath();
                    }
                } else {
                    // On API 23 and below the COLUMN_LOCAL_FILENAME column is read directly.
                    filePath = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
                }
            }
        } finally {
            // The cursor is closed even if a column lookup throws, but exceptions from query
            // itself still reach the caller.
            if (c != null) {
                c.close();
            }
        }
        return filePath;
    }

}
