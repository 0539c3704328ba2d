/*
 * Gson target for the payment order reply. Fields are filled by name from the JSON, and Body
 * exposes only getters.
 */
package com.dorrivik.lluser.bean;

/**
 * 微信支付下单结果：data.body为PayReq所需的参数
 */
public class WxPayBean extends BaseBean {
    public Data data;

    public class Data {
        public String orderId;
        private Body body;

        public Body getBody() {
            return body;
        }
    }

    /**
     * Field names must match the JSON keys exactly, since Gson maps them by name and no
     * annotations rename them here.
     */
    public class Body {
        private String appid;
        private String partnerid;
        private String prepayid;
        private String noncestr;
        /**
         * timestamp stays a string, so it is passed on without number conversion.
         */
        private String timestamp;
        private String sign;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
