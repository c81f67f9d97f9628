/*
 * Full-width input dialog at the bottom of the screen that opens the keyboard and passes the
 * trimmed text to an InputListener when send is tapped. Empty input is refused with a toast of the
 * hint text. Sending does not close the dialog; callers close it with dismissView.
 */
package com.pridatec.mclibrary.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.pridatec.mclibrary.R;
import com.pridatec.mclibrary.utils.currency.Utils;

/**
 * 底部输入框：输入内容后点发送回调
 */
public class InputDialog extends Dialog {

    public interface InputListener {
        void send(String text);
    }

    /**
     * Serves both as the field hint and as the toast text for empty input.
     */
    private final String hint;
    private final EditText etInput;
    private InputListener inputListener;

    public InputDialog(Context context, String hint) {
        super(context);
        this.hint = hint;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mc_dialog_input);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
            // Asks for the keyboard when the dialog shows, and resizes the window so the input row
            // stays above the keyboard.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        etInput = findViewById(R.id.mc_et_input);
        etInput.setHint(hint);
        findViewById(R.id.mc_tv_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getText trims, so input made only of spaces counts as empty.
                String text = Utils.getText(etInput);
                // 内容为空时提示，不回调
                if (TextUtils.isEmpty(text)) {
                    Toast.makeText(getContext(), InputDialog.this.hint, Toast.LENGTH_SHORT).show();
                    return;
                }
                // With no listener set, sending non-empty text does nothing.
                if (inputListener != null) {
                    inputListener.send(text);
                }
            }
        });
    }

    public void setInputListener(InputListener inputListener) {
        this.inputListener = inputListener;
    }

    public void showDialog() {
        show();
    }

    public void dismissView() {
        dismiss();
    }
}
