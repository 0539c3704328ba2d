/*
 * Shows one web page inside the fragment. The caller passes a "title" argument, used as the page
 * title, and a "url" argument, which is loaded into the bound MyWebView when the view is created.
 * Both are read from getArguments, so the arguments must be set before the fragment is shown.
 */
package com.dorrivik.lluser.ui.fragment.system;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dorrivik.lluser.R;
import com.dorrivik.lluser.ui.fragment.TitleFragment;
import com.dorrivik.lluser.view.MyWebView;

/**
 * 网页：参数title为标题，url为地址
 */
public class WebFra extends TitleFragment {
    @BindView(R.id.webView)
    MyWebView myWebView;
    Unbinder unbinder;

    @Override
    public String getTitleName() {
        return getArguments().getString("title");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fra_web, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // With a WebViewClient set, links followed inside the page load in this same view.
        myWebView.setWebViewClient(new WebViewClient());
        myWebView.loadUrl(getArguments().getString("url"));
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
