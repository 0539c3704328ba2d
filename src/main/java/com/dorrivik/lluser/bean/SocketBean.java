/*
 * Pairs a command string with a DataBean payload, which may be null.
 */
package com.dorrivik.lluser.bean;

public class SocketBean {

    public String command;
    public DataBean data;
}
