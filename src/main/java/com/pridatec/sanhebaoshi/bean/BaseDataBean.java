/*
 * Holds three URL strings behind plain getters and setters, plus five public lists of TypeBean
 * key/value pairs. Nothing here validates or derives values, so a field never assigned reads as
 * null.
 */
package com.pridatec.sanhebaoshi.bean;

import java.util.List;

public class BaseDataBean{

    private String about_url;
    private String logo_url;
    private String ranking_url;
    /**
     * The five option lists are public and have no accessors, so callers read and replace them
     * directly.
     */
    public List<TypeBean> allocation;
    public List<TypeBean> feedback_type;
    public List<TypeBean> handle_sta;
    public List<TypeBean> self;
    public List<TypeBean> urgency;

    public String getRanking_url() {
        return ranking_url;
    }

    public void setRanking_url(String ranking_url) {
        this.ranking_url = ranking_url;
    }

    public String getAbout_url() {
        return about_url;
    }

    public void setAbout_url(String about_url) {
        this.about_url = about_url;
    }

    public String getLogo_url() {
        return logo_url;
    }

    public void setLogo_url(String logo_url) {
        this.logo_url = logo_url;
    }
}
