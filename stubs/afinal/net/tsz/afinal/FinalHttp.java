// Stand-in for afinal's FinalHttp (net.tsz.afinal, no Maven coordinates): downloads a URL into a
// file over HttpURLConnection on a worker thread, resuming a partial file when asked; the
// callback hears onStart, onLoading (at most once a second; total -1 where unknown), then
// onSuccess with the file or onFailure with the HTTP status (0 where no answer came), all on the
// main thread.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FinalHttp {
    private static final long LOADING_INTERVAL_MS = 1000;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Returns nothing here, whereas afinal's download returns an HttpHandler through which the
     * caller can stop the transfer.
     */
    public void download(final String url, final String target, final boolean isResume, final AjaxCallBack<File> callBack) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
        new Thread("FinalHttp download") {
            @Override
            public void run() {
                final File file = new File(target);
                int status = 0;
                try {
                    long done = isResume && file.isFile() ? file.length() : 0;
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    if (done > 0) {
                        connection.setRequestProperty("Range", "bytes=" + done + "-");
                    }
                    status = connection.getResponseCode();
                    if (status >= 300) {
                        throw new IOException("HTTP " + status + " for " + url);
                    }
                    boolean append = status == HttpURLConnection.HTTP_PARTIAL;
                    if (!append) {
                        done = 0;
                    }
                    int length = connection.getContentLength();
                    long total = length < 0 ? -1 : done + length;
                    File parent = file.getParentFile();
                    if (parent != null) {
                        parent.mkdirs();
                    }
                    long lastReport = 0;
                    try (InputStream in = connection.getInputStream();
                         OutputStream out = new FileOutputStream(file, append)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                            done += n;
                            long now = System.currentTimeMillis();
                            if (now - lastReport >= LOADING_INTERVAL_MS) {
                                lastReport = now;
                                loading(callBack, total, done);
                            }
                        }
                    } finally {
                        connection.disconnect();
                    }
                    loading(callBack, total, done);
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(file);
                        }
                    });
                } catch (final IOException e) {
                    final int errorNo = status;
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFailure(e, errorNo, e.getMessage());
                        }
                    });
                }
            }
        }.start();
    }

    private void loading(final AjaxCallBack<File> callBack, final long count, final long current) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onLoading(count, current);
            }
        });
    }
}
