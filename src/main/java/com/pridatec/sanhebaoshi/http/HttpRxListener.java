/*
 * Callback receiving a result, a success flag and an integer request tag.
 */
package com.pridatec.sanhebaoshi.http;

/**
 * 数据回调
 *
 */

public interface HttpRxListener<T> {
    void httpResponse(T t, boolean isSuccess, int what);
}
