/*
 * Lists function groups, each row a titled four-column grid backed by a new FunctionManageAdapter
 * over the group's menu_list. The edit flag and the callback are handed down on every bind, so
 * setCanEdit's refresh rebuilds every nested grid in the new mode.
 */
package com.pridatec.sanhebaoshi.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pridatec.sanhebaoshi.R;
import com.pridatec.sanhebaoshi.bean.FunctionManageBean;

import java.util.List;

public class FunctionTitleAdapter extends BaseQuickAdapter<FunctionManageBean, BaseViewHolder> {
    Boolean canEdit = false;
    FunctionManageAdapter.OnSelectChangeCallBack callBack;

    public FunctionTitleAdapter(List<FunctionManageBean> data) {
        super(R.layout.recy_function_title, data);
    }

    /**
     * Does not refresh. Set it before rows are bound; otherwise nested adapters keep the previous
     * value until their row binds again.
     */
    public void setCallBack(FunctionManageAdapter.OnSelectChangeCallBack callBack) {
        this.callBack = callBack;
    }

    public void setCanEdit(Boolean canEdit) {
        this.canEdit = canEdit;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, FunctionManageBean item) {
        helper.setText(R.id.tv_title, item.group_name);
        RecyclerView recyclerView = helper.getView(R.id.recy_function);
        // A new inner adapter is created on each bind, which is how the current canEdit and
        // callBack reach every group.
        FunctionManageAdapter functionManageAdapter = new FunctionManageAdapter(item.menu_list, canEdit);
        functionManageAdapter.setCallBack(callBack);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        recyclerView.setAdapter(functionManageAdapter);

    }
}
