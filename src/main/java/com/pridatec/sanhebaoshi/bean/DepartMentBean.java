/*
 * Plain holder pairing an integer id with a name string.
 */
package com.pridatec.sanhebaoshi.bean;

public class DepartMentBean {

    public int id;
    public String name;
}
