/*
 * Stand-in for the banner library's page click listener (not served by any registry).
 */
package cn.dalmelin.widget.banner.callback;

public interface OnClickBannerListener<V, T> {
    void onClickBanner(V view, T data, int position);
}
