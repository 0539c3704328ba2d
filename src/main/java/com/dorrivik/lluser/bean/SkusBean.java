/*
 * One SKU: price, team price and inventory as strings, plus its spec values.
 */
package com.dorrivik.lluser.bean;

import java.util.List;

public class SkusBean {

    public String specNames;
    public String image;
    public String inventory;
    public String price;
    public String teamPrice;
    public String id;
    public List<String> specs;
}
