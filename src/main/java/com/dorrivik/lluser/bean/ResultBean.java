/*
 * Response wrapper holding paging fields with a dataList of DataListBean items, a single nested
 * Data object, and a few top-level values such as url and coordinates. Either dataList or data may
 * be set, and whichever is unassigned stays null. Every value is a string, so paging checks need
 * parsing first. Data reuses DataListBean for both its list and atOrderDetailList. It points to
 * its own Category and Shop inner classes, each holding only id and name.
 */
package com.dorrivik.lluser.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 请求结果实体类
 */

public class ResultBean extends BaseBean implements Serializable {
    public String name;
    public String totalCount;//总条数  最后一页加载完毕判断
    /**
     * pageSize and totalPage are strings, so compare them as numbers: as text, "10" sorts before
     * "9", which would misjudge the last page.
     */
    public String pageSize;//每页条数
    public String totalPage;//总页数
    public List<DataListBean> dataList;
    public String id;
    public String url;
    public String sum;
    public String location;
    public String lat;
    public String lng;
    public Data data;


    /**
     * Inner class with every field a detail response may carry, from shop data to order and
     * delivery data; unassigned fields stay null.
     */
    public class Data {
        public Category category;
        public String content;
        public String installationpackage;//安装包
        public String discribe;//描述
        public String sysId;
        public String last;
        public String isBand;
        public String type;//状态类型
        public String isCollect;//是否收藏。0：未收藏  1：已收藏
        public String allSales;//全部销量
        public String unionid;
        public String idFront;
        public String isZero;
        public String idBack;
        public String address;//收货地址
        public String autoReceive;//自动确认收货
        public String price;//需要支付的
        public String cancelPrice;
        public String field1;
        public String field2;
        public String createDate;
        public String idPhoto;
        public String name;
        public String distance;
        public String uid;
        public String latitude;
        public String pic;//头像
        public String phone;
        public String shopId;
        public String updateDate;
        public String password;
        public String receiveDate;
        public String sum;//总和
        public String num;
        public String body;
        public String icon;//商户logo
        public String starting;
        public String startingKm;
        public String startingCost;
        public String openTime;//营业时间
        public String longitude;
        public String title;
        public String introduction;//简介
        public String contentUrl;//图片
        public String recommendCategory;
        public String sales;//月销量
        public String score;//平均评分
        public String id;
        public String goodsSum;
        public String status;
        public String arrive;//是否到达锁定距离  N:没有到达   Y：到达
        public String deliveryDistance;//配送距离
        public String random;

        public String towns;//区
        public String orderId;
        /**
         * Elements are DataListBean, so items here share its fields and nested types.
         */
        public List<DataListBean> list;
        public String rolesDescribe;
        public String minute;
        public String addCost;
        public String orderNum;
        /**
         * Refers to ResultBean.Shop, with only id and name, not the fuller DataListBean.Shop.
         */
        public Shop shop;


        public String addressSend;//发件地址
        public String startDelivery;//起送费
        public String deliveryId;//订单id
        public String deliveryReceiveDate;//订单接单时间
        public String addressGet;//收件地址
        public String deliveryName;//配送员名称
        public String deliveryPhone;//配送员手机
        public String deliveryIcon;//配送员头像
        public String deliveryCost;//配送费
        public String addressSendLatitude;//发件人纬度
        public String addressSendLongitude;//发件人经度
        public String addressSendName;//发件人姓名
        public String addressSendUserName;
        public String addressSendPhone;//发件人电话
        public String addressGetLatitude;//收件人纬度
        public String addressGetLongitude;//收件人经度
        public String addressGetName;//收件人姓名
        public String addressGetPhone;//收件人手机号
        public String addressGetUserName;
        public String cert;//证件号
        public String arriveDate;
        public String shopReceiveDate;
        /**
         * Typed as List<DataListBean>, not the AtOrderDetailList class declared below, so order
         * lines here are read through DataListBean fields.
         */
        public List<DataListBean> atOrderDetailList;
        public String count;
        public String recommendHome;//是否推荐到首页  0：不推荐  1：推荐

    }

    // 分类
    public class Category {
        public String id;
        public String name;
    }

    public class Shop {
        public String id;
        public String name;
    }

    /**
     * Order line with count, price, name, icon and ids, all as strings.
     */
    public class AtOrderDetailList implements Serializable {
        public String count;//下单商品数量
        public String id;
        public String uid;
        public String goodsId;
        public String price;
        public String orderId;
        public String shopId;
        public String name;
        public String icon;//商品图标
    }


}
