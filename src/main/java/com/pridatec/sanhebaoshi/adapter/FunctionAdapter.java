/*
 * Shows up to eight home function tiles, each with a title and an icon. A tap opens the web view
 * for a web-type item that has a value. Otherwise the tile's title picks ReportListActivity with
 * type 1 or 2, ReportHistoryActivity or MyFeedBackActivity.
 */
package com.pridatec.sanhebaoshi.adapter;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pridatec.mclibrary.utils.currency.Utils;
import com.pridatec.sanhebaoshi.R;
import com.pridatec.sanhebaoshi.activity.WebViewX5Activity;
import com.pridatec.sanhebaoshi.activity.feedback.MyFeedBackActivity;
import com.pridatec.sanhebaoshi.activity.report.ReportHistoryActivity;
import com.pridatec.sanhebaoshi.activity.report.ReportListActivity;
import com.pridatec.sanhebaoshi.app.App;
import com.pridatec.sanhebaoshi.bean.FunctionBean;

import java.util.List;

public class FunctionAdapter extends BaseQuickAdapter<FunctionBean, BaseViewHolder> {

    public FunctionAdapter(List<FunctionBean> data) {
        super(R.layout.recy_function, data);
    }

    @Override
    public int getItemCount() {
        // When Utils.isEmptyList reports the data empty, no rows are shown.
        if (Utils.isEmptyList(getData())) {
            return 0;
        } else {
            // Caps the grid at eight: twelve items give 8 rows, five give 5.
            return mData.size() > 8 ? 8 : mData.size();
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, final FunctionBean item) {
        helper.setText(R.id.tv_title, item.title);
        App.setImage(mContext, item.icon, helper.<ImageView>getView(R.id.iv_logo));
        helper.setOnClickListener(R.id.ll_view, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A web link needs both type "web" and a non-empty val. A web item with an empty
                // val falls through to the title checks.
                if ("web".equals(item.type) && !TextUtils.isEmpty(item.val)) {
                    mContext.startActivity(new Intent(mContext, WebViewX5Activity.class)
                            .setData(Uri.parse(item.val))
                            .putExtra("title", item.title));
                } else {
                    // Titles must match exactly, and a title matching none of the four does
                    // nothing. The two ReportListActivity titles differ only in the "type" extra,
                    // 1 or 2.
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
        });
    }
}
