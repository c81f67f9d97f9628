/*
 * Holds a message group's id, name, last message text and time, unread count and icon. Its plain
 * getters and setters neither validate nor transform values.
 */
package com.pridatec.sanhebaoshi.bean;

public class MessageGroupBean {

    private int id;
    private String group_name;
    private String last_msg;
    private String last_msg_time;
    /**
     * As an int, an unset unread count reads as 0 rather than null, unlike the String fields.
     */
    private int unread_num;
    private String icon;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public String getLast_msg() {
        return last_msg;
    }

    public void setLast_msg(String last_msg) {
        this.last_msg = last_msg;
    }

    public String getLast_msg_time() {
        return last_msg_time;
    }

    public void setLast_msg_time(String last_msg_time) {
        this.last_msg_time = last_msg_time;
    }

    public int getUnread_num() {
        return unread_num;
    }

    public void setUnread_num(int unread_num) {
        this.unread_num = unread_num;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
