/*
 * Holds shared constants: server base addresses, preference key names, document links, response
 * code values and paging keys.
 */
package com.pridatec.sanhebaoshi.http;

/**
 * 参数key
 *
 */

public class Constant {

    public static final String  HTTP_FORMAL = "https://api.pm.service.example";
    public static final String  HTTP_TEST = "https://api.pm.test.service.example";

    //地址key
    public static final String API_HOST = "api_host";
    //登录服务器地址key，退出登录不清除
    public static final String LOGIN_HOST = "login_host";
    //接口地址
    public static String HTTP = HTTP_FORMAL;

    /**
     * Prefix that turns raw base64 JPEG data into a data URI.
     */
    public static final String BASE64_DATA = "data:image/jpg;base64,";

    public static String PRIVATE_URL = "http://docs.service.example/pdf2h5/pdf.html?file=http://docs.service.example/" +
            "pdf/privacy_policy.pdf";

    public static String USER_URL = "http://www.service.example/statement/agreement.html";
    /**
     * token
     */
    public static final String TOKEN = "token";
    public static final String PUSH_ALIAS = " ";
    /** 个人切换项目ID */
    public static final String PROJECT_ID= "project_id";
    /** 个人切换项目NAME */
    public static final String PROJECT_NAME = "project_name";
    public static final int HTTP_LOGIN_CODE = 56015;
    /**
     * Built once, when the class loads, from the value HTTP has at that moment, so reassigning
     * HTTP later does not change this URL; a goods id is appended after the trailing equals sign.
     */
    public static String H5_URL_COURSE_NOTES  = Constant.HTTP + "/app/Category/getgoodsNoteDetailHtml?goods_id=";
    public static final int HTTP_FAIL_CODE = 20004;
    public static final int HTTP_SUCCESS_CODE = 0;
    public static final String PAGE = "page";
    public static final String PAGE_NUM = "pagenum";
    public static final int LIST_NUM = 20;
}
