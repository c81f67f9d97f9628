/*
 * Contract for pages: set up views, then listeners, then the rest, plus toasts.
 */
package com.pridatec.mclibrary.port;

/**
 * 页面初始化顺序：initView -> setListener -> setOthers
 */
public interface BaseUI {

    void initView();

    void setListener();

    void setOthers();

    void toastMsg(String msg);
}
