/*
 * Retrofit GET of a full address given per call; @Streaming leaves the body unbuffered so large
 * files are read as they arrive.
 */
package com.brarilin.framework.inter;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * 框架自己的接口：按完整地址下载文件
 */
public interface FrameServiceApi {

    @Streaming
    @GET
    Observable<ResponseBody> downFile(@Url String fileUrl);
}
