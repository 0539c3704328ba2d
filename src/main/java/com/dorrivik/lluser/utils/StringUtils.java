/*
 * Provides a phone-format check, a great-circle distance in kilometres, and the screen width in
 * pixels.
 */
package com.dorrivik.lluser.utils;

import android.content.Context;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class StringUtils {
    /**
     * 大陆手机号：1开头的11位数字
     */
    public static boolean isMobile(String phone) {
        // matches requires the whole string to fit the pattern, so only "1" followed by exactly
        // ten digits passes; twelve digits or a leading "+86" fail.
        return phone != null && phone.matches("1\\d{10}");
    }

    /**
     * 两点间球面距离（公里，保留两位小数），参数顺序为经度、纬度、经度、纬度
     */
    public static double getDistances(double lng1, double lat1, double lng2, double lat2) {
        double r1 = Math.toRadians(lat1), r2 = Math.toRadians(lat2);
        double a = Math.sin((r1 - r2) / 2), b = Math.sin(Math.toRadians(lng1 - lng2) / 2);
        // Haversine formula on a sphere of radius 6378.137 km; two points one degree of latitude
        // apart at the same longitude come out at about 111.32.
        double km = 2 * 6378.137 * Math.asin(Math.sqrt(a * a + Math.cos(r1) * Math.cos(r2) * b * b));
        // Rounds half up to two decimals.
        return new BigDecimal(km).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
