package com.dorrivik.lluser.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 本地偏好存储
 */
public class SharePrefUtil {
    private static final String NAME = "config";
    private static final String SEP = "\u0001";
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    public static void saveString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    public static void listen(Context context, SharedPreferences.OnSharedPreferenceChangeListener listener, boolean on) {
        if (on) {
            sp(context).registerOnSharedPreferenceChangeListener(listener);
        } else {
            sp(context).unregisterOnSharedPreferenceChangeListener(listener);
        }
    }

    public static List<String> getDataList(String key) {
        String value = sp(appContext).getString(key, "");
        return value.isEmpty() ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(value.split(SEP)));
    }

    public static void addSessionMap(String key, List<String> list) {
        StringBuilder sb = new StringBuilder();
        for (String s : list) {
            if (sb.length() > 0) sb.append(SEP);
            sb.append(s);
        }
        sp(appContext).edit().putString(key, sb.toString()).apply();
    }
}
