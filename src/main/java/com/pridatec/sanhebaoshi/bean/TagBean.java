package com.pridatec.sanhebaoshi.bean;

import java.io.Serializable;

/**
 * A coloured tag (urgency, handle state, keyword...). Serializable because it travels inside
 * FeedbackProblemsBean.
 */
public class TagBean implements Serializable {

    private int key;
    private String val;
    private String color;
    private boolean choose;

    public int getKey() {
        return key;
    }

    public String getVal() {
        return val;
    }

    public String getColor() {
        return color;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
