/*
 * Wraps a single Toast so one instance can be shown repeatedly, changing its text with setMsg
 * before each show.
 */
package com.pridatec.mclibrary.views;

import android.content.Context;
import android.widget.Toast;

/**
 * 可复用的Toast：setMsg后再show，替换正在显示的文字
 */
public class MyToast {

    private final Toast toast;

    private MyToast(Toast toast) {
        this.toast = toast;
    }

    public static MyToast makeText(Context context, String msg, int duration) {
        return new MyToast(Toast.makeText(context, msg, duration));
    }

    /**
     * Changes the text of the same Toast; calling show afterwards updates the toast on screen.
     */
    public void setMsg(String msg) {
        toast.setText(msg);
    }

    public void show() {
        toast.show();
    }
}
