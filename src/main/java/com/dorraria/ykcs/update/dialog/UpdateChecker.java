/*
 * Fetches update information from the server and, depending on two version numbers in the reply,
 * shows either a forced update dialog or an optional one. The request runs on an io thread and the
 * reply is handled on the main thread; errors and failed responses do nothing. Both numbers are
 * compared with the fixed value 720. A higher adapter version forces the update through
 * DownFileDialog and exits the app if that dialog is cancelled. A higher current version offers a
 * background DownloadManager download and passes its id to the caller's UpdateIdCallback. The
 * "sp_app_config" preferences hold the time of the last prompt and the version the user chose to
 * skip.
 */
package com.dorraria.ykcs.update.dialog;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.brarilin.framework.app.AppManager;
import com.brarilin.framework.bean.BaseResponse;
import com.brarilin.framework.http.HttpResponseSubscriber;
import com.brarilin.framework.utils.PreferenceHelper;
import com.brarilin.framework.utils.ToastUtil;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.session.AppHelper;
import com.dorraria.ykcs.common.bean.UpdateApkBean;
import com.dorraria.ykcs.common.http.RetrofitUtils;
import com.dorraria.ykcs.common.ui.CommonPeDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class UpdateChecker {

    public void checkUpdate(Context context, UpdateIdCallback callback) {
        requestUpdate(context, callback);
    }


    private void requestUpdate(final Context context, final UpdateIdCallback callback) {
        RetrofitUtils.getInstance().getMeServceRetrofit().getApkUpdataData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResponseSubscriber() {
                    @Override
                    public void onError(String msg) {

                    }

                    @Override
                    public void onSuccess(Object o) {
                        // The cast expects the success payload to be an UpdateApkBean, and a null
                        // payload shows nothing.
                        UpdateApkBean bean = (UpdateApkBean) o;
                        handleApkUpdate(bean);
                    }

                    @Override
                    public void onFailed(BaseResponse baseModel) {

                    }

                    public void handleApkUpdate(UpdateApkBean updataBean) {
                        if (updataBean != null) {
                            showUpdateDialog(context, updataBean, callback);
                        }
                    }
                });
    }

    private void showUpdateDialog(final Context context, final UpdateApkBean bean, final UpdateIdCallback callback) {
        // A '|' in the content acts as a line break, so "a|b" is shown on two lines.
        String updataContent = bean.getUpdateContent();
        if (!TextUtils.isEmpty(updataContent)) {
            if (updataContent.contains("|")) {
                updataContent = updataContent.replace("|", "\n");
            }
        }
        // If either version number is zero, no dialog is shown at all, even when the other number
        // is above 720.
        if (bean.getAdapterVersion() == 0) {
            return;
        }
        if (bean.getCurrentVersion() == 0) {
            return;
        }

        // The forced branch is checked first, so when both numbers are above 720 only the forced
        // dialog appears.
        if (720 < bean.getAdapterVersion()) {
            //强制更新
            PreferenceHelper.write(context, "sp_app_config", "apk_updata_tips", System.currentTimeMillis());
            CommonPeDialog.Builder builder = new CommonPeDialog.Builder(context);
            // Only the right button is given a label here, and clickLeft does nothing.
            final CommonPeDialog commonDialog = builder.setTopIcon(R.drawable.update_apk_icon)
                    .setTitle("检测到新版本")
                    .setContent(updataContent)
                    .setRight("立即更新")
                    .setDialogClickListener(new CommonPeDialog.DialogClickListener() {
                        @Override
                        public void clickLeft(Dialog dialog) {
                        }

                        @Override
                        public void clickRight(Dialog dialog) {
                            // A new DownFileDialog shows the progress and handles the install;
                            // callback is not used in this branch.
                            DownFileDialog downFileDialog = new DownFileDialog(context);
                            downFileDialog.startDownload(bean.getDownloadURL());
                            downFileDialog.show();
                        }
                    })
                    .build();
            commonDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // If this dialog is cancelled, the app is exited through AppExit.
                    AppManager.getInstance().AppExit(context);//退出程序
                }
            });
            commonDialog.show();
        } else if (720 < bean.getCurrentVersion()) {
            // isChanged is true only when the skipped version (0 if none is stored) is below the
            // server's current version. With 725 stored, a server value of 725 gives false and 730
            // gives true.
            boolean isChanged = PreferenceHelper.readInt(context, "sp_app_config", "user_old_bate_version", 0) < bean.getCurrentVersion() ? true : false;
            //普通更新
            if (!AppHelper.shouldShowUpdateTips(context) || !isChanged) {
                return;
            }
            PreferenceHelper.write(context, "sp_app_config", "apk_updata_tips", System.currentTimeMillis());
            CommonPeDialog.Builder builder = new CommonPeDialog.Builder(context);
            CommonPeDialog commonDialog = builder.setTopIcon(R.drawable.update_apk_icon)
                    .setTitle("检测到新版本")
                    .setContent(updataContent)
                    .setLeft("使用旧版本")
                    .setRight("升级新版本")
                    .setDialogClickListener(new CommonPeDialog.DialogClickListener() {
                        @Override
                        public void clickLeft(Dialog dialog) {
                            // The left button saves this version as skipped, so the same version
                            // does not prompt again but any higher version will.
                            PreferenceHelper.write(context, "sp_app_config", "user_old_bate_version", bean.getCurrentVersion());
                        }

                        @Override
                        public void clickRight(Dialog dialog) {
                            try {
                                // The right button queues the APK directly in the background,
                                // using the same fixed file name as DownFileDialog and showing no
                                // progress dialog.
                                DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(bean.getDownloadURL()));
                                String mimeString = "application/vnd.android.package-archive";
                                request.setMimeType(mimeString);
                                request.setAllowedOverRoaming(false);
                                request.setShowRunningNotification(true);
                                request.setVisibleInDownloadsUi(true);
                                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                                String name = "PE720.apk";
                                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name);
                                request.setTitle(context.getResources().getString(R.string.app_name));
                                // callback is called directly here, so it must not be null when
                                // this branch can run.
                                callback.onUpdataId(downloadManager.enqueue(request));

                            } catch (Exception e) {
                                // Any exception in this block, including one thrown from the
                                // callback, shows the busy-network toast.
                                ToastUtil.showMessage(R.string.common_net_busy);
                            }
                        }
                    })
                    .build();
            commonDialog.show();
        }
    }

    /**
     * Receives the DownloadManager id of the optional update's download.
     */
    public interface UpdateIdCallback {
        void onUpdataId(long id);
    }

}
