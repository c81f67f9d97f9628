/*
 * A list adapter for a selection popup that shows each option string in one row.
 */
package com.pridatec.sanhebaoshi.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pridatec.sanhebaoshi.R;

import java.util.List;

/**
 * 下拉选择弹窗的选项，每行一段文字。
 */
public class OptionSelectAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public OptionSelectAdapter(@Nullable List<String> data) {
        // Every row uses item_option_select; the list passed in may be null.
        super(R.layout.item_option_select, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // The string is shown as-is in tv_name.
        helper.setText(R.id.tv_name, item);
    }
}
