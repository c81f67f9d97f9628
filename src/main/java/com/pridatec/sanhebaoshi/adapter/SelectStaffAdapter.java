/*
 * Binds a staff list with single selection. Each row shows name, department, check-in state and
 * event count on alternating backgrounds. A tap stores that row's adapter position in the shared
 * position field and refreshes the list. Every bind then compares its own position with that field
 * to choose the selected icon and text color, and getPosition lets the caller read which row was
 * chosen.
 */
package com.pridatec.sanhebaoshi.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pridatec.sanhebaoshi.R;
import com.pridatec.sanhebaoshi.bean.StaffBean;

import java.util.List;

public class SelectStaffAdapter extends BaseQuickAdapter<StaffBean, BaseViewHolder> {
    /**
     * -1 means no row is selected yet. The field holds an adapter position, not an item id, so it
     * only identifies the same staff member while the list order is unchanged.
     */
    int position = -1;

    public SelectStaffAdapter(int layoutResId, @Nullable List<StaffBean> data) {
        super(layoutResId, data);
    }

    public int getPosition() {
        return position;
    }

    @Override
    protected void convert(BaseViewHolder helper, StaffBean item) {
        // Odd layout positions get one background and even positions the other, so rows 0, 2 and 4
        // share a color.
        if (helper.getLayoutPosition() % 2 != 0) {
            helper.setBackgroundColor(R.id.ll_content, Color.parseColor("#FFFFFF"));
        } else {
            helper.setBackgroundColor(R.id.ll_content, Color.parseColor("#F5F8FA"));
        }
        helper.setText(R.id.tv_name, item.name);
        // checkin must be non-null; "1" shows the yes text and any other value shows the no text.
        helper.setText(R.id.tv_department, item.department)
                .setText(R.id.tv_sign, item.checkin.equals("1")?"是":"否")//1签到
                .setText(R.id.tv_unsolve_num, item.events);
        // The same position test picks the icon and all four text colors, so exactly the selected
        // row is highlighted and the rest use the default look.
        helper.setImageResource(R.id.iv_select, position == helper.getAdapterPosition() ?
                R.drawable.bg_17 : R.drawable.bg_18);
        helper.setTextColor(R.id.tv_name, Color.parseColor(position == helper.getAdapterPosition() ?
                "#3366CC" : "#626262"));
        helper.setTextColor(R.id.tv_department, Color.parseColor(position == helper.getAdapterPosition() ?
                "#3366CC" : "#626262"));
        helper.setTextColor(R.id.tv_sign, Color.parseColor(position == helper.getAdapterPosition() ?
                "#3366CC" : "#626262"));
        helper.setTextColor(R.id.tv_unsolve_num, Color.parseColor(position == helper.getAdapterPosition() ?
                "#3366CC" : "#626262"));
        helper.setOnClickListener(R.id.ll_content, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the already selected row changes nothing, so a selection can only be
                // moved to another row, never cleared by tapping.
                if (position != helper.getAdapterPosition()) {
                    position = helper.getAdapterPosition();
                    // A full refresh is needed so the old row loses its highlight while the new
                    // one gains it.
                    notifyDataSetChanged();
                }
            }
        });
    }
}
