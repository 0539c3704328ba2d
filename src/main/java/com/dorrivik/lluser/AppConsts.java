/*
 * Process-wide mutable statics holding the login user id, the last located district and city, and
 * the WeChat app id.
 */
package com.dorrivik.lluser;

/**
 * 全局常量与登录、定位状态
 */
public class AppConsts {
    public static String userId;//登录用户id，与偏好"uid"一致
    public static String street;//当前区县/街道，请求中作towns
    public static String city;//当前城市，POI搜索限定
    public static final String WXAPPID = "wx0000000000000000";
}
