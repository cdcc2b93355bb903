package com.dorraria.ykcs.business.association.publish;

import android.text.TextUtils;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import com.brarilin.framework.app.RootConfig;
import com.brarilin.framework.bean.BaseResponse;
import com.brarilin.framework.core.RootPresenter;
import com.brarilin.framework.http.HttpResponseSubscriber;
import com.brarilin.framework.http.ServiceFactory;
import com.brarilin.framework.utils.BitmapUtil;
import com.brarilin.framework.utils.JsonUtils;
import com.brarilin.framework.utils.LogUtils;
import com.brarilin.framework.utils.ToastUtil;
import com.brarilin.iol.utils.UpdateFileUtil;
import com.dorraria.ykcs.business.association.DraftsUtils;
import com.dorraria.ykcs.business.association.bean.ArticlePublishBean;
import com.dorraria.ykcs.business.association.bean.ArticleResponseBean;
import com.dorraria.ykcs.common.bean.QiNiuTokenBean;
import com.dorraria.ykcs.common.bean.UpLoadFileResponseBean;
import com.dorraria.ykcs.common.http.RetrofitUtils;
import com.dorraria.ykcs.common.http.UploadService;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EditPublishArticlePresenter extends RootPresenter<EditPublishArticleActivity> {
    /**
     * The article being edited; getArticleId, restoreArticle and loadArticleDetail each replace
     * it, and every other method reads it, so it must be set before they run.
     */
    public ArticlePublishBean articlePublishBean;
    /**
     * Download prefix from the most recent token response, shared by all uploads and overwritten
     * on each one; the upload's key is appended to it.
     */
    private String qiNiuDownUrl;//七牛下载链接
    //获取七牛token的请求
    private Observable<BaseResponse<QiNiuTokenBean>> qiNiuObservable;
    /**
     * True while a publish or save request is in flight; it blocks both a second send and local
     * saving.
     */
    private boolean isPublish = false;
    /**
     * The autosave timer's subscription; the null-or-disposed check in saveArticleToServices keeps
     * at most one timer alive.
     */
    private Disposable saveDisposable;
    //已经上传后的远程路径
    public Map<String, String> imgUrlMap = new HashMap<>();

    /**
     * 异步 压缩、上传、写入map
     */
    public void uploadImg(String originalPath) {
        // Created lazily so the token request is defined once and shared by every later image.
        if (qiNiuObservable == null) {
            qiNiuObservable = RetrofitUtils.getInstance().getMeServceRetrofit().getQiNiuToken()
                    .subscribeOn(Schedulers.io());
        }
        // Compression runs on an io thread and emits the path of the compressed copy written under
        // ANNEX_PATH; that copy, not the original, is what gets uploaded.
        Observable<String> imageObservable = Observable.just(originalPath)
                .flatMap(new Function<String, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(String s) throws Exception {
                        LogUtils.i("\u538b\u7f29\u56fe\u7247\uff1a " + Thread.currentThread());
                        return Observable.just(BitmapUtil.compressToAssignSize(getView(), s, RootConfig.ANNEX_PATH));
                    }
                }).subscribeOn(Schedulers.io());
        // zip waits until both the token response and the compressed path are ready, then builds a
        // multipart form with token, fileName, a random key derived from the path, and the file
        // sent as image/jpeg.
        Observable.zip(qiNiuObservable, imageObservable, new BiFunction<BaseResponse<QiNiuTokenBean>, String, UploadBean>() {
            @Override
            public UploadBean apply(BaseResponse<QiNiuTokenBean> qiNiuTokenBean, String path) throws Exception {
                File file = new File(path);
                String uploadUrl = qiNiuTokenBean.data.getUploadUrl();
                MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                multipartBodyBuilder.addFormDataPart("token", qiNiuTokenBean.data.getToken());
                multipartBodyBuilder.addFormDataPart("fileName", file.getName());
                multipartBodyBuilder.addFormDataPart("key", UpdateFileUtil.productKeyRandom(file.getPath()));
                RequestBody fileBody = RequestBody.create(MediaType.parse("image/jpeg"), file);
                MultipartBody body = multipartBodyBuilder.addFormDataPart("file", file.getName(), fileBody).build();
                // The download prefix is saved here and read again in onNext, so a token arriving
                // for a concurrent upload can replace it in between.
                qiNiuDownUrl = qiNiuTokenBean.data.getDownloadUrl();
                return new UploadBean(uploadUrl, body);
            }
        }).subscribeOn(Schedulers.io())
                .flatMap(new Function<UploadBean, Observable<UpLoadFileResponseBean>>() {
                    @Override
                    public Observable<UpLoadFileResponseBean> apply(UploadBean uploadBean) throws Exception {
                        LogUtils.i("\u5f00\u59cb\u4e0a\u4f20");
                        // Posts the form to the upload URL from the token response, using a
                        // service built on the config client.
                        return ServiceFactory.getInstance().createService(UploadService.class, ServiceFactory.OkHttpFactory.getConfigClient(null)).uploadFile(
                                uploadBean.url,
                                uploadBean.multipartBody
                        );
                    }
                }).subscribe(new Observer<UpLoadFileResponseBean>() {
            // The Disposable is not kept, so onDetachView does not cancel this chain.
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(UpLoadFileResponseBean upLoadFileResponseBean) {
                LogUtils.i("\u4e0a\u4f20\u6210\u529f" + upLoadFileResponseBean.getKey());
                // No observeOn is applied, so this runs on the background thread that delivered
                // the upload response. Prefix P and key K give the URL P+K, stored under the
                // original local path.
                imgUrlMap.put(originalPath, qiNiuDownUrl + upLoadFileResponseBean.getKey());
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.i("\u4e0a\u4f20\u9519\u8bef" + e.getMessage());
                // The "error" value makes replaceImgUrl write src="error", which
                // removeImgUploadError then deletes from the text.
                imgUrlMap.put(originalPath, "error");
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * 获取文章id，如果有成功获取，没有返回本地随机文章id
     */
    public void getArticleId() {
        // A fresh bean with a local id is created, and the autosave timer started, before the
        // request; if the request fails, the article simply keeps its local id.
        initArticlePublishBean();
        // Sends an empty article with no id; on success the articleId in the response replaces the
        // local one.
        RetrofitUtils.getInstance().getMeServceRetrofit().
                publishArticle(
                        0,
                        "",
                        "",
                        0,
                        ""
                ).compose(loadViewSchTrans())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResponseSubscriber<ArticleResponseBean>() {
                    @Override
                    public void onSuccess(ArticleResponseBean articleResponseBean) {
                        articlePublishBean.setArticleId(articleResponseBean.articleId);
                        getView().getArticleId();
                    }

                    // All three outcomes call back into the view, so the editor continues whether
                    // or not a server id was obtained.
                    @Override
                    public void onError(String msg) {
                        getView().getArticleId();
                    }

                    @Override
                    public void onFailed(BaseResponse response) {
                        getView().getArticleId();
                    }
                });

    }

    private void initArticlePublishBean() {
        articlePublishBean = new ArticlePublishBean();
        // The local id is the prefix followed by the current millisecond time; filterArticleId and
        // saveEmptyArticleIdList recognise it by that prefix.
        articlePublishBean.setArticleId("trans_local_id_" + System.currentTimeMillis());
        articlePublishBean.setReleaseTime(System.currentTimeMillis());
        articlePublishBean.setText("");
        articlePublishBean.setState(0);
        articlePublishBean.setUpload(false);
        articlePublishBean.setTitle("");
        articlePublishBean.setWordNumber(0);
        // Safe to call repeatedly, because saveArticleToServices starts a timer only when none is
        // running.
        saveArticleToServices();
    }

    /**
     * 发布文章或保存草稿
     */
    public void publishOrSaveArticle(final boolean isExit, final boolean isHandSave) {
        // A call made while a send is in flight returns at once; isExit and isHandSave from that
        // call are dropped.
        if (isPublish) return;
        isPublish = true;
        // Ticks 0, 1, 2 … once a second, so the first check happens right away.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .filter(new Predicate<Long>() {
                    @Override
                    public boolean test(Long aLong) throws Exception {
                        LogUtils.i("\u68c0\u6d4b\u66ff\u6362\u662f\u5426\u5b8c\u6210");
                        // Each tick retries the replacement, picking up URLs from uploads that
                        // have finished since the last tick.
                        if (!isReplaceComplete(articlePublishBean.getText())) {
                            replaceImgUrl();
                        }
                        // On tick 15, about fifteen seconds in, local images still present are
                        // stripped from the text and the send goes ahead anyway.
                        if (aLong == 15) {
                            removeImgNoUpload();
                            return true;
                        }
                        return isReplaceComplete(articlePublishBean.getText());
                    }
                }).takeUntil(new Predicate<Long>() {
            @Override
            public boolean test(Long aLong) {
                return true;
            }
        }).flatMap(new Function<Long, ObservableSource<BaseResponse<ArticleResponseBean>>>() {
            @Override
            public ObservableSource<BaseResponse<ArticleResponseBean>> apply(Long aLong) {
                LogUtils.i("\u4e0a\u4f20\u6587\u7ae0");
                LogUtils.i("\u6253\u5370\u5bcc\u6587\u672c\uff1a " + articlePublishBean.getText());
                // An empty title is replaced with today's date in yyyy-MM-dd form before sending.
                if (TextUtils.isEmpty(articlePublishBean.getTitle())) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    articlePublishBean.setTitle(sdf.format(new Date()));
                }
                return RetrofitUtils.getInstance().getMeServceRetrofit().
                        publishArticle(
                                articlePublishBean.getWordNumber(),
                                articlePublishBean.getTitle(),
                                articlePublishBean.getText(),
                                articlePublishBean.getState(),
                                filterArticleId(articlePublishBean.getArticleId())
                        );
            }
        }).compose(loadViewSchTrans(articlePublishBean.getState() == 1 || isExit || isHandSave))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResponseSubscriber<ArticleResponseBean>() {
                    @Override
                    public void onSuccess(ArticleResponseBean s) {
                        // State 1 is handled as a publish: the local draft is removed and the view
                        // is told it succeeded.
                        if (articlePublishBean.getState() == 1) {
                            ToastUtil.showMessage("\u53d1\u5e03\u6210\u529f");
                            DraftsUtils.removeArticle(articlePublishBean.getArticleId());
                            getView().publishSuc();
                            isPublish = false;
                        } else {
                            // A draft stored under a local id is deleted here, because the save
                            // below writes it again under the server id.
                            if (articlePublishBean.getArticleId().startsWith("trans_local_id_")) {
                                DraftsUtils.removeArticle(articlePublishBean.getArticleId());
                            }
                            articlePublishBean.setArticleId(s.articleId);
                            // Cleared before saveArticleAtLocalEveryTime, which returns at once
                            // while isPublish is true.
                            isPublish = false;
                            saveArticleAtLocalEveryTime();
                            LogUtils.i("\u4fdd\u5b58\u5230\u8349\u7a3f\u7bb1\u6210\u529f");
                            // Set after the local save, which resets it to false; true means the
                            // server copy is current, so the timer skips uploading until the next
                            // edit.
                            articlePublishBean.setUpload(true);
                            if (isExit) {
                                getView().exit();
                            } else if (isHandSave) {
                                getView().saveToServiceSuc();
                            }
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        // When a draft save fails on exit, the local id is recorded and the screen
                        // still closes.
                        if (articlePublishBean.getState() == 0 && isExit) {
                            saveEmptyArticleIdList();
                            getView().exit();
                        }
                        if (articlePublishBean.getState() == 1) {
                            getView().publishFailed(msg);
                        }
                        isPublish = false;
                    }

                    @Override
                    public void onFailed(BaseResponse response) {
                        if (articlePublishBean.getState() == 0 && isExit) {
                            saveEmptyArticleIdList();
                            getView().exit();
                        }
                        if (articlePublishBean.getState() == 1) {
                            // This one error code opens the blocked dialog instead of the generic
                            // failure message.
                            if ("210030".equals(response.errorCode)) {
                                getView().showBlockedDialog(response.errorMsg);
                            } else {
                                getView().publishFailed(response.errorMsg);
                            }
                        }
                        // Every callback path resets the flag, so a failed send does not block
                        // later attempts.
                        isPublish = false;
                    }
                });
    }

    /**
     * 移除关联图片（在规定时间内，没有上传成功的图片）
     */
    private void removeImgNoUpload() {
        String json = articlePublishBean.getText();

        // Removes each local image tag in turn, using the same test the poll uses.
        while (!isReplaceComplete(json)) {
            int startPosition = json.indexOf("<img src=\"file:///");
            // The +7 is the length of the tag's closing text. If that text is not found, indexOf
            // gives -1 and the end becomes 6, which the check below treats as a stop.
            int endPosition = json.indexOf("alt=\"\">", startPosition) + 7;
            if (endPosition <= startPosition || endPosition >= json.length()) {
                break;
            }
            String subString = json.substring(startPosition, endPosition);
            // replace removes every identical occurrence at once, so the same image inserted twice
            // is gone in one pass.
            json = json.replace(subString, "");
        }
        articlePublishBean.setText(json);
    }

    /**
     * 替换不可用的url
     */
    public void replaceImgUrl() {
        // Text without any local image source is left alone, but removeImgUploadError still runs.
        String json = articlePublishBean.getText();
        if (json.contains("<img src=\"file:///")) {
            for (Map.Entry<String, String> m : imgUrlMap.entrySet()) {
                json = json.replace("file:///" + m.getKey(), m.getValue());
            }
            articlePublishBean.setText(json);
        }
        removeImgUploadError();
    }

    private void removeImgUploadError() {
        String json = articlePublishBean.getText();
        if (json.contains("<img src=\"error\" alt=\"\"")) {
            // The pattern has no regex metacharacters, so replaceAll removes every literal
            // occurrence of that opening text.
            String regex = "<img src=\"error\" alt=\"\"";
            String subJson = json.replaceAll(regex, "");
            articlePublishBean.setText(subJson);
        }
    }

    /**
     * 假如富文本没有file开头，说明替换完成
     */
    public boolean isReplaceComplete(String json) {
        // Also true for empty text, so an article with no images counts as complete.
        return !json.contains("<img src=\"file:///");
    }

    /**
     * 如果是本地文章id，传空字符
     */
    private String filterArticleId(String articleId) {
        // The server receives an empty id for articles that never got a server id.
        return articleId.startsWith("trans_local_id_") ? "" : articleId;
    }

    /**
     * 将修改后的文章保存到本地
     */
    public synchronized void saveArticleAtLocalEveryTime() {
        //发布时或正在发布时不在保存草稿
        if (isPublish) return;
        // Marks the server copy as stale so the next timer tick uploads it.
        articlePublishBean.setUpload(false);
        articlePublishBean.setReleaseTime(System.currentTimeMillis());
        if (TextUtils.isEmpty(articlePublishBean.getTitle())) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            articlePublishBean.setTitle(sdf.format(new Date()));
        }
        // Writes the same bean instance on an io thread, so edits made before the write runs end
        // up in the file.
        Observable.just(articlePublishBean)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<ArticlePublishBean>() {
                    @Override
                    public void accept(ArticlePublishBean articlePublishBean) {
                        DraftsUtils.writeArticle(articlePublishBean);
                        LogUtils.i("SAVE", "\u81ea\u52a8\u4fdd\u5b58\u5230\u672c\u5730json");
                    }
                });
    }

    public void saveArticleToServices() {
        if (saveDisposable == null || saveDisposable.isDisposed()) {
            // First tick after one minute, then one every minute until disposed.
            saveDisposable = Observable.interval(1, 1, TimeUnit.MINUTES)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .filter(new Predicate<Long>() {
                        @Override
                        public boolean test(Long aLong) throws Exception {
                            // Nothing is sent while the title or the text is empty.
                            return !articlePublishBean.getTitle().equals("") && !articlePublishBean.getText().equals("");
                        }
                    }).subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            // Replacement runs first so images uploaded since the last tick are
                            // counted; the save waits while any local image remains.
                            replaceImgUrl();
                            if (!articlePublishBean.isUpload() && isReplaceComplete(articlePublishBean.getText())) {
                                // Forces state 0 so an autosave is always sent as a draft and
                                // never publishes.
                                articlePublishBean.setState(0);
                                LogUtils.i("SAVE", "\u81ea\u52a8\u4fdd\u5b58\u5230\u670d\u52a1\u5668");
                                publishOrSaveArticle(false, false);
                            }
                        }
                    });
        }
    }

    @Override
    public void onDetachView() {
        super.onDetachView();
        // Only the autosave timer is disposed here.
        if (saveDisposable != null && !saveDisposable.isDisposed()) {
            saveDisposable.dispose();
        }
    }

    /**
     * 恢复文章
     */
    public void restoreArticle(String articleId) {
        // Tries the local draft first and falls back to the server copy when it is missing or
        // cannot be parsed.
        String jsonResult = DraftsUtils.readArticle(articleId);
        if (!TextUtils.isEmpty(jsonResult)) {
            try {
                articlePublishBean = JsonUtils.fromJson(jsonResult, ArticlePublishBean.class);
                List<String> imgList = getImgStr(articlePublishBean.getText());
                for (int i = 0; i < imgList.size(); i++) {
                    String imgPath = imgList.get(i);
                    if (imgPath.startsWith("file:///")) {
                        uploadImg(imgPath.replace("file:///", ""));
                    }
                }
                getView().getArticleId();
            } catch (Exception e) {
                e.printStackTrace();
                loadArticleDetail(articleId);
            }
        } else {
            loadArticleDetail(articleId);
        }
    }

    /**
     * 提取img 的路径
     */
    public static List<String> getImgStr(String htmlStr) {
        List<String> pics = new ArrayList<>();

        String img;
        Pattern p_image;
        Matcher m_image;
        String regEx_img = "<img.*src\\s*=\\s*(.*?)[^>]*?>";
        p_image = Pattern.compile(regEx_img, Pattern.CASE_INSENSITIVE);
        m_image = p_image.matcher(htmlStr);
        while (m_image.find()) {
            // 得到<img />数据
            img = m_image.group();
            // 匹配<img>中的src数据
            Matcher m = Pattern.compile("src\\s*=\\s*\"?(.*?)(\"|>|\\s+)").matcher(img);
            while (m.find()) {
                pics.add(m.group(1));
            }
        }
        return pics;
    }

    private void loadArticleDetail(String articleId) {
        // A local id has no server copy, so a new article is started instead.
        if (articleId.startsWith("trans_local_id_")) {
            ToastUtil.showMessage("\u8349\u7a3f\u7bb1\u4fdd\u5b58\u7684\u6587\u7ae0\u4e0d\u5b58\u5728\uff0c\u521b\u5efa\u65b0\u6587\u7ae0");
            getArticleId();
        } else {
            RetrofitUtils.getInstance().getMeServceRetrofit().
                    getArticleDetailEdit(
                            articleId
                    ).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HttpResponseSubscriber<ArticlePublishBean>() {
                        @Override
                        public void onSuccess(ArticlePublishBean articlePublishBean) {
                            EditPublishArticlePresenter.this.articlePublishBean = articlePublishBean;
                            getView().getArticleId();
                        }
                    });
        }
    }

    /**
     * 保存空文章id
     */
    public void saveEmptyArticleIdList() {
        // Only articles that never got a server id are recorded, on an io thread.
        if (articlePublishBean.getArticleId().startsWith("trans_local_id_")) {
            Observable.create(new ObservableOnSubscribe<String>() {
                @Override
                public void subscribe(ObservableEmitter<String> e) {
                    articlePublishBean.setUpload(false);
                    DraftsUtils.putEmptyArticleIdList(articlePublishBean.getArticleId());
                    e.onNext("");
                    e.onComplete();
                }
            }).subscribeOn(Schedulers.io()).subscribe();
        }
    }

    /**
     * 删除空文章
     */
    public void removeEmptyArticle() {
        // Asks the server to delete the draft under the current id; the result is ignored.
        RetrofitUtils.getInstance().getMeServceRetrofit().
                removeDrafts(articlePublishBean.getArticleId()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResponseSubscriber<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                    }
                });
    }

    /**
     * Carries the upload URL and multipart body from the zip step to the upload step.
     */
    static class UploadBean {
        String url;
        MultipartBody multipartBody;

        public UploadBean(String url, MultipartBody multipartBody) {
            this.url = url;
            this.multipartBody = multipartBody;
        }
    }
}
