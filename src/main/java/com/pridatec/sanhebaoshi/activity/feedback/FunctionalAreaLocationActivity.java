/*
 * Lets the user move down a tree of functional areas, loaded in pages of 20, until a last-level
 * area is picked and returned under "data" with RESULT_OK. Two stacks hold the path: parent holds
 * area ids as strings and parentName holds the matching full names, both seeded from the "id" and
 * "address" extras. The newest id is sent as parent_id for every page. Tapping a non-final row
 * pushes one level and reloads, and the back icon or back key pops one level and reloads. page
 * drives whether httpResponse replaces or appends rows.
 */
package com.pridatec.sanhebaoshi.activity.feedback;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pridatec.mclibrary.utils.currency.Utils;
import com.pridatec.sanhebaoshi.R;
import com.pridatec.sanhebaoshi.adapter.FunctionalAreaLocationAdapter;
import com.pridatec.sanhebaoshi.app.App;
import com.pridatec.sanhebaoshi.base.BaseActivity;
import com.pridatec.sanhebaoshi.bean.BaseListModel;
import com.pridatec.sanhebaoshi.bean.BaseModel;
import com.pridatec.sanhebaoshi.bean.FunctionalAreaLocationBean;
import com.pridatec.sanhebaoshi.http.HttpRxListener;
import com.pridatec.sanhebaoshi.http.RtRxOkHttp;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FunctionalAreaLocationActivity extends BaseActivity implements HttpRxListener, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    private FunctionalAreaLocationAdapter functionalAreaLocationAdapter;
    /**
     * This is the "id" extra, or -1 if absent. Both -1 and 0 mean no starting level, so the first
     * request then asks for rows without a parent_id.
     */
    private int parentId;
    /**
     * This is the 1-based number of the page most recently requested. onRefresh resets it and
     * getListData advances it.
     */
    private int page;
    List<String> parent;
    List<String> parentName;
    private String address;

    @Override
    public void initView() {
        setContentView(R.layout.activity_functional_area_location);
        parent = new ArrayList<>();
        parentName = new ArrayList<>();
        functionalAreaLocationAdapter = new FunctionalAreaLocationAdapter(R.layout.recy_functional_area_location, null);
        parentId = getIntent().getIntExtra("id", -1);
        // The starting id, when present, is the bottom of the stack that the back handlers never
        // pop.
        if (parentId != -1 && parentId != 0) {
            parent.add(parentId + "");
        }
        address = getIntent().getStringExtra("address");
        // A null or empty address is not pushed, but it is still shown in the header and used as
        // the header fallback after popping.
        if (!TextUtils.isEmpty(address)) {
            parentName.add(address);
        }

    }

    @Override
    public void setListener() {
        swipeRefresh.setOnRefreshListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(functionalAreaLocationAdapter);
        functionalAreaLocationAdapter.setOnLoadMoreListener(this, recyclerView);
        functionalAreaLocationAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A row with last_level 1 is a leaf and ends the selection. Any other row opens as
                // the next level down.
                if (functionalAreaLocationAdapter.getData().get(position).getLast_level() == 1) {
                    Intent intent = getIntent();
                    intent.putExtra("data", functionalAreaLocationAdapter.getData().get(position));
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    parentName.add(functionalAreaLocationAdapter.getData().get(position).getFull_name());
                    tvAddress.setText(functionalAreaLocationAdapter.getData().get(position).getFull_name());
                    // The id is pushed last so that getListData sends it as parent_id. onRefresh
                    // then restarts from page 1 without turning on the refresh spinner.
                    parent.add(functionalAreaLocationAdapter.getData().get(position).getId() + "");
                    onRefresh();
                }

            }
        });
    }

    @Override
    public void setOthers() {
        ivBack.setImageResource(R.drawable.icon_back_black);
        titleName.setText("选择位置");
        tvAddress.setText(address);
        // The spinner is shown before the first load, and httpResponse turns it off.
        swipeRefresh.setRefreshing(true);
        onRefresh();
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        // A level is popped only while more ids are stacked than the screen started with, so the
        // starting level is never popped. At the starting level, back closes the screen.
        if (parent.size() > (parentId != -1 && parentId != 0 ? 1 : 0)) {
            parent.remove(parent.size() - 1);
            parentName.remove(parentName.size() - 1);
            // The header shows the deepest name left on the stack. For example, starting with id 5
            // and address "A" and then entering 9 "B" gives [5,9]. Back pops to [5], and the
            // header shows "A".
            if (!Utils.isEmptyList(parentName)) {
                tvAddress.setText(parentName.get(parentName.size() - 1));
            } else {
                tvAddress.setText(address);
            }
            swipeRefresh.setRefreshing(true);
            onRefresh();
        } else {
            finish();
        }

    }

    @Override
    public void onRefresh() {
        // page is set to 0 because getListData increments it first, so the request asks for page 1
        // and its response replaces the rows.
        page = 0;
        getListData();
    }

    @Override
    public void onLoadMoreRequested() {
        // Load-more continues from the current page. For example, if page 1 is shown, this
        // requests page 2.
        getListData();
    }

    private void getListData() {
        // page is advanced before the request, so when the response arrives it already names the
        // page that was fetched.
        page++;
        Map<String, String> map = new HashMap<>(3);
        // With an empty stack no parent_id is sent at all.
        if (!Utils.isEmptyList(parent)) {
            map.put("parent_id", parent.get(parent.size() - 1));
        }
        // Page size 20 must match the "< 20" end-of-list check in httpResponse.
        map.put("page_count", "20");
        map.put("page_num", page + "");
        Observable<BaseModel<BaseListModel<FunctionalAreaLocationBean>>> functionalAreaListData =
                RtRxOkHttp.getApiService().getFunctionalListData(App.getInstance().getToken(), RtRxOkHttp.requestBaseModel(map));
        RtRxOkHttp.getInstance().createRtRx(functionalAreaListData, this, 1);

    }

    @Override
    public void httpResponse(Object result, boolean isSuccess, int requestCode) {
        dismissLoading();
        // The unbinder sets this field to null, so a response arriving after unbinding skips the
        // spinner.
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }
        // A load-more page that failed is asked for again on the next load-more.
        if (page > 1 && !(isSuccess && ((BaseModel) result).errcode == 0)) {
            // The counter is rolled back so the page can be requested again. For example, if page
            // 3 fails, page returns to 2 and the next load-more asks for 3 again. The errcode cast
            // runs only when isSuccess is true.
            page--;
            functionalAreaLocationAdapter.loadMoreFail();
        }
        if (isSuccess) {
            switch (requestCode) {
                case 1://获取功能区列表
                    BaseModel<BaseListModel<FunctionalAreaLocationBean>> functionalAreaLocationBeanBaseModel =
                            (BaseModel<BaseListModel<FunctionalAreaLocationBean>>) result;
                    if (functionalAreaLocationBeanBaseModel.errcode == 0) {
                        // The first page replaces all rows, and load-more is disabled when those
                        // rows do not fill the screen.
                        if (page == 1) {
                            functionalAreaLocationAdapter.setNewData(functionalAreaLocationBeanBaseModel.data.getRows());
                            functionalAreaLocationAdapter.disableLoadMoreIfNotFullPage();
                        } else {
                            functionalAreaLocationAdapter.addData(functionalAreaLocationBeanBaseModel.data.getRows());
                        }
                        // A short page means there is nothing further. For example, 7 rows ends
                        // load-more, while exactly 20 rows allows another request.
                        if (functionalAreaLocationBeanBaseModel.data.getRows().size() < 20) {
                            functionalAreaLocationAdapter.loadMoreEnd();
                        } else {
                            functionalAreaLocationAdapter.loadMoreComplete();
                        }
                    }
                    break;
            }
        }

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // This pops a level the same way as the back icon and returns true to consume the key.
            // At the starting level, the key goes to the superclass's normal handling.
            if (parent.size() > (parentId != -1 && parentId != 0 ? 1 : 0)) {
                parent.remove(parent.size() - 1);
                parentName.remove(parentName.size() - 1);
                if (!Utils.isEmptyList(parentName)) {
                    tvAddress.setText(parentName.get(parentName.size() - 1));
                } else {
                    tvAddress.setText(address);
                }
                swipeRefresh.setRefreshing(true);
                onRefresh();
                return true;
            }
        }

        return super.onKeyUp(keyCode, event);
    }
}
