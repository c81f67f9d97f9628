/*
 * Binds a timeline of progress entries in which row 0 gets dark text and all later rows use light
 * gray text. Row 0 also shows iv_new when the list holds more than one entry. ve_last is hidden on
 * the first and last rows. Entry text is treated as HTML and rendered with Html.fromHtml.
 */
package com.pridatec.sanhebaoshi.adapter;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Html;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pridatec.sanhebaoshi.R;
import com.pridatec.sanhebaoshi.bean.ReportDetailsBean;

import java.util.List;

public class ReportProgressAdapter extends BaseQuickAdapter<ReportDetailsBean.ProgressBean, BaseViewHolder> {
    public ReportProgressAdapter(int layoutResId, @Nullable List<ReportDetailsBean.ProgressBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReportDetailsBean.ProgressBean item) {
        helper.setText(R.id.tv_time, item.time);
        helper.setText(R.id.tv_content, Html.fromHtml(item.textinfo));
        // Colors are set in both branches because holders are recycled and would otherwise keep
        // the previous row's color.
        if (helper.getLayoutPosition() != 0) {
            helper.setTextColor(R.id.tv_time, ContextCompat.getColor(mContext, R.color.gray_b1b1b1));
            helper.setTextColor(R.id.tv_content, ContextCompat.getColor(mContext, R.color.gray_b1b1b1));
        } else {
            helper.setTextColor(R.id.tv_time, ContextCompat.getColor(mContext, R.color.gray_3e3e3e));
            helper.setTextColor(R.id.tv_content, ContextCompat.getColor(mContext, R.color.gray_3e3e3e));
        }
        // A single entry shows no iv_new. The true branch makes it visible, and the else branch
        // removes it from the layout rather than just hiding it.
        if (helper.getAdapterPosition() == 0 && mData.size() > 1) {
            helper.setVisible(R.id.iv_new, true);
        } else {
            helper.setGone(R.id.iv_new, false);
        }
        // ve_last is removed on row 0 and on the last row. With one entry it never shows; with
        // three, only the middle row shows it.
        if (helper.getAdapterPosition() == 0 || helper.getAdapterPosition() == mData.size() - 1) {
            helper.setGone(R.id.ve_last, false);
        } else {
            helper.setVisible(R.id.ve_last, true);
        }
    }
}
