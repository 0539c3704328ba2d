package com.dorrivik.lluser;

/**
 * Empty class with no members, so nothing can read values from it.
 */
public class DataBindingInfo {
}
