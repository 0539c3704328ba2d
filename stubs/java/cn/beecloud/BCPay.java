/*
 * Stand-in for the BeeCloud payment SDK (not served here). initWechatPay registers the WeChat app
 * id with the served WeChat SDK and answers null when that works, else the error text. It never
 * pays anything itself.
 */
package cn.beecloud;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class BCPay {
    public static String initWechatPay(Context context, String wechatAppId) {
        if (WXAPIFactory.createWXAPI(context, null).registerApp(wechatAppId)) {
            return null;
        }
        return "微信未安装或版本过低";
    }
}
