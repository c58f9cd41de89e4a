/*
 * Stand-in for xUtils 2's RequestParams (xUtils 2 is not served by any registry): keeps the query
 * and body parameters, or a whole body entity, and turns them into an OkHttp request.
 */
package com.lidroid.xutils.http;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class RequestParams {
    private final List<String[]> queryParams = new ArrayList<>();
    private final List<String[]> bodyParams = new ArrayList<>();
    private final List<String[]> headers = new ArrayList<>();
    private HttpEntity bodyEntity;
    private String contentType;

    public void addQueryStringParameter(String name, String value) {
        queryParams.add(new String[]{name, value});
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new String[]{name, value});
    }

    public void addHeader(String name, String value) {
        headers.add(new String[]{name, value});
    }

    public void setBodyEntity(HttpEntity bodyEntity) {
        this.bodyEntity = bodyEntity;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    /** Whether a body entity or body parameters were given. */
    public boolean hasBody() {
        return bodyEntity != null || !bodyParams.isEmpty();
    }

    /** Builds the request: GET sends the query only, POST adds the body (entity or form). */
    public Request toRequest(String method, String url) throws IOException {
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        for (String[] p : queryParams) {
            urlBuilder.addQueryParameter(p[0], p[1]);
        }
        Request.Builder builder = new Request.Builder().url(urlBuilder.build());
        for (String[] h : headers) {
            // header replaces an earlier value of the same name, so only the last addHeader for a
            // name is sent, while xUtils's addHeader keeps both.
            builder.header(h[0], h[1]);
        }
        if ("GET".equals(method)) {
            return builder.get().build();
        }
        RequestBody body;
        if (bodyEntity != null) {
            String type = contentType != null ? contentType : "application/octet-stream";
            body = RequestBody.create(MediaType.parse(type), EntityUtils.toByteArray(bodyEntity));
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (String[] p : bodyParams) {
                if (p[1] != null) {
                    form.add(p[0], p[1]);
                }
            }
            body = form.build();
        }
        return builder.method(method, body).build();
    }
}
