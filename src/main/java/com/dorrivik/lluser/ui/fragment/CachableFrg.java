/*
 * Keeps one root view, held in the inherited rootView field, for the fragment's whole life. The
 * first onCreateView inflates rootLayout() and binds it with ButterKnife, and later calls hand
 * back the same view after pulling it out of its old parent. onViewCreated runs initView() each
 * time a view is created, so subclasses must let initView() run more than once.
 */
package com.dorrivik.lluser.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * 缓存根布局的页面：布局只加载、绑定一次，每次视图创建后都调用initView()
 */
public abstract class CachableFrg extends TitleFragment {

    protected abstract int rootLayout();

    protected abstract void initView();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(rootLayout(), container, false);
            ButterKnife.bind(this, rootView);
            // 根布局一直保留、状态也在其中：页面不另存、不另恢复控件状态（旧状态会指向initView()已换掉的子页面）
            for (int i = 0; i < ((ViewGroup) rootView).getChildCount(); i++) {
                ((ViewGroup) rootView).getChildAt(i).setSaveFromParentEnabled(false);
            }
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }
}
