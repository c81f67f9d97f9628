package com.pridatec.sanhebaoshi.bean;

import java.io.Serializable;

/**
 * One photo of a report: its local file and, once uploaded, its URL ("" = not yet uploaded).
 */
public class ImageDataBean implements Serializable {

    private String fileName;
    private String file;
    private String url;

    public ImageDataBean() {
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
