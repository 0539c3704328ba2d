/*
 * Leaf of the ChildrenBean tree; it has no children list of its own.
 */
package com.dorrivik.lluser.bean;

public class ChildrenBean1 {

    public String id;
    public String image;
    public String name;
}
