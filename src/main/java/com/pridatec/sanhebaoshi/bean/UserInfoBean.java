/*
 * Holds a user's name and phone, read through getters only; both stay null until filled.
 */
package com.pridatec.sanhebaoshi.bean;

public class UserInfoBean {

    private String name;
    private String phone;

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }
}
