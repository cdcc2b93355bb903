/*
 * Retrofit definition that posts a multipart body to a URL supplied on each call and emits the
 * parsed upload response.
 */
package com.dorraria.ykcs.common.http;

import com.dorraria.ykcs.common.bean.UpLoadFileResponseBean;

import io.reactivex.Observable;
import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface UploadService {
    @POST
    Observable<UpLoadFileResponseBean> uploadFile(@Url String url, @Body MultipartBody file);
}
