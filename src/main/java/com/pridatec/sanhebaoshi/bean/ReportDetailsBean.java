/*
 * Carries the full detail of one report: plain text fields read through getters, a progress
 * timeline of ProgressBean steps plus a separate current step, four tags, and a rating whose type
 * is reused from ReportListBean.AppraiseBean. The class never assigns any field itself, so every
 * getter returns whatever was put there from outside, and any absent object or list reads as null.
 */
package com.pridatec.sanhebaoshi.bean;

import java.util.List;

/**
 * Details of one report or task.
 */
public class ReportDetailsBean {

    private String functional;
    private String code;
    private String type;
    private String originator;
    private String time;
    private String remark;
    /**
     * "1" when the user may assign the report.
     */
    private String assign;
    private List<String> keywords;
    private List<String> photo;
    private TagBean urgency;
    private TagBean self;
    private TagBean handle;
    private TagBean allocation;
    /**
     * The current step is held apart from the progress list, and nothing here ties it to any entry
     * of that list.
     */
    private ProgressBean now_progress;
    private List<ProgressBean> progress;
    /**
     * This type is shared with the list bean, so changing AppraiseBean changes both beans.
     */
    private ReportListBean.AppraiseBean appraise;

    public String getFunctional() {
        return functional;
    }

    public String getCode() {
        return code;
    }

    public String getType() {
        return type;
    }

    public String getOriginator() {
        return originator;
    }

    public String getTime() {
        return time;
    }

    public String getRemark() {
        return remark;
    }

    public String getAssign() {
        return assign;
    }

    public List<String> getKeywords() {
        return keywords;
    }

    public List<String> getPhoto() {
        return photo;
    }

    public TagBean getUrgency() {
        return urgency;
    }

    public TagBean getSelf() {
        return self;
    }

    public TagBean getHandle() {
        return handle;
    }

    public TagBean getAllocation() {
        return allocation;
    }

    public ProgressBean getNow_progress() {
        return now_progress;
    }

    public List<ProgressBean> getProgress() {
        return progress;
    }

    public ReportListBean.AppraiseBean getAppraise() {
        return appraise;
    }

    /**
     * One step of the progress timeline; textinfo is HTML.
     */
    public static class ProgressBean {
        /**
         * These fields are public and have no getters, unlike the outer class; any of them,
         * including the photo list, can be null.
         */
        public String time;
        public String textinfo;
        public String content;
        public List<String> photo;
    }
}
