/*
 * Grid of function tiles with a view mode and an edit mode. In view mode a tile tap navigates like
 * the home grid, by web url or exact title. In edit mode the corner icon is visible and tapping it
 * hands the item to OnSelectChangeCallBack, while tile taps do nothing. The adapter never changes
 * isAdd itself; the callback decides what to do with the item.
 */
package com.pridatec.sanhebaoshi.adapter;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pridatec.sanhebaoshi.R;
import com.pridatec.sanhebaoshi.activity.WebViewX5Activity;
import com.pridatec.sanhebaoshi.activity.feedback.MyFeedBackActivity;
import com.pridatec.sanhebaoshi.activity.report.ReportHistoryActivity;
import com.pridatec.sanhebaoshi.activity.report.ReportListActivity;
import com.pridatec.sanhebaoshi.app.App;
import com.pridatec.sanhebaoshi.bean.FunctionBean;

import java.util.List;

public class FunctionManageAdapter extends BaseQuickAdapter<FunctionBean, BaseViewHolder> {
    /**
     * Read both when binding, for the icon's visibility, and when tapping, so a change only shows
     * on screen after a rebind.
     */
    Boolean canEdit = false;
    /**
     * May stay null, in which case taps on the corner icon are ignored.
     */
    OnSelectChangeCallBack callBack;

    public FunctionManageAdapter(List<FunctionBean> data) {
        super(R.layout.recy_function_manager, data);
    }
    public FunctionManageAdapter(List<FunctionBean> data, Boolean canEdit) {
        super(R.layout.recy_function_manager, data);
        this.canEdit = canEdit;
    }
    /**
     * The refresh rebinds every tile so the corner icon appears or disappears at once.
     */
    public void setCanEdit(Boolean canEdit) {
        this.canEdit = canEdit;
        notifyDataSetChanged();
    }

    /**
     * No refresh is needed: click handlers read this field at tap time, so a callback set after
     * binding still applies.
     */
    public void setCallBack(OnSelectChangeCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    protected void convert(BaseViewHolder helper, final FunctionBean item) {
        // setGone shows iv_add only when canEdit is true and removes it from layout otherwise.
        helper.setGone(R.id.iv_add, canEdit);
        helper.setText(R.id.tv_title, item.title);
        App.setImage(mContext, item.icon, helper.<ImageView>getView(R.id.iv_logo));
        // The corner drawable follows item.isAdd, so the icon reflects the item's current add
        // state after each rebind.
        helper.setImageResource(R.id.iv_add, item.isAdd ? R.drawable.bg_11 : R.drawable.bg_12);
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.ll_view:
                        // Navigation is suppressed in edit mode, so only the corner icon reacts
                        // there.
                        if (!canEdit) {
                            if ("web".equals(item.type) && !TextUtils.isEmpty(item.val)) {
                                mContext.startActivity(new Intent(mContext, WebViewX5Activity.class)
                                        .setData(Uri.parse(item.val))
                                        .putExtra("title", item.title));
                            } else {
                                if ("任务列表".equals(item.title)) {
                                    mContext.startActivity(new Intent(mContext, ReportListActivity.class).putExtra("type", 1));
                                }
                                if ("报事列表".equals(item.title)) {
                                    mContext.startActivity(new Intent(mContext, ReportListActivity.class).putExtra("type", 2));
                                }
                                if ("历史报事".equals(item.title)) {
                                    mContext.startActivity(new Intent(mContext, ReportHistoryActivity.class));
                                }
                                if("我的反馈".equals(item.title)){
                                    mContext.startActivity(new Intent(mContext, MyFeedBackActivity.class));
                                }
                            }
                        }
                        break;
                    case R.id.iv_add:
                        // Both checks are needed, since the icon can still get a tap before a
                        // rebind hides it.
                        if (canEdit && callBack != null) {
                            callBack.onChange(item);
                        }
                        break;
                }
            }
        };
        helper.setOnClickListener(R.id.ll_view, onClickListener);
        helper.setOnClickListener(R.id.iv_add, onClickListener);
    }

    public interface OnSelectChangeCallBack {
        void onChange(FunctionBean item);
    }
}
