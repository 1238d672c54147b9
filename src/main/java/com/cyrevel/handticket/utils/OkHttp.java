package com.cyrevel.handticket.utils;

import com.google.gson.Gson;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 网络请求。Every request is sent asynchronously on one shared client, and the callback runs on
 * OkHttp's background thread with the Response as received: the body is left unread and a non-2xx
 * code is passed on, not thrown. authorization goes into the Authorization header.
 */
public class OkHttp {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .build();

    /**
     * The payment request waits while the customer pays, so it reads for longer than the others.
     */
    private static final OkHttpClient payClient = client.newBuilder()
            .readTimeout(90, TimeUnit.SECONDS)
            .build();

    /**
     * GET请求，不带认证
     */
    public static void get(String url, Callback callback) {
        Request request = new Request.Builder().url(url).get().build();
        client.newCall(request).enqueue(callback);
    }

    /**
     * GET请求
     */
    public static void Get(String url, Callback callback, String authorization) {
        Request request = new Request.Builder().url(url).header("Authorization", authorization).get().build();
        client.newCall(request).enqueue(callback);
    }

    /**
     * 支付GET请求
     */
    public static void PayGet(String url, Callback callback, String authorization) {
        Request request = new Request.Builder().url(url).header("Authorization", authorization).get().build();
        payClient.newCall(request).enqueue(callback);
    }

    /**
     * POST请求，参数以JSON提交。An empty map posts {}.
     */
    public static void PostMap(String url, Callback callback, String authorization, Map<String, ?> params) {
        RequestBody body = RequestBody.create(JSON, new Gson().toJson(params));
        Request request = new Request.Builder().url(url).header("Authorization", authorization).post(body).build();
        client.newCall(request).enqueue(callback);
    }

    /**
     * 登录和刷新token，参数以表单提交，值为null的参数不提交
     *
     * @param type 请求类型，"Login" 或 "Refresh"
     */
    public static void LoginPost(String url, String type, Map<String, String> params, Callback callback, String authorization) {
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getValue() != null) {
                builder.add(entry.getKey(), entry.getValue());
            }
        }
        Request request = new Request.Builder().url(url).header("Authorization", authorization).post(builder.build()).build();
        client.newCall(request).enqueue(callback);
    }
}
