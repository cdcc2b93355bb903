/*
 * Runs a download as one RxJava chain, with the request and the file writing on an io thread.
 * Progress is cut down to one item per whole-percent change, and every callback except onStart
 * arrives on the main thread. The only state is the subscription of the latest download, which
 * cancelDownload releases.
 */
package com.dorraria.ykcs.http.download;

import com.dorraria.ykcs.http.api.ApiService;

import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Downloads one file (an APK, a silent video, a dubbing) from any address through
 * DownApiInterface and writes it where the FileCallBack says; progress is reported at most once
 * per percent. cancelDownload stops it.
 */
public class DownloadHelper {
    private Subscription subscription;

    public void download(String url, final FileCallBack<ResponseBody> callBack) {
        DownApiInterface api = new Retrofit.Builder()
                .baseUrl(ApiService.getBaseUrl())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(DownApiInterface.class);
        // onStart runs on the calling thread, before the request is made.
        callBack.onStart();
        subscription = api.downloadFile(url)
                .subscribeOn(Schedulers.io())
                .flatMap(new Func1<ResponseBody, Observable<long[]>>() {
                    @Override
                    public Observable<long[]> call(final ResponseBody body) {
                        return Observable.create(new Observable.OnSubscribe<long[]>() {
                            @Override
                            public void call(final Subscriber<? super long[]> progress) {
                                try {
                                    // An array holds the last percent because the anonymous
                                    // listener can't assign a local variable. The start value of
                                    // -1 makes the first chunk always report.
                                    final long[] lastPercent = {-1};
                                    callBack.saveFile(body, new FileCallBack.ProgressListener() {
                                        @Override
                                        public void onProgress(long written, long total) {
                                            // With a total of 1,000,000 bytes and 8192-byte reads,
                                            // 8192 bytes give 0 % and are sent. 16384 bytes give 1
                                            // % and are sent, and further reads within the same
                                            // percent are dropped.
                                            long percent = written * 100 / total;
                                            if (percent != lastPercent[0]) {
                                                lastPercent[0] = percent;
                                                progress.onNext(new long[]{written, total});
                                            }
                                        }
                                    });
                                    progress.onCompleted();
                                } catch (Exception e) {
                                    progress.onError(e);
                                }
                            }
                        });
                    }
                })
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<long[]>() {
                    @Override
                    public void onCompleted() {
                        // onSuccess receives null, not the written file.
                        callBack.onSuccess(null);
                        callBack.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Both request and write failures end here, and onCompleted is then not
                        // called.
                        callBack.onError(e);
                    }

                    @Override
                    public void onNext(long[] progress) {
                        callBack.progress(progress[0], progress[1]);
                    }
                });
    }

    public void cancelDownload() {
        // A second download call replaces the held subscription, so only the latest download can
        // be cancelled.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
