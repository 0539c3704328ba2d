/*
 * Converts dp to pixels by delegating to Util.dip2px, so both return the same values.
 */
package com.dorrivik.lluser.utils;

import android.content.Context;

public class AppUtil {
    public static int dp2px(Context context, int dp) {
        return Util.dip2px(context, dp);
    }
}
