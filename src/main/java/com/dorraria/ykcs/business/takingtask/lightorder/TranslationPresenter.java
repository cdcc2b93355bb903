/*
 * Drives the translation editing screen for a light order. initData pulls the order bean from a
 * Bundle and clears every annex's in-memory text. queryTranslateText then fills the editor from
 * that in-memory text or, when there is none, from the local database, and changeEditContent
 * writes edits back into the bean. Image orders (classify 1) keep one text per annex page, keyed
 * by orderId plus the annex URL; text orders (classify 2) keep one text under orderId.
 * commitTranslationTexts writes each annex's text to a file, uploads it with a fetched token,
 * records the resulting URL on the annex and finally posts all annexes to the order commit
 * endpoint. initData must run before any other method, since all of them read data and orderId.
 */
package com.dorraria.ykcs.business.takingtask.lightorder;

import android.content.Context;
import android.os.Bundle;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import com.brarilin.framework.app.RootConfig;
import com.brarilin.framework.bean.BaseResponse;
import com.brarilin.framework.core.ILoadingView;
import com.brarilin.framework.core.RootPresenter;
import com.brarilin.framework.utils.JsonUtils;
import com.brarilin.framework.utils.LogUtils;
import com.brarilin.framework.utils.ToastUtil;
import com.brarilin.iol.utils.UpdateFileUtil;
import com.brarilin.iol.utils.Utils;
import com.brarilin.iol.utils.WriteLogUtils;
import com.dorraria.ykcs.common.bean.QiNiuTokenBean;
import com.dorraria.ykcs.common.dao.entity.TransEditContentBean;
import com.dorraria.ykcs.common.http.RetrofitUtils;

import okio.BufferedSource;

