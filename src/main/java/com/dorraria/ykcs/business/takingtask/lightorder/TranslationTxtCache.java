/*
 * Resolves an annex URL to something displayable and hands it to a listener. Image URLs are passed
 * straight back. Text files are read from a local copy under ANNEX_PATH, which is downloaded and
 * cached first when it is missing or empty. The text is delivered on the main thread; a load error
 * is only logged, and the listener is not called.
 */
package com.dorraria.ykcs.business.takingtask.lightorder;

import android.text.TextUtils;

import okhttp3.ResponseBody;

import com.brarilin.framework.app.RootConfig;
import com.brarilin.framework.utils.FileUtil;
import com.brarilin.framework.utils.LogUtils;
import com.dorraria.ykcs.common.http.RetrofitUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;
import io.reactivex.Observer;

import java.io.File;
import java.io.InputStream;

public class TranslationTxtCache {

    /**
     * 根据url拿到目标txt
     *
     * @param url                url
     * @param txtLoadLitener 加载完成的回调
     */
    public static void getTranslationTxt(final String url, final TranslationTxtLoadListener txtLoadLitener) {
        String imgFormat = FileUtil.getFileFormat(url);
        // The format counts as an image when it occurs anywhere in this space-separated string,
        // e.g. "jpeg" or "png". In that case the listener gets the URL itself rather than file
        // contents.
        if (!TextUtils.isEmpty(imgFormat) && "image png tif jpg jpeg bmp".contains(imgFormat)) { // 是图片直接返回url
            if (txtLoadLitener != null) {
                txtLoadLitener.onTxtLoaded(url);
            }
            return;
        }
        // The cache file is named from the URL, so the same URL maps to the same local file on
        // later calls.
        File file = new File(RootConfig.ANNEX_PATH, FileUtil.getFileName(url)); // 本地文件
        Observable obTxtFile;
        // A zero-length file is treated as absent, so an empty copy is fetched again instead of
        // being shown as blank text.
        if (!file.exists() || file.length() <= 0) {
            obTxtFile = RetrofitUtils.getInstance().getMeServceRetrofit().downFile(url)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .map(new Function<ResponseBody, String>() {

                        @Override
                        public String apply(ResponseBody responseBody) throws Exception {
                            //将返回的ResponseBody写入本地文件,再读出文本
                            File file = new File(RootConfig.ANNEX_PATH, FileUtil.getFileName(url));
                            InputStream is = responseBody.byteStream();
                            FileUtil.writeToFile(file.getAbsolutePath(), is);
                            String fileString = FileUtil.getFileString(file.getAbsolutePath());
                            return fileString;
                        }
                    });
        } else {
            obTxtFile = Observable.just(file)
                    .map(new Function<File, String>() {

                        @Override
                        public String apply(File file) {
                            String fileString = FileUtil.getFileString(file.getAbsolutePath());
                            return fileString;
                        }
                    });
        }

        // Both branches are subscribed on the io scheduler and observed on the main thread, so the
        // listener runs on the UI thread. The null check lets callers pass no listener.
        obTxtFile.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String s) {
                        if(txtLoadLitener != null) {
                            txtLoadLitener.onTxtLoaded(s);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e("下载文本显示出错" + e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public interface TranslationTxtLoadListener {
        void onTxtLoaded(String path);
    }
}
