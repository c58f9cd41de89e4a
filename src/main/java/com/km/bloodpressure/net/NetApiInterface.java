/*
 * Declares the server endpoints for Retrofit. Each method's annotations give the HTTP verb, the
 * relative path and how its arguments are encoded. Each result is an RxJava Observable that emits
 * the parsed response body. Login sends form-encoded fields, and image upload sends a multipart
 * map of parts. User info is posted as a JSON body and read back with a GET on the same path.
 */
package com.km.bloodpressure.net;

import com.km.bloodpressure.bean.BaseResponseBean;
import com.km.bloodpressure.bean.LoginUserInfoBean;
import com.km.bloodpressure.bean.PhotoListBean;
import com.km.bloodpressure.bean.UserInfo;
import com.km.bloodpressure.bean.UserInfoRoot;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;

import rx.Observable;

/**
 * Has no implementation here; a Retrofit instance generates one, resolving each relative path
 * against that instance's base URL.
 */
public interface NetApiInterface
{
    /*************************************************Post请求类**************************************************/

    /**
     * 登录接口
     *
     * @param accountName  登录账号
     * @param password     登录密码
     * @param loginType    登录方式
     * @param isRemember   是否记住登录
     */
    @FormUrlEncoded
    @POST("api/NetworkMedical/Login")
    public Observable<LoginUserInfoBean> login(@Field("AccountName") String accountName, @Field("Password") String password,
            @Field("LoginType") int loginType, @Field("IsRemember") boolean isRemember);

    /**
     * 上传图片
     *
     * @param params 上传图片的参数
     */
    @Multipart
    @POST("api/WhatsNew/UploadImage")
    Observable<PhotoListBean> uploadImage(@PartMap Map<String, RequestBody> params);

    /**
     * 提交用户信息
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("api/Patient/Info")
    public Observable<BaseResponseBean> postUserInfo(@Body UserInfo userInfo);

    /*************************************************Get请求类**************************************************/

    /**
     * 获取用户信息
     */
    @GET("api/Patient/Info")
    public Observable<UserInfoRoot> getDataBindingUserInfo();
}
