/*
 * Shows a list of departments and passes the chosen department on to the staff picker. initView
 * reads the id, title and again extras, setListener attaches the adapter and the row tap handler,
 * and setOthers fills the header and starts the department request. The reply comes back through
 * httpResponse, which fills the adapter. Tapping a row opens SelectStaffActivity with that row's
 * id as department_id, plus the id and again extras unchanged.
 */
package com.pridatec.sanhebaoshi.activity.report;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pridatec.mclibrary.utils.function.StatusbarUtil;
import com.pridatec.sanhebaoshi.R;
import com.pridatec.sanhebaoshi.adapter.SelectAdapter;
import com.pridatec.sanhebaoshi.app.App;
import com.pridatec.sanhebaoshi.base.BaseActivity;
import com.pridatec.sanhebaoshi.bean.BaseListModel;
import com.pridatec.sanhebaoshi.bean.BaseModel;
import com.pridatec.sanhebaoshi.bean.DepartMentBean;
import com.pridatec.sanhebaoshi.http.HttpRxListener;
import com.pridatec.sanhebaoshi.http.RtRxOkHttp;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class SelectActivity extends BaseActivity implements HttpRxListener {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    private SelectAdapter mAdapter;
    private int id;
    private String title;
    private Boolean again = false;

    @Override
    public void initView() {
        StatusbarUtil.setFontBlack(this, true);
        setContentView(R.layout.activity_select);
        // The adapter starts with no data, and rows arrive only with a successful response in
        // httpResponse.
        mAdapter = new SelectAdapter(R.layout.item_list_select, null);
        // -1 stands for a missing extra and is passed on unchanged to the next screen.
        id = getIntent().getIntExtra("id", -1);
        title = getIntent().getStringExtra("title");
        again = getIntent().getBooleanExtra("again", false);
    }

    @Override
    public void setListener() {
        // Needs mAdapter from initView and the bound views to exist already.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the adapter's current data, so the tapped row's id becomes
                // department_id; id and again are forwarded as they arrived.
                startActivity(new Intent(SelectActivity.this, SelectStaffActivity.class)
                        .putExtra("department_id", mAdapter.getData().get(position).id)
                        .putExtra("id", id)
                        .putExtra("again", again));

            }
        });
    }

    @Override
    public void setOthers() {
        ivBack.setImageResource(R.drawable.icon_back_black);
        titleName.setText("选择部门");
        ivIcon.setImageResource(R.drawable.icon_040);
        tvName.setText(title);
        mAdapter.setShowRight(false);
        getData();
    }

    private void getData() {
        showLoading();
        Map<String, Object> map = new HashMap<>();
        // The flag is sent as a string, so again true gives my_dept "1" and false gives "0".
        map.put("my_dept",again ? "1" : "0");
        Observable<BaseModel<BaseListModel<DepartMentBean>>> ob = RtRxOkHttp.getApiService().getDepartList(App.getInstance().getToken(), RtRxOkHttp.requestBaseModel(map));
        // Request code 1 tags this reply so that httpResponse can recognise it.
        RtRxOkHttp.getInstance().createRtRx(ob, this, 1);
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void httpResponse(Object data, boolean isok, int type) {
        // The loading indicator is hidden before the success check, so a failed request does not
        // leave it showing.
        dismissLoading();
        if (!isok) return;
        switch (type) {
            case 1:
                BaseModel<BaseListModel<DepartMentBean>> model = (BaseModel) data;
                // A nonzero errcode leaves the list as it was and shows no message.
                if (model.errcode == 0) {
                    mAdapter.setNewData(model.data.getRows());
                }
                break;
        }
    }
}
