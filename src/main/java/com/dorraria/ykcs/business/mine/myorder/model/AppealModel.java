/*
 * Sends an appeal against an evaluation, after uploading its images to Qiniu cloud storage.
 * putImage fetches an upload token, then starts one upload per local path and reports each file's
 * result to a PutFileListener with its path and public URL. commitAppeal then posts the evaluation
 * id, reason text and image string. Both network paths report to their callbacks, and
 * commitAppeal's request runs on the RxJava io scheduler and delivers on the Android main thread.
 */
package com.dorraria.ykcs.business.mine.myorder.model;

import android.content.Context;

import com.brarilin.framework.bean.BaseResponse;
import com.brarilin.framework.http.HttpResponseSubscriber;
import com.brarilin.framework.utils.CommonUtils;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.dorraria.ykcs.session.TranslatorService;
import com.dorraria.ykcs.session.UploadHelper;
import com.dorraria.ykcs.common.bean.QiNiuTokenBean;
import com.dorraria.ykcs.common.http.RetrofitUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import org.json.JSONObject;

public class AppealModel {
    /**
     * The three fields go out as a string map, and images is passed through as given, so the
     * caller chooses its format and may send an empty string when there are no images.
     */
    public void commitAppeal(Context context, String id, String content, String images, HttpResponseSubscriber<Object> subscriber) {
        HashMap<String, String> params = new HashMap<>();
        params.put("evaluateId", id);
        params.put("reason", content);
        params.put("images", images);
        RetrofitUtils.getInstance().getMeServceRetrofit().commitAppeal(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * onSuccess carries the local path so the caller can match the result back to its own list;
     * onFail carries nothing.
     */
    public interface PutFileListener {
        void onSuccess(String filePath, String url);

        void onFail();
    }

    public void putImage(Context context, ArrayList<String> dataList, PutFileListener putFileListener) {
        TranslatorService.loadQiNiuToken(context, new HttpResponseSubscriber<QiNiuTokenBean>() {
            @Override
            public void onSuccess(final QiNiuTokenBean qiNiuTokenBean) {
                // One token serves every file in the list; with an empty list nothing is uploaded
                // and no listener method is called.
                for (String s : dataList) {
                    // The key comes from the current time and a random id, so each file
                    // gets its own key.
                    final String url = CommonUtils.getStrToMD5(System.currentTimeMillis() + UUID.randomUUID().toString() + "androidRT");
                    final String filePath = s;
                    UploadHelper.getInstance().uploadFile(new File(filePath), url, qiNiuTokenBean.getToken(), new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo info, JSONObject response) {
                            if (info.isOK()) {
                                // The public URL is the token's download prefix joined directly to
                                // the key the upload reports, so prefix "P" and key "K" give "PK".
                                putFileListener.onSuccess(filePath, qiNiuTokenBean.getDownloadUrl() + key);
                            } else {
                                putFileListener.onFail();
                            }
                        }
                    }, null);
                }
            }

            @Override
            public void onError(String error) {
                // A failed token request calls onFail once in total, not once per file, because no
                // upload has started.
                putFileListener.onFail();
            }

            @Override
            public void onFailed(BaseResponse baseResponse) {
                putFileListener.onFail();
            }
        });

    }
}
