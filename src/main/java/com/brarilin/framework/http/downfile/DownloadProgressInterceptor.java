/*
 * An OkHttp interceptor that swaps each response's body for a wrapper whose source counts bytes as
 * they are read. On each read it reports the running count, the body's length and whether the end
 * was reached to the listener. Progress therefore follows the consumer's reads rather than the
 * arrival of data.
 */
package com.brarilin.framework.http.downfile;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * 下载进度拦截器：包装响应体，读取时把已读/总字节数报给 {@link OnProgressListener}
 */
public class DownloadProgressInterceptor implements Interceptor {

    private final OnProgressListener mListener;

    public DownloadProgressInterceptor(OnProgressListener listener) {
        mListener = listener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        return response.newBuilder().body(new ProgressResponseBody(response.body(), mListener)).build();
    }

    private static class ProgressResponseBody extends ResponseBody {
        private final ResponseBody mBody;
        private final OnProgressListener mListener;
        private BufferedSource mSource;

        ProgressResponseBody(ResponseBody body, OnProgressListener listener) {
            mBody = body;
            mListener = listener;
        }

        @Override
        public MediaType contentType() {
            return mBody.contentType();
        }

        @Override
        public long contentLength() {
            return mBody.contentLength();
        }

        @Override
        public BufferedSource source() {
            if (mSource == null) {
                // The wrapped source is built once, so repeated source() calls share one buffer
                // and one running count.
                mSource = Okio.buffer(progressSource(mBody.source()));
            }
            return mSource;
        }

        private Source progressSource(Source source) {
            return new ForwardingSource(source) {
                long totalRead = 0L;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long read = super.read(sink, byteCount);
                    // End of stream returns -1, which adds nothing to the count.
                    totalRead += read != -1 ? read : 0;
                    if (mListener != null) {
                        // Every read reports, including the final -1 with hasFinish true; example:
                        // reads of 8192, 8192 and 1000 followed by the end report 8192, 16384,
                        // 17384, and then 17384 finished.
                        mListener.onProgress(totalRead, mBody.contentLength(), read == -1);
                    }
                    return read;
                }
            };
        }
    }
}
