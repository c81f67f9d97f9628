/*
 * Binds the user's own report rows: type, functional text, time, keywords joined with "/", remark,
 * photo and a rating prompt. It also builds a row of colored tag labels. The tag row is rebuilt
 * from scratch on every bind from the self and handle tags, and each tag becomes a small TextView
 * tinted with the color string carried by the tag.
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

public class MyReportAdapter extends BaseQuickAdapter<ReportListBean, BaseViewHolder> {
    public MyReportAdapter(int layoutResId, @Nullable List<ReportListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReportListBean item) {
        StringBuilder stringBuilder = new StringBuilder();
        // Each keyword gets a trailing slash, and the last slash is cut below. For ["leak",
        // "noise"] this builds "leak/noise/" and shows "leak/noise"; an empty list leaves the
        // builder empty and shows "".
        for (String keyword : item.getKeywords()) {
            stringBuilder.append(keyword).append("/");
        }
        // No appraisal or a speed of "0" means not yet rated, which shows "请评价", otherwise
        // "查看评价".
        helper.setText(R.id.tv_type, item.getType())
                .setText(R.id.tv_functional, item.getFunctional())
                .setText(R.id.tv_time, item.getTime())
                .setText(R.id.tv_keywords, stringBuilder.length() > 0 ? stringBuilder.substring(0, stringBuilder.length() - 1) : "")
                .setText(R.id.tv_remark, item.getRemark())
                .setText(R.id.tv_details, item.getAppraise() == null || item.getAppraise().getSpeed().equals("0")?"请评价":"查看评价");
        App.setImage(mContext, item.getPhoto(), (ImageView) helper.getView(R.id.iv_pic));
        FlowGroupView flowGroupView = helper.getView(R.id.flow_group_view);
        // Holders are reused, so old labels must be cleared here, or tags from earlier items would
        // pile up.
        flowGroupView.removeAllViews();
        // Self is added before handle, which fixes their left-to-right order.
        setTagsBean(flowGroupView, item.getSelf());
        setTagsBean(flowGroupView, item.getHandle());
    }

    private void setTagsBean(FlowGroupView flowGroupView, TagBean tagBean) {
        // A missing tag, or one with empty text, adds no label.
        if (tagBean == null || TextUtils.isEmpty(tagBean.getVal())) {
            return;
        }
        addTextView(flowGroupView, tagBean.getVal(), tagBean.getColor());
    }

    /**
     * Builds one label with a 7dp left margin, the shared label background tinted with the given
     * color, and 12sp white text. Color.parseColor throws IllegalArgumentException when the string
     * is not a color form it accepts.
     */
    private void addTextView(FlowGroupView flowGroupView, String tag, String color) {
        TextView textView = new TextView(mContext);
        ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup
                .MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        marginLayoutParams.setMargins(Utils.dp2Px(mContext, 7f), 0, 0, 0);
        textView.setLayoutParams(marginLayoutParams);
        textView.setBackgroundResource(R.drawable.flow_label_text_style);
        // SRC_ATOP paints the color only over the drawable's opaque pixels, so the label keeps its
        // shape.
        textView.getBackground().setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_ATOP);
        textView.setText(tag);
        textView.setTextSize(12f);
        textView.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        flowGroupView.addView(textView);
    }
}
