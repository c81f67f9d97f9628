/*
 * Binds each notice's title and content into the recy_notice layout, which the constructor fixes
 * so callers pass only the data list.
 */
package com.pridatec.sanhebaoshi.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pridatec.sanhebaoshi.R;
import com.pridatec.sanhebaoshi.bean.HomeInfo;

import java.util.List;

public class NoticeAdapter extends BaseQuickAdapter<HomeInfo.NoticeBean, BaseViewHolder> {

    public NoticeAdapter(List<HomeInfo.NoticeBean> data) {
        super(R.layout.recy_notice, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeInfo.NoticeBean item) {
        helper.setText(R.id.tv_title, item.title);
        helper.setText(R.id.tv_content, item.content);
        helper.setOnClickListener(R.id.tv_notice_more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }
}
