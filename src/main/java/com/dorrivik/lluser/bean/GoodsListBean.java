/*
 * One goods line: image, name, price, amount, count and spec text, all strings.
 */
package com.dorrivik.lluser.bean;

public class GoodsListBean {

    public String image;
    public String name;
    public String price;
    public String id;
    public String gid;
    public String amount;
    public String goodsSkuSpecs;
    public String count;

}
