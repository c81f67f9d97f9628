/*
 * Binds each cleaning task to a row that shows its title and a progress value split on a slash.
 * When the row is tapped, the task's url opens in WebViewX5Activity.
 */
package com.pridatec.sanhebaoshi.adapter;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pridatec.sanhebaoshi.R;
import com.pridatec.sanhebaoshi.activity.WebViewX5Activity;
import com.pridatec.sanhebaoshi.bean.HomeInfo;

import java.util.List;

public class CleanAdapter extends BaseQuickAdapter<HomeInfo.CleaningTaskBean, BaseViewHolder> {

    public CleanAdapter(List<HomeInfo.CleaningTaskBean> data) {
        super(R.layout.recy_clean, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final HomeInfo.CleaningTaskBean item) {
        helper.setText(R.id.tv_title, item.title);
        // item.val is read as "done/total". For "3/10", val[0] is "3" and val[1] is "10", and they
        // are shown as "3" and "/10" in two separate views.
        String[] val = item.val.split("\\/");
        helper.setText(R.id.tv_renwu_num, val[0]);
        helper.setText(R.id.tv_renwu_total, "/" + val[1]);
        helper.setOnClickListener(R.id.ll_view, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows with an empty url do nothing on tap; otherwise the url becomes the intent
                // data and the task title goes along as the "title" extra.
                if (!TextUtils.isEmpty(item.url)) {
                    mContext.startActivity(new Intent(mContext, WebViewX5Activity.class)
                            .setData(Uri.parse(item.url))
                            .putExtra("title", item.title));
                }
            }
        });
    }
}
