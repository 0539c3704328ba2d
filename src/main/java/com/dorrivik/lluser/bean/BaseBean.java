/*
 * Reply envelope that OkHttpHelper checks after parsing; subclasses add payload fields next to
 * result and resultNote.
 */
package com.dorrivik.lluser.bean;

import java.io.Serializable;

/**
 * 请求结果基类：result为"0"表示成功
 */
public class BaseBean implements Serializable {
    public String result;
    public String resultNote;

    public String getResult() {
        return result;
    }

    public String getResultNote() {
        return resultNote;
    }
}
