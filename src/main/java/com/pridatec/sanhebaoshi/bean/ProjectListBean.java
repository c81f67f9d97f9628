/*
 * A project entry with an ID and a name, read through getters.
 */
package com.pridatec.sanhebaoshi.bean;

public class ProjectListBean {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
