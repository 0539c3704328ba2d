/*
 * Initializes the toast and shared-preference helpers with the application context once per
 * process, so both work from any later screen.
 */
package com.dorrivik.lluser;

import android.app.Application;

import com.dorrivik.lluser.utils.SharePrefUtil;
import com.dorrivik.lluser.utils.ToastUtil;

public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        ToastUtil.init(this);
        SharePrefUtil.init(this);
    }
}
