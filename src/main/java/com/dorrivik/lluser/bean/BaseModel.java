package com.dorrivik.lluser.bean;

/**
 * Marker type with no members. Implementing it adds no behavior.
 */
public interface BaseModel {
}
