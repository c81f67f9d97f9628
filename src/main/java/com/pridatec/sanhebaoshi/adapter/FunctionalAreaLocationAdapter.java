/*
 * Shows one location name per row in tv_address, which the layout passed to the constructor must
 * contain.
 */
package com.pridatec.sanhebaoshi.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pridatec.sanhebaoshi.R;
import com.pridatec.sanhebaoshi.bean.FunctionalAreaLocationBean;

import java.util.List;

/**
 * 描述：功能区地址列表
 */

public class FunctionalAreaLocationAdapter extends BaseQuickAdapter<FunctionalAreaLocationBean,BaseViewHolder> {

    public FunctionalAreaLocationAdapter(int layoutResId, @Nullable List<FunctionalAreaLocationBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FunctionalAreaLocationBean item) {
        // Only the name is shown; the bean's other fields play no part in the row.
        helper.setText(R.id.tv_address,item.getName());
    }
}
