/*
 * Carries a new app version, level, download URL and update explanation through plain getters and
 * setters. All four are strings, so callers must parse any version or level before comparing;
 * unset fields read as null.
 */
package com.pridatec.sanhebaoshi.bean;

public class UpdateBean {

    private String new_app_ver;
    private String level;
    private String download_url;
    private String update_explain;

    public String getNew_app_ver() {
        return new_app_ver;
    }

    public void setNew_app_ver(String new_app_ver) {
        this.new_app_ver = new_app_ver;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getDownload_url() {
        return download_url;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public String getUpdate_explain() {
        return update_explain;
    }

    public void setUpdate_explain(String update_explain) {
        this.update_explain = update_explain;
    }
}
