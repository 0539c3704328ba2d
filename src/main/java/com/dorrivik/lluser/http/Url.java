/*
 * Builds every endpoint once, at class load, by appending a fixed path to an API prefix under the
 * server base read from a system property.
 */
package com.dorrivik.lluser.http;

/**
 * 接口地址。服务器地址取系统属性"lluser.webip"，默认指向本机
 */
public class Url {
    /**
     * Read once during class initialization, so setting the property later has no effect on any
     * constant here; when the property is unset, the default is used.
     */
    public static final String WebIP = System.getProperty("lluser.webip", "http://127.0.0.1:8899");
    /**
     * Every endpoint below depends on this prefix; for example, shoplist is WebIP followed by
     * /api/shoplist.
     */
    private static final String API = WebIP + "/api/";

    /**
     * Field names match their path segments exactly, so the name used in code is the segment sent
     * to the server.
     */
    public static final String add = API + "add";
    public static final String bandphone = API + "bandphone";
    public static final String cancel = API + "cancel";
    public static final String cancelbefore = API + "cancelbefore";
    public static final String cancelconfig = API + "cancelconfig";
    public static final String cartadd = API + "cartadd";
    public static final String cartdetaillist = API + "cartdetaillist";
    public static final String cartlist = API + "cartlist";
    public static final String categorylist = API + "categorylist";
    public static final String clearcart = API + "clearcart";
    public static final String collect = API + "collect";
    public static final String collectshop = API + "collectshop";
    public static final String comment = API + "comment";
    public static final String commentlist = API + "commentlist";
    public static final String commentpt = API + "commentpt";
    public static final String deliverycancel = API + "deliverycancel";
    public static final String deliverycost = API + "deliverycost";
    public static final String deliveryroles = API + "deliveryroles";
    public static final String editorder = API + "editorder";
    public static final String get = API + "get";
    public static final String getaddress = API + "getaddress";
    public static final String getcode = API + "getcode";
    public static final String getlist = API + "getlist";
    public static final String getptll = API + "getptll";
    public static final String goodsdetail = API + "goodsdetail";
    public static final String goodslist = API + "goodslist";
    /**
     * list, get and edit are bare segments under /api/, so the name alone does not say which
     * resource they serve.
     */
    public static final String list = API + "list";
    public static final String orderdetail = API + "orderdetail";
    public static final String orderlist = API + "orderlist";
    public static final String passwordlogin = API + "passwordlogin";
    public static final String pay = API + "pay";
    public static final String phonelogin = API + "phonelogin";
    public static final String sendedit = API + "sendedit";
    public static final String sendgetdetail = API + "sendgetdetail";
    public static final String sendgetshow = API + "sendgetshow";
    public static final String shopdetail = API + "shopdetail";
    public static final String shopgoodslist = API + "shopgoodslist";
    public static final String shoplist = API + "shoplist";
    public static final String shoplistcategory = API + "shoplistcategory";
    public static final String shoplistcategoryrecommend = API + "shoplistcategoryrecommend";
    public static final String shoplistkey = API + "shoplistkey";
    public static final String shoplistrecommend = API + "shoplistrecommend";
    public static final String slideshow = API + "slideshow";
    public static final String uploadArg = API + "uploadArg";
    public static final String wechatlogin = API + "wechatlogin";
    /**
     * From here on the constants are unordered, so check the whole class before adding one,
     * because a repeated field name does not compile.
     */
    public static final String register = API + "register";
    public static final String resetpassword = API + "resetpassword";
    public static final String messagelist = API + "messagelist";
    public static final String addorder = API + "addorder";
    public static final String edit = API + "edit";
    public static final String delete = API + "delete";
    public static final String sendadd = API + "sendadd";
    public static final String getedit = API + "getedit";
}
