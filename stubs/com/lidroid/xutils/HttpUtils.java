/*
 * Stand-in for xUtils 2's HttpUtils: sends requests and downloads files through OkHttp and calls
 * back on the main thread.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpUtils {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final OkHttpClient client = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS).build();

    /** Sends method ("GET" or "POST") to url; the reply body reaches callBack as a String. */
    public HttpHandler<String> send(String method, String url, RequestParams params, final RequestCallBack<String> callBack) {
        // Unlike xUtils, send never calls onStart, and a request that cannot be built gives null
        // here rather than a handler.
        Request request;
        try {
            request = (params == null ? new RequestParams() : params).toRequest(method, url);
        } catch (IOException | IllegalArgumentException e) {
            handler.post(() -> callBack.onFailure(new HttpException(e.getMessage(), e), e.getMessage()));
            return null;
        }
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(() -> callBack.onFailure(new HttpException(e.getMessage(), e), e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String body = response.body().string();
                handler.post(() -> {
                    // Any unsuccessful status goes to onFailure with the reply body as the
                    // message, while xUtils passes the status code and reason phrase.
                    if (response.isSuccessful()) {
                        callBack.onSuccess(new ResponseInfo<>(body));
                    } else {
                        callBack.onFailure(new HttpException(body, null), body);
                    }
                });
            }
        });
        return new HttpHandler<>(call);
    }

    /** Downloads url into target, reporting progress; autoResume and autoRename are not used. */
    public HttpHandler<File> download(String url, final String target, boolean autoResume, boolean autoRename,
                                      final RequestCallBack<File> callBack) {
        Call call = client.newCall(new Request.Builder().url(url).build());
        handler.post(callBack::onStart);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(() -> callBack.onFailure(new HttpException(e.getMessage(), e), e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                final File file = new File(target);
                try (InputStream in = response.body().byteStream()) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    file.getParentFile().mkdirs();
                    final long total = response.body().contentLength();
                    long current = 0;
                    try (OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) > 0) {
                            out.write(buffer, 0, n);
                            current += n;
                            final long now = current;
                            // Every buffer read posts an onLoading, without the rate limit that
                            // xUtils's callback applies.
                            handler.post(() -> callBack.onLoading(total, now, false));
                        }
                    }
                    handler.post(() -> callBack.onSuccess(new ResponseInfo<>(file)));
                } catch (IOException e) {
                    handler.post(() -> callBack.onFailure(new HttpException(e.getMessage(), e), e.getMessage()));
                }
            }
        });
        return new HttpHandler<>(call);
    }
}
