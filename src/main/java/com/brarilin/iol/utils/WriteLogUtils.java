/*
 * Builds a diagnostic record for each log message, appends it as JSON to local files, and uploads
 * some of those files to a log service. writeLog calls init to set up the three files once. It
 * then zips a main-thread step that captures the top activity's permission checker with an
 * io-thread step that builds the LogBean. Location and network state are added, and the JSON is
 * appended under the class lock. Messages starting with "IM_log" also go to the IM file, and those
 * starting with "百度微订单" go to the order file. Certain prefixes, or an oversized file at init,
 * start uploadImConnectedLog, and after a successful upload removeUploaded cuts the sent bytes
 * from the front of the file.
 */
package com.brarilin.iol.utils;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.google.gson.Gson;
import com.brarilin.framework.app.AppManager;
import com.brarilin.framework.app.RootApplication;
import com.brarilin.framework.bean.BaseResponse;
import com.brarilin.framework.bean.LogBean;
import com.brarilin.framework.http.HttpResponseSubscriber;
import com.brarilin.framework.http.ServiceFactory;
import com.brarilin.framework.rxpermissions.RxPermissions;
import com.brarilin.framework.utils.LogUtils;
import com.brarilin.framework.utils.NetWorkUtils;
import com.brarilin.iol.config.LibraryConfig;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class WriteLogUtils {
    /**
     * The file name is joined directly onto LibraryConfig.ERROR_LOG, with no separator added here.
     */
    private static final String FILEPATH = LibraryConfig.ERROR_LOG + "iol.txt";
    private static final String IM_FILEPATH = LibraryConfig.ERROR_LOG + "im_iol.txt";
    private static final String ORDER_FILEPATH = LibraryConfig.ERROR_LOG + "order_iol.txt";
    /**
     * All three stay null until the first init call, and sFile doubles as the flag init checks.
     * sFile receives every entry, whatever its message.
     */
    private static File sFile;
    /**
     * Receives only entries whose message starts with "IM_log".
     */
    private static File upLoadFile;
    /**
     * Receives entries whose message starts with "百度微订单", and a "百度微订单提交失败" entry starts its
     * upload.
     */
    private static File orderFile;//order文件

    /**
     * Returns at once, because the record is built, written and possibly uploaded on background
     * threads. logdata must be non-null, since startsWith is called on it while the bean is built.
     */
    public static void writeLog(final String logdata) {
        LogUtils.i("log: " + logdata);
        init();
        // zip pairs one item from each source, so a record is processed only after both the
        // main-thread permission step and the io-thread bean step have emitted.
        Observable.zip(Observable.create(new ObservableOnSubscribe<PermissionHolder>() {
            @Override
            public void subscribe(ObservableEmitter<PermissionHolder> e) throws Exception {
                // The holder is emitted even with no top activity, leaving rxPermissions null,
                // because RxJava 2 forbids emitting null; the map below checks for that null.
                PermissionHolder holder = new PermissionHolder();
                if (AppManager.getInstance().getTopActivity() != null) {
                    holder.rxPermissions = new RxPermissions(AppManager.getInstance()
                            .getTopActivity());
                }
                e.onNext(holder);
            }
        }).subscribeOn(AndroidSchedulers.mainThread()), Observable.create(new ObservableOnSubscribe<LogBean>() {
            @Override
            public void subscribe(ObservableEmitter<LogBean> e) throws Exception {
                // The third argument tags the entry "百度微订单" when the message starts with that
                // text, and "IM连接" otherwise. The activity name is null when there is no top
                // activity.
                LogBean logBean = new LogBean(formLocalTime(System.currentTimeMillis()), AppManager.getInstance().getTopActivity() != null ? AppManager.getInstance()
                        .getTopActivity().getClass().getName() : null,logdata.startsWith("百度微订单")?"百度微订单":"IM连接");
                logBean.setTranslatorId(RootApplication.getTranlatorId());
                logBean.setDeviceModel(DeviceInfo.getDeviceModel());
                logBean.setOs(2);
                logBean.setSysVersion(Build.VERSION.RELEASE);
                // getPackageInfo can throw NameNotFoundException, which leaves subscribe as an
                // error of this source, so no record is written.
                logBean.setAppVersion(RootApplication.mRootApp.getPackageManager()
                        .getPackageInfo(RootApplication.mRootApp.getPackageName(), 0).versionName);
                logBean.setMessage(logdata);
                ActivityManager am = (ActivityManager) RootApplication.mRootApp.getSystemService(Context
                        .ACTIVITY_SERVICE);
                ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                am.getMemoryInfo(memoryInfo);
                // Integer division truncates: 1,610,612,736 available bytes / 1024 / 1024 gives
                // "1536mb".
                logBean.setMerroryState(memoryInfo.availMem / 1024 / 1024 + "mb");// /1024/1024 获取兆数
                e.onNext(logBean);
            }
        }).subscribeOn(Schedulers.io()), new BiFunction<PermissionHolder, LogBean, RxLogHolder>() {
            @Override
            public RxLogHolder apply(PermissionHolder permissionHolder, LogBean logBean) throws Exception {
                return new RxLogHolder(permissionHolder, logBean);
            }
        }).map(new Function<RxLogHolder, RxLogHolder>() {
            @Override
            public RxLogHolder apply(RxLogHolder rxLogHolder) throws Exception {
                // Location is added only when a permission checker exists and both coarse and fine
                // location are granted; otherwise the field stays unset.
                if (rxLogHolder.rxPermissions.rxPermissions != null && rxLogHolder.rxPermissions
                        .rxPermissions.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION) &&
                        rxLogHolder.rxPermissions.rxPermissions.isGranted(Manifest.permission
                                .ACCESS_FINE_LOCATION)) {
                    LocationManager lm = ((LocationManager) RootApplication.mRootApp
                            .getSystemService(Context.LOCATION_SERVICE));
                    // 高精度定位
                    Location location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                    // getLastKnownLocation returns null when GPS has no cached fix, and then no
                    // location is recorded.
                    if (location != null) {
                        double latitude = location.getLatitude(); // 纬度
                        double longitude = location.getLongitude();// 经度
                        rxLogHolder.logBean.setLocation("lat:" + latitude + ", lng:" + longitude);
                    }
                }
                // On Wi-Fi without a BSSID no network state is set. Off Wi-Fi, the subtype code
                // from NetWorkUtils is stored as is.
                if (NetWorkUtils.isWifiByType(RootApplication.mRootApp)) {
                    WifiManager wm = (WifiManager) RootApplication.mRootApp.getSystemService
                            (Context.WIFI_SERVICE);
                    WifiInfo wifiInfo = wm.getConnectionInfo();
                    if (wifiInfo.getBSSID() != null) {
                        // With 5 levels the RSSI maps to 0 through 4, so a strong signal gives
                        // "WIFI LEVEL 4".
                        int signalLevel = WifiManager.calculateSignalLevel(wifiInfo.getRssi(),
                                5);
                        rxLogHolder.logBean.setNetWorkState("WIFI LEVEL " + signalLevel);
                    }
                } else {
                    int mobileState = NetWorkUtils.getCurrentNetworkSubtype(RootApplication
                            .mRootApp);
                    rxLogHolder.logBean.setNetWorkState("MOBILE TYPE " + mobileState);
                }
                return rxLogHolder;
            }
        }).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new Consumer<RxLogHolder>() {
            @Override
            public void accept(RxLogHolder rxLogHolder) throws Exception {
                try {
                    // The same JSON bytes are appended to every file that the message qualifies
                    // for.
                    byte[] entry = new Gson().toJson(rxLogHolder.logBean).getBytes();
                    append(sFile, entry);

                    if(rxLogHolder.logBean.getMessage()!=null&&rxLogHolder.logBean
                            .getMessage().startsWith("IM_log")){
                        append(upLoadFile, entry);
                        // Only these two IM prefixes start an upload. Other IM_log entries
                        // accumulate until one of them, or init's size check, triggers it.
                        if(rxLogHolder.logBean.getMessage().startsWith("IM_log connectionClosedOnError") || rxLogHolder.logBean.getMessage().startsWith("IM_log creatXMPPTCPConnectionConfiguration")){
                            //成功上传log删除文件
                            uploadImConnectedLog(upLoadFile);
                        }
                    }

                    if(rxLogHolder.logBean.getMessage()!=null&&rxLogHolder.logBean
                            .getMessage().startsWith("百度微订单")){
                        append(orderFile, entry);
                        if(rxLogHolder.logBean.getMessage().startsWith("百度微订单提交失败")){
//成功上传log删除文件
                            uploadImConnectedLog(orderFile);
                        }
                    }
                } catch (Exception e) {
                    // Any failure here is only printed. An exception in the first append also
                    // skips the IM and order files for that entry.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The lock covers only setting up the subscription, and ticks run later on other threads. Each
     * call starts its own polling, so several polls of one file can run at once.
     */
    private static synchronized void uploadImConnectedLog(final File file) {
        LogUtils.i("准备上传log");
        // Ticks come at 0, 10, … 990 seconds. The filter drops ticks while offline, so with no
        // connection the whole time, polling ends after about 16.5 minutes without an upload.
        Observable.interval(0, 10, TimeUnit.SECONDS).take(100).filter(new Predicate<Long>() {
            @Override
            public boolean test(Long aLong) throws Exception {
                LogUtils.i("检测网络");
                return NetWorkUtils.isConnectedByState(RootApplication.mRootApp);
            }
        }).observeOn(Schedulers.io()).subscribe(new Observer<Long>() {
            private Disposable disposable;

            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
            }

            @Override
            public void onNext(Long aLong) {
                // An absent or empty file means nothing is left to send, so polling stops for
                // good.
                if (file == null || !file.exists() || file.length()<=0) {
                    if (disposable != null && !disposable.isDisposed()) {
                        disposable.dispose();
                    }
                    return;
                }
                // The length is taken before reading so that removeUploaded later cuts only this
                // many bytes. Entries appended after this point stay in the file.
                final long uploadedLength = file.length();
                InputStreamReader in = null;
                ByteArrayOutputStream bo = null;
                try {
                    in = new InputStreamReader(new FileInputStream(file));
                    bo = new ByteArrayOutputStream();
                    OutputStreamWriter out = new OutputStreamWriter(bo);
                    // Copies the file into memory through a 200-char buffer. The reader and writer
                    // both use the platform default charset because none is given.
                    char temp[] = new char[200];
                    int len = 0;
                    while ((len = in.read(temp)) != -1) {
                        out.write(temp, 0, len);
                        out.flush();
                    }
                    // The whole file goes out as one string in a single request.
                    String log = new String(bo.toByteArray());
                    LogUtils.i("开始上传");
                    ServiceFactory.getInstance().getCommoneService(ILogServices.class).uploadLog
                            (log).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new HttpResponseSubscriber<Object>() {
                        @Override
                        public void onSuccess(Object bean) {
                            // The uploaded part is removed only after the server reports success;
                            // failed uploads keep it for a later trigger.
                            LogUtils.i("上传成功");
                            //成功上传log删除文件
                            removeUploaded(file, uploadedLength);
                        }

                        // Errors reported here leave the file untouched and log nothing.
                        @Override
                        public void onError(String error) {
                        }

                        @Override
                        public void onFailed(BaseResponse baseResponse) {
                            LogUtils.i("上传失败" + baseResponse.errorMsg);
                        }

                        // Once onEnd runs, the interval is disposed and no more ticks try this
                        // file; a later trigger from writeLog or init starts a new poll.
                        @Override
                        public void onEnd() {
                            if (disposable != null && !disposable.isDisposed()) {
                                disposable.dispose();
                            }
                        }
                    });
                } catch (Exception e) {
                    // A read failure affects only this tick, and the interval tries again 10
                    // seconds later.
                    e.printStackTrace();
                } finally {
                    if (in != null) {
                        try {
                            // Closing the reader also closes the FileInputStream it wraps.
                            in.close();
                        } catch (IOException e2) {
                            e2.printStackTrace();
                        }
                    }
                    if (bo != null) {
                        try {
                            bo.close();
                        } catch (IOException e2) {
                            e2.printStackTrace();
                        }
                    }
                }
            }

            // Interval errors are ignored, and completion after the 100th tick does nothing
            // either.
            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * The body runs once per process, with sFile set as the flag. The static lock keeps concurrent
     * first calls from building the files twice.
     */
    private static synchronized void init() {
        if (sFile != null) {
            return;
        }
        sFile = new File(FILEPATH);
        upLoadFile = new File(IM_FILEPATH);
        orderFile = new File(ORDER_FILEPATH);
        // A missing file is created empty. A creation failure is only printed; append opens the
        // file in append mode, which also creates it if the directory exists.
        if (!sFile.exists()) {
            try {
                sFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // 1024 * 1024 * 3 is 3,145,728 bytes, and above that the whole local log is discarded,
            // not uploaded. If delete fails, the oversized file is kept.
            if (sFile.length() > 1024 * 1024 * 3) { // capacity of file is greater than 3M ,need clean the file.
                try {
                    if (sFile.delete()) {
                        sFile.createNewFile();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        if (!upLoadFile.exists()) {
            try {
                upLoadFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // 512 * 1024 is 524,288 bytes, the same limit the order file writes literally below.
            // Past it, the IM file is uploaded rather than cleared.
            if (upLoadFile.length() > 512 * 1024) { // capacity of file is greater than 512K
                uploadImConnectedLog(upLoadFile);//成功上传log删除文件
            }
        }

        if (!orderFile.exists()) {
            try {
                orderFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // Like the IM check, this runs only in the first init of a process, so later growth is
            // uploaded only by a "百度微订单提交失败" entry.
            if (orderFile.length() > 524288) { // capacity of file is greater than 512K
                uploadImConnectedLog(orderFile);//成功上传log删除文件
            }
        }

    }

    /** Appends the entry to the file, under the lock that removeUploaded takes. */
    private static synchronized void append(File file, byte[] entry) throws IOException {
        // Append mode keeps earlier entries. The stream is closed in finally even when the write
        // fails, and the IOException still reaches the caller.
        FileOutputStream fos = new FileOutputStream(file, true);
        try {
            fos.write(entry);
        } finally {
            fos.close();
        }
    }

    /**
     * Drops the first uploadedLength bytes by moving the tail to the start of the file and
     * truncating it.
     */
    private static synchronized void removeUploaded(File file, long uploadedLength) {
        try {
            long total = file.length();
            // Nothing was appended during the upload, so the file is deleted, and the next append
            // recreates it.
            if (total <= uploadedLength) {
                file.delete();
                return;
            }
            // Example: 600 bytes sent and 80 appended meanwhile gives a total of 680, so rest
            // holds bytes 600–679, is written at offset 0, and the length is set to 80.
            byte[] rest = new byte[(int) (total - uploadedLength)];
            RandomAccessFile raf = new RandomAccessFile(file, "rw");
            try {
                raf.seek(uploadedLength);
                raf.readFully(rest);
                raf.seek(0);
                raf.write(rest);
                // setLength trims the old bytes left past the moved tail.
                raf.setLength(rest.length);
            } finally {
                raf.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * A new SimpleDateFormat is built for each call. The pattern puts milliseconds after a colon,
     * so the time part reads like "14:03:27:045".
     */
    private static synchronized String formLocalTime(long time) {
        Date date = new Date(time);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.CHINA);
        return sdf.format(date);
    }

    /**
     * Lets the permission step emit a non-null item even when there is no activity to build
     * RxPermissions from.
     */
    private static class PermissionHolder {
        RxPermissions rxPermissions;
    }

    /**
     * Carries both zip results together so that the map step and the writer can see the permission
     * checker and the bean.
     */
    private static class RxLogHolder {
        PermissionHolder rxPermissions;
        LogBean logBean;

        public RxLogHolder(PermissionHolder rxPermissions, LogBean logBean) {
            this.rxPermissions = rxPermissions;
            this.logBean = logBean;
        }
    }
}
