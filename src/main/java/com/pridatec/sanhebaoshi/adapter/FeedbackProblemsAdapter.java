/*
 * Lists feedback functional areas, each with a summary of problems already reported and a flow of
 * keyword tags rebuilt as TextViews on every bind. Tag taps work as a single-area filter. Choosing
 * a tag marks every area unchosen, then marks that tag and its own area chosen, which greys out
 * and disables the tags of all other areas. Clearing the last chosen tag in an area marks every
 * area chosen again. All state lives in the beans' isChoose flags, and each tap ends with
 * notifyDataSetChanged so every row is redrawn from them.
 */
package com.pridatec.sanhebaoshi.adapter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pridatec.mclibrary.utils.currency.Utils;
import com.pridatec.mclibrary.views.FlowGroupView;
import com.pridatec.sanhebaoshi.R;
import com.pridatec.sanhebaoshi.bean.FeedbackProblemsBean;
import com.pridatec.sanhebaoshi.bean.TagBean;

import java.util.List;

/**
 * 描述：(反馈)
 */

public class FeedbackProblemsAdapter extends BaseQuickAdapter<FeedbackProblemsBean, BaseViewHolder> {
    public FeedbackProblemsAdapter(int layoutResId, @Nullable List<FeedbackProblemsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final FeedbackProblemsBean item) {
        // Appends a slash after every entry, so ["A","B"] gives "A/B/". An empty list leaves the
        // builder empty, and that hides the bottom block.
        StringBuilder stringBuilder = new StringBuilder();
        for (String s : item.getCurrent_feedback()) {
            stringBuilder.append(s);
            stringBuilder.append("/");
        }
        helper.getView(R.id.ll_bottom).setVisibility(stringBuilder.toString().isEmpty() ? View.GONE : View.VISIBLE);//当功能区为空时不需要显示
        TextView tv_type = helper.getView(R.id.tv_type);
        tv_type.setText(item.getType_name());
        // Black text marks a chosen area, grey an unchosen one; the problem line below uses the
        // same rule.
        tv_type.setTextColor(Color.parseColor(item.isChoose() ? "#000000" : "#C5C5C5"));
        TextView tv_feedback_problems = helper.getView(R.id.tv_feedback_problems);
        tv_feedback_problems.setTextColor(Color.parseColor(item.isChoose() ? "#000000" : "#C5C5C5"));
        String prompt = "";
        if (stringBuilder.length() > 0) {
            // Drops the final slash, so "A/B/" becomes "A/B" after the fixed prefix.
            prompt = "该功能区已反馈的问题点：" + stringBuilder.substring(0, stringBuilder.length() - 1);//拼接该功能区已反馈的问题点：
        }
        // Offset 12 equals the length of the fixed prefix text, so the range given to
        // Utils.startColor covers only the joined problem points. The range is drawn red for a
        // chosen area and grey otherwise.
        tv_feedback_problems.setText(stringBuilder.length() > 0 ? Utils.startColor(prompt, 12, prompt.length(), Color.parseColor(item.isChoose() ? "#E60012" : "#C5C5C5")) : "");//改变字体颜色
        FlowGroupView flowGroupView = helper.getView(R.id.flow_group_view);
        // Row views are recycled, so tags from a previous item are cleared before this item's
        // keywords are added.
        flowGroupView.removeAllViews();
        for (TagBean tagsBean : item.getKeywords()) {
            setTagsBean(flowGroupView, tagsBean, item);
        }
    }

    private void setTagsBean(FlowGroupView flowGroupView, final TagBean tagsBean, FeedbackProblemsBean item) {
        // Null tags and tags with empty text get no view.
        if (tagsBean == null || TextUtils.isEmpty(tagsBean.getVal())) {
            return;
        }
        addTextView(flowGroupView, tagsBean, item);
    }

    /**
     * 创建文本视图
     *
     * @param flowGroupView
     * @param tagsBean
     */
    @SuppressLint("ResourceType")
    private void addTextView(final FlowGroupView flowGroupView, final TagBean tagsBean, final FeedbackProblemsBean item) {
        // A fresh TextView is built for every tag on every bind; none are reused.
        final TextView tagTextView = new TextView(mContext);
        // 为TextView设置间隔
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Sets 10 dp left and 8 dp top margins, converted to pixels, to space tags in the flow
        // layout.
        layoutParams.setMargins(Utils.dp2Px(mContext, 10), Utils.dp2Px(mContext, 8), 0, 0);
        // 根据手机分辨率转化
        tagTextView.setLayoutParams(layoutParams);
        // This must run before setClickable, because setOnClickListener makes a view clickable.
        // The later call is what leaves tags in unchosen areas untappable.
        initEvents(tagTextView, tagsBean, item);
        tagTextView.setClickable(item.isChoose());//当不是当前功能区时不允许点击
        // The background follows the tag's own chosen flag; text colour also depends on the area's
        // flag.
        tagTextView.setBackgroundResource(tagsBean.isChoose() ? R.drawable.bg_round_blue_3366cc_5 : R.drawable.bg_round_blue_eef1ff_5);//设置背景
        tagTextView.setPadding(Utils.dp2Px(mContext, 10), Utils.dp2Px(mContext, 6), Utils.dp2Px(mContext, 10), Utils.dp2Px(mContext, 6));
        tagTextView.setText(tagsBean.getVal());
        tagTextView.setTextSize(12);//字体大小
        String color;//文字颜色
        if (item.isChoose()) {
            color = tagsBean.isChoose() ? "#ffffff" : "#000000";//当为当前功能区时按选中状态取色
        } else {
            color = "#C5C5C5";//当不是当前功能区时灰色
        }
        tagTextView.setTextColor(Color.parseColor(color));
        flowGroupView.addView(tagTextView);

    }

    /**
     * 所有Tag 点击事件
     *
     * @param textView
     * @param tagsBean
     */
    private void initEvents(final TextView textView, final TagBean tagsBean, final FeedbackProblemsBean item) {
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deselect path: clears this tag, then checks whether its area still has any
                // chosen tag.
                if (tagsBean.isChoose()) {//当是选中状态时
                    view.setSelected(false);
                    tagsBean.setChoose(false);
                    boolean isHaveSelect = false;
                    // Scans every keyword of this area, so one remaining chosen tag keeps the
                    // filter on.
                    for (TagBean tag : item.getKeywords()) {
                        if (tag.isChoose()) {
                            isHaveSelect = true;
                        }
                    }
                    // With no chosen tag left, the filter lifts and every area becomes tappable
                    // and dark again.
                    if (!isHaveSelect) {//当选项为空时，恢复所有功能区的
                        for (FeedbackProblemsBean feedbackProblemsBean : getData()) {
                            feedbackProblemsBean.setChoose(true);
                        }
                    }
                } else {//当没有选中状态时
                    view.setSelected(true);
                    // Select path: every area is cleared first so that, after the next lines, only
                    // this tag's area is chosen.
                    for (FeedbackProblemsBean feedbackProblemsBean : getData()) {
                        feedbackProblemsBean.setChoose(false);
                    }
                    tagsBean.setChoose(true);
                    item.setChoose(true);
                }
                // Rebinds all rows, so colours and clickability in every area follow the updated
                // flags.
                notifyDataSetChanged();
            }
        });
    }

}
