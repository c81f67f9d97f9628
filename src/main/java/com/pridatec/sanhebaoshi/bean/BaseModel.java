/*
 * Generic envelope pairing an integer error code and message with a typed data payload.
 */
package com.pridatec.sanhebaoshi.bean;

public class BaseModel<T> {
    public int errcode;
    public String errmsg;
    public T data;
}
