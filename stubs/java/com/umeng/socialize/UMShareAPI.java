/*
 * Stand-in for the Umeng share/sign-in SDK (not served here; a sign-in service is not rebuilt).
 * Every authorisation completes, and the profile it answers is made for this install: its own id
 * (made once and kept in the stand-in's preferences) under "openid", the key the app reads as the
 * third-party id, a name and an empty icon url. The app's own "WeChat installed" check stays.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {
    private static final UMShareAPI instance = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return instance;
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        listener.onComplete(platform, 0, profile(activity));
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        listener.onComplete(platform, 2, profile(activity));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private static Map<String, String> profile(Activity activity) {
        SharedPreferences sp = activity.getSharedPreferences("umeng", Context.MODE_PRIVATE);
        String id = sp.getString("openid", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("openid", id).apply();
        }
        Map<String, String> data = new HashMap<>();
        data.put("openid", id);
        data.put("name", "微信用户");
        data.put("iconurl", "");
        return data;
    }
}
