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
import com.dorraria.ykcs.uitls.DeviceInfoUtil;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Static helpers for request parameters, a blocking GET and a blocking file download.
 */
public class HttpCore {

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
        Map<String, Object> paramMapLogin = new HashMap<>();
        paramMapLogin.put("appversion", "" + JAppManagerUtils.getVersionCode(context));
        paramMapLogin.put("udid", DeviceInfoUtil.getUniqueNumber(context));
        paramMapLogin.put("devicemodel", android.os.Build.MODEL);
        paramMapLogin.put("sysversion", Build.VERSION.RELEASE);
        paramMapLogin.put("system", "2");
        String userId = "";
        if (MApplication.mApplication.mUserBean != null) {
            userId = MApplication.mApplication.mUserBean.userId;
        }
        paramMapLogin.put("userId", userId);
        return paramMapLogin;
    }

    /**
     * Blocking call that must run off the main thread. It returns null on any non-200 status or
     * exception, so callers must check for null.
     */
    public static <T> T get(String URL, Class<T> clazz) {
        try {
            HttpGet request = new HttpGet(URL);
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpResponse httpResponse = httpClient.execute(request);
            Log.i("HttpCore", ">>  URL=" + URL);
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                String returnValue = EntityUtils.toString(httpResponse.getEntity());
                Log.i("HttpCore", "<<" + returnValue);
                return JSON.parseObject(returnValue, clazz);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Blocking download that reports progress as a percentage from 0 to 100. Only
     * MalformedURLException and IOException reach onFailed.
     */
    public static void downLoadFile(String fileUrl, String savePath, DownLoadFileListener listener) {
        try {
            URL url = null;
            HttpURLConnection conn = null;

            url = new URL(fileUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(5 * 1000);
            conn.setDoInput(true);
            conn.connect();

            // getContentLength returns -1 when the server sends no length, which makes the
            // progress values negative.
            int totalLength = conn.getContentLength();
            int current = 0;

            InputStream inputStream = conn.getInputStream();
            listener.onStart();

            FileOutputStream outputStream = new FileOutputStream(savePath);
            byte[] buffer = new byte[1024];
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, len);
                current = current + len;
                // Uses long arithmetic so current*100 cannot overflow for files above about 21 MB,
                // e.g. 512 of 2048 bytes gives 25.
                listener.onDowning((int) (current * 100L / totalLength));
            }

            inputStream.close();
            outputStream.close();
            listener.onComplete();
        } catch (MalformedURLException ex) {
            listener.onFailed(ex);
        } catch (IOException ex) {
            listener.onFailed(ex);
        }
    }

    public interface DownLoadFileListener {
        public void onStart();

        public void onDowning(int progress);

        public void onComplete();

        public void onFailed(Exception ex);
    }
}
