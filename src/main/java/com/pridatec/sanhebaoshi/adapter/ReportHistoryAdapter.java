/*
 * Binds rows of finished reports: type, code, functional text, time, keywords, photo, the self
 * tag, and the appraisal's speed and satisfaction scores. The evaluation block is shown only for a
 * report that has an appraisal whose speed is not "0"; otherwise it is removed from the layout.
 * Tag labels are rebuilt on each bind in the same way as in the other report adapters.
 */
package com.pridatec.sanhebaoshi.adapter;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pridatec.mclibrary.utils.currency.Utils;
import com.pridatec.mclibrary.views.FlowGroupView;
import com.pridatec.sanhebaoshi.R;
import com.pridatec.sanhebaoshi.app.App;
import com.pridatec.sanhebaoshi.bean.ReportListBean;
import com.pridatec.sanhebaoshi.bean.TagBean;

import java.util.List;

public class ReportHistoryAdapter extends BaseQuickAdapter<ReportListBean, BaseViewHolder> {
    public ReportHistoryAdapter(int layoutResId, @Nullable List<ReportListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReportListBean item) {
        StringBuilder stringBuilder = new StringBuilder();
        // Every keyword is followed by "/" and the last slash is cut, so ["x"] gives "x" and ["x",
        // "y"] gives "x/y".
        for (String keyword : item.getKeywords()) {
            stringBuilder.append(keyword).append("/");
        }
        helper.setText(R.id.tv_type, item.getType())
                .setText(R.id.tv_code, item.getCode())
                .setText(R.id.tv_functional,item.getFunctional())
                .setText(R.id.tv_time, item.getTime())
                .setText(R.id.tv_score_speed, item.getAppraise() == null ? "" : item.getAppraise().getSpeed())
                .setText(R.id.tv_score_satis, item.getAppraise() == null ? "" : item.getAppraise().getSatis())
                .setText(R.id.tv_keywords, stringBuilder.length() > 0 ? stringBuilder.substring(0, stringBuilder.length() - 1) : "");
        App.setImage(mContext, item.getPhoto(), (ImageView) helper.getView(R.id.iv_pic));
        FlowGroupView flowGroupView = helper.getView(R.id.flow_group_view);
        // Clearing first keeps labels from a recycled holder out of this row.
        flowGroupView.removeAllViews();
        // Only the self tag is shown in this list.
        setTagsBean(flowGroupView, item.getSelf());
        // A speed of "0" is treated the same as having no appraisal. For speed "4" the block
        // shows; for "0" or a null appraisal it is gone. getSpeed must be non-null whenever an
        // appraisal exists.
        if (item.getAppraise() != null&&!item.getAppraise().getSpeed().equals("0")) {
            helper.setGone(R.id.ll_evalua, true);
        } else {
            helper.setGone(R.id.ll_evalua, false);
        }
    }

    /**
     * Skips null tags and tags with empty text.
     */
    private void setTagsBean(FlowGroupView flowGroupView, TagBean tagBean) {
        if (tagBean == null || TextUtils.isEmpty(tagBean.getVal())) {
            return;
        }
        addTextView(flowGroupView, tagBean.getVal(), tagBean.getColor());
    }

    /**
     * Builds one white 12sp label with a 7dp left margin on the label background, tinted by the
     * parsed color. A color string that Color.parseColor does not accept makes it throw.
     */
    private void addTextView(FlowGroupView flowGroupView, String tag, String color) {
        TextView textView = new TextView(mContext);
        ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup
                .MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        marginLayoutParams.setMargins(Utils.dp2Px(mContext, 7f), 0, 0, 0);
        textView.setLayoutParams(marginLayoutParams);
        textView.setBackgroundResource(R.drawable.flow_label_text_style);
        textView.getBackground().setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_ATOP);
        textView.setText(tag);
        textView.setTextSize(12f);
        textView.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        flowGroupView.addView(textView);
    }
}
