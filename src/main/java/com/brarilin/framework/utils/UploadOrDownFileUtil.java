/*
 * Downloads a file from a URL and writes the response body to a target path, then reports the
 * outcome to a listener. Each download builds its own OkHttpClient with 20-second timeouts. The
 * progress variant also adds a DownloadProgressInterceptor that carries a listener, which turns
 * byte counts into percentages. The request and the file write run on the io scheduler, while
 * every listener callback (success, failure and progress) is delivered on the Android main thread.
 */
package com.brarilin.framework.utils;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import com.brarilin.framework.http.ServiceFactory;
import com.brarilin.framework.http.downfile.DownloadProgressInterceptor;
import com.brarilin.framework.http.downfile.OnProgressListener;
import com.brarilin.framework.inter.FrameServiceApi;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

/**
 * 下载或者是上传file
 */

public class UploadOrDownFileUtil {

    /**
     * 普通下载
     */
    public static void getDownFile(String url, final String tarFilePath, final OnDownFileListener onDownFileListener) {
        // Subscribing starts the request; the body is written to tarFilePath inside map, so the
        // write finishes on an io thread before anything reaches the main thread.
        ServiceFactory.getInstance().createService("", getOkHttpClient(), FrameServiceApi.class).downFile(url)
                .subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                .map(new Function<ResponseBody, String>() {
                    @Override
                    public String apply(ResponseBody body) throws Exception {
                        InputStream bis = body.byteStream();
                        boolean isFinish = FileUtil.writeToFile(tarFilePath, bis);//写入文件
                        // When writeToFile returns false the value becomes an empty string, which
                        // still arrives in onNext, so onSuceess is called with "" rather than
                        // onFail; callers should treat an empty path as a failed write.
                        if (isFinish) {
                            return tarFilePath;
                        } else {
                            return "";
                        }
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(

                new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String filePath) {
                        if (onDownFileListener != null) {
                            // Runs on the main thread because of the
                            // observeOn(AndroidSchedulers.mainThread()) above; with a null
                            // listener the result is simply dropped.
                            onDownFileListener.onSuceess(filePath);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (onDownFileListener != null) {
                            // Request errors and exceptions thrown while writing in map both end
                            // here on the main thread; e.getMessage() may be null.
                            onDownFileListener.onFail(e, e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 下载带进度
     */
    public static void getDownFile(String url, final String tarFilePath, final OnDownFileProgressListener onDownFileProgressListener) {
        // Called with byte counts as the body is read; each call starts its own short Observable
        // that computes the percentage on the computation scheduler and hands it to the main
        // thread, so onProgress of the caller's listener runs on the UI thread.
        OnProgressListener onProgressListener = new OnProgressListener() {
            @Override
            public void onProgress(final long readLenth, final long totalLenth, boolean hasFinish) {
                // The percentage is readLenth * 100 / totalLenth, e.g. 512 of 2048 bytes gives 25;
                // the multiply comes first so integer division does not round every partial value
                // down to 0. An unknown length (-1) or 0 reports no progress.
                if (totalLenth <= 0) {
                    return;
                }
                final long current = totalLenth;
                Observable.create(new ObservableOnSubscribe<Integer>() {
                    @Override
                    public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                        e.onNext(((int) (readLenth * 100 / current)));
                    }
                })
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Integer>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Integer value) {
                                if (onDownFileProgressListener != null) {
                                    onDownFileProgressListener.onProgress(value);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }
        };
        // Same pipeline as the plain download, except that the client carries the progress
        // interceptor so reads of the body report to onProgressListener.
        ServiceFactory.getInstance().createService("", getOkHttpClient(new DownloadProgressInterceptor(onProgressListener)), FrameServiceApi.class).downFile(url)
                .subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                .map(new Function<ResponseBody, String>() {
                    @Override
                    public String apply(ResponseBody body) throws Exception {
                        InputStream bis = body.byteStream();
                        boolean isFinish = FileUtil.writeToFile(tarFilePath, bis);//写入文件
                        // As in the plain variant, a failed write yields an empty path that is
                        // passed to onSuceess.
                        if (isFinish) {
                            return tarFilePath;
                        } else {
                            return "";
                        }
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(

                new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String filePath) {
                        if (onDownFileProgressListener != null) {
                            onDownFileProgressListener.onSuceess(filePath);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (onDownFileProgressListener != null) {
                            onDownFileProgressListener.onFail(e, e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Builds a new client on every call, with the same value for the connect, write and read
     * timeouts; interceptors are added as application interceptors in argument order. With no
     * arguments Java passes an empty array, so the loop adds nothing, and the null check covers an
     * explicit null.
     */
    private static OkHttpClient getOkHttpClient(Interceptor... inInterceptors) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);
        builder.writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);
        builder.readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);

        if (inInterceptors != null) {
            for (int i = 0; i < inInterceptors.length; i++) {
                builder.addInterceptor(inInterceptors[i]);
            }
        }
        return builder.build();
    }

    /**
     * Seconds, applied to each of the three timeouts in getOkHttpClient.
     */
    private static final long DEFAULT_TIMEOUT = 20L;


    /**
     * Callbacks arrive on the main thread; onSuceess may receive an empty string when the file
     * could not be written.
     */
    public interface OnDownFileListener {
        void onSuceess(String filePath);

        void onFail(Throwable e, String message);
    }


    /**
     * onProgress receives whole percentages of the total length, only when that length is
     * positive; all three callbacks run on the main thread.
     */
    public interface OnDownFileProgressListener {
        void onProgress(int progress);

        void onSuceess(String filePath);

        void onFail(Throwable e, String message);

    }

}
