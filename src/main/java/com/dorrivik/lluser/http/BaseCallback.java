/*
 * Base for request callbacks: OkHttpHelper drives the five hooks and uses mType as the Gson target
 * type.
 */
package com.dorrivik.lluser.http;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 请求回调，mType为解析结果的类型（取自子类的泛型参数）
 */
public abstract class BaseCallback<T> {
    public Type mType;

    public BaseCallback() {
        // Only the direct superclass is read. new SpotsCallBack<WxPayBean>(ctx){...} gives
        // WxPayBean, but an anonymous subclass of a non-generic subclass gives Object.
        Type sc = getClass().getGenericSuperclass();
        mType = sc instanceof ParameterizedType ? ((ParameterizedType) sc).getActualTypeArguments()[0] : Object.class;
    }

    public abstract void onBeforeRequest(Request request);

    public abstract void onFailure(Request request, Exception e);

    public abstract void onResponse(Response response);

    public abstract void onSuccess(Response response, T t);

    public abstract void onError(Response response, int code, Exception e);
}
