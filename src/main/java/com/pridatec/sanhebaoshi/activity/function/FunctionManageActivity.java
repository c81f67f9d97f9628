/*
 * Shows the user's frequently used modules in a four-column grid above every module grouped in a
 * list, and toggles modules in or out of the frequent set once edit mode is on. Loading is
 * chained: the frequent list arrives as request code 1, whose success starts the full-list request
 * code 2, and only then are both adapters filled from one FunctionDataInfo. A toggle from either
 * adapter is sent as request code 3. On success it is applied to that same FunctionDataInfo and
 * pushed back into both adapters. Every reply comes back through httpResponse and is handled by
 * its request code.
 */
package com.pridatec.sanhebaoshi.activity.function;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pridatec.mclibrary.utils.currency.Utils;
import com.pridatec.mclibrary.utils.function.StatusbarUtil;
import com.pridatec.sanhebaoshi.R;
import com.pridatec.sanhebaoshi.adapter.FunctionManageAdapter;
import com.pridatec.sanhebaoshi.adapter.FunctionTitleAdapter;
import com.pridatec.sanhebaoshi.app.App;
import com.pridatec.sanhebaoshi.base.BaseActivity;
import com.pridatec.sanhebaoshi.bean.BaseModel;
import com.pridatec.sanhebaoshi.bean.FunctionBean;
import com.pridatec.sanhebaoshi.bean.FunctionDataInfo;
import com.pridatec.sanhebaoshi.bean.FunctionSelectBean;
import com.pridatec.sanhebaoshi.http.HttpRxListener;
import com.pridatec.sanhebaoshi.http.RtRxOkHttp;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FunctionManageActivity extends BaseActivity implements HttpRxListener, FunctionManageAdapter.OnSelectChangeCallBack {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.recy_select)
    RecyclerView recySelect;
    @BindView(R.id.recy_function_all)
    RecyclerView recyFunctionAll;
    @BindView(R.id.ll_select)
    LinearLayout llSelect;

    /**
     * Holds the frequent list from reply 1 until reply 2 arrives and merges it in.
     */
    List<FunctionBean> functionAdd;
    FunctionManageAdapter selectAdapter;
    FunctionTitleAdapter functionAdapter;
    FunctionDataInfo functionDataInfo;

    /**
     * The item whose toggle is in flight, kept so that reply 3 can apply it locally.
     */
    FunctionBean functionNow;

    @Override
    public void initView() {
        StatusbarUtil.setFontBlack(this, true, false);
        setContentView(R.layout.activity_function_manage);
    }

    @Override
    public void setListener() {
        // Both adapters start empty and get data only when reply 2 succeeds; both report toggles
        // to onChange.
        selectAdapter = new FunctionManageAdapter(null);
        selectAdapter.setCallBack(this);
        recySelect.setLayoutManager(new GridLayoutManager(this, 4));
        recySelect.setAdapter(selectAdapter);

        functionAdapter = new FunctionTitleAdapter(null);
        functionAdapter.setCallBack(this);
        recyFunctionAll.setLayoutManager(new LinearLayoutManager(this));
        recyFunctionAll.setAdapter(functionAdapter);
    }

    @Override
    public void setOthers() {
        ivBack.setImageResource(R.drawable.icon_back_black);
        titleName.setText("全部模块");
        tvRight.setText("编辑");
        tvRight.setVisibility(View.VISIBLE);

        getFunctionSelect();
    }

    /**
     * 获取常用模块
     */
    private void getFunctionSelect() {
        showLoading();
        Observable<BaseModel<FunctionSelectBean>> rtRx = RtRxOkHttp.getApiService().getFunctionSelect(App.getInstance().getToken(), RtRxOkHttp.requestBaseModel(null));
        // Code 1 routes the reply to the first case in httpResponse.
        RtRxOkHttp.getInstance().createRtRx(rtRx, this, 1);
    }


    /**
     * 获取所有模块
     */
    private void getFunctionAll() {
        showLoading();
        Observable<BaseModel<FunctionDataInfo>> rtRx = RtRxOkHttp.getApiService().getFunctionAll(App.getInstance().getToken(), RtRxOkHttp.requestBaseModel(null));
        RtRxOkHttp.getInstance().createRtRx(rtRx, this, 2);
    }


    @OnClick({R.id.iv_back, R.id.tv_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_right:
                // Edit mode is entered only while the label reads 编辑; blanking the label
                // afterwards makes further taps fail this check.
                if(Utils.getText(tvRight).equals("编辑")){
                    solveEdit(true);
                    tvRight.setText("");
                }
                break;
        }
    }

    /**
     * 处理编辑
     *
     * @param isEdit
     */
    private void solveEdit(boolean isEdit) {
        selectAdapter.setCanEdit(isEdit);
        functionAdapter.setCanEdit(isEdit);

        // The frequent-module panel is visible only in edit mode.
        llSelect.setVisibility(isEdit ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onChange(FunctionBean bean) {
        functionNow = bean;
        changeFunction();
    }

    /**
     * 添加取消功能
     */
    private void changeFunction() {
        // isAdd marks a module that is already in the frequent set, so only additions are capped.
        // With 8 frequent modules, tapping a new one shows the toast, while tapping one already
        // present still sends cancel.
        if (!functionNow.isAdd && selectAdapter.getData().size() >= 8) {
            toastMsg("最多添加8个常用功能");
            return;
        }
        showLoading();
        Map<String, Object> map = new HashMap<>();
        map.put("menu_id", functionNow.menu_id);
        // The request asks for the opposite of the module's current state.
        map.put("type", functionNow.isAdd ? "cancel" : "add");
        Observable<BaseModel> rtRx = RtRxOkHttp.getApiService().changeFunction(App.getInstance().getToken(), RtRxOkHttp.requestBaseModel(map));
        RtRxOkHttp.getInstance().createRtRx(rtRx, this, 3);

    }

    @Override
    public void httpResponse(Object response, boolean isSuccess, int requestCode) {
        // Loading is dismissed for every reply, including failures, because each request showed
        // it.
        dismissLoading();
        if (isSuccess) {
            BaseModel model;
            switch (requestCode) {
                case 1:
                    model = (BaseModel) response;
                    // A non-zero errcode ends the chain here and leaves both lists empty, with no
                    // message shown.
                    if (model.errcode == 0) {
                        functionAdd = ((FunctionSelectBean) model.data).rows;
                        getFunctionAll();
                    }
                    break;
                case 2:
                    model = (BaseModel) response;
                    if (model.errcode == 0) {
                        functionDataInfo = (FunctionDataInfo) model.data;
                        // The frequent list from reply 1 replaces the menu_list of reply 2 before
                        // initList runs.
                        functionDataInfo.menu_list = functionAdd;
                        functionDataInfo.initList();
                        selectAdapter.setNewData(functionDataInfo.menu_list);
                        functionAdapter.setNewData(functionDataInfo.group_list);
                    }
                    break;
                case 3:
                    model = (BaseModel) response;
                    if (model.errcode == 0) {
                        // Marks the result OK so the calling screen can tell that the frequent
                        // modules changed.
                        setResult(RESULT_OK, new Intent());
                        // Updates the cached data in place rather than requesting both lists
                        // again.
                        functionDataInfo.changeFunction(functionNow);
                        selectAdapter.setNewData(functionDataInfo.menu_list);
                        functionAdapter.setNewData(functionDataInfo.group_list);
                    } else {
                        toastMsg(model.errmsg);
                    }
                    break;
            }
        }
    }
}
