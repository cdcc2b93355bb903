/*
 * Downloads an APK from a fixed URL into a MyEcho folder on external storage and, once it is
 * complete, installs it only if its package name and signatures match the running app.
 * showDownloadDialog sets the hosting activity and the dialog's progress views, then starts a
 * worker thread. That thread writes progress, FileLength, FileName and mSavePath into fields and
 * posts message codes to mHandler, which reads those fields to move the bar, finish the activity
 * and call installApk. Because the views are set before the thread starts, every message finds
 * them in place.
 */
package com.dorraria.ykcs.uitls;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.brarilin.framework.utils.FileUtil;
import com.dorraria.ykcs.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

/**
 * 版本更新工具类
 */
public class UpdateUtils {
    HashMap<String, String> mHashMap;
    /* 下载保存路径 */
    private String mSavePath;
    /* 记录进度条数量 */
    private int progress;

    private Context mContext;
    /* 更新进度条 */
    private ProgressBar mProgress;
    private Dialog mDownloadDialog;
    private TextView mTvPercent;

    private Activity mActivity;
    private String mUpdatePath;

    private int FileLength;
    private String FileName;
    /* 下载中 */
    private static final int DOWNLOAD = 1;
    /* 下载结束 */
    private static final int DOWNLOAD_FINISH = 2;
    /* 下载中文件长度 */
    private static final int DOWNLOAD_LENGH = 3;
    /* 下载失败 */
    private static final int DOWNLOAD_FAILED = 4;
    /**
     * Built in a field initializer with no Looper argument, so it binds to the Looper of the
     * thread that constructs UpdateUtils; the view calls below need that to be the main thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 正在下载
                case DOWNLOAD:
                    // 设置进度条位置
                    mProgress.setProgress(progress);
                    float count = progress;
                    // Float division keeps the fraction: 512000 of 1024000 bytes gives 0.5 * 100 =
                    // 50, where int division would stay at 0 until the end.
                    int nPercent = (int) (count / FileLength * 100);
                    mTvPercent.setText(nPercent + "%");
                    break;
                case DOWNLOAD_FINISH:
                    // 安装文件
                    mTvPercent.setText("100%");
                    // The activity is finished before installApk, which starts the installer
                    // through mContext rather than mActivity.
                    mActivity.finish();
                    installApk();
                    break;
                case DOWNLOAD_FAILED:
                    mDownloadDialog.dismiss();
                    Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
                    mActivity.finish();
                    break;
                case DOWNLOAD_LENGH:
                    // Sets the bar's range to the byte count so setProgress can take raw byte
                    // totals; this case falls through to default, which does nothing.
                    mProgress.setMax(FileLength);
                default:
                    break;
            }
        }
    };

    /**
     * Only stores the context and download URL; nothing starts until showDownloadDialog.
     */
    public UpdateUtils(Context context, String updatePath){
        mContext = context;
        mUpdatePath = updatePath;
    }

