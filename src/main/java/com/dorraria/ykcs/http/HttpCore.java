/*
 * Networking helpers in two styles: a shared upload manager with a default parameter map, and
 * blocking calls that run on the caller's thread. get fetches and parses with the Apache client,
 * and downLoadFile streams a URL into a file while reporting progress. post, uploadFile and
 * uploadAudioFile build a body and pass it through call, which POSTs it with the url-encoded head
 * from createHeadEncoder as a header and parses the JSON answer with fastjson. The parsing calls
 * return null instead of throwing when the request or the parse fails. Android forbids network
 * access on the main thread, so none of the blocking calls may run there.
 */
package com.dorraria.ykcs.http;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.jsoft.jfk.utils.JAppManagerUtils;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;
import com.dorraria.ykcs.MApplication;
import com.dorraria.ykcs.MyApplication;
import com.dorraria.ykcs.sharedpreferences.SPManage;
import com.dorraria.ykcs.utils.AppManagerUtil;
import com.dorraria.ykcs.uitls.DeviceInfoUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class HttpCore {

    /**
     * Assigned in UploadManagerInit, which must run before uploads use it.
     */
    public static UploadManager mUploadManager;

    //初始化上传管理器
    public static void UploadManagerInit() {
        Configuration.Builder builder = new Configuration.Builder();
        // The system property "ykcs.server" (the local backend stand-in, which also takes the storage's uploads)
        // replaces the storage's upload host.
        String standIn = System.getProperty("ykcs.server");
        if (standIn != null) {
            builder.zone(new FixedZone(new String[]{URI.create(standIn).getRawAuthority()})).useHttps(false);
        }
        mUploadManager = new UploadManager(builder.build());
    }

    //添加默认参数
    public static Map<String, Object> getDefaultParam(Context context) {
        // A new map on each call, so callers can add or overwrite keys freely; appversion is the
        // version code as text.
        Map<String, Object> paramMapLogin = new HashMap<>();
        paramMapLogin.put("appversion", "" + JAppManagerUtils.getVersionCode(context));
        paramMapLogin.put("udid", DeviceInfoUtil.getUniqueNumber(context));
        paramMapLogin.put("devicemodel", android.os.Build.MODEL);
        paramMapLogin.put("sysversion", Build.VERSION.RELEASE);
        paramMapLogin.put("system", "2");
        String userId = "";
        // With no signed-in user the key is still sent, as an empty string.
        if (MApplication.mApplication.mUserBean != null) {
            userId = MApplication.mApplication.mUserBean.userId;
        }
        paramMapLogin.put("userId", userId);
        return paramMapLogin;
    }

    /**
     * Blocking GET. Only a 200 answer is parsed; any other status or any exception gives null.
     */
    public static <T> T get(String URL, Class<T> clazz) {
        DefaultHttpClient httpClient = new DefaultHttpClient();
        try {
            HttpGet request = new HttpGet(URL);
            HttpResponse httpResponse = httpClient.execute(request);
            Log.i("HttpCore", ">>  URL=" + URL);
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                String returnValue = EntityUtils.toString(httpResponse.getEntity());
                Log.i("HttpCore", "<<" + returnValue);
                return JSON.parseObject(returnValue, clazz);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Shutting down the connection manager in finally frees the client's connections
            // whether or not the call worked.
            httpClient.getConnectionManager().shutdown();
        }
        return null;
    }

    public static void downLoadFile(String fileUrl, String savePath, DownLoadFileListener listener) {
        try {
            URL url = null;
            HttpURLConnection conn = null;

            url = new URL(fileUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            // Only the connect wait is capped, at 5 seconds; no read timeout is set.
            conn.setConnectTimeout(5 * 1000);
            conn.setDoInput(true);
            conn.connect();

            // getContentLength returns -1 when the server sends no length; the
            // progress then stays at 0.
            int totalLength = conn.getContentLength();
            int current = 0;

            InputStream inputStream = conn.getInputStream();
            FileOutputStream outputStream = null;
            try {
                // onStart fires after the connection is open, so a failure to connect calls
                // onFailed without onStart.
                listener.onStart();

                outputStream = new FileOutputStream(savePath);
                byte[] buffer = new byte[1024];
                int len;
                while ((len = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, len);
                    current = current + len;
                    // Progress is a whole percent. Multiplying by 100L keeps large files from
                    // overflowing int: 1536 of 2048 bytes gives 153600 / 2048 = 75.
                    listener.onDowning(totalLength > 0 ? (int) (current * 100L / totalLength) : 0);
                }
            } finally {
                // The nested finally blocks close the input, then the file, then the connection,
                // each one even if the one before it throws.
                try {
                    inputStream.close();
                } finally {
                    try {
                        if (outputStream != null) {
                            outputStream.close();
                        }
                    } finally {
                        conn.disconnect();
                    }
                }
            }
            // Reached only when the whole stream was copied and everything closed without an
            // exception.
            listener.onComplete();
        } catch (MalformedURLException ex) {
            listener.onFailed(ex);
        } catch (IOException ex) {
            listener.onFailed(ex);
        }
    }

    /**
     * Every callback runs on the thread that called downLoadFile.
     */
    public interface DownLoadFileListener {
        public void onStart();

        public void onDowning(int progress);

        public void onComplete();

        public void onFailed(Exception ex);
    }
    // ---- V4/V5 (YKCS): blocking calls to Conf.Url paths, each answered in the JSON shape of its *Out class ----

    /**
     * Posts the JSON text with the caller's head (createHeadEncoder) and parses the answer into clazz. Blocking:
     * call it off the main thread. Null when the call fails, the answer is not JSON, or clazz is null.
     */
    public static <T> T post(String url, String json, Class<T> clazz, Context context) {
        // A null json posts an empty body instead of failing.
        byte[] body = json == null ? new byte[0] : json.getBytes(UTF_8);
        return call(url, "application/json; charset=utf-8", body, clazz, context);
    }

    /** Uploads a file (multipart, field "file") and parses the answer into clazz; null on failure. */
    public static <T> T uploadFile(String url, File file, Class<T> clazz, Context context) {
        // The empty id and type are still sent as parts.
        return uploadAudioFile(url, file, "", "", clazz, context);
    }

    /** Uploads a file (multipart, field "file") with the two text fields "id" and "type"; null on failure. */
    public static <T> T uploadAudioFile(String url, File file, String id, String type, Class<T> clazz, Context context) {
        // The time-based boundary opens each part, and with a trailing "--" it closes the body.
        String boundary = "----ykcs" + System.currentTimeMillis();
        try {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // id and type must not be null. The whole body, file included, is built in memory
            // before it is sent.
            writePart(body, boundary, "id", null, id.getBytes(UTF_8));
            writePart(body, boundary, "type", null, type.getBytes(UTF_8));
            // readAll also closes the file stream.
            writePart(body, boundary, "file", file.getName(), readAll(new FileInputStream(file)));
            body.write(("--" + boundary + "--\r\n").getBytes(UTF_8));
            return call(url, "multipart/form-data; boundary=" + boundary, body.toByteArray(), clazz, context);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The url with the caller's head as its "head" parameter (the web pages read the user from it). */
    public static String addHead(String url, Context context) {
        if (url == null) {
            return null;
        }
        // A url without "?" gets "?head=…" appended, and one that already has a query gets
        // "&head=…".
        return url + (url.contains("?") ? "&" : "?") + "head=" + createHeadEncoder(context);
    }

    /** The caller's head (session key, user id, app version, system), as JSON, url-encoded. */
    public static String createHeadEncoder(Context context) {
        Map<String, String> head = new HashMap<>();
        MyApplication application = MyApplication.getInstance();
        // A missing application instance gives an empty key instead of failing.
        head.put("key", application == null ? "" : application.key);
        head.put("userId", SPManage.getUserid(context));
        head.put("version", "" + AppManagerUtil.getVersionCode(context));
        head.put("system", "android");
        try {
            // UTF-8 is a charset every Java platform must support, so the catch is not expected to
            // run.
            return URLEncoder.encode(JSON.toJSONString(head), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static final java.nio.charset.Charset UTF_8 = java.nio.charset.Charset.forName("UTF-8");

    private static <T> T call(String url, String type, byte[] body, Class<T> clazz, Context context) {
        HttpURLConnection conn = null;
        try {
            Log.i("HttpCore", ">>  URL=" + url);
            // Connect waits up to 10 seconds and each read up to 30 seconds.
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(10 * 1000);
            conn.setReadTimeout(30 * 1000);
            conn.setDoOutput(true);
            // Request properties must be set before getOutputStream, which opens the connection.
            conn.setRequestProperty("Content-Type", type);
            conn.setRequestProperty("head", createHeadEncoder(context));
            OutputStream out = conn.getOutputStream();
            try {
                out.write(body);
            } finally {
                out.close();
            }
            // Any status other than 200 gives null without reading the body.
            if (conn.getResponseCode() != 200) {
                return null;
            }
            String answer = new String(readAll(conn.getInputStream()), UTF_8);
            Log.i("HttpCore", "<<" + answer);
            // With a null clazz the answer is still read and logged, but null is returned.
            return clazz == null ? null : JSON.parseObject(answer, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Writes one part. For name "id" this gives --boundary, CRLF, Content-Disposition: form-data;
     * name="id", a blank line, the bytes and then CRLF; a file name adds filename and an
     * octet-stream Content-Type line.
     */
    private static void writePart(ByteArrayOutputStream body, String boundary, String name, String fileName,
                                  byte[] content) throws IOException {
        body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + name + "\""
                + (fileName == null ? "" : "; filename=\"" + fileName + "\"\r\nContent-Type: application/octet-stream")
                + "\r\n\r\n").getBytes(UTF_8));
        body.write(content);
        body.write("\r\n".getBytes(UTF_8));
    }

    /**
     * Reads until the end of the stream and then closes it, so callers hand the stream over.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        for (int n; (n = in.read(chunk)) != -1; ) {
            buffer.write(chunk, 0, n);
        }
        in.close();
        return buffer.toByteArray();
    }
}
