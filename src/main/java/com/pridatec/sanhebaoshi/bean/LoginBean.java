/*
 * Holds a successful log-in's results: token, push sign, project name and ID, and API host, all
 * read through getters.
 */
package com.pridatec.sanhebaoshi.bean;

/**
 * Answer of a successful log-in.
 */
public class LoginBean {

    private String token;
    private String push_sign;
    private String project_name;
    private int project_id;
    /**
     * The API host returned with the log-in, read through getApi_host.
     */
    private String api_host;

    public String getToken() {
        return token;
    }

    public String getPush_sign() {
        return push_sign;
    }

    public String getProject_name() {
        return project_name;
    }

    public int getProject_id() {
        return project_id;
    }

    public String getApi_host() {
        return api_host;
    }
}
