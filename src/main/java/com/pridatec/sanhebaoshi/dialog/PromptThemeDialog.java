/*
 * Shows a confirm dialog with a message, an optional title, and sure and cancel buttons, sized to
 * 80% of the screen width on a transparent window. The constructors only store the texts and the
 * listener. onCreate then inflates the layout, applies those texts and wires both buttons, and
 * each button calls the listener before dismissing the dialog. The short constructor gives no
 * title and the default labels for both buttons.
 */
package com.pridatec.sanhebaoshi.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pridatec.sanhebaoshi.R;

/**
 * 提示框：消息、可选标题，取消 / 确定两个按钮。取消文字为null时不显示取消按钮。
 */
public class PromptThemeDialog extends Dialog {

    public interface PromptClickSureListener {
        void onSure();

        void onClose();
    }

    private String msg;
    private String title;
    private String cancelText;
    private String sureText;
    /**
     * This is required, because both button handlers call it without a null check.
     */
    private PromptClickSureListener listener;

    public PromptThemeDialog(Context context, String msg, PromptClickSureListener listener) {
        this(context, msg, null, "取消", "确定", listener);
    }

    /**
     * @param msg        提示内容
     * @param title      标题，为空时不显示
     * @param cancelText 取消按钮文字，为null时不显示取消按钮
     * @param sureText   确定按钮文字
     */
    public PromptThemeDialog(Context context, String msg, String title, String cancelText, String sureText,
                             PromptClickSureListener listener) {
        super(context);
        this.msg = msg;
        this.title = title;
        this.cancelText = cancelText;
        this.sureText = sureText;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, since a window feature can no longer be requested
        // once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_prompt_theme);
        Window window = getWindow();
        if (window != null) {
            // The transparent background lets only the layout's own background show, instead of
            // the default dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            // The width is 80% of the display width in pixels; for example, a display 1080 px wide
            // gives 1080 * 0.8 = 864 px.
            lp.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.8f);
            window.setAttributes(lp);
        }

        TextView tvTitle = findViewById(R.id.tv_title);
        TextView tvMsg = findViewById(R.id.tv_msg);
        TextView tvCancel = findViewById(R.id.tv_cancel);
        TextView tvSure = findViewById(R.id.tv_sure);

        // A null or an empty title both hide the title view.
        if (TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(title);
        }
        tvMsg.setText(msg);
        // A null or empty sure text falls back to the default label, so the sure button always
        // shows some text.
        tvSure.setText(TextUtils.isEmpty(sureText) ? "确定" : sureText);
        // Only null hides the cancel button. An empty string still leaves a visible, clickable
        // button with no text, which differs from the title rule.
        if (cancelText == null) {
            tvCancel.setVisibility(View.GONE);
        } else {
            tvCancel.setText(cancelText);
        }

        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs first and the dialog is dismissed afterwards, so the listener
                // sees the dialog still showing.
                listener.onSure();
                dismiss();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel also dismisses after the callback; closing the dialog any other way calls
                // neither listener method.
                listener.onClose();
                dismiss();
            }
        });
    }
}
