/*
 * Starts a direct call to the given number, and returns without doing anything when the number is
 * null or empty.
 */
package com.dorrivik.lluser.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 拨打电话（已获CALL_PHONE权限后调用）
 */
public class TellUtil {
    public static void tell(Context context, String phone) {
        if (StringUtil.isEmpty(phone)) return;
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        // Without this flag, a context that is not an activity could not start the call screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
