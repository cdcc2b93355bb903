/*
 * Declares the account endpoints as Retrofit POST calls whose typed request bodies Gson serialises
 * to JSON. ApiService.getLoginService builds the client against the same base address as the main
 * API, and each returned Observable sends its request only on subscription.
 */
package com.dorraria.ykcs.http.api;

import com.dorraria.ykcs.http.request.RequestCheckVerifyCode;
import com.dorraria.ykcs.http.request.RequestFindPassword;
import com.dorraria.ykcs.http.request.RequestGetVerifyCode;
import com.dorraria.ykcs.http.request.RequestLogin;
import com.dorraria.ykcs.http.request.RequestRegister;
import com.dorraria.ykcs.http.response.BaseResponse;
import com.dorraria.ykcs.model.CommonBean;
import com.dorraria.ykcs.model.UserBean;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * login, resetPassword and register parse a UserBean payload, and getVerifyCode parses a
 * CommonBean. checkVerifyCode uses the raw BaseResponse, so its payload stays untyped and callers
 * can rely only on the wrapper's own fields.
 */
public interface LoginApiInterface {
    /**
     * 用户登录
     */
    @POST("userCenter/login/")
    Observable<BaseResponse<UserBean>> login(@Body RequestLogin object);

    /**
     * 获取验证码
     */
    @POST("userCenter/getCheckCode/")
    Observable<BaseResponse<CommonBean>> getVerifyCode(@Body RequestGetVerifyCode object);

    /**
     * 验证验证码是否正确
     */
    @POST("userCenter/validateCheckCode/")
    Observable<BaseResponse> checkVerifyCode(@Body RequestCheckVerifyCode object);

    /**
     * 密码重置
     */
    @POST("userCenter/resetPassword/")
    Observable<BaseResponse<UserBean>> resetPassword(@Body RequestFindPassword object);

    /**
     * 注册
     */
    @POST("userCenter/register/")
    Observable<BaseResponse<UserBean>> register(@Body RequestRegister object);
}
