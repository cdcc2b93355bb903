/*
 * Static request helpers. JsonResultRequest, StringResultRequest and loadImage queue Volley
 * requests on the shared queue from VolleyQueue. downloadFile and uploadFile each start a new
 * thread that hands the work to the library's HttpCore, so every method returns without waiting
 * for the network. JSON answers are parsed with fastjson into the class the caller names. The
 * request and file calls log their url and data through JLogUtils.
 */
package com.dorraria.ykcs.http;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.JsonRequest;
import com.android.volley.toolbox.StringRequest;
import com.jsoft.jfk.VolleyQueue;
import com.jsoft.jfk.http.DownloadFileListener;
import com.jsoft.jfk.http.HttpCoreErrorListener;
import com.jsoft.jfk.http.HttpCoreListener;
import com.jsoft.jfk.utils.JLogUtils;
import com.jsoft.jfk.utils.JStringUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.Map;

public class JCall {
    private static final String TAG = "JCALL";

    /**
     * The private constructor keeps the class from being instantiated outside itself.
     */
    private JCall() {
    }

    public static void downloadFile(final String url, final String filePath, final String fileName, final DownloadFileListener downloadFileListener) {
        // The download runs on its own thread, so this call returns at once.
        new Thread(new Runnable() {
            @Override
            public void run() {
                JLogUtils.i(TAG, url + "==>" + url + " file==>" + filePath + "/" + fileName);
                com.jsoft.jfk.http.HttpCore.downloadFile(url, filePath, fileName, downloadFileListener);
            }
        }).start();
    }

    public static void uploadFile(final String url, final Map<String, String> textMap, final Map<String, File> fileMap,
                                  final HttpCoreListener httpCoreListener, final HttpCoreErrorListener httpCoreErrorListener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JLogUtils.i(TAG, url + "==>" + JSON.toJSONString(textMap));
                // Each file path is logged before the upload; a null or empty fileMap skips the
                // logging but is still passed on.
                if (fileMap != null && !fileMap.isEmpty()) {
                    Iterator iterator = fileMap.keySet().iterator();
                    while (iterator.hasNext()) {
                        String key = (String) iterator.next();
                        JLogUtils.i(TAG, "==>" + fileMap.get(key).getAbsolutePath());
                    }
                }
                com.jsoft.jfk.http.HttpCore.uploadFile(url, textMap, fileMap, httpCoreListener, httpCoreErrorListener);
            }
        }).start();
    }

    public static <T> void JsonResultRequest(int method, final String url, String requestBody, final Class<T> jsonObjectClass, final Response.Listener<T> listener, final Response.ErrorListener errorListener) {
        JLogUtils.i(TAG, url + "==>" + requestBody);
        JsonRequest request = new JsonRequest(method, url, requestBody, listener, errorListener) {
            @Override
            protected Response parseNetworkResponse(NetworkResponse response) {
                try {
                    // The charset comes from the Content-Type header, falling back to Volley's
                    // default when the header names none.
                    String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                    JLogUtils.i(TAG, url + "<==" + jsonString);
                    // Parsing the cache headers lets the queue cache the answer as those headers
                    // allow.
                    return Response.success(JSON.parseObject(jsonString, jsonObjectClass), HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException ex) {
                    JLogUtils.i(TAG, url + "<== Exception");
                    return Response.error(new ParseError(ex));
                }
            }
        };
        // A 30-second timeout with no retries, so a request that times out fails once instead of
        // being sent again.
        request.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 0, 1.0f));
        VolleyQueue.getRequestQueue().add(request);
    }

    public static void StringResultRequest(int method, String url, final Map<String, String> params, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        JLogUtils.i(TAG, url + "==>" + JSON.toJSONString(params));
        StringRequest request = new StringRequest(method, url, listener, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // For POST and PUT requests Volley encodes these as the form body.
                return params;
            }
        };
        VolleyQueue.getRequestQueue().add(request);
    }

    public static void loadImage(String requestUrl, final ImageView imageView, final int defaultImageResId, final int errorImageResId, final LoadImageListener loadImageListener) {
        // An empty url or a null view does nothing: no placeholder is set and the listener is not
        // called.
        if (!JStringUtils.isEmpty(requestUrl) && imageView != null) {
            // The placeholder shows until the answer arrives.
            imageView.setImageResource(defaultImageResId);
            ImageRequest imageRequest = new ImageRequest(requestUrl, new Response.Listener<Bitmap>() {
                @Override
                public void onResponse(Bitmap response) {
                    imageView.setImageBitmap(response);
                    // The listener must not be null, since both outcomes call it.
                    loadImageListener.loadComplete(response);
                }
            }, 0, 0, Bitmap.Config.RGB_565, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    imageView.setImageResource(errorImageResId);
                    loadImageListener.loadFailed();
                }
            });
            VolleyQueue.getRequestQueue().add(imageRequest);
        }
    }

    /**
     * As the call with a listener, for callers that only want the image shown.
     */
    public static void loadImage(String requestUrl, ImageView imageView, int defaultImageResId, int errorImageResId) {
        // The empty listener satisfies the overload above, which calls its listener on both
        // outcomes.
        loadImage(requestUrl, imageView, defaultImageResId, errorImageResId, new LoadImageListener() {
            @Override
            public void loadComplete(Bitmap response) {
            }

            @Override
            public void loadFailed() {
            }
        });
    }

    public interface LoadImageListener {
        public void loadComplete(Bitmap response);

        public void loadFailed();
    }
}
