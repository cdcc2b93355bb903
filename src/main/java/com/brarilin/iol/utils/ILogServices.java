/*
 * Retrofit service that POSTs a raw string body to the log-upload endpoint.
 */
package com.brarilin.iol.utils;

import com.brarilin.framework.bean.BaseResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ILogServices {
    @POST("me7/log/sendLog")
    Observable<BaseResponse<Object>> uploadLog(@Body String body);
}
