/*
 * Declares leftText, which returns an int value to its caller.
 */
package com.dorrivik.lluser.actlink;

/**
 * 左边返回键的文案
 */
public interface NaviLeftText {
    public int leftText();
}