    /**
     * 显示软件下载对话框
     */
    public void showDownloadDialog(Activity activity) {
        mActivity = activity;
        mDownloadDialog = new Dialog(mContext, R.style.alertView);
        // The back key cannot dismiss the dialog; the cancel button below ends the screen by
        // finishing the hosting activity.
        mDownloadDialog.setCancelable(false);
        // 给下载对话框增加进度条
        mDownloadDialog.setContentView(R.layout.softupdate_progress);
        Button nBtCancel = (Button) mDownloadDialog.findViewById(R.id.btn_softupdate_cancel);
        nBtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.finish();
            }
        });
        mTvPercent=(TextView)mDownloadDialog.findViewById(R.id.tv_softupdate_percent);
        mProgress = (ProgressBar) mDownloadDialog.findViewById(R.id.update_progress);
        mDownloadDialog.show();
        // 下载文件
        downloadApk();
    }

    /**
     * 下载apk文件
     */
    private void downloadApk() {
        // 启动新线程下载软件
        new downloadApkThread().start();
    }

    /**
     * 下载文件线程
     */
    private class downloadApkThread extends Thread {
        @Override
        public void run() {
            HttpURLConnection conn = null;
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                // 判断SD卡是否存在，并且是否具有读写权限
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    // 获得存储卡的路径
                    String sdpath = Environment.getExternalStorageDirectory() + "/";
                    mSavePath = sdpath + "MyEcho";
                    URL url = new URL(mUpdatePath);
                    // 创建连接
                    conn = (HttpURLConnection) url.openConnection();
                    // Asks for an uncompressed body so the Content-Length used for the bar counts
                    // the same bytes that read() returns.
                    conn.setRequestProperty("Accept-Encoding", "identity");
                    conn.connect();
                    // 获取文件大小
                    FileLength = conn.getContentLength();
                    mHandler.sendEmptyMessage(DOWNLOAD_LENGH);
                    // 创建输入流
                    is = conn.getInputStream();
                    File file = new File(mSavePath);
                    // 判断文件目录是否存在
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    // A millisecond timestamp name gives each download its own file; installApk
                    // finds it again through this field.
                    FileName = System.currentTimeMillis() + ".apk";
                    File apkFile = new File(mSavePath, FileName);
                    fos = new FileOutputStream(apkFile);
                    int count = 0;
                    // 缓存
                    byte buf[] = new byte[1024];
                    /* 取消更新标志 */
                    boolean cancelUpdate = false;
                    // 写入到文件中
                    do {
                        // Each pass reads up to 1024 bytes and posts DOWNLOAD before testing for
                        // the end; read() returns -1 at end of stream, which posts DOWNLOAD_FINISH
                        // and leaves the loop.
                        int numread = is.read(buf);
                        count += numread;
                        // 计算进度条位置
                        progress = (count);
                        System.out.println("progress = " + progress + "    FileLength = " + FileLength);
                        // 更新进度
                        mHandler.sendEmptyMessage(DOWNLOAD);
                        if (numread <= 0) {
                            // 下载完成
                            mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
                            break;
                        }
                        // 写入文件
                        fos.write(buf, 0, numread);
                    } while (!cancelUpdate);
                    fos.close();
                    is.close();
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(DOWNLOAD_FAILED);
            } catch (IOException e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(DOWNLOAD_FAILED);
            } finally {
                // Runs on every path, so the streams are also handed over to be closed when the
                // try block threw before its own close calls.
                FileUtil.closeQuietly(fos);
                FileUtil.closeQuietly(is);
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }

    }

    /**
     * 安装APK文件
     */
    private void installApk() {
        // Rebuilds the path from the fields the download thread set; a missing file means nothing
        // is installed.
        File apkfile = new File(mSavePath, FileName);
        if (!apkfile.exists()) {
            return;
        }
        // A file that fails the package or signature check is deleted and never offered for
        // install.
        if (!hasOwnSignature(apkfile)) {
            apkfile.delete();
            return;
        }
        // 通过Intent安装APK文件
        Intent i = new Intent(Intent.ACTION_VIEW);
        // ACTION_VIEW with the package-archive MIME type hands the file URI to the system
        // installer.
        i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
        mContext.startActivity(i);
    }

    /**
     * 校验APK的包名与签名是否与当前应用一致
     */
    private boolean hasOwnSignature(File apkFile) {
        PackageManager pm = mContext.getPackageManager();
        PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        // A file the package manager cannot parse, one with no signatures, or one with another
        // package name fails before the app's own info is read.
        if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0
                || !mContext.getPackageName().equals(archiveInfo.packageName)) {
            return false;
        }
        try {
            PackageInfo ownInfo = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
            if (ownInfo.signatures == null) {
                return false;
            }
            // Compared as sets so signature order does not matter; both sides must hold exactly
            // the same signatures.
            return new HashSet<Signature>(Arrays.asList(ownInfo.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(archiveInfo.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }
}
