/*
 * Stand-in for the banner library's page factory callback (cn.dalmelin.widget.banner is not
 * served by any registry): the app inflates one page view per call.
 */
package cn.dalmelin.widget.banner.callback;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public interface CreateViewCallBack {
    View createView(Context context, ViewGroup parent, int viewType);
}
