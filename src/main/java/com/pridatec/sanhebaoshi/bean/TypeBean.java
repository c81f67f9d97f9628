/*
 * Key/value string pair; BaseDataBean's five option lists hold these.
 */
package com.pridatec.sanhebaoshi.bean;

public class TypeBean {

    public String key;
    public String val;

}
