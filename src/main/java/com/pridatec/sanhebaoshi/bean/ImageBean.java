/*
 * Holds a list of ImageData entries, each a file name and a file URL.
 */
package com.pridatec.sanhebaoshi.bean;

import java.util.List;

public class ImageBean {

    public List<ImageData> image;

    public static class ImageData {
        public String file_name;
        public String file_url;
    }
}
