/*
 * Each createService call builds a new Retrofit and a new OkHttpClient, so the services share no
 * connection pool. Replies are parsed with Gson and returned as rx Observables.
 */
package com.km.bloodpressure.net;

import com.km.bloodpressure.utils.BaseConstants;
import com.km.bloodpressure.utils.SPUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit services on the server address; every request carries the stored Token.
 */
public class NetClientGenerator {

    public static <S> S createService(Class<S> serviceClass) {
        return new Retrofit.Builder()
                .baseUrl(BaseConstants.SERVER_URL)
                .client(client())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(serviceClass);
    }

    /**
     * The interceptor reads the Token on every request, so a token saved after the service was
     * built is still sent, and header() replaces any Token already on the request. Only the
     * connect timeout is set; read and write keep OkHttp's defaults.
     */
    static OkHttpClient client() {
        return new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                        .header("Token", SPUtils.getString("Token", "")).build()))
                .build();
    }
}
