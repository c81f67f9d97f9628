/*
 * Bottom sheet that lists clickable text rows above a fixed cancel button. The constructor sets up
 * the window and the cancel action once. showSelectDialog rebuilds the rows on every call and then
 * shows the dialog, so one instance can be reused with different options.
 */
package com.pridatec.mclibrary.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridatec.mclibrary.R;
import com.pridatec.mclibrary.utils.currency.Utils;

/**
 * 底部选择框：若干选项 + 取消
 */
public class SelectorDialog extends Dialog {

    /**
     * Holds only the generated rows and dividers, and is cleared at the start of every
     * showSelectDialog.
     */
    private final LinearLayout llItems;

    public SelectorDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mc_dialog_selector);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
        llItems = findViewById(R.id.mc_ll_selector_items);
        findViewById(R.id.mc_tv_selector_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * 显示count个选项，labels[i]对应actions[i]
     */
    public void showSelectDialog(int count, String[] labels, View.OnClickListener[] actions) {
        Context context = getContext();
        llItems.removeAllViews();
        // labels and actions each need at least count entries, or indexing throws
        // ArrayIndexOutOfBoundsException. A count of 0 leaves only the cancel button.
        for (int i = 0; i < count; i++) {
            // A 1px divider goes before every row except the first, so count 3 yields row, line,
            // row, line, row.
            if (i > 0) {
                View line = new View(context);
                line.setBackgroundColor(Color.parseColor("#EEEEEE"));
                llItems.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
            TextView item = new TextView(context);
            item.setGravity(Gravity.CENTER);
            item.setText(labels[i]);
            item.setTextSize(16);
            item.setTextColor(ContextCompat.getColor(context, R.color.gray_3e3e3e));
            // The action is attached as given, so the dialog stays open after a row tap unless the
            // action dismisses it.
            item.setOnClickListener(actions[i]);
            llItems.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dp2Px(context, 50)));
        }
        show();
    }
}
