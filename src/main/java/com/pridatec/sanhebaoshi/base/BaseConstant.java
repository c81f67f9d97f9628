/*
 * Holds shared string constants for the tenant id and secret, and for the account and password
 * keys.
 */
package com.pridatec.sanhebaoshi.base;

/**
 * 基础常量
 */
public class BaseConstant {
    public static final String AGENT_ID = "YOUR_AGENT_ID";//租户id
    public static final String AGENT_SECRET = "YOUR_AGENT_SECRET";//租户秘钥

    public static final String ACCOUNT = "account";//云旷账号
    public static final String PASSWORD = "password";//云旷密码
}
