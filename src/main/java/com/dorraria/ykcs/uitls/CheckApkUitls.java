/*
 * Decides whether the installed app must or may be updated and prompts the user accordingly.
 * checkUpdate compares the installed version code against version data already held by the
 * application object, while checkApk first asks the server for that data. Both make the same
 * three-way choice. Below the minimum version, a non-cancelable dialog hands off to UpdateUtils;
 * below the current version, an optional dialog queues a DownloadManager download; otherwise the
 * user is at most told the app is up to date. The forced path casts the context to Activity, so
 * callers must pass one.
 */
package com.dorraria.ykcs.uitls;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorraria.ykcs.http.JCall;
import com.jsoft.jfk.utils.JAppManagerUtils;
import com.jsoft.jfk.utils.JToastUtils;
import com.dorraria.ykcs.Conf;
import com.dorraria.ykcs.MApplication;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.http.HttpCore;
import com.dorraria.ykcs.http.bean.VersionBean;
import com.dorraria.ykcs.http.result.CheckVersionResult;
import com.dorraria.ykcs.widget.DialogProgress;

import java.util.Map;

public class CheckApkUitls {

    /**
     * 根据已保存的版本信息检测更新
     */
    public static void checkUpdate(final Context context, boolean isShowToast) {
        // Version data cached on the application object; when it is null the method does nothing
        // at all, not even show progress.
        final VersionBean versionBean = MApplication.mApplication.mVersion;
        if (versionBean != null) {
            // isShowToast gates both the progress dialog and the up-to-date toast, so a silent
            // check shows neither.
            if (isShowToast) {
                DialogProgress.show(context);
            }
            int versionCode = JAppManagerUtils.getVersionCode(context);
            //强制更新
            if ( versionCode < versionBean.minversion) {

                // Dismissed whether or not this call showed the progress dialog.
                DialogProgress.dismiss();

                // setCancelable(false) and the lack of a negative button leave confirming as the
                // only way out of this dialog.
                Dialog dialog = new AlertDialog.Builder(context)
                        .setTitle(R.string.new_version_notice)
                        .setCancelable(false)
                        .setMessage(versionBean.update_info)
                        .setPositiveButton(R.string.queding, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {//确定按钮响应事件
                                UpdateUtils updateUtils = new UpdateUtils(context, versionBean.download_url);
                                // The cast requires the passed context to be an Activity; any
                                // other Context throws ClassCastException here.
                                updateUtils.showDownloadDialog((Activity) context);
                            }
                        }).create();
                dialog.show();
            } else if (versionCode < versionBean.curversion) {

                DialogProgress.dismiss();

                Dialog dialog = new AlertDialog.Builder(context)
                        .setTitle(R.string.prompt)
                        .setMessage(versionBean.update_info)
                        .setPositiveButton(R.string.queding, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {//确定按钮响应事件
                                // Optional updates download in the background through the system
                                // download service rather than through UpdateUtils.
                                DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                                DownloadManager.Request request = new DownloadManager.Request(
                                        Uri.parse(versionBean.download_url));
                                // The APK MIME type marks the downloaded file as an Android
                                // package.
                                request.setMimeType("application/vnd.android.package-archive");

                                // Roaming downloads are disallowed, and the notification is shown
                                // while running and after completion.
                                request.setAllowedOverRoaming(false);
                                request.setShowRunningNotification(true);
                                request.setVisibleInDownloadsUi(true);
                                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                                // Saved in the public Downloads directory under a fixed file name.
                                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "ME.apk");
                                request.setTitle(context.getResources().getString(R.string.me_appname));
                                downloadManager.enqueue(request);


                            }
                        })
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            // Cancel only closes the dialog.
                            public void onClick(DialogInterface dialog, int whichButton) {//取消按钮响应事件
                            }
                        })
                        .create();
                dialog.show();
            } else {
                // When the app is up to date and the check is silent, nothing is shown.
                if (isShowToast) {
                    DialogProgress.dismiss();
                    JToastUtils.showShort(context, R.string.check_updates_latest);
                }

            }
        }
    }

    /**
     * 从服务器检测版本更新
     */
    public static void checkApk(final Context context, boolean isShowToast) {
        // Unlike checkUpdate, this always shows progress; isShowToast controls only the up-to-date
        // toast.
        DialogProgress.show(context);

        Map<String, Object> param = HttpCore.getDefaultParam(context);

        // POSTs the default parameters as JSON and parses the reply into CheckVersionResult.
        JCall.JsonResultRequest(Request.Method.POST, Conf.Url.GetUrLPath(Conf.Url.HTTPURL_CHECKVERISON), JSON.toJSONString(param), CheckVersionResult.class, new Response.Listener<CheckVersionResult>() {
            @Override
            public void onResponse(CheckVersionResult response) {
                DialogProgress.dismiss();

                // Requires a result of "1" (case-insensitive) and a data object; otherwise the
                // server's msg is shown as a toast.
                if ("1".equalsIgnoreCase(response.result) && response.data != null) {
                    int versionCode = JAppManagerUtils.getVersionCode(context);

                    String updateStr = response.data.updateStr;
                    // Pipes in the server's update text become line breaks, so "a|b" shows as two
                    // lines.
                    if (updateStr.contains("|")) {
                        updateStr = updateStr.replace("|", "\n");
                    }

                    // adapterVer plays the role that minversion plays in checkUpdate, and curVer
                    // the role of curversion.
                    if (versionCode < response.data.adapterVer) {

                        Dialog dialog = new AlertDialog.Builder(context)
                                .setTitle(R.string.prompt)
                                .setCancelable(false)
                                .setMessage( updateStr)
                                .setPositiveButton(R.string.queding, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {//确定按钮响应事件
                                        UpdateUtils updateUtils = new UpdateUtils(context, response.data.url);
                                        updateUtils.showDownloadDialog((Activity) context);
                                    }
                                }).create();
                        dialog.show();
                    } else if (versionCode < response.data.curVer) {

                        Dialog dialog = new AlertDialog.Builder(context)
                                .setTitle(R.string.prompt)
                                .setMessage(updateStr)
                                .setPositiveButton(R.string.queding, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {//确定按钮响应事件
                                        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                                        DownloadManager.Request request = new DownloadManager.Request(
                                                Uri.parse(response.data.url));
                                        request.setMimeType("application/vnd.android.package-archive");

                                        request.setAllowedOverRoaming(false);
                                        request.setShowRunningNotification(true);
                                        request.setVisibleInDownloadsUi(true);
                                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                                        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "ME.apk");
                                        request.setTitle(context.getResources().getString(R.string.me_appname));
                                        downloadManager.enqueue(request);
                                    }
                                })
                                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {//取消按钮响应事件
                                    }
                                })
                                .create();
                        dialog.show();
                    } else {
                        if (isShowToast) {
                            JToastUtils.showShort(context, R.string.check_updates_latest);
                        }

                    }
                } else {
                    JToastUtils.showShort(context, response.msg);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure closes the progress dialog and shows a toast regardless of
                // isShowToast.
                DialogProgress.dismiss();
                JToastUtils.showShort(context, R.string.neterror);
            }
        });
    }
}
