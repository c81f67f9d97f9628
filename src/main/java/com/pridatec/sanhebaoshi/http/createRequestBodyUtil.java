package com.pridatec.sanhebaoshi.http;

import java.io.File;
import java.net.URLConnection;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 图片上传的表单参数
 */
public class createRequestBodyUtil {

    /**
     * The file as form field "file", typed from its name (image/jpeg for an unknown name).
     */
    public static MultipartBody.Part createRequestBody(File file) {
        String type = URLConnection.guessContentTypeFromName(file.getName());
        if (type == null || !type.startsWith("image/")) {
            type = "image/jpeg";
        }
        RequestBody body = RequestBody.create(MediaType.parse(type), file);
        return MultipartBody.Part.createFormData("file", file.getName(), body);
    }
}
