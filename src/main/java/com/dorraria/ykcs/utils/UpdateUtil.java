/*
 * Checks the server for a newer app build and, when one exists, takes the user through downloading
 * and installing it. checkVersion posts the default request values plus the device type on an IO
 * thread and handles the reply on the main thread. A newer version opens showUpdateDialog, whose
 * confirm button calls downloadApk. The dialog is shared with the download callbacks, which write
 * progress and failure text into its views. The package is saved under a fixed name in the cache
 * root and then handed to the system installer.
 */
package com.dorraria.ykcs.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dorraria.ykcs.R;
import com.dorraria.ykcs.http.api.ApiService;
import com.dorraria.ykcs.http.download.DownloadHelper;
import com.dorraria.ykcs.http.download.FileCallBack;
import com.dorraria.ykcs.http.response.BaseResponse;
import com.dorraria.ykcs.model.VersionBean;

import java.io.File;
import java.util.Map;

import okhttp3.ResponseBody;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UpdateUtil {
    /**
     * showToast only controls whether network errors and the no-update case are reported; a
     * non-success server reply shows its message either way.
     */
    public static void checkVersion(final Context context, final boolean showToast) {
        Map<String, Object> map = ApiService.getDefaultPostValues();
        map.put("device", "android");
        // The request runs on the IO scheduler and the callbacks run on the main thread, so the
        // Toasts and the dialog below can touch the UI.
        ApiService.getInstance()
                .checkVersion(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse<VersionBean>>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (showToast)
                            Toast.makeText(context, R.string.net_error, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(BaseResponse<VersionBean> response) {
                        // Only a success result reads response.data; any other result shows the
                        // server message in a long Toast.
                        if (response.result == BaseResponse.RESULT_SUCCEED) {
                            int currentVer = DeviceUtil.getVersionCode(context);
                            // Compares the installed version code with the server's curversion:
                            // installed 12 with curversion 13 opens the dialog, while 13 with 13
                            // only toasts when showToast is set.
                            boolean haveNew = currentVer < response.data.curversion;

                            if (haveNew == false) {
                                if (showToast)
                                    Toast.makeText(context, R.string.no_update, Toast.LENGTH_SHORT).show();
                            } else {
                                showUpdateDialog(context, response.data);
                            }
                        } else {
                            Toast.makeText(context, response.msg, Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }


    /**
     * show() is called before any findViewById so that the dialog's layout is already inflated and
     * its views can be found.
     */
    private static void showUpdateDialog(final Context context, final VersionBean versionBean) {
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(R.layout.dialog_update)
                .show();

        TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
        tv_title.setText("发现新版本");
        TextView tv_content = (TextView) dialog.findViewById(R.id.tv_content);
        tv_content.setText(versionBean.updateInfo);
        int currentVer = DeviceUtil.getVersionCode(context);
        // An install below minversion makes the update mandatory: with minversion 11 and
        // curversion 13, an install at 10 cannot dismiss the dialog, while an install at 12 gets
        // an optional update.
        boolean isForce = currentVer < versionBean.minversion;
        dialog.setCancelable(isForce ? false : true);
        // 判断是否强制更新
        if (isForce) {
            (dialog.findViewById(R.id.btn_cancel)).setVisibility(View.INVISIBLE);
        }

        // 取消按钮
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // 立即更新
        dialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            // Hides ll_bottom and shows rl_progress, the area that the progress callback then
            // fills in, before starting the download.
            @Override
            public void onClick(View v) {
                (dialog.findViewById(R.id.ll_bottom)).setVisibility(View.GONE);
                (dialog.findViewById(R.id.rl_progress)).setVisibility(View.VISIBLE);

                downloadApk(context, versionBean, dialog);
            }
        });
    }

    /**
     * The target is CacheRootDirPath plus "ME.apk", and onCompleted rebuilds that same path, so
     * the two names must stay in step.
     */
    private static void downloadApk(final Context context, final VersionBean versionBean, final AlertDialog dialog) {
        DownloadHelper downloadHelper = new DownloadHelper();
        downloadHelper.download(versionBean.downloadUrl, new FileCallBack<ResponseBody>(CacheUtils.CacheRootDirPath, "ME.apk") {
            @Override
            public void onSuccess(ResponseBody responseBody) {

            }

            @Override
            public void progress(long progress, long total) {
                // Multiplies before dividing in long arithmetic: 2,500,000 of 10,000,000 bytes
                // gives 250,000,000 / 10,000,000 = 25.
                final int pro = (int) (progress * 100 / total);
                // 进度显示
                if (dialog != null) {
                    ProgressBar progressBar = (ProgressBar) dialog.findViewById(R.id.progressBar);
                    TextView tv_progress = (TextView) dialog.findViewById(R.id.tv_progress);
                    // findViewById can return null, so each view is checked before it is updated.
                    if (progressBar != null) {
                        progressBar.setProgress(pro);
                    }
                    if (tv_progress != null) {
                        tv_progress.setText(pro + "%");
                    }
                }

                Log.d("XXXXXXX", "下载进度：" + pro + "%");
            }

            @Override
            public void onStart() {
                Log.d("XXXXXXX", "开始下载");
            }

            @Override
            public void onCompleted() {
                Log.d("XXXXXXX", "视频下载完成");
                try {
                    // 下载完成，进行相关逻辑操作
                    File file = new File(CacheUtils.CacheRootDirPath + "ME.apk");
                    // If no file exists after the download completes, a failure is reported in
                    // tv_progress and the installer is not started.
                    if (file.exists()) {
                        // 开始安装
                        if (Build.VERSION.SDK_INT < 24) {
                            Intent install = new Intent(Intent.ACTION_VIEW);
                            install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                            // NEW_TASK is needed because the context passed in may not be an
                            // Activity.
                            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(install);
                        } else {
                            Uri contentUri = FileProvider.getUriForFile(context, "com.dorraria.ykcs.fileprovider", file);
                            Intent  intent = new Intent(Intent.ACTION_VIEW);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                            context.startActivity(intent);
                        }
                    } else {
                        if (dialog.findViewById(R.id.tv_progress) != null)
                            ((TextView) dialog.findViewById(R.id.tv_progress)).setText("下载失败");
                    }
                } catch (Exception e) {
                    // Any failure while building the Uri or starting the installer is only logged,
                    // and the dialog stays as it is.
                    Log.d("XXXXXXX", "视频下载完成后重命名出错：" + e.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                // The error text replaces the progress text, and the dialog is not dismissed.
                if (dialog.findViewById(R.id.tv_progress) != null)
                    ((TextView) dialog.findViewById(R.id.tv_progress)).setText("下载失败:" + e.getMessage());
                Log.d("XXXXXXX", "APK下载失败" + e.getMessage());
            }
        });
    }

}
