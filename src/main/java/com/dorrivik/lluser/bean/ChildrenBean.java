/*
 * Two-level tree node: id, image and name, plus ChildrenBean1 leaves.
 */
package com.dorrivik.lluser.bean;

import java.util.List;

public class ChildrenBean {

    public String id;
    public String image;
    public String name;
    public List<ChildrenBean1> children;
}
