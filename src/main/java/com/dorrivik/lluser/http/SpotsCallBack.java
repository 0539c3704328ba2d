/*
 * Callback base that shows a non-cancelable progress dialog from onBeforeRequest until onFailure
 * or onResponse; subclasses still implement onSuccess and onError.
 */
package com.dorrivik.lluser.http;

import android.app.ProgressDialog;
import android.content.Context;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 请求期间显示加载框的回调
 */
public abstract class SpotsCallBack<T> extends BaseCallback<T> {
    private ProgressDialog dialog;

    public SpotsCallBack(Context ctx) {
        dialog = new ProgressDialog(ctx);
        dialog.setMessage("加载中...");
        dialog.setCancelable(false);
    }

    private void dismiss() {
        // The isShowing check makes a second or early dismiss harmless.
        if (dialog.isShowing()) dialog.dismiss();
    }

    @Override
    public void onBeforeRequest(Request request) {
        dialog.show();
    }

    @Override
    public void onFailure(Request request, Exception e) {
        dismiss();
    }

    @Override
    public void onResponse(Response response) {
        dismiss();
    }
}
