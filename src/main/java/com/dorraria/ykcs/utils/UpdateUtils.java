/*
 * Downloads an update APK into the app's cache folder on a background thread while a
 * non-cancelable horizontal progress dialog shows its progress. When the download ends, it
 * dismisses the dialog and opens the file with the system package installer, or shows a
 * network-error toast on failure. The int overload only forwards to the Context overload with the
 * context given at construction. HttpCore's listener callbacks are each posted back to the UI
 * thread through the Activity, so the context passed in must be an Activity.
 */
package com.dorraria.ykcs.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.dorraria.ykcs.R;
import com.dorraria.ykcs.http.HttpCore;

import java.io.File;

/**
 * Downloads the new version's APK with a progress dialog and hands it to the system installer.
 */
public class UpdateUtils {

    private final Context mContext;
    private final String mUrl;

    public UpdateUtils(Context context, String url) {
        mContext = context;
        mUrl = url;
    }

    /** V5's form: forced (1) or not (0), the download is the same. */
    public void showDownloadDialog(int force) {
        showDownloadDialog(mContext);
    }

    public void showDownloadDialog(final Context context) {
        final ProgressDialog dialog = new ProgressDialog(context);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setTitle(R.string.setting_new_version_title);
        // Not cancelable, so the dialog stays until onComplete or onFailed dismisses it.
        dialog.setCancelable(false);
        dialog.show();
        // Uses the external cache folder when one is available, else the internal one; the fixed
        // name means each download replaces the previous file.
        final File apk = new File(mContext.getExternalCacheDir() != null ? mContext.getExternalCacheDir()
                : mContext.getCacheDir(), "MyEcho.apk");
        // The cast throws if context is not an Activity; the Activity is needed for runOnUiThread
        // in the callbacks below.
        final Activity activity = (Activity) context;
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpCore.downLoadFile(mUrl, apk.getPath(), new HttpCore.DownLoadFileListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onDowning(final int progress) {
                        // Progress arrives on the download thread, so it is handed to the UI
                        // thread before the dialog is touched.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dialog.setProgress(progress);
                            }
                        });
                    }

                    @Override
                    public void onComplete() {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                                Intent install = new Intent(Intent.ACTION_VIEW);
                                install.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
                                install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(install);
                            }
                        });
                    }

                    @Override
                    public void onFailed(Exception ex) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                                Toast.makeText(context, R.string.net_error, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });
            }
        }).start();
    }
}
