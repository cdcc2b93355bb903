/*
 * Declares a Retrofit endpoint that downloads a file from any full URL as a streamed RxJava
 * response body.
 */
package com.dorraria.ykcs.http.download;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

public interface DownApiInterface {

    @Streaming
    @GET
    Observable<ResponseBody> downloadFile(@Url String fileUrl);
}
