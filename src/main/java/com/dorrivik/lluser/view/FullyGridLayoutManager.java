/*
 * A GridLayoutManager with vertical scrolling turned off, so a RecyclerView using it never scrolls
 * up or down by itself.
 */
package com.dorrivik.lluser.view;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * 全部展开的网格：不自己滚动，所有格子一次排出（用在分页菜单里）
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
