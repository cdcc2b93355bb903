/*
 * Shows a modal dialog that downloads an APK through DownloadManager and checks its progress once
 * a second. startDownload stores the URL and queues the request. An RxJava interval, delivered on
 * the main thread, then reads the download's row on each tick and updates the percent text and the
 * bar. The state field decides both the button label and what a click does: remove the download
 * while it is running, queue it again after a stop or a failure, or pass the downloaded file to
 * the installer after success. Polling ends on success, on failure or on cancel.
 */
package com.dorraria.ykcs.update.dialog;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brarilin.framework.utils.DeviceInfo;
import com.brarilin.framework.utils.LogUtils;
import com.brarilin.framework.utils.SystemAppUtil;
import com.brarilin.framework.utils.SystemUtil;
import com.brarilin.framework.utils.ToastUtil;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.session.DownloadHelper;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class DownFileDialog extends Dialog implements View.OnClickListener {

    private TextView titleView;
    private TextView progressView;
    private ProgressBar progressBar;
    private Button cancelButton;

    private String downloadUrl;
    /**
     * Id from the latest enqueue. The query, remove and path lookups all use it, so queuing again
     * replaces it.
     */
    private long downloadId;
    private DownloadManager downloadManager;
    private Disposable progressDisposable;
    /**
     * Current phase of the download; onClick reads it to choose the button's action.
     */
    private DownState state = DownState.Downing;
    /**
     * The theme is applied and the view is built here, so the view fields are set before
     * startDownload runs.
     */
    private DownFileDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    public DownFileDialog(Context context) {
        this(context, R.style.middleDialog);
    }

    private void initView(Context context) {
        setContentView(View.inflate(context, R.layout.dialog_down_file, null));

        titleView = (TextView) findViewById(R.id.down_file_tv_title);
        progressView = (TextView) findViewById(R.id.down_file_tv_progress);
        progressBar = (ProgressBar) findViewById(R.id.down_file_pb_progress);
        // The maximum is 100 so that the integer percent can be passed to the bar directly.
        progressBar.setMax(100);
        cancelButton = (Button) findViewById(R.id.down_file_bt_cancle);
        cancelButton.setOnClickListener(this);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        // The width is the screen width minus SystemUtil.dip2qx(context, 80).
        params.width = DeviceInfo.getDisplayMetrics(context).widthPixels - SystemUtil.dip2qx(context, 80);
        // Neither the back key nor a touch outside the dialog dismisses it.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    public void startDownload(String pathUrl) {
        // The URL is stored because enqueueDownload reads it, and every retry reuses it.
        downloadUrl = pathUrl;
        enqueueDownload();
    }

    /**
     * The labels and state are reset before queuing, so a retry after Stop or Fail starts from the
     * same display as the first attempt.
     */
    private void enqueueDownload() {
        cancelButton.setText(R.string.cancel);
        titleView.setText(R.string.soft_updating);
        state = DownState.Downing;
        try {

            downloadManager = (DownloadManager) getContext().getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
            // The APK MIME type is fixed, whatever the URL is.
            String mimeString = "application/vnd.android.package-archive";
            request.setMimeType(mimeString);
            // 设置是否允许漫游
            request.setAllowedOverRoaming(false);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
            request.setVisibleInDownloadsUi(true);      // 显示在DownloadProvider管理界面
            // This call replaces the VISIBILITY_VISIBLE set two lines above, so the notification
            // stays after the download completes.
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            // 下载文件存放路径和文件名
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "PE720.apk");
            request.setTitle(getContext().getResources().getString(R.string.app_name));
            downloadId = downloadManager.enqueue(request);
        } catch (Exception e) {
            // If queuing fails, the toast is shown and polling is never started.
            ToastUtil.showMessage(R.string.common_net_busy);
            return;
        }
        startPolling();
    }

    private void cancelDownload() {
        // DownloadManager.remove stops the download and deletes any partial file. The timer is
        // then stopped so no later tick queries the removed row.
        downloadManager.remove(downloadId);
        disposeTimer();
    }

    private void disposeTimer() {
        // A null or already disposed handle is skipped, and the field is cleared after disposing,
        // so repeated calls do nothing.
        if (progressDisposable != null && !progressDisposable.isDisposed()) {
            progressDisposable.dispose();
            progressDisposable = null;
        }
    }


    private void startPolling() {
        // Emits 0, 1, 2 and so on once a second, the first after one second. observeOn moves each
        // value to the main thread because refreshProgress changes views.
        Observable.interval(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // The handle is kept so that disposeTimer can stop polling from
                        // refreshProgress or cancelDownload.
                        progressDisposable = disposable;
                    }

                    @Override
                    public void onNext(Long value) {
                        // The tick count is ignored; each tick simply queries the download again.
                        handleTick(value);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }


                    public void handleTick(Long time) {
                        refreshProgress();
                    }

                });
    }

    /**
     * Reads the single row for downloadId and updates the display by its status. Paused and
     * pending leave the display as it is, and a missing row changes nothing.
     */
    private void refreshProgress() {
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor cursor = null;
        int percent = 0;
        try {
            cursor = downloadManager.query(query);
            if (cursor != null && cursor.moveToFirst()) {
                //当前的下载状态
                int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                switch (status) {
                    case DownloadManager.STATUS_PAUSED:
                        break;
                    case DownloadManager.STATUS_PENDING:
                        break;
                    case DownloadManager.STATUS_RUNNING:
                        //已经下载文件大小
                        long downingSize = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                        //下载文件的总大小
                        long totalSize = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                        // The multiplication is done in long before dividing. For example,
                        // 3,000,000 of 12,000,000 bytes gives 300,000,000 / 12,000,000 = 25. An
                        // unknown total, which is reported as -1, shows 0.
                        percent = totalSize > 0 ? (int) (downingSize * 100 / totalSize) : 0;
                        LogUtils.i("downingSize   " + downingSize + "   totalSize   " + totalSize + "  percent  " + percent);
                        progressView.setText(percent + "%");
                        progressBar.setProgress(percent);
                        break;
                    case DownloadManager.STATUS_SUCCESSFUL:
                        // Success stops polling and sets state to Success, so the next click
                        // installs the file.
                        disposeTimer();
                        state = DownState.Success;
                        progressView.setText("100%");
                        progressBar.setProgress(100);
                        titleView.setText(R.string.down_success_click_install);
                        cancelButton.setText(R.string.sure);
                        break;
                    case DownloadManager.STATUS_FAILED:
                        // Failure stops polling, and the next click queues the download again.
                        disposeTimer();
                        state = DownState.Fail;
                        titleView.setText(R.string.down_fail_click_reload);
                        cancelButton.setText(R.string.sure);
                        break;
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // In initView, the cancel button is the only view given this listener.
        if (id == R.id.down_file_bt_cancle) {
            switch (state) {
                case Downing:
                    // While downloading, the click removes the download and changes the button to
                    // offer a new download.
                    cancelDownload();
                    state = DownState.Stop;
                    cancelButton.setText(R.string.re_down);
                    break;
                case Stop:
                    // enqueueDownload sets the state and a label itself. The label set after it
                    // replaces that label.
                    enqueueDownload();
                    state = DownState.Downing;
                    cancelButton.setText(R.string.canlcle);
                    break;
                case Success:
                    // The path of the finished download is looked up. An empty result installs
                    // nothing and leaves the dialog open.
                    String path = DownloadHelper.getDownloadedPath(downloadManager, downloadId);
                    if (!TextUtils.isEmpty(path)) {
                        SystemAppUtil.installAPK(getContext(), new File(path));
                    }
                    break;
                case Fail:
                    // After a failure the same URL is queued again, and enqueueDownload returns
                    // state to Downing.
                    enqueueDownload();
                    break;
            }
        }
    }

    public enum DownState {
        Start, Downing, Stop, Success, Fail
    }

}
