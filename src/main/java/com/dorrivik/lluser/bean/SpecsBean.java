/*
 * A named spec group holding its list of AttributesBean options.
 */
package com.dorrivik.lluser.bean;

import java.util.List;

public class SpecsBean {

    public String id;
    public String name;
    public List<AttributesBean> attributes;
}
