/*
 * Dialog whose content is a view supplied by the caller, created only through DialogBuilder
 * because the constructor is private. The builder collects the view, gravity and outside-touch
 * cancel. create applies them to a new untitled dialog with a transparent background.
 */
package com.pridatec.mclibrary.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * 自定义内容的弹窗，由DialogBuilder创建
 */
public class CustomDialog extends Dialog {

    private CustomDialog(Context context) {
        super(context);
    }

    /**
     * Returns this so the call can be chained directly after create.
     */
    public CustomDialog showView() {
        show();
        return this;
    }

    public void dismissView() {
        dismiss();
    }

    public static class DialogBuilder {
        private final Context context;
        private View view;
        /**
         * Defaults: centered, and closed by a touch outside.
         */
        private int gravity = Gravity.CENTER;
        private boolean canceledOnTouchOutside = true;

        public DialogBuilder(Context context) {
            this.context = context;
        }

        public DialogBuilder setView(View view) {
            this.view = view;
            return this;
        }

        public DialogBuilder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public DialogBuilder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        /**
         * Each call builds a new dialog from the current settings, so one builder can make several
         * dialogs.
         */
        public CustomDialog create() {
            CustomDialog dialog = new CustomDialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(view);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setGravity(gravity);
                // 顶部或底部弹出时铺满宽度
                int vertical = gravity & Gravity.VERTICAL_GRAVITY_MASK;
                // The mask drops the horizontal bits: BOTTOM | CENTER_HORIZONTAL gives BOTTOM and
                // a full-width window, while CENTER gives CENTER_VERTICAL and keeps the default
                // width.
                if (vertical == Gravity.BOTTOM || vertical == Gravity.TOP) {
                    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
            }
            return dialog;
        }
    }
}
