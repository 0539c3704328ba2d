/*
 * Static helpers that either start an activity directly or wrap a fragment class and optional
 * arguments into an intent from NaviActivity.intent, with or without a request code.
 */
package com.dorrivik.lluser.biz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.dorrivik.lluser.ui.activity.NaviActivity;

/**
 * 页面跳转：Fragment都在NaviActivity中显示
 */
public class ActivitySwitcher {

    public static void start(Context ctx, Class<? extends Activity> cls) {
        ctx.startActivity(new Intent(ctx, cls));
    }

    public static void startFragment(Context ctx, Class<? extends Fragment> frg) {
        // Same as the three-argument form with args set to null.
        startFragment(ctx, frg, null);
    }

    public static void startFragment(Context ctx, Class<? extends Fragment> frg, Bundle args) {
        ctx.startActivity(NaviActivity.intent(ctx, frg, args));
    }

    public static void startFrgForResult(Activity act, Class<? extends Fragment> frg, int requestCode) {
        startFrgForResult(act, frg, null, requestCode);
    }

    public static void startFrgForResult(Activity act, Class<? extends Fragment> frg, Bundle args, int requestCode) {
        // The result comes back to act.onActivityResult under requestCode; MainActivity forwards
        // such results to its fragments.
        act.startActivityForResult(NaviActivity.intent(act, frg, args), requestCode);
    }
}
