/*
 * Serializable item record whose fields cover shops, cart lines, orders, addresses and delivery
 * requests; any field left unassigned stays null. Prices, counts, coordinates and status codes are
 * all strings, so callers parse them before doing arithmetic or numeric comparison. Cart, Shop,
 * AtShoppingCartDetailList and AtOrderDetailList are inner classes, so each instance keeps a
 * reference to an enclosing DataListBean. All of them implement Serializable, so an item
 * serializes together with its nested objects and lists.
 */
package com.dorrivik.lluser.bean;

import java.io.Serializable;
import java.util.List;

public class DataListBean implements Serializable {

    public String id;
    public String name;
    public String title;
    public Shop shop;
    public String sales;
    public String icon;
    public String score;
    public String code;
    public String type;
    /**
     * Cart lines for this item; this is null rather than empty until assigned, so check it before
     * iterating.
     */
    public List<AtShoppingCartDetailList> atShoppingCartDetailList;
    /**
     * The only primitive field here: it defaults to false rather than null, so an unset item reads
     * as unchecked.
     */
    public boolean check;
    /**
     * Cart is an inner class, so building one outside this bean needs an existing item, as in
     * item.new Cart().
     */
    public Cart cart;
    public String shopId;
    public String price;
    public String count;
    public String uid;
    public String goodsId;
    /**
     * Order lines, shaped like the cart lines but with orderId in place of a nested Cart.
     */
    public List<AtOrderDetailList> atOrderDetailList;
    public String status;//订单状态
    public String orderId;
    public String orderNum;
    public String receiveDate;//订单成交时间
    public String shopReceiveDate;
    public String pic;
    public List<String> images;//商品图片
    public String distance;//距离
    public String pm;
    public String content;
    public String url;//图片url

    public String chatDate;
    public String answerUrl;
    public String phone;
    public String detail;//详情
    public String field;
    public String getType;//领取类型
    public String random;
    public String remarks;//备注
    public String sort;

    public String sum;//每件商品的总价
    public String cartId;//购物清单id  购物车id
    public String shopName;//店铺名称

    public String reply;
    public String question;

    public String userName;
    public String isDefault;//是否是默认地址 1：默认地址

    public String city;
    public String towns;
    public String county;
    public String introduction;//店铺详情
    public String deliveryIsSatisfy;//配送员是否满足需求  0:不能配送  1：可以配送
    public String address;//接单时的地址
    public String province;
    public String arriveDate;//配送员配送时间
    public String arrive;//是否到达锁定距离  N:没有到达   Y：到达
    /**
     * Coordinates are text and must be parsed to double before any numeric use; a null or empty
     * value has to be handled first.
     */
    public String latitude;//定位经纬度
    public String longitude;
    public String image;//商品图片
    public String addressSend;//发件地址
    public String startDelivery;//起送费
    public String deliveryManId;//配送员id
    public String deliveryId;//订单id
    public String deliveryReceiveDate;//订单接单时间
    public String addressGet;//收件地址
    public String deliveryName;//配送员名称
    public String deliveryPhone;//配送员电话
    public String deliveryIcon;//配送员头像
    public String deliveryDistance;//配送距离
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
    public String createDate;//发布时间
    public String addressGetUserName;
    public String cert;//身份证号
    public String value;

    /**
     * Serializing an inner class also writes its enclosing DataListBean, so the outer class must
     * stay Serializable for this to work.
     */
    public class Cart implements Serializable {
        public String id;//购物车id
    }

    /**
     * Fuller shop summary than ResultBean.Shop, which holds only id and name.
     */
    public class Shop implements Serializable {
        public String id;
        public String name;//店铺名称
        public String icon;//店铺图像
        public String sales;//店铺销量
        public String score;//店铺评分
        public String distance;//店铺距离
        public String startDelivery;//店铺起送费
    }

    /**
     * Each cart line carries its own Cart, so the cart id can be read per line as well as from the
     * item's cart field.
     */
    public class AtShoppingCartDetailList implements Serializable {
        public String id;
        public String uid;
        public String name;//商品名称
        public String icon;//商品图片
        public String price;//商品价格
        public String count;//商品数量
        public String shopId;//店铺id
        public String goodsId;
        public Cart cart;
    }

    /**
     * One order line; orderId and shopId are plain strings, not nested objects.
     */
    public class AtOrderDetailList implements Serializable {
        public String id;
        public String name;
        public String icon;
        public String price;
        public String count;//商品数量
        public String orderId;//订单id
        public String goodsId;
        public String uid;
        public String shopId;
    }

}
