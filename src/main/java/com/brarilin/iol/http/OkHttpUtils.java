/*
 * Wraps one shared OkHttpClient behind an eagerly created singleton and builds GET, form POST,
 * plain-text POST, multipart upload and download requests on it. Most public methods enqueue the
 * call asynchronously. The get, post and upFile overloads that take no callback only create the
 * Call and leave execute or enqueue to the caller. Private helpers copy query, form and multipart
 * parameters from maps and skip entries with an empty key or value. Overloads taking an
 * OKFileCallBack turn OkHttp's Callback into progress, success and fail events: uploads count
 * progress through a file-streaming RequestBody and downloads through saveBody, both on OkHttp's
 * background threads.
 */
package com.brarilin.iol.http;

import android.text.TextUtils;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;

import com.brarilin.iol.http.inter.OKFileCallBack;
import com.brarilin.iol.utils.FileUtil;
import com.brarilin.iol.utils.TLog;

import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class OkHttpUtils {

    /**
     * Applied in seconds to both the connect and read timeouts; the write timeout is left at
     * OkHttp's default.
     */
    private static final int TIME_OUT = 20;  //超时时间

    /**
     * Created when the class loads, so every caller of getOkHttp shares this one instance and its
     * single client, connection pool and dispatcher.
     */
    private static OkHttpUtils okHttp = new OkHttpUtils();
    //创建OKHttpClient对象
    private OkHttpClient okHttpClient = null;


    private OkHttpUtils() {
        // The client is built once in this private constructor and reused for every request the
        // class makes.
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(TIME_OUT, TimeUnit.SECONDS)
                .readTimeout(TIME_OUT, TimeUnit.SECONDS)
                .build();
    }

    public static OkHttpUtils getOkHttp() {
        return okHttp;
    }


    /***********************************************
     * get网址
     * @param url 服务器请求路劲
     * @return 请求的Call
     */
    public Call get(String url) {
        // Request.Builder.url throws IllegalArgumentException for a string that is not a valid
        // http or https URL, so a bad url fails here, before any Call exists.
        Request request = (new Request.Builder()).url(url).build();
        // The Call is only created; the caller must execute or enqueue it, and a Call can run only
        // once.
        return okHttpClient.newCall(request);

    }

    /***********************************************
     * @param url 服务器请求路劲
     * @param callback  回调
     * @return 已加入队列的Call
     */
    public Call get(String url, Callback callback) {
        Request request = (new Request.Builder()).url(url).build();
        Call call = okHttpClient.newCall(request);
        // enqueue returns at once; the callback later runs on one of OkHttp's dispatcher threads,
        // not the caller's thread, so UI work there must be posted back to the main thread.
        call.enqueue(callback);
        // Returning the Call lets the caller cancel it, which reports onFailure to the callback
        // with an IOException.
        return call;

    }

    /***********************************************
     * @param url 服务器请求路劲
     * @param callback  回调
     * @return 已加入队列的Call
     */
    public Call get(String url, Map<String, String> map, Callback callback) {
        Request.Builder builder = new Request.Builder();
        // The url must be set before setGetParmas, which reads it back from a built Request; map
        // must not be null, since the helper iterates it without a check.
        builder = setGetParmas(builder.url(url), map);
        Request request = builder.build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(callback);
        return call;

    }


    /**
     * Builds a throwaway Request only to get the parsed HttpUrl, appends each entry as an encoded
     * query parameter after any query the url already has, then puts the new url into the same
     * builder. A url with query a=1 and map {b=2, c=""} ends with query a=1&b=2, because c has an
     * empty value.
     */
    private Request.Builder setGetParmas(Request.Builder buidler, Map<String, String> map) {
        HttpUrl.Builder urlBuilder = buidler.build().url().newBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (!TextUtils.isEmpty(entry.getKey())
                    && !TextUtils.isEmpty(entry.getValue())) {
                //将给定的键与指定的值相关联（可选操作）
                urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        // Request.Builder.url replaces the earlier url, so the returned builder is the one passed
        // in, now holding the extended url.
        return buidler.url(urlBuilder.build());
    }

    public Call post(String url, Map<String, String> map, Callback callback) {
        FormBody.Builder buidler = new FormBody.Builder();

        // A null map is allowed here and gives an empty form body, so the request still goes out
        // as a POST.
        buidler = setPostParmas(buidler, map);
        //创建一个Request
        FormBody formBody = buidler.build();

        // FormBody sends application/x-www-form-urlencoded content, with keys and values
        // percent-encoded.
        Request request = (new Request.Builder())
                .url(url)
                .post(formBody)
                .build();

        Call call = okHttpClient.newCall(request);
        call.enqueue(callback);
        return call;
    }

    /**
     * Posts ttsTextContent as a text/plain body and adds each header from head whose name and
     * value are both non-empty; a null head adds none.
     */
    public Call postAddHeader(String url, Map<String, String> map, Map<String, String> head, final String ttsTextContent, Callback callback) {
        RequestBody requestBody = new RequestBody() {
            @Override
            public MediaType contentType() {
                // The media type has no charset parameter, so the header does not tell the server
                // the text encoding.
                return MediaType.parse("text/plain");
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                // getBytes() uses the platform default charset, UTF-8 on Android; contentLength is
                // not overridden, so OkHttp sends this body with chunked transfer encoding.
                sink.write(ttsTextContent.getBytes());
            }
        };

        Request.Builder builder = new Request.Builder();
        // addHeader keeps earlier values for the same name instead of replacing them.
        if (head != null) {
            for (Map.Entry<String, String> entry : head.entrySet()) {
                if (!TextUtils.isEmpty(entry.getKey())
                        && !TextUtils.isEmpty(entry.getValue())) {
                    //将给定的键与指定的值相关联（可选操作）
                    builder.addHeader(entry.getKey(), entry.getValue());
                }
            }
        }
        Request request = builder
                .url(url)
                .post(requestBody)
                .build();

        Call call = okHttpClient.newCall(request);
        call.enqueue(callback);
        return call;
    }


    /**
     * Builds the same form POST as the callback overload but returns the Call unstarted.
     */
    public Call post(String url, Map<String, String> map) {
        FormBody.Builder buidler = new FormBody.Builder();

        buidler = setPostParmas(buidler, map);
        //创建一个Request
        FormBody formBody = buidler.build();

        Request request = (new Request.Builder())
                .url(url)
                .post(formBody)
                .build();

        return okHttpClient.newCall(request);
    }


    /**
     * Adds fields in map iteration order, so with a HashMap the field order on the wire is not
     * fixed; entries with an empty key or value are dropped.
     */
    private FormBody.Builder setPostParmas(FormBody.Builder builder, Map<String, String> map) {
        if (map == null) {
            return builder;
        }
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (!TextUtils.isEmpty(entry.getKey())
                    && !TextUtils.isEmpty(entry.getValue())) {
                //将给定的键与指定的值相关联（可选操作）
                builder.add(entry.getKey(), entry.getValue());
            }
        }
        return builder;
    }

    /**
     * Sends the file as the single multipart form field named file. RequestBody.create with a File
     * opens it only when the request is written, so a missing or unreadable file shows up as
     * onFailure on the dispatcher thread rather than here.
     */
    public void upFile(String url, String fileurl, Callback callback) {
        final File file = new File(fileurl);
        final String filen = FileUtil.getFileNameNoFormat(fileurl);
        RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        // A fixed boundary string is used instead of the random one MultipartBody.Builder() would
        // make; setType(FORM) makes the request multipart/form-data.
        MultipartBody multipartBody = (new MultipartBody.Builder("xx--------------------------------------------------------------xx")).setType(MultipartBody.FORM).addFormDataPart("file", filen, fileBody).build();
        Request request = (new Request.Builder()).url(url).post(multipartBody).build();
        final Call call = okHttpClient.newCall(request);
        call.enqueue(callback);
    }

    /**
     * 有参数文件上传
     */
    public void upFile(String url, Map<String, String> parmas, String fileurl, Callback callback) {
        //创建文件的请求体
        final File file = new File(fileurl);
        final String filen = FileUtil.getFileNameNoFormat(fileurl);
        RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);

        //创建Request
        MultipartBody.Builder builder = new MultipartBody.Builder("xx--------------------------------------------------------------xx").setType(MultipartBody.FORM);
        // Text fields from parmas are added before the file part, so they come first in the body;
        // parmas must not be null because setUpFileParmas iterates it directly.
        builder = setUpFileParmas(builder, parmas);
        MultipartBody multipartBody = builder.addFormDataPart("file", filen, fileBody).build();
        Request request = new Request.Builder().url(url).post(multipartBody).build();
        final Call call = okHttpClient.newCall(request);
        call.enqueue(callback);
    }

    /**
     * Builds the same multipart request as the overload above but returns the Call without
     * starting it.
     */
    public Call upFile(String url, Map<String, String> parmas, String fileurl) {
        //创建文件的请求体
        final File file = new File(fileurl);
        final String filen = FileUtil.getFileNameNoFormat(fileurl);
        RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);

        //创建Request
        MultipartBody.Builder builder = new MultipartBody.Builder("xx--------------------------------------------------------------xx").setType(MultipartBody.FORM);
        builder = setUpFileParmas(builder, parmas);
        MultipartBody multipartBody = builder.addFormDataPart("file", filen, fileBody).build();
        Request request = new Request.Builder().url(url).post(multipartBody).build();
        return okHttpClient.newCall(request);
    }


    /**
     * Transport errors and any status other than 200 report fail, and the upload body reports
     * percent progress while the file is streamed.
     */
    public void upFile(String url, String fileurl, final OKFileCallBack fileCallBack) {
        final Callback callback = new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                if (fileCallBack != null) {
                    fileCallBack.fail();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is closed at once because only the status is read; code() still works
                // after close since it is held on the Response itself.
                response.close();
                // Only an exact 200 counts as success; a 201 or 204, for example, reports fail.
                if (response.code() == 200) {
                    if (fileCallBack != null) {
                        fileCallBack.success();
                    }
                } else {
                    if (fileCallBack != null) {
                        fileCallBack.fail();
                    }
                }
            }
        };

        //创建文件的请求体
        final File file = new File(fileurl);
        final String filen = FileUtil.getFileNameNoFormat(fileurl);

        //创建带进度的RequestBody
        RequestBody fileBody = createCustomRequestBody(MediaType.parse("application/octet-stream"), file, new ProgressListener() {
            @Override
            public void onProgress(long totalSize, long size, boolean done) {
                // The listener gets the bytes still to send, so the percent done is 100 minus the
                // remaining share: a 10000-byte file with 6000 bytes left gives 100 - 60 = 40.
                // Integer division rounds the remaining share down, so the percent rounds up.
                if (fileCallBack != null) {
                    //这里直接计算出百分比
                    int pro = (int) (100 - size * 100 / totalSize);
                    fileCallBack.progress(pro);
                }
            }
        });
        MultipartBody multipartBody = (new MultipartBody.Builder("xx--------------------------------------------------------------xx")).setType(MultipartBody.FORM).addFormDataPart("file", filen, fileBody).build();
        Request request = (new Request.Builder()).url(url).post(multipartBody).build();
        final Call call = okHttpClient.newCall(request);
        call.enqueue(callback);
    }

    /**
     * 有参数文件上传 带务进度
     */
    public void upFile(String url, Map<String, String> parmas, String fileurl, final OKFileCallBack fileCallBack) {
        // Same as the upload with progress above, with the text fields of parmas added to the
        // multipart body.
        final Callback callback = new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                if (fileCallBack != null) {
                    fileCallBack.fail();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                response.close();
                if (response.code() == 200) {
                    if (fileCallBack != null) {
                        fileCallBack.success();
                    }
                } else {
                    if (fileCallBack != null) {
                        fileCallBack.fail();
                    }
                }
            }
        };

        //创建文件的请求体
        final File file = new File(fileurl);
        final String filen = FileUtil.getFileNameNoFormat(fileurl);

        //创建带进度的RequestBody
        RequestBody fileBody = createCustomRequestBody(MediaType.parse("application/octet-stream"), file, new ProgressListener() {
            @Override
            public void onProgress(long totalSize, long size, boolean done) {
                if (fileCallBack != null) {
                    //这里直接计算出百分比
                    int pro = (int) (100 - size * 100 / totalSize);
                    fileCallBack.progress(pro);
                }
            }
        });

        // parmas must not be null here; its fields come before the file part in the body.
        MultipartBody.Builder builder = new MultipartBody.Builder("xx--------------------------------------------------------------xx").setType(MultipartBody.FORM);
        builder = setUpFileParmas(builder, parmas);
        MultipartBody multipartBody = builder.addFormDataPart("file", filen, fileBody).build();
        Request request = (new Request.Builder()).url(url).post(multipartBody).build();
        final Call call = okHttpClient.newCall(request);
        call.enqueue(callback);
    }


    /**
     * 这个函数是主要用来返回带进度的RequestBody
     */
    private RequestBody createCustomRequestBody(final MediaType contentType, final File file, final ProgressListener listener) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return contentType;
            }

            @Override
            public long contentLength() {
                // The real file length lets OkHttp send a Content-Length header and lets the
                // multipart body compute its total size; it is also the progress total.
                return file.length();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                Source source = null;
                try {
                    // The file is opened again on each writeTo, so the body can be written a
                    // second time if OkHttp writes it again.
                    source = Okio.source(file);
                    Buffer buffer = new Buffer();
                    Long remaining = contentLength();
                    // Reads at most 2048 bytes per step into the buffer and moves exactly those
                    // bytes to the sink; read returns -1 at end of file.
                    for (long readCount; (readCount = source.read(buffer, 2048L)) != -1; ) {
                        sink.write(buffer, readCount);
                        // remaining is lowered before remaining == 0 is evaluated, since Java
                        // evaluates arguments left to right, so done is true on the last chunk. A
                        // 5000-byte file reports remaining counts of 2952, 904 and 0.
                        listener.onProgress(contentLength(), remaining -= readCount, remaining == 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception is logged and rethrown as an IOException, the only checked
                    // type writeTo may throw, so the call fails and onFailure runs.
                    throw e instanceof IOException ? (IOException) e : new IOException(e);
                } finally {
                    if (source != null) {
                        // The file source is closed on success and failure alike.
                        source.close();
                    }
                }

            }

        };
    }

    /**
     * Adds each non-empty pair as a plain text form-data part; parmas must not be null.
     */
    private MultipartBody.Builder setUpFileParmas(MultipartBody.Builder builder, Map<String, String> parmas) {
        for (Map.Entry<String, String> entry : parmas.entrySet()) {
            if (!TextUtils.isEmpty(entry.getKey())
                    && !TextUtils.isEmpty(entry.getValue())) {
                //将给定的键与指定的值相关联（可选操作）
                builder.addFormDataPart(entry.getKey(), entry.getValue());
            }
        }
        return builder;
    }


    //----------------------------================= 文件下载接口 ==================-------------------------------------

    /**
     * 文件下载接口
     */
    public void fileDownGet(final String url, final Map<String, String> parmas, String tarPath) {
        // Uses the plain GET when parmas is null and the query-string GET otherwise; the outcome
        // is only written to TLog.
        if (parmas == null) {
            get(url, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    TLog.d(e.toString());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    TLog.d("onResponse");
                }
            });
        } else {
            get(url, parmas, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    TLog.d(e.toString());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    TLog.d("onResponse");
                }
            });
        }


    }

    /**
     * 文件下载接口
     */
    public void fileDownGet(final String url, final Map<String, String> parmas, String tarPath, Callback callback) {
        // Same routing on parmas as above, with the caller's callback getting the response.
        if (parmas == null) {
            get(url, callback);
        } else {
            get(url, parmas, callback);
        }


    }


    /**
     * 文件下载接口 Post
     */
    public void fileDownPost(final String url, final Map<String, String> parmas, String tarPath) {
        // A null parmas is accepted because setPostParmas returns the empty builder, which gives
        // an empty form body.
        post(url, parmas, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                TLog.d(e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                TLog.d("onResponse");
            }
        });
    }

    /**
     * 文件下载接口 Post
     */
    public void fileDownPost(final String url, final Map<String, String> parmas, String tarPath, Callback callback) {
        // The caller's callback gets the response and must close it.
        post(url, parmas, callback);
    }

    //Get 文件下载带进度回调
    public Call fileDownGet(String url, Map<String, String> parmas, final String tarPath, final OKFileCallBack fileCallBack) {
        // A 200 response with a body is streamed to tarPath by saveBody on this dispatcher thread;
        // any other status or a missing body reports fail. Cancelling the returned Call stops the
        // download, which comes back as fail through saveBody or onFailure.
        final Callback callback = new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                if (fileCallBack != null) {
                    fileCallBack.fail();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                if (response.code() == 200) {

                    ResponseBody responseBody = response.body();
                    if (responseBody != null) {
                        saveBody(responseBody, tarPath, fileCallBack);

                    } else {
                        if (fileCallBack != null) {
                            fileCallBack.fail();
                        }
                    }
                } else {
                    // Closed here because nothing else reads this response; on the 200 path
                    // saveBody closes the body stream.
                    response.close();
                    if (fileCallBack != null) {
                        fileCallBack.fail();
                    }
                }

            }


        };


        // A null parmas means no query parameters are added.
        if (parmas == null) {
            return get(url, callback);
        } else {
            return get(url, parmas, callback);
        }


    }


    //Post 文件下载带进度回调
    public void fileDownPost(String url, Map<String, String> parmas, final String tarPath, final OKFileCallBack fileCallBack) {
        // Handles the response the same way as the GET download with progress, but the request is
        // a form POST built from parmas, which may be null, and no Call is returned.
        final Callback callback = new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                if (fileCallBack != null) {
                    fileCallBack.fail();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                if (response.code() == 200) {

                    ResponseBody responseBody = response.body();
                    if (responseBody != null) {
                        saveBody(responseBody, tarPath, fileCallBack);

                    } else {

                        if (fileCallBack != null) {
                            fileCallBack.fail();
                        }

                    }
                } else {
                    response.close();
                    if (fileCallBack != null) {
                        fileCallBack.fail();
                    }
                }

            }
        };
        post(url, parmas, callback);

    }


    /**
     * Writes the body to tarPath, reporting progress, then success, or fail on an I/O error.
     */
    private static void saveBody(ResponseBody responseBody, String tarPath, OKFileCallBack fileCallBack) {
        long contentLength = responseBody.contentLength();//文件大小
        InputStream inputStream = responseBody.byteStream();
        FileOutputStream fileOutputStream = null;
        try {
            // FileOutputStream creates or truncates the target; if its parent directory is
            // missing, the constructor throws FileNotFoundException, an IOException, so fail is
            // reported.
            fileOutputStream = new FileOutputStream(new File(tarPath));
            // Copies up to 1024 bytes per read, so progress can fire several times with the same
            // percent; for 10000 bytes the first 1024-byte read reports 10.
            byte[] buffer = new byte[1024];
            int len = 0;
            long sum = 0;
            while ((len = inputStream.read(buffer)) != -1) {
                fileOutputStream.write(buffer, 0, len);
                sum += len;
                // Percent is bytes received so far over the reported size. For 4096 of
                // 10000 bytes this gives 40. If the server gives no length,
                // contentLength is -1 and no progress is reported.
                int progress = (int) ((sum * 1.0f / contentLength) * 100);
                if (fileCallBack != null && contentLength > 0) {
                    fileCallBack.progress(progress);
                }
            }
            // The streams are closed here on the normal path. An exception thrown
            // while reading or writing reports fail, and the finally block closes
            // the streams.
            inputStream.close();
            fileOutputStream.close();
            if (fileCallBack != null) {
                fileCallBack.success();
            }
        } catch (IOException e) {
            if (fileCallBack != null) {
                fileCallBack.fail();
            }
        } finally {
            closeQuietly(inputStream);
            closeQuietly(fileOutputStream);
        }
    }

    /**
     * Ignores the IOException from close so cleanup in finally cannot replace the outcome already
     * reported; streams closed on the normal path are closed again here.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * 上传进度监听
     */
    private interface ProgressListener {
        /**
         * Called after each chunk that createCustomRequestBody writes, with the total length, the
         * bytes still unsent and whether none remain.
         */
        void onProgress(long totalBytes, long remainingBytes, boolean done);
    }

}
