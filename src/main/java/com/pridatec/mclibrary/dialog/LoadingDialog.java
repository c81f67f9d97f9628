/*
 * Untitled dialog with a spinner layout and an optional message line, drawn with no window
 * background and no dimming.
 */
package com.pridatec.mclibrary.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.pridatec.mclibrary.R;

/**
 * 加载框：转圈 + 可选文字
 */
public class LoadingDialog extends Dialog {

    private TextView tvMsg;

    public LoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mc_dialog_loading);
        // Touches outside do not close it, but the back key still can, since cancelable keeps the
        // Dialog default.
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setDimAmount(0f);
        }
        tvMsg = findViewById(R.id.mc_tv_loading_msg);
    }

    /**
     * 设置提示文字，为空时隐藏
     */
    public void setMessage(String msg) {
        tvMsg.setText(msg);
        // Null and empty text both hide the line, so it takes no space.
        tvMsg.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
    }
}
