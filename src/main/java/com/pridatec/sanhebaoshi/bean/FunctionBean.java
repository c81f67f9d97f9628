/*
 * Public-field menu entry whose isAdd starts false and is flipped by FunctionDataInfo.
 */
package com.pridatec.sanhebaoshi.bean;

public class FunctionBean {

    public String menu_id;
    public String val;
    public String title;
    public String type;
    public String icon;
    public Boolean isAdd = false;
}
