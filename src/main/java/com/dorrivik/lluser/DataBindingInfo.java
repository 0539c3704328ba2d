/*
 * Declares an empty public class with no fields or methods.
 */
package com.dorrivik.lluser;

public class DataBindingInfo {
}
