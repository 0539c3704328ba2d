/*
 * Holds a single int constant, _all, fixed at zero.
 */
package com.dorrivik.lluser;

public class BR {
  public static final int _all = 0;
}