import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.SingleSource;
import io.reactivex.SingleObserver;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class TranslationPresenter extends RootPresenter<TranslationPresenter.TranslationView> {

    /**
     * Order detail read from the Bundle; its annex list holds the per-page source texts that the
     * editor reads and writes.
     */
    public LightOrderTaskDetailBean data;
    public Context context;
    public long overTime;
    private TranslationModel translationModel;
    private TranslationView translationView;
    /**
     * The order's service id, used in three ways: alone as the database key for text orders, as
     * the prefix of per-annex keys for image orders, and as the serverId parameter on commit.
     */
    private String orderId;

    public TranslationPresenter(Context context, TranslationView view) {
        this.translationView = view;
        this.context = context;
        this.translationModel = new TranslationModel(context);
    }

    /**
     * 保存编辑内容到本地数据库
     */
    public void saveEditContentToDb() {
        // 因为图片订单存在多个图片,需要特殊处理
        if (data.getClassify() == 1) {
            // Image orders store one row per annex under orderId followed by the annex URL, e.g.
            // orderId "S1" and URL "a/p2.jpg" give key "S1a/p2.jpg". Annexes whose text is still
            // null are skipped, so pages never opened keep whatever the database already holds.
            for (int i = 0; i < data.getAnnexList().size(); i++) {
                String content = data.getAnnexList().get(i).getSourceText();
                if (content != null) {
                    translationModel.saveEditContentToDb(orderId + data.getAnnexList().get(i).getUrl(), content);
                }
            }
        } else {
            // Text orders have a single annex whose text goes under orderId alone; here the text
            // is passed on even when it is null.
            translationModel.saveEditContentToDb(orderId, data.getAnnexList().get(0).getSourceText());
        }
    }

    /**
     * Must be called first. It reads the order bean, then nulls every annex text so that
     * queryTranslateText loads saved edits from the database instead of text carried in the
     * Bundle.
     */
    public void initData(Bundle bundle) {
        data = bundle.getParcelable("light_order_data_detail");
        overTime = data.getOverTime();
        //清空内存中的文本,以便从本地数据库读取
        for (LightOrderTaskDetailBean.AnnexListBean annexListBean : data.getAnnexList()) {
            annexListBean.setSourceText(null);
        }
        orderId = data.getServiceId();
    }

    /**
     * Only classify 1 (image) and 2 (text) are handled; any other value shows nothing.
     */
    public void loadTranslateTask() {
        switch (data.getClassify()) {
            case 1:
                translationView.showImageContent(data);
                break;
            case 2:
                translationView.showTextContent(data);
                break;
        }
    }


    /**
     * Loads the editor text for a page. The in-memory text wins once changeEditContent has set it;
     * otherwise the saved database row is used, and otherwise an empty string. pages indexes the
     * annex list for image orders and is ignored for text orders, which always use annex 0.
     */
    public void queryTranslateText(int pages) {
        switch (data.getClassify()) {
            case 1:
                //内存中没有文本时从本地数据库读取
                if (data.getAnnexList().get(pages).getSourceText() == null) {
                    TransEditContentBean transEditContentBean = translationModel.queryEditContent(orderId + data.getAnnexList().get(pages).getUrl());
                    if (transEditContentBean != null) {
                        translationView.showSystemTranslateContent(transEditContentBean.getContent());
                    } else {
                        translationView.showSystemTranslateContent("");
                    }
                } else {
                    translationView.showSystemTranslateContent(data.getAnnexList().get(pages).getSourceText());
                }
                break;
            case 2:
                if (data.getAnnexList().get(0).getSourceText() == null) {
                    TransEditContentBean transEditContentBean = translationModel.queryEditContent(orderId);
                    if (transEditContentBean != null) {
                        translationView.showSystemTranslateContent(transEditContentBean.getContent());
                    } else {
                        translationView.showSystemTranslateContent("");
                    }
                } else {
                    translationView.showSystemTranslateContent(data.getAnnexList().get(0).getSourceText());
                }
                break;
        }
    }

    /**
     * @param annexLists 待提交译文的附件列表
     */
    public void commitTranslationTexts(final List<LightOrderTaskDetailBean.AnnexListBean> annexLists) {
        // Each annex becomes a local txt file paired with a token response, and each file is
        // uploaded. The last upload response then triggers a single commit request, and the result
        // is handled on the main thread. The loading view shown here is hidden in both onSuccess
        // and onError.
        translationView.showLoadingView();
        final List<UploadTextBean> uploadTextBeanList = new ArrayList<>();
        //获取token的网络请求
        final Observable<BaseResponse<QiNiuTokenBean>> qiNiuObservable = RetrofitUtils.getInstance().getMeServceRetrofit().getQiNiuToken()
                .subscribeOn(Schedulers.io());
        // flatMap merges the per-annex results as they arrive, so they need not follow list order.
        // Each bean carries its own annex, so the result URL is set on the matching annex.
        Observable.fromIterable(annexLists)
                .flatMap(new Function<LightOrderTaskDetailBean.AnnexListBean, ObservableSource<UploadTextBean>>() {
                    @Override
                    public ObservableSource<UploadTextBean> apply(final LightOrderTaskDetailBean.AnnexListBean annexListBean) throws Exception {
                        //本地文件的生成
                        Observable<UploadTextBean> uploadTextBeanObservable = Observable.create(new ObservableOnSubscribe<UploadTextBean>() {
                            @Override
                            public void subscribe(ObservableEmitter<UploadTextBean> e) throws Exception {
                                // The file name is an MD5 of the current millisecond and a random
                                // UUID, so two annexes handled within the same millisecond still
                                // get their own files.
                                File file = new File(RootConfig.ANNEX_PATH,
                                        Utils.getMD5String(System.currentTimeMillis() + UUID.randomUUID().toString() + "_trans") + ".txt");
                                FileOutputStream fop = null;
                                StringReader reader = null;
                                try {

                                    fop = new FileOutputStream(file);
                                    BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(fop));
                                    //从内存中读出数据往本地生成文件
                                    reader = new StringReader(annexListBean.getSourceText());
                                    // Copies the text in 1024-char chunks, e.g. 2500 chars are
                                    // written as 1024, 1024 and 452. The writer flushes after each
                                    // chunk so the bytes reach the file stream before it is
                                    // closed.
                                    char[] buff = new char[1024];
                                    int len;
                                    while ((len = reader.read(buff)) != -1) {
                                        bw.write(buff, 0, len);
                                        bw.flush();
                                    }
                                } catch (IOException ex) {
                                    ex.printStackTrace();
                                    e.onError(ex);
                                } finally {
                                    if (fop != null) {
                                        fop.close();
                                    }
                                    if (reader != null) {
                                        reader.close();
                                    }
                                }
                                WriteLogUtils.writeLog("云帆微订单本地生成翻译文件");
                                // The file and its annex are emitted together so that later steps
                                // know which annex an upload belongs to.
                                e.onNext(new UploadTextBean(file, annexListBean));
                            }
                        });
                        //发送本地文件的同时获取七牛上传的token
                        return Observable.zip(uploadTextBeanObservable, qiNiuObservable, new BiFunction<UploadTextBean, BaseResponse<QiNiuTokenBean>, UploadTextBean>() {
                            @Override
                            public UploadTextBean apply(UploadTextBean uploadTextBean, BaseResponse<QiNiuTokenBean> qiNiuTokenBeanBaseResponse) throws Exception {
                                uploadTextBean.token = qiNiuTokenBeanBaseResponse.data.getToken();
                                uploadTextBean.url = qiNiuTokenBeanBaseResponse.data.getUploadUrl();
                                uploadTextBean.downLoadUrl = qiNiuTokenBeanBaseResponse.data.getDownloadUrl();
                                return uploadTextBean;
                            }
                        });
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(new Function<UploadTextBean, ObservableSource<ResponseBody>>() {
                    @Override
                    public ObservableSource<ResponseBody> apply(UploadTextBean bean) throws Exception {
                        // Builds a multipart form holding the token, the file name, a generated
                        // key and the file bytes. The form is posted to the upload URL taken from
                        // the token response.
                        File file = bean.file;
                        String url = bean.url;
                        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                        RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
                        builder.addFormDataPart("token", bean.token);
                        builder.addFormDataPart("fileName", file.getName());
                        //不重名key
                        String key = UpdateFileUtil.productKeyRandom(file.getPath());
                        builder.addFormDataPart("key", key);
                        //用downLoadUrl和对应的key组成译文文件的url
                        bean.annexListBean.setTarText(bean.downLoadUrl + key);
                        builder.addFormDataPart("file", file.getName(), fileBody);
                        MultipartBody multipartBody = builder.build();
                        //文件上传
                        Observable<ResponseBody> ob = RetrofitUtils.getInstance().getMeServceRetrofit().uploadFile(url, multipartBody);
                        uploadTextBeanList.add(bean);
                        WriteLogUtils.writeLog("云帆微订单上传译文文件到七牛");
                        return ob;
                    }
                }).last(new ResponseBody() {//统一发送已完成的回调提交后台
                    @Override
                    public MediaType contentType() {
                        return null;
                    }

                    @Override
                    public long contentLength() {
                        return 0;
                    }

                    @Override
                    public BufferedSource source() {
                        return null;
                    }
                })
                .flatMap(new Function<ResponseBody, SingleSource<BaseResponse>>() {
                    @Override
                    public SingleSource<BaseResponse> apply(ResponseBody responseBody) throws Exception {
                        //都完成后获取通知自家服务器的请求
                        HashMap<String, String> requestParam = RetrofitUtils.getDefaultParam(context);
                        requestParam.put("serverId", orderId);
                        //保存编辑内容到本地数据库
                        saveEditContentToDb();
                        //提交前清空原文内容
                        List<String> savedTexts = new ArrayList<>();
                        for (LightOrderTaskDetailBean.AnnexListBean annexListBean : annexLists) {
                            // Source texts are blanked so the JSON sent holds only the result
                            // URLs, not the full edited text; they are put back once the JSON is
                            // built.
                            savedTexts.add(annexListBean.getSourceText());
                            annexListBean.setSourceText("");
                        }
                        // Serialized between blanking and restoring, so the JSON carries empty
                        // sourceText while the real texts stay in memory afterwards.
                        String json = JsonUtils.toJson(annexLists);
                        // savedTexts was filled in list order, so index i restores annex i.
                        for (int i = 0; i < annexLists.size(); i++) {
                            annexLists.get(i).setSourceText(savedTexts.get(i));
                        }
                        requestParam.put("annexList", json);
                        WriteLogUtils.writeLog("云帆微订单上传七牛成功后通知自己服务器");
                        return RetrofitUtils.getInstance().getMeServceRetrofit().commitOrderTask(requestParam);
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<BaseResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        translationView.hideLoadingView();
                        // A response can arrive yet report failure; in that case the server's
                        // errorMsg is shown and showCommitSuc is not called.
                        if (baseResponse.isSuccess()) {
                            translationView.showCommitSuc();
                            WriteLogUtils.writeLog("云帆微订单成功完成");
                        } else {
                            ToastUtil.showMessage(baseResponse.errorMsg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.i(e.getMessage());
                        translationView.hideLoadingView();
                        ToastUtil.showMessage("提交失败");
                        WriteLogUtils.writeLog("云帆微订单提交失败");
                    }
                });
    }

    /**
     * Stores the editor text in memory, on the current page for image orders or on annex 0
     * otherwise; saveEditContentToDb later persists it.
     */
    public void changeEditContent(String content, int pages) {
        if (data.getClassify() == 1) {
            //因为图片分页显示的处理
            data.getAnnexList().get(pages).setSourceText(content);
        } else {
            data.getAnnexList().get(0).setSourceText(content);
        }
    }


    /**
     * The presenter calls these synchronously from its own methods, except the commit results,
     * which are delivered on the main thread.
     */
    public interface TranslationView extends ILoadingView {
        void showImageContent(LightOrderTaskDetailBean data);

        void showTextContent(LightOrderTaskDetailBean data);

        void showContentFailed();

        void showSystemTranslateContent(String content);

        void showCommitSuc();
    }

    /**
     * Carries one annex through the upload chain. file and annex are set when the file is written,
     * and token, url and downLoadUrl are filled in by the zip step.
     */
    static class UploadTextBean {
        String url;
        String token;
        File file;
        LightOrderTaskDetailBean.AnnexListBean annexListBean;
        String downLoadUrl;

        public UploadTextBean(String url, String token, File file, LightOrderTaskDetailBean.AnnexListBean annexListBean) {
            this.url = url;
            this.file = file;
            this.token = token;
            this.annexListBean = annexListBean;
        }

        public UploadTextBean(File file, LightOrderTaskDetailBean.AnnexListBean annexListBean) {
            this.file = file;
            this.annexListBean = annexListBean;
        }
    }
}
