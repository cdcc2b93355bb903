package com.dorraria.ykcs.http.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

/**
 * What a download reports, on the main thread: onStart, progress (bytes so far, total bytes)
 * while the file is written, then onSuccess and onCompleted, or onError. The body is written to
 * destFileDir + destFileName.
 */
public abstract class FileCallBack<T> {
    private final String destFileDir;
    private final String destFileName;

    public FileCallBack(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    public abstract void onSuccess(T t);

    public abstract void progress(long progress, long total);

    public abstract void onStart();

    public abstract void onCompleted();

    public abstract void onError(Throwable e);

    /**
     * Writes the body to the file, calling listener with the bytes written so far.
     */
    File saveFile(ResponseBody body, ProgressListener listener) throws IOException {
        File dir = new File(destFileDir);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot make " + destFileDir);
        }
        File file = new File(dir, destFileName);
        long total = body.contentLength();
        byte[] buffer = new byte[8192];
        long written = 0;
        try (InputStream in = body.byteStream(); FileOutputStream out = new FileOutputStream(file)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                written += read;
                listener.onProgress(written, total > 0 ? total : written);
            }
        } finally {
            body.close();
        }
        return file;
    }

    interface ProgressListener {
        void onProgress(long progress, long total);
    }
}
