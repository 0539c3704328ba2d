/*
 * Lets a ViewPager show plain views: subclasses build each page in getView, instantiateItem
 * attaches it and returns the view itself as the page key, and destroyItem detaches it.
 */
package com.dorrivik.lluser.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

/**
 * 页面为普通View的PagerAdapter：每页由getView()生成，刷新时全部重建
 */
public abstract class DynamicPagerAdapter extends PagerAdapter {

    public abstract View getView(ViewGroup container, int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = getView(container, position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Returning POSITION_NONE makes every notifyDataSetChanged rebuild all pages through getView.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
