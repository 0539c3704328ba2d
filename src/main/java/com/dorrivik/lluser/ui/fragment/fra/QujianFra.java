/*
 * Shows a two-tab pager whose pages are QujianpointFra instances, one per tab title, each told its
 * tab index through the "state" argument. onCreateView inflates the layout, binds the views and
 * then builds the pages. onDestroyView releases the bindings.
 */
package com.dorrivik.lluser.ui.fragment.fra;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dorrivik.lluser.R;
import com.dorrivik.lluser.adapter.MFragmentStatePagerAdapter;
import com.dorrivik.lluser.ui.fragment.TitleFragment;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择取件点：快递点、团购点两页，选中的页面返回结果
 */
public class QujianFra extends TitleFragment {
    @BindView(R.id.tabLayout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    Unbinder unbinder;
    /**
     * Pages are collected here and handed to the adapter; index i matches title[i].
     */
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    public String getTitleName() {
        return "选择取件点";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fra_qujian, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    public void initView() {
        String[] title = {"快递点", "团购点"};
        for (int i = 0; i < title.length; i++) {
            QujianpointFra fra = new QujianpointFra();
            Bundle bdl = new Bundle();
            // The tab index goes in as a string, "0" for the first tab and "1" for the second.
            bdl.putString("state", i + "");
            fra.setArguments(bdl);
            fragments.add(fra);
        }
        // Pages are child fragments of this one. The adapter is set before the tab strip is
        // attached below so the strip has pages to build its tabs from.
        viewPager.setAdapter(new MFragmentStatePagerAdapter(getChildFragmentManager(), fragments, title));
        tabLayout.setViewPager(viewPager);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
