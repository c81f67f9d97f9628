/*
 * A dialog with no title, pinned to the bottom of the screen and stretched to full width, that
 * holds a DatePicker with cancel and confirm buttons. Instances are built only through
 * Builder.create, which loads the layout and wires the buttons. Confirming passes the chosen date
 * to the optional listener, and both buttons close the dialog.
 */
package com.pridatec.mclibrary.views.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;

import com.pridatec.mclibrary.R;

/**
 * 底部日期选择，确定后回调{年, 月(1-12), 日}
 */
public class DatePickerDialog extends Dialog {

    public interface OnDateSelectedListener {
        /**
         * The array always holds three entries: year, month from 1 to 12, and day of month.
         */
        void onDateSelected(int[] date);
    }

    /**
     * Private, so that every instance is configured by Builder.create.
     */
    private DatePickerDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        /**
         * Optional; it is read when confirm is clicked, so it can be set even after create.
         */
        private OnDateSelectedListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setOnDateSelectedListener(OnDateSelectedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Each call builds a new dialog with its own layout and listeners; it is not shown yet.
         */
        public DatePickerDialog create() {
            final DatePickerDialog dialog = new DatePickerDialog(context);
            // Android requires window features to be requested before content is set, so this must
            // come before setContentView.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.mc_dialog_date_picker);
            Window window = dialog.getWindow();
            if (window != null) {
                // A transparent window background and width fill let the layout's own background
                // form the panel at the bottom.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setGravity(Gravity.BOTTOM);
            }
            final DatePicker datePicker = dialog.findViewById(R.id.mc_date_picker);
            dialog.findViewById(R.id.mc_tv_date_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.findViewById(R.id.mc_tv_date_sure).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // DatePicker months start at 0, so 1 is added to give 1..12.
                        listener.onDateSelected(new int[]{datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth()});
                    }
                    dialog.dismiss();
                }
            });
            return dialog;
        }
    }
}
