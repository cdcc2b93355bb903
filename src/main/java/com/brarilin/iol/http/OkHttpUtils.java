package com.brarilin.iol.http;

import android.text.TextUtils;

import c.ab;
import c.ac;
import c.ad;
import c.ae;
import c.e;
import c.f;
import c.r;
import c.w;
import c.x;
import c.y;

import com.brarilin.iol.http.inter.OKFileCallBack;
import com.brarilin.iol.utils.FileUtil;
import com.brarilin.iol.utils.TLog;

import d.c_2;
import d.d_2;
import d.l;
import d.s;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class OkHttpUtils {

    private static final int TIME_OUT = 20;  //超时时间

    /**
     * A single shared instance is built when the class loads. Every request goes through the one
     * client and its timeouts.
     */
    private static OkHttpUtils okHttp = new OkHttpUtils();
    //创建OKHttpClient对象
    private y okHttpClient = null;


    private OkHttpUtils() {
        // Both builder timeouts are set to TIME_OUT, which is 20 seconds.
        okHttpClient = new y.a_2()
                .a(TIME_OUT, TimeUnit.SECONDS)
                .b(TIME_OUT, TimeUnit.SECONDS)
                .b();
    }

    public static OkHttpUtils getOkHttp() {
        return okHttp;
    }


    /***********************************************
     * get网址
     * @param url 服务器请求路劲
     * @return 请求的Call
     */
    public e get(String url) {
        ab request = (new ab.a_2()).a(url).b();
        return okHttpClient.a(request);

    }

    /***********************************************
     * @param url 服务器请求路劲
     * @param callback  回调
     * @return 已加入队列的Call
     */
    public e get(String url, f callback) {
        ab request = (new ab.a_2()).a(url).b();
        e call = okHttpClient.a(request);
        call.a(callback);
        return call;

    }

    /***********************************************
     * @param url 服务器请求路劲
     * @param callback  回调
     * @return 已加入队列的Call
     */
    public e get(String url, Map<String, String> map, f callback) {
        ab.a_2 builder = new ab.a_2();
        builder = setGetParmas(builder.a(url), map);
        ab request = builder.b();
        e call = okHttpClient.a(request);
        call.a(callback);
        return call;

    }


    /**
     * Map entries with an empty or null key or value are skipped without notice. A null map throws
     * here, so callers must check for null first, as fileDownGet does.
     */
    private ab.a_2 setGetParmas(ab.a_2 buidler, Map<String, String> map) {
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (!TextUtils.isEmpty(entry.getKey())
                    && !TextUtils.isEmpty(entry.getValue())) {
                //将给定的键与指定的值相关联（可选操作）
                buidler.b(entry.getKey(), entry.getValue());
            }
        }
        return buidler;
    }

    public e post(String url, Map<String, String> map, f callback) {
        r.a_2 buidler = new r.a_2();

        buidler = setPostParmas(buidler, map);
        //创建一个Request
        r formBody = buidler.a();

        ab request = (new ab.a_2())
                .a(url)
                .a(formBody)
                .b();

        e call = okHttpClient.a(request);
        call.a(callback);
        return call;
    }

    /**
     * The map argument is never read. Only the head entries become headers, and the body is
     * ttsTextContent sent as text/plain.
     */
    public e postAddHeader(String url, Map<String, String> map, Map<String, String> head, final String ttsTextContent, f callback) {
        ac requestBody = new ac() {
            @Override
            public w contentType() {
                return w.b("text/plain");
            }

            @Override
            public void writeTo(d_2 sink) throws IOException {
                // Encodes the text with the platform default charset, and the declared type gives
                // no charset. A null ttsTextContent throws once the body is written.
                sink.c(ttsTextContent.getBytes());
            }
        };

        ab.a_2 builder = new ab.a_2();
        // Headers are optional. Entries with an empty key or value are skipped.
        if (head != null) {
            for (Map.Entry<String, String> entry : head.entrySet()) {
                if (!TextUtils.isEmpty(entry.getKey())
                        && !TextUtils.isEmpty(entry.getValue())) {
                    //将给定的键与指定的值相关联（可选操作）
                    builder.b(entry.getKey(), entry.getValue());
                }
            }
        }
        ab request = builder
                .a(url)
                .a(requestBody)
                .b();

        e call = okHttpClient.a(request);
        call.a(callback);
        return call;
    }


    public e post(String url, Map<String, String> map) {
        r.a_2 buidler = new r.a_2();

        buidler = setPostParmas(buidler, map);
        //创建一个Request
        r formBody = buidler.a();

        ab request = (new ab.a_2())
                .a(url)
                .a(formBody)
                .b();

        return okHttpClient.a(request);
    }


    /**
     * A null map gives an empty form body. As with the other helpers, entries with an empty key or
     * value are dropped.
     */
    private r.a_2 setPostParmas(r.a_2 builder, Map<String, String> map) {
        if (map == null) {
            return builder;
        }
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (!TextUtils.isEmpty(entry.getKey())
                    && !TextUtils.isEmpty(entry.getValue())) {
                //将给定的键与指定的值相关联（可选操作）
                builder.a(entry.getKey(), entry.getValue());
            }
        }
        return builder;
    }

    public void upFile(String url, String fileurl, f callback) {
        final File file = new File(fileurl);
        final String filen = FileUtil.getFileNameNoFormat(fileurl);
        // The part name sent is whatever FileUtil.getFileNameNoFormat returns for the path. The
        // body streams the file itself, so a missing file fails only when the request runs.
        ac fileBody = ac.create(w.b("application/octet-stream"), file);
        // Uses a fixed multipart boundary. Field values must not contain this string, or the body
        // would split in the wrong place.
        x multipartBody = (new x.a_2("xx--------------------------------------------------------------xx")).a(x.e).a("file", filen, fileBody).a();
        ab request = (new ab.a_2()).a(url).a(multipartBody).b();
        final e call = okHttpClient.a(request);
        call.a(callback);
    }

    /**
     * 有参数文件上传
     */
    public void upFile(String url, Map<String, String> parmas, String fileurl, f callback) {
        //创建文件的请求体
        final File file = new File(fileurl);
        final String filen = FileUtil.getFileNameNoFormat(fileurl);
        ac fileBody = ac.create(w.b("application/octet-stream"), file);

        //创建Request
        x.a_2 builder = new x.a_2("xx--------------------------------------------------------------xx").a(x.e);
        builder = setUpFileParmas(builder, parmas);
        x multipartBody = builder.a("file", filen, fileBody).a();
        ab request = new ab.a_2().a(url).a(multipartBody).b();
        final e call = okHttpClient.a(request);
        call.a(callback);
    }

    /**
     * Builds the same request as the callback form but does not enqueue it. The caller must run
     * the returned call.
     */
    public e upFile(String url, Map<String, String> parmas, String fileurl) {
        //创建文件的请求体
        final File file = new File(fileurl);
        final String filen = FileUtil.getFileNameNoFormat(fileurl);
        ac fileBody = ac.create(w.b("application/octet-stream"), file);

        //创建Request
        x.a_2 builder = new x.a_2("xx--------------------------------------------------------------xx").a(x.e);
        builder = setUpFileParmas(builder, parmas);
        x multipartBody = builder.a("file", filen, fileBody).a();
        ab request = new ab.a_2().a(url).a(multipartBody).b();
        final e call = okHttpClient.a(request);
        return call;
    }


    public void upFile(String url, String fileurl, final OKFileCallBack fileCallBack) {
        final f callback = new f() {

            @Override
            public void onFailure(e call, IOException e) {
                if (fileCallBack != null) {
                    fileCallBack.fail();
                }
            }

            @Override
            public void onResponse(e call, ad response) throws IOException {
                // Upload success means exactly status 200. Any other code, like a transport error,
                // goes to fail.
                if (response.b() == 200) {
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
        ac fileBody = createCustomRequestBody(w.b("application/octet-stream"), file, new ProgressListener() {
            @Override
            public void onProgress(long totalSize, long size, boolean done) {
                if (fileCallBack != null) {
                    //这里直接计算出百分比
                    int pro = (int) (100 - size * 100 / totalSize);
                    fileCallBack.progress(pro);
                }
            }
        });
        x multipartBody = (new x.a_2("xx--------------------------------------------------------------xx")).a(x.e).a("file", filen, fileBody).a();
        ab request = (new ab.a_2()).a(url).a(multipartBody).b();
        final e call = okHttpClient.a(request);
        call.a(callback);
    }

    /**
     * 有参数文件上传 带务进度
     */
    public void upFile(String url, Map<String, String> parmas, String fileurl, final OKFileCallBack fileCallBack) {
        final f callback = new f() {

            @Override
            public void onFailure(e call, IOException e) {
                if (fileCallBack != null) {
                    fileCallBack.fail();
                }
            }

            @Override
            public void onResponse(e call, ad response) throws IOException {
                if (response.b() == 200) {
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
        ac fileBody = createCustomRequestBody(w.b("application/octet-stream"), file, new ProgressListener() {
            @Override
            public void onProgress(long totalSize, long size, boolean done) {
                if (fileCallBack != null) {
                    //这里直接计算出百分比
                    int pro = (int) (100 - size * 100 / totalSize);
                    fileCallBack.progress(pro);
                }
            }
        });

        x.a_2 builder = new x.a_2("xx--------------------------------------------------------------xx").a(x.e);
        builder = setUpFileParmas(builder, parmas);
        x multipartBody = builder.a("file", filen, fileBody).a();
        ab request = (new ab.a_2()).a(url).a(multipartBody).b();
        final e call = okHttpClient.a(request);
        call.a(callback);
    }


    /**
     * 这个函数是主要用来返回带进度的RequestBody
     */
    private ac createCustomRequestBody(final w contentType, final File file, final ProgressListener listener) {
        return new ac() {
            @Override
            public w contentType() {
                return contentType;
            }

            @Override
            public long contentLength() {
                // The upload reports the file's length, so the request carries a fixed
                // Content-Length rather than being chunked.
                return file.length();
            }

            @Override
            public void writeTo(d_2 sink) throws IOException {
                s source;
                try {
                    source = l.a(file);
                    c_2 buffer = new c_2();
                    // Starts from the file length read when the body is written. If the file grows
                    // or shrinks after that, the remaining count no longer ends at zero.
                    Long remaining = contentLength();
                    // Reads the file in chunks of at most 2048 bytes. Each chunk is written to the
                    // sink before progress is reported, so a listener never sees bytes counted
                    // that have not been handed on.
                    for (long readCount; (readCount = source.read(buffer, 2048L)) != -1; ) {
                        sink.write(buffer, readCount);
                        // The second argument is the bytes still to send, not the bytes sent. For
                        // a 10000-byte file, after the first 2048-byte chunk the listener gets
                        // (10000, 7952, false). The flag is true only once the count reaches
                        // exactly zero.
                        listener.onProgress(contentLength(), remaining -= readCount, remaining == 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        };
    }

    /**
     * The extra form parts are added before the "file" part, so they come first in the body. A
     * null map throws here.
     */
    private x.a_2 setUpFileParmas(x.a_2 builder, Map<String, String> parmas) {
        for (Map.Entry<String, String> entry : parmas.entrySet()) {
            if (!TextUtils.isEmpty(entry.getKey())
                    && !TextUtils.isEmpty(entry.getValue())) {
                //将给定的键与指定的值相关联（可选操作）
                builder.a(entry.getKey(), entry.getValue());
            }
        }
        return builder;
    }


    //----------------------------================= 文件下载接口 ==================-------------------------------------

    /**
     * 文件下载接口
     */
    public void fileDownGet(final String url, final Map<String, String> parmas, String tarPath) {
        if (parmas == null) {
            get(url, new f() {
                @Override
                public void onFailure(e call, IOException e) {
                    TLog.d(e.toString());
                }

                @Override
                public void onResponse(e call, ad response) throws IOException {
                    TLog.d("onResponse");
                }
            });
        } else {
            get(url, parmas, new f() {
                @Override
                public void onFailure(e call, IOException e) {
                    TLog.d(e.toString());
                }

                @Override
                public void onResponse(e call, ad response) throws IOException {
                    TLog.d("onResponse");
                }
            });
        }


    }

    /**
     * 文件下载接口
     */
    public void fileDownGet(final String url, final Map<String, String> parmas, String tarPath, f callback) {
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
        post(url, parmas, new f() {
            @Override
            public void onFailure(e call, IOException e) {
                TLog.d(e.toString());
            }

            @Override
            public void onResponse(e call, ad response) throws IOException {
                TLog.d("onResponse");
            }
        });
    }

    /**
     * 文件下载接口 Post
     */
    public void fileDownPost(final String url, final Map<String, String> parmas, String tarPath, f callback) {
        post(url, parmas, callback);
    }

    //Get 文件下载带进度回调
    public e fileDownGet(String url, Map<String, String> parmas, final String tarPath, final OKFileCallBack fileCallBack) {
        final f callback = new f() {

            @Override
            public void onFailure(e call, IOException e) {
                if (fileCallBack != null) {
                    fileCallBack.fail();
                }
            }

            @Override
            public void onResponse(e call, ad response) throws IOException {

                // Only status 200 counts as success. Any other status, including other 2xx codes,
                // reports failure and leaves the body unread.
                if (response.b() == 200) {

                    ae responseBody = response.g();
                    if (responseBody != null) {
                        long contentLength = responseBody.contentLength();//文件大小
                        InputStream inputStream = responseBody.byteStream();
                        // Creates or truncates the file at tarPath before any bytes are read. A
                        // failed transfer can therefore leave a partial file there.
                        FileOutputStream fileOutputStream = new FileOutputStream(new File(tarPath));
                        byte[] buffer = new byte[1024];
                        int len = 0;
                        long sum = 0;
                        while ((len = inputStream.read(buffer)) != -1) {
                            fileOutputStream.write(buffer, 0, len);
                            sum += len;
                            // Percent is bytes received so far over the reported size. For 4096 of
                            // 10000 bytes this gives 40. If the server gives no length,
                            // contentLength is -1 and the value turns negative.
                            int progress = (int) ((sum * 1.0f / contentLength) * 100);
                            if (fileCallBack != null) {
                                fileCallBack.progress(progress);
                            }
                        }
                        // The streams are closed only on the normal path. An exception thrown
                        // while reading or writing skips these closes and also skips the fail
                        // callback.
                        inputStream.close();
                        fileOutputStream.close();
                        if (fileCallBack != null) {
                            fileCallBack.success();
                        }

                    } else {
                        if (fileCallBack != null) {
                            fileCallBack.fail();
                        }
                    }
                } else {
                    if (fileCallBack != null) {
                        fileCallBack.fail();
                    }
                }

            }


        };


        // A null map takes the plain GET, because setGetParmas cannot take null.
        if (parmas == null) {
            return get(url, callback);
        } else {
            return get(url, parmas, callback);
        }


    }


    //Post 文件下载带进度回调
    public void fileDownPost(String url, Map<String, String> parmas, final String tarPath, final OKFileCallBack fileCallBack) {
        final f callback = new f() {

            @Override
            public void onFailure(e call, IOException e) {
                if (fileCallBack != null) {
                    fileCallBack.fail();
                }
            }

            @Override
            public void onResponse(e call, ad response) throws IOException {

                if (response.b() == 200) {

                    ae responseBody = response.g();
                    if (responseBody != null) {
                        long contentLength = responseBody.contentLength();//文件大小
                        InputStream inputStream = responseBody.byteStream();
                        FileOutputStream fileOutputStream = new FileOutputStream(new File(tarPath));
                        byte[] buffer = new byte[1024];
                        int len = 0;
                        long sum = 0;
                        while ((len = inputStream.read(buffer)) != -1) {
                            fileOutputStream.write(buffer, 0, len);
                            sum += len;
                            // Same percent rule as the GET download. An unknown length (-1) gives
                            // negative progress values.
                            int progress = (int) ((sum * 1.0f / contentLength) * 100);
                            if (fileCallBack != null) {
                                fileCallBack.progress(progress);
                            }
                        }
                        inputStream.close();
                        fileOutputStream.close();
                        if (fileCallBack != null) {
                            fileCallBack.success();
                        }

                    } else {

                        if (fileCallBack != null) {
                            fileCallBack.fail();
                        }

                    }
                } else {
                    if (fileCallBack != null) {
                        fileCallBack.fail();
                    }
                }

            }
        };
        // A null map is allowed here, because setPostParmas returns the builder unchanged.
        post(url, parmas, callback);

    }


    /**
     * 上传进度监听
     */
    private interface ProgressListener {
        /**
         * remainingBytes counts down to zero, and done is true only when it reaches zero.
         */
        void onProgress(long totalBytes, long remainingBytes, boolean done);
    }

}
