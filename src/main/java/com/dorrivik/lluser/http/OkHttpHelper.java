/*
 * Singleton that sends POST requests asynchronously and routes each outcome to a BaseCallback on
 * the main thread. For a sent request, onBeforeRequest runs first. Then comes either onFailure for
 * network errors, or onResponse followed by exactly one of onSuccess or onError.
 */
package com.dorrivik.lluser.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dorrivik.lluser.bean.BaseBean;
import com.dorrivik.lluser.utils.ToastUtil;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 网络请求：POST JSON或上传文件，结果用Gson解析为回调的泛型类型，回调都在主线程。
 * result为"0"时回调onSuccess，否则（含HTTP错误、解析失败）回调onError；出错时提示用户
 */
public class OkHttpHelper {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static OkHttpHelper instance;
    /**
     * Connection attempts give up after 10 seconds and reads after 20, and either timeout surfaces
     * as onFailure.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS).readTimeout(20, TimeUnit.SECONDS).build();
    private final Gson gson = new Gson();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized OkHttpHelper getInstance() {
        if (instance == null) instance = new OkHttpHelper();
        return instance;
    }

    public <T> void post_json(Context ctx, String url, Map<String, Object> params, BaseCallback<T> callback) {
        // params go through Gson as the JSON body, so an empty map sends {}.
        request(new Request.Builder().url(url).post(RequestBody.create(JSON, gson.toJson(params))).build(), callback);
    }

    public <T> void post_file(Context ctx, String url, Map<String, List<File>> files, BaseCallback<T> callback) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        int parts = 0;
        for (Map.Entry<String, List<File>> e : files.entrySet()) {
            for (File f : e.getValue()) {
                builder.addFormDataPart(e.getKey(), f.getName(), RequestBody.create(MediaType.parse("image/*"), f));
                parts++;
            }
        }
        if (parts == 0) {//压缩失败时没有文件可传
            // Reported before onBeforeRequest and with a null response, so a loading dialog is
            // never shown in this case.
            callback.onError(null, -1, new IllegalArgumentException("no file"));
            return;
        }
        request(new Request.Builder().url(url).post(builder.build()).build(), callback);
    }

    private <T> void request(final Request request, final BaseCallback<T> callback) {
        callback.onBeforeRequest(request);
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // OkHttp calls back on a worker thread, so the toast and onFailure are posted to
                // the main looper.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show("网络连接失败");
                        callback.onFailure(request, e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) {
                String body = null;
                Exception error = null;
                try {
                    // The body is read here, off the main thread, since the read may block and the
                    // body can be consumed only once.
                    body = response.body().string();
                } catch (IOException e) {
                    error = e;
                }
                final String json = body;
                final Exception readError = error;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(response, json, readError, callback);
                    }
                });
            }
        });
    }

    private <T> void deliver(Response response, String json, Exception readError, BaseCallback<T> callback) {
        // Runs first for every HTTP reply, which is where SpotsCallBack hides its dialog.
        callback.onResponse(response);
        // A non-2xx status or a failed body read toasts the status code; readError is null in the
        // status case.
        if (!response.isSuccessful() || readError != null) {
            ToastUtil.show("服务器错误：" + response.code());
            callback.onError(response, response.code(), readError);
            return;
        }
        T t;
        try {
            // An empty body parses to null, which then falls to the HTTP-code error below.
            t = gson.fromJson(json, callback.mType);
        } catch (RuntimeException e) {
            callback.onError(response, response.code(), e);
            return;
        }
        // If mType is not a BaseBean type, for example Object, the reply can never reach
        // onSuccess.
        BaseBean bean = t instanceof BaseBean ? (BaseBean) t : null;
        // A result of "0" calls onSuccess; a result of "101" toasts resultNote and calls onError
        // with code 101.
        if (bean != null && "0".equals(bean.result)) {
            callback.onSuccess(response, t);
        } else {
            if (bean != null) ToastUtil.show(bean.resultNote);
            callback.onError(response, bean == null ? response.code() : parseCode(bean.result), null);
        }
    }

    /**
     * A null or non-numeric result, such as "ok", yields -1.
     */
    private static int parseCode(String result) {
        try {
            return Integer.parseInt(result);
        } catch (RuntimeException e) {
            return -1;
        }
    }
}
