/*
 * Wraps one xUtils request. The constructor fixes the full url, and each send adds the Token
 * header, sends, and routes the reply through failure() to the callback. get, sendGet, post,
 * sendPost, send and execute all end in the private send, so they differ only in how the method is
 * chosen. Nothing is kept between sends, so one instance may send more than once, each time with a
 * fresh HttpUtils.
 */
package com.km.bloodpressure.http;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.km.bloodpressure.utils.BaseConstants;
import com.km.bloodpressure.utils.SPUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * One request to the server, sent with the stored Token. The url is whole or a path of
 * BaseConstants.SERVER_URL. A reply that can't be read, or whose ResultCode is not 0, reaches the
 * callback as an error.
 */
public class HttpRequest {

    private final String url;
    private final HttpCallback callback;
    private final int requestCode;

    /**
     * context and flag are not kept; the four-argument constructor passes false for flag.
     */
    public HttpRequest(Context context, String url, HttpCallback callback, int requestCode, boolean flag) {
        // A url starting with "http" is used whole. Otherwise one leading slash is dropped and the
        // rest is appended to SERVER_URL, so "/api/x" and "api/x" reach the same address.
        this.url = url.startsWith("http") ? url : BaseConstants.SERVER_URL + (url.startsWith("/") ? url.substring(1) : url);
        this.callback = callback;
        this.requestCode = requestCode;
    }

    public HttpRequest(Context context, String url, HttpCallback callback, int requestCode) {
        this(context, url, callback, requestCode, false);
    }

    public void get(RequestParams params) throws Exception {
        send("GET", params);
    }

    public void sendGet(RequestParams params) throws Exception {
        send("GET", params);
    }

    public void post(RequestParams params) throws Exception {
        send("POST", params);
    }

    public void sendPost(RequestParams params) throws Exception {
        send("POST", params);
    }

    /** POST when the params carry a body, else GET. */
    public void send(RequestParams params) throws Exception {
        send(params.hasBody() ? "POST" : "GET", params);
    }

    public void execute(RequestParams params) throws Exception {
        send(params);
    }

    private void send(String method, RequestParams params) {
        // The Token is read at send time, so a token stored after construction is still used. When
        // none is stored, the header is sent empty.
        params.addHeader("Token", SPUtils.getString("Token", ""));
        new HttpUtils().send(method, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // HTTP success alone is not enough: a reply with a non-zero ResultCode, or one the
                // parser rejects, goes to onError.
                String failure = failure(responseInfo.result);
                if (failure == null) {
                    callback.onResponse(responseInfo.result, requestCode);
                } else {
                    // The exception's message is the ResultMessage, or "" when there is no message
                    // or the reply couldn't be parsed.
                    callback.onError(new Exception(failure), requestCode);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Transport failures pass the xUtils HttpException straight through; msg is not
                // forwarded.
                callback.onError(error, requestCode);
            }
        });
    }

    /**
     * The ResultMessage of a reply whose ResultCode is not 0, "" for a reply that can't be read,
     * or null.
     */
    private static String failure(String result) {
        // Examples: {"ResultCode":0} gives null; {"ResultCode":3,"ResultMessage":"x"} gives "x"; a
        // JSON array, or an object without ResultCode, gives null. Text the parser rejects, or a
        // ResultCode that can't be read as an int, lands in the catch and gives "".
        try {
            JsonElement json = JsonParser.parseString(result);
            if (json.isJsonObject()) {
                JsonObject reply = json.getAsJsonObject();
                if (reply.has("ResultCode") && reply.get("ResultCode").getAsInt() != 0) {
                    JsonElement message = reply.get("ResultMessage");
                    // A missing or JSON-null ResultMessage becomes "", so the caller still sees a
                    // failure.
                    return message == null || message.isJsonNull() ? "" : message.getAsString();
                }
            }
        } catch (RuntimeException e) {
            return "";
        }
        return null;
    }
}
