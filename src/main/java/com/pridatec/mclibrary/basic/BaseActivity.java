/*
 * Base activity that lazily creates one LoadingDialog per activity and reuses it, plus typed
 * findViewById helpers. Subclasses must supply toastMsg.
 */
package com.pridatec.mclibrary.basic;

import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.pridatec.mclibrary.dialog.LoadingDialog;

/**
 * activity基类：加载框、查找控件
 */
public abstract class BaseActivity extends AppCompatActivity {

    private LoadingDialog loadingDialog;

    public void showLoading() {
        // Passing null hides the message line of the dialog.
        showLoading(null);
    }

    /**
     * 显示加载框，已显示时只更新文字
     */
    public void showLoading(String msg) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        // Runs before the isShowing check, so a second call on an open dialog only swaps its text.
        loadingDialog.setMessage(msg);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        // The cast is unchecked: a wrong target type fails with ClassCastException where the
        // result is assigned, not here.
        return (T) findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id, View parent) {
        return (T) parent.findViewById(id);
    }

    public abstract void toastMsg(String msg);
}
