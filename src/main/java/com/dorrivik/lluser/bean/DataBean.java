/*
 * Carries a message record: sender and receiver fields, content, type and paging counts, plus an
 * optional DataListBean list; SocketBean uses it as its payload. Counts are strings.
 */
package com.dorrivik.lluser.bean;

import java.util.List;

public class DataBean {

    public String chatDate;
    public String chatType;
    public String content;
    public String createTime;
    public String extras;
    public String from;
    public String id;
    public String msgType;
    public String selfAvatar;
    public String to;
    public String totalCount;
    public String totalPage;
    public String unreadCount;
    public String fromId;
    public String toId;

    public List<DataListBean> dataList;

}
