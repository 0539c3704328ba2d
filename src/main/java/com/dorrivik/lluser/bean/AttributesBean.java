/*
 * Holds one attribute entry as public string fields; SpecsBean keeps a list of these, and any
 * unassigned field stays null.
 */
package com.dorrivik.lluser.bean;

public class AttributesBean {

    public String beginCreateDate;
    public String createBy;
    public String createDate;
    public String endCreateDate;
    public String id;
    public String image;
    public String name;
    public String remarks;
    public String shop;
    public String sort;
    public String updateBy;
    public String updateDate;
}
