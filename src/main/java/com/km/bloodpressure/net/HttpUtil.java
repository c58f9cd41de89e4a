/*
 * Works like HttpRequest but with less: the path is always joined to SERVER_URL, the Token header
 * is added at send time, and the raw reply text goes to NetWorkCallBack.callBack without any check
 * of ResultCode. get and the no-argument post send empty RequestParams.
 */
package com.km.bloodpressure.net;

import android.content.Context;

import com.km.bloodpressure.utils.BaseConstants;
import com.km.bloodpressure.utils.SPUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * One request to a path of the server; the reply reaches the callback on the main thread with the
 * caller's tag.
 */
public class HttpUtil {

    private final String url;
    private final NetWorkCallBack callBack;
    private final int tag;

    public HttpUtil(Context context, String path, NetWorkCallBack callBack, int tag) {
        // One leading slash is dropped, so "/api/x" and "api/x" reach the same address. A full url
        // would be appended to SERVER_URL, not used whole.
        this.url = BaseConstants.SERVER_URL + (path.startsWith("/") ? path.substring(1) : path);
        this.callBack = callBack;
        this.tag = tag;
    }

    public void get() throws Exception {
        send("GET", new RequestParams());
    }

    public void post() throws Exception {
        send("POST", new RequestParams());
    }

    public void post(RequestParams params) throws Exception {
        send("POST", params);
    }

    private void send(String method, RequestParams params) {
        params.addHeader("Token", SPUtils.getString("Token", ""));
        new HttpUtils().send(method, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Every reply with HTTP success arrives here, even one the server marks as failed,
                // so the callback must check the result itself.
                callBack.callBack(responseInfo.result, tag);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // The xUtils msg is dropped; only the exception reaches callError.
                callBack.callError(error, tag);
            }
        });
    }
}
