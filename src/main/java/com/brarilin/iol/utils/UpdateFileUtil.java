/*
 * Generates storage keys for files and uploads a file with a token, file name and key as form
 * parameters. The upload URL and token live in static fields. When the URL is empty, a token
 * request runs first and the upload happens in its success callback; otherwise the upload starts
 * at once.
 */
package com.brarilin.iol.utils;

import android.text.TextUtils;

import com.brarilin.iol.bean.ServiceConfigResultBean;
import com.brarilin.iol.core.IolManager;
import com.brarilin.iol.http.OkHttpUtils;
import com.brarilin.iol.http.inter.HttpClientListener;
import com.brarilin.iol.http.inter.OKFileCallBack;

import java.util.HashMap;
import java.util.UUID;

public class UpdateFileUtil {
    /**
     * Shared across all calls; updateFile reads sUpdateUrl and sToken when it builds the request
     * rather than taking them as arguments.
     */
    public static String sUpdateUrl;
    public static String sBaseUrl;
    public static String sToken;
    private static final String KEY = "androidTrFile";

    /**
     * The key is an MD5 of the current time, a random UUID and a constant, followed by the file's
     * extension, so two calls in the same millisecond still produce different keys.
     */
    public static String productKeyRandom(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return "";
        }
        return Utils.getMD5String(System.currentTimeMillis() + UUID.randomUUID().toString() + KEY) + "." + FileUtil.getFileFormat(filePath);
    }

    /**
     * Unlike productKeyRandom, the key is the file's own name, so the same file name always yields
     * the same key.
     */
    public static String productKeyByFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return "";
        }
        return FileUtil.getFileName(filePath);
    }

    /**
     * 上传文件
     */
    public static void updateFile(final String filePath, final String key, final OKFileCallBack oKFileCallBack) {
        if (TextUtils.isEmpty(sUpdateUrl)) {//如果没有token，就去请求。
            IolManager.getInstance().updateQiNiuToken(new HttpClientListener<ServiceConfigResultBean>() {
                @Override
                public void onSuccess(ServiceConfigResultBean resultBean) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("token", sToken);
                    params.put("fileName", FileUtil.getFileName(filePath));
                    params.put("key", key);
                    OkHttpUtils.getOkHttp().upFile(sUpdateUrl, params, filePath, oKFileCallBack);
                }

                @Override
                public void onFail(Exception e, String errorCode, String errorMsg) {
                    // The callback may be null; failure is reported only when one was given.
                    if (null != oKFileCallBack) {
                        oKFileCallBack.fail();
                    }
                }
            });
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put("token", sToken);
            params.put("fileName", FileUtil.getFileName(filePath));
            params.put("key", key);
            OkHttpUtils.getOkHttp().upFile(sUpdateUrl, params, filePath, oKFileCallBack);
        }
    }
}
