/*
 * Binds department names into rows and shows or removes a right-hand indicator. The indicator's
 * visibility comes from one adapter-wide flag rather than from each item.
 */
package com.pridatec.sanhebaoshi.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pridatec.sanhebaoshi.R;
import com.pridatec.sanhebaoshi.bean.DepartMentBean;

import java.util.List;

public class SelectAdapter extends BaseQuickAdapter<DepartMentBean, BaseViewHolder> {
    /**
     * The flag starts false, so the indicator stays removed until setShowRight(true) is called.
     */
    private boolean isShowRight;

    public SelectAdapter(int layoutResId, @Nullable List<DepartMentBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DepartMentBean item) {
        helper.setGone(R.id.iv_right, isShowRight);
        helper.setText(R.id.tv_name, item.name);
    }

    /**
     * Only stores the flag and does not refresh rows, so the caller must set it before data is
     * shown or notify the adapter afterwards.
     */
    public void setShowRight(boolean showRight) {
        isShowRight = showRight;
    }
}
