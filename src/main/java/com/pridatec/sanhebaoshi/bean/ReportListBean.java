/*
 * Holds one row of the report and feedback lists. It has nearly the same shape as
 * ReportDetailsBean, but adds an int id, has one photo string instead of a list, and has no
 * progress data. Only getKeywords guards against a missing value, by creating and keeping an empty
 * list; every other object getter may return null, and id reads 0 when absent.
 */
package com.pridatec.sanhebaoshi.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of the report, task, history and my-feedback lists.
 */
public class ReportListBean {

    private int id;
    private List<String> keywords;
    private String type;
    private String code;
    private String functional;
    private String time;
    private String originator;
    private String remark;
    /**
     * This is a single string, whereas ReportDetailsBean carries a list of photos.
     */
    private String photo;
    private AppraiseBean appraise;
    private TagBean urgency;
    private TagBean self;
    private TagBean handle;
    private TagBean allocation;

    public int getId() {
        return id;
    }

    /**
     * Never null: a missing list reads as empty.
     */
    public List<String> getKeywords() {
        // The empty list is created once and stored, so later calls, and any additions made to the
        // returned list, share that same instance.
        if (keywords == null) {
            keywords = new ArrayList<>();
        }
        return keywords;
    }

    public String getType() {
        return type;
    }

    public String getCode() {
        return code;
    }

    public String getFunctional() {
        return functional;
    }

    public String getTime() {
        return time;
    }

    public String getOriginator() {
        return originator;
    }

    public String getRemark() {
        return remark;
    }

    public String getPhoto() {
        return photo;
    }

    public AppraiseBean getAppraise() {
        return appraise;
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

    /**
     * Rating of a report; speed "0" means not yet rated. Also used by ReportDetailsBean.
     */
    public static class AppraiseBean {

        /**
         * The speed is held as a string, so a check for the unrated state compares it with "0" and
         * not with a number.
         */
        private String speed;
        private String satis;
        private String content;

        public String getSpeed() {
            return speed;
        }

        public String getSatis() {
            return satis;
        }

        public String getContent() {
            return content;
        }
    }
}
