/*
 * Groups four home-screen sections as public fields: a feedback summary with finished, unfinished
 * and today strings, and lists of cleaning tasks, notices and banners.
 */
package com.pridatec.sanhebaoshi.bean;

import java.util.List;

public class HomeInfo {

    public FeedbackBean feedback;
    public List<CleaningTaskBean> cleaning_task;
    public List<NoticeBean> notice;
    public List<BannerBean> banner;

    /**
     * The nested classes are static, so each can be created without a HomeInfo instance, and they
     * hold only strings.
     */
    public static class FeedbackBean {

        public String finished;
        public String unfinished;
        public String today;
    }

    public static class CleaningTaskBean {

        public String title;
        public String url;
        public String val;
    }

    public static class NoticeBean {

        public String title;
        public String notice_id;
        public String date;
        public String content;
    }

    public static class BannerBean {

        public String image;
        public String url;

    }
}
