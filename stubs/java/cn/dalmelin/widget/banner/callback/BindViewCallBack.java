/*
 * Stand-in for the banner library's bind callback (not served by any registry): fills a page
 * view with its data item.
 */
package cn.dalmelin.widget.banner.callback;

public interface BindViewCallBack<V, T> {
    void bindView(V view, T data, int position);
}
