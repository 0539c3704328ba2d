/*
 * Empty interface with no members; none of the beans here implement it.
 */
package com.dorrivik.lluser.bean;

public interface BaseModel {
}
