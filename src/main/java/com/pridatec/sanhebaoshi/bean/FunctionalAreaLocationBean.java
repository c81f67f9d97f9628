package com.pridatec.sanhebaoshi.bean;

import java.io.Serializable;

/**
 * One place in the area tree; last_level 1 marks a leaf.
 */
public class FunctionalAreaLocationBean implements Serializable {

    private int id;
    private int last_level;
    private String full_name;
    private String name;

    public int getId() {
        return id;
    }

    public int getLast_level() {
        return last_level;
    }

    public String getFull_name() {
        return full_name;
    }

    public String getName() {
        return name;
    }
}
