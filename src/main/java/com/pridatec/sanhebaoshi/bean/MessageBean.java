/*
 * Public-field message record with id, text, title, time, unread marker, open type and URL.
 */
package com.pridatec.sanhebaoshi.bean;

import com.google.gson.annotations.SerializedName;

public class MessageBean {

    public int id;
    public String msg;
    public String title;
    public String msg_time;
    public String unread;
    /**
     * Gson maps the JSON key native, a Java keyword, onto nativeX.
     */
    @SerializedName("native")
    public String nativeX;
    public String open_type;
    public String url;
}
