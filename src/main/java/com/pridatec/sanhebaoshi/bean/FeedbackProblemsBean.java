/*
 * Serializable holder for a type id and name, a list of TagBean keywords, a list of feedback
 * strings and a choose flag. Each member goes through a plain getter and setter with no checks.
 */
package com.pridatec.sanhebaoshi.bean;

import java.io.Serializable;
import java.util.List;

public class FeedbackProblemsBean implements Serializable {

    private String type_id;
    private String type_name;
    /**
     * Both lists stay null until a setter assigns them, so callers must check before iterating.
     */
    private List<TagBean> keywords;
    private List<String> current_feedback;
    /**
     * Starts as true for every new instance, so an object never passed to setChoose reports
     * isChoose() as true.
     */
    private boolean choose = true;

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public List<TagBean> getKeywords() {
        return keywords;
    }

    public void setKeywords(List<TagBean> keywords) {
        this.keywords = keywords;
    }

    public List<String> getCurrent_feedback() {
        return current_feedback;
    }

    public void setCurrent_feedback(List<String> current_feedback) {
        this.current_feedback = current_feedback;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
