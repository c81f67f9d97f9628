/*
 * Binds project names and shows a check mark only on the row whose id equals selectId.
 */
package com.pridatec.sanhebaoshi.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pridatec.sanhebaoshi.R;
import com.pridatec.sanhebaoshi.bean.ProjectListBean;

import java.util.List;

public class ProjectAdapter extends BaseQuickAdapter<ProjectListBean, BaseViewHolder> {
    /**
     * The field starts at 0, so before setSelectId is called a project with id 0 counts as
     * selected.
     */
    private int selectId;

    public ProjectAdapter(int layoutResId, @Nullable List<ProjectListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProjectListBean item) {
        helper.setGone(R.id.iv_select,selectId==item.getId());
        helper.setText(R.id.tv_name,item.getName());
    }

    public int getSelectId() {
        return selectId;
    }

    /**
     * Only stores the id. Rows change on their next bind, so the caller must refresh the adapter
     * to see the new check mark.
     */
    public void setSelectId(int selectId) {
        this.selectId = selectId;
    }
}
