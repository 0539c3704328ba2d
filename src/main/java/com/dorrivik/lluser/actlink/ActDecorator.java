/*
 * Declares two no-argument void hooks for implementers: beforeContentView and afterContentView.
 */
package com.dorrivik.lluser.actlink;

public interface ActDecorator {
    public void beforeContentView();

    public void afterContentView();
}
