/*
 * Retrofit interface built by NetClientGenerator.createService. Each method returns an rx
 * Observable that sends its request when subscribed and delivers the Gson-parsed reply bean. The
 * paths have no leading slash, so they resolve under the base url's path instead of replacing it.
 * POST calls are form-encoded, with each @Field sent as one name=value pair, while GET calls put
 * their arguments in the query string.
 */
package com.km.bloodpressure.net;

import com.km.bloodpressure.bean.BloodSugarDataBean;
import com.km.bloodpressure.bean.BloodSugarNetBean;
import com.km.bloodpressure.bean.InsertInsulinBean;
import com.km.bloodpressure.bean.InsulinBean;
import com.km.bloodpressure.bean.InsulinDataBean;
import com.km.bloodpressure.bean.SubmitResultBean;
import com.km.bloodpressure.bean.TestRecordInfoNetBean;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/**
 * Blood sugar, insulin and body data calls, relative to the server address.
 */
public interface ApiEndpoint {

    /**
     * type goes out as a query parameter, so type=2 gives GetInsulinNames?type=2.
     */
    @GET("api/Insulin/GetInsulinNames")
    Observable<InsulinBean> getInsulinNames(@Query("type") int type);

    /**
     * Time is a long, written in the form body as its decimal digits.
     */
    @FormUrlEncoded
    @POST("api/Insulin/InsertInsulin")
    Observable<InsertInsulinBean> insertInsulin(@Field("Name") String name, @Field("Dose") String dose,
                                                @Field("Comment") String comment, @Field("Time") long time);

    @GET("api/Insulin/GetInsulinData")
    Observable<InsulinDataBean> getInsulinData();

    /**
     * Value is a float written in decimal form, so 6.5f is sent as "6.5"; TabType is an int.
     */
    @FormUrlEncoded
    @POST("api/BloodSugar/AddBloodSugar")
    Observable<BloodSugarDataBean> addBloodSugar(@Field("Value") float value, @Field("TabType") int tabType,
                                                 @Field("Remark") String remark, @Field("CreateTime") long createTime);

    /**
     * pageIndex and pageSize page through the history, and date is sent as the text given.
     */
    @GET("api/BloodSugar/GetBloodSugarData")
    Observable<BloodSugarNetBean> getBloodSugarData(@Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize,
                                                    @Query("date") String date);

    /**
     * MeasureDate, Value, Type and More are passed as strings, with no formatting done here.
     */
    @FormUrlEncoded
    @POST("api/TestRecord/AddTestRecord")
    Observable<TestRecordInfoNetBean> addTestRecord(@Field("MeasureType") int measureType, @Field("MeasureDate") String measureDate,
                                                    @Field("Value") String value, @Field("Type") String type, @Field("More") String more);

    /**
     * Birthday is text, Height is an int and Weight is a double.
     */
    @FormUrlEncoded
    @POST("api/Patient/SubmitUserInfo")
    Observable<SubmitResultBean> submitUserInfo(@Field("Sex") int sex, @Field("Birthday") String birthDate,
                                                @Field("Height") int height, @Field("Weight") double weight,
                                                @Field("LifeStyle") int lifeStyle);
}
