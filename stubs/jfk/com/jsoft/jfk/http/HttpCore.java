// Stand-in for com.jsoft.jfk's HttpCore (private helper library, not served): blocking file download and
// multipart upload over HttpURLConnection (the form built with the served httpmime); callers run them off
// the main thread.
package com.jsoft.jfk.http;

import org.apache.http.HttpEntity;
import org.apache.http.entity.mime.MultipartEntityBuilder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class HttpCore {

    public static void downloadFile(String url, String filePath, String fileName, DownloadFileListener listener) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode() + " for " + url);
            }
            new File(filePath).mkdirs();
            File file = new File(filePath, fileName);
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                copy(in, out);
            }
            listener.onComplete(file);
        } catch (IOException ex) {
            listener.onFailed(ex);
        }
    }

    public static void uploadFile(String url, Map<String, String> textMap, Map<String, File> fileMap,
                                  HttpCoreListener listener, HttpCoreErrorListener errorListener) {
        try {
            MultipartEntityBuilder builder = MultipartEntityBuilder.create();
            if (textMap != null) {
                for (Map.Entry<String, String> field : textMap.entrySet()) {
                    builder.addTextBody(field.getKey(), field.getValue());
                }
            }
            if (fileMap != null) {
                for (Map.Entry<String, File> file : fileMap.entrySet()) {
                    builder.addBinaryBody(file.getKey(), file.getValue());
                }
            }
            HttpEntity entity = builder.build();
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", entity.getContentType().getValue());
            try (OutputStream out = conn.getOutputStream()) {
                entity.writeTo(out);
            }
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode() + " for " + url);
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                copy(in, body);
            }
            listener.onResponse(body.toString("UTF-8"));
        } catch (IOException ex) {
            errorListener.onError(ex);
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
    }
}
