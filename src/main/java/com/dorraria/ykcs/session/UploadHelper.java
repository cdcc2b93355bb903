/*
 * Uploads local files to remote storage by two routes. uploadFiles and uploadFilesObservable fetch
 * an upload token from the app server, post each file with OkHttp to the token's upload URL, and
 * map each local path to its download URL. uploadFile instead hands one file to the SDK's
 * UploadManager, which the constructor builds once with chunk size, timeouts and an optional host
 * override. The singleton keeps that manager for the life of the process.
 */
package com.dorraria.ykcs.session;

import com.brarilin.framework.bean.BaseResponse;
import com.brarilin.framework.utils.CommonUtils;
import com.brarilin.iol.http.OkHttpUtils;
import com.brarilin.iol.utils.FileUtil;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.dorraria.ykcs.common.bean.QiNiuTokenBean;
import com.dorraria.ykcs.common.http.RetrofitUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Response;

import java.io.File;
import java.net.URI;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class UploadHelper {
    private static UploadHelper instance;
    /**
     * Built once in the constructor; only uploadFile uses it.
     */
    private UploadManager uploadManager;

    private UploadHelper() {
        initUploadManager();
    }

    public static UploadHelper getInstance() {
        if (instance == null) {
            synchronized (UploadHelper.class) {
                if (instance == null) {
                    instance = new UploadHelper();
                }
            }
        }
        return instance;
    }

    public void initUploadManager() {
        // 256 * 1024 gives a 262144-byte chunk size; the two timeouts are passed as plain numbers
        // to the SDK builder.
        int chunkSize = 256 * 1024;
        int connectTimeout = 10;
        int responseTimeout = 60;
        Configuration.Builder builder = new Configuration.Builder()
                .chunkSize(chunkSize)
                .connectTimeout(connectTimeout)
                .responseTimeout(responseTimeout);
        Configuration config = withUploadHost(builder).build();
        uploadManager = new UploadManager(config);
    }

    /**
     * The system property "ykcs.server" (the local backend stand-in, which also takes the storage's
     * uploads) replaces the storage's upload host.
     */
    public static Configuration.Builder withUploadHost(Configuration.Builder builder) {
        String standIn = System.getProperty("ykcs.server");
        if (standIn != null) {
            builder.zone(new FixedZone(new String[]{URI.create(standIn).getRawAuthority()})).useHttps(false);
        }
        return builder;
    }

    /**
     * Zips the single token response with one emission of the whole path list, so apply runs once
     * with both. The uploads then run one after another on an io thread, and the map reaches
     * consumer on the main thread.
     */
    public void uploadFiles(List<String> filePaths, Observer<HashMap<String, String>> consumer) {
        Observable localPaths = Observable.fromArray(filePaths);
        Observable qiniuTokenBean = RetrofitUtils.getInstance().getMeServceRetrofit().getQiNiuToken().subscribeOn(Schedulers.io());
        Observable.zip(qiniuTokenBean, localPaths, new BiFunction<BaseResponse<QiNiuTokenBean>, List<String>, HashMap<String, String>>() {
            @Override
            public HashMap<String, String> apply(BaseResponse<QiNiuTokenBean> response, List<String> pathList) throws Exception {
                QiNiuTokenBean qiNiuTokenBean = response.data;
                // One UUID serves the whole batch, so the same path appearing twice in the list
                // gets the same key and a single map entry.
                UUID batchUuid = UUID.randomUUID();
                HashMap<String, String> urlMap = new HashMap<>();
                for (String path : pathList) {
                    /*用随机UUID和文件路径生成唯一的key*/
                    String key = CommonUtils.getStrToMD5(batchUuid + path) + "." + FileUtil.getFileFormat(path);
                    HashMap<String, String> params = new HashMap<>();
                    params.put("token", qiNiuTokenBean.getToken());
                    params.put("fileName", FileUtil.getFileName(path));
                    params.put("key", key);
                    // A blocking call on the io thread; the response is closed at once because
                    // only its status code is used afterwards.
                    Response upload = OkHttpUtils.getOkHttp().upFile(qiNiuTokenBean.getUploadUrl(), params, path).execute();
                    upload.close();
                    // A non-200 status just leaves that path out of the map, so callers detect
                    // failed files by comparing keys with their input. An exception from execute
                    // ends the whole batch through onError.
                    if (upload.code() == 200) {  // respCode==200表示上传成功
                        // The download URL is the token's download prefix with the key appended
                        // directly, so the prefix must carry its own trailing separator.
                        String netWorkPath = qiNiuTokenBean.getDownloadUrl() + key;
                        urlMap.put(path, netWorkPath);
                    }
                }
                return urlMap;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer);

    }

    /**
     * Same pipeline as uploadFiles but returned without observeOn or a subscriber, so nothing
     * uploads until the caller subscribes, and results arrive on an io thread unless the caller
     * picks another scheduler.
     */
    public Observable<HashMap<String, String>> uploadFilesObservable(List<String> filePaths) {
        Observable localPaths = Observable.fromArray(filePaths);
        Observable qiniuTokenBean = RetrofitUtils.getInstance().getMeServceRetrofit().getQiNiuToken().subscribeOn(Schedulers.io());
        return Observable.zip(qiniuTokenBean, localPaths, new BiFunction<BaseResponse<QiNiuTokenBean>, List<String>, HashMap<String, String>>() {
            @Override
            public HashMap<String, String> apply(BaseResponse<QiNiuTokenBean> response, List<String> pathList) throws Exception {
                QiNiuTokenBean qiNiuTokenBean = response.data;
                UUID batchUuid = UUID.randomUUID();
                HashMap<String, String> urlMap = new HashMap<>();
                for (String path : pathList) {
                    /*用随机UUID和文件路径生成唯一的key*/
                    String key = CommonUtils.getStrToMD5(batchUuid + path) + "." + FileUtil.getFileFormat(path);
                    HashMap<String, String> params = new HashMap<>();
                    params.put("token", qiNiuTokenBean.getToken());
                    params.put("fileName", FileUtil.getFileName(path));
                    params.put("key", key);
                    Response upload = OkHttpUtils.getOkHttp().upFile(qiNiuTokenBean.getUploadUrl(), params, path).execute();
                    upload.close();
                    if (upload.code() == 200) {  // respCode==200表示上传成功
                        String netWorkPath = qiNiuTokenBean.getDownloadUrl() + key;
                        urlMap.put(path, netWorkPath);
                    }
                }
                return urlMap;
            }
        }).subscribeOn(Schedulers.io());

    }

    public void uploadFile(File file, String key, String token, UpCompletionHandler upCompletionHandler, UploadOptions options) {
        // Delegates straight to the UploadManager; key, token and options pass through unchanged,
        // and completion is reported only through upCompletionHandler.
        uploadManager.put(file, key, token, upCompletionHandler, options);
    }
}
