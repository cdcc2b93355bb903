package com.dorraria.ykcs.common.http;

import c.x;

import com.dorraria.ykcs.common.bean.UpLoadFileResponseBean;

import io.reactivex.n;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface UploadService {
    @POST
    n<UpLoadFileResponseBean> uploadFile(@Url String url, @Body x file);
}
