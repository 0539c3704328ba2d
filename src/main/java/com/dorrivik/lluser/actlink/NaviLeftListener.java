/*
 * Declares one callback, onLeftClicked, which returns a boolean to its caller.
 */
package com.dorrivik.lluser.actlink;

public interface NaviLeftListener {
    public boolean onLeftClicked();
}
