/*
 * Stand-in for the banner view of cn.dalmelin.widget.banner (not served by any registry).
 * A frame holding a ViewPager: execute(list) shows one page per item, each page made by the
 * CreateViewCallBack, filled by the BindViewCallBack and reporting taps to the
 * OnClickBannerListener. Pages are swiped by hand (no auto-play, no indicator).
 */
package cn.dalmelin.widget.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.dalmelin.widget.banner.callback.BindViewCallBack;
import cn.dalmelin.widget.banner.callback.CreateViewCallBack;
import cn.dalmelin.widget.banner.callback.OnClickBannerListener;

import java.util.ArrayList;
import java.util.List;

public class Banner<T> extends FrameLayout {
    private final ViewPager pager;
    private CreateViewCallBack createCallBack;
    private BindViewCallBack<View, T> bindCallBack;
    private OnClickBannerListener<View, T> clickListener;
    private final List<T> items = new ArrayList<>();

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public Banner<T> createView(CreateViewCallBack callBack) {
        createCallBack = callBack;
        return this;
    }

    public Banner<T> bindView(BindViewCallBack<View, T> callBack) {
        bindCallBack = callBack;
        return this;
    }

    public Banner<T> setOnClickBannerListener(OnClickBannerListener<View, T> listener) {
        clickListener = listener;
        return this;
    }

    /** Shows the given items, one page each, from the first page. */
    public Banner<T> execute(List<T> data) {
        items.clear();
        items.addAll(data);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = createCallBack.createView(getContext(), container, 0);
                T item = items.get(position);
                if (bindCallBack != null) bindCallBack.bindView(page, item, position);
                page.setOnClickListener(v -> {
                    if (clickListener != null) clickListener.onClickBanner(v, item, position);
                });
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        return this;
    }
}
