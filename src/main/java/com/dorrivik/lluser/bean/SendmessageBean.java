/*
 * Message request: sender and receiver ids, content, extras, type and a pageNo string.
 */
package com.dorrivik.lluser.bean;

public class SendmessageBean{

    public String msgType;
    public String content;
    public String fromUserId;
    public String userId;
    public String extras;
    public String from;
    public String to;
    public String pageNo;
    public String type;
}
