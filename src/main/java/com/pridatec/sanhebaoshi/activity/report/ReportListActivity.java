/*
 * Shows a paged, filterable list that is a task list when the intent's "type" is 1 and a report
 * list otherwise. A header view holds the keyword, date and five dropdown filters. Each dropdown
 * stores its chosen key in the label's tag, and getListData turns the non-empty tags and texts
 * into request parameters. Refresh, search, filter changes and a DistributionEvent all reset page
 * to 0 and fetch again. Load-more fetches the next page, and httpResponse replaces or appends rows
 * and ends paging when a page returns fewer than 20 rows.
 */
package com.pridatec.sanhebaoshi.activity.report;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pridatec.mclibrary.utils.currency.Utils;
import com.pridatec.mclibrary.utils.function.StatusbarUtil;
import com.pridatec.mclibrary.views.pickerview.DatePickerDialog;
import com.pridatec.sanhebaoshi.R;
import com.pridatec.sanhebaoshi.adapter.ReportAdapter;
import com.pridatec.sanhebaoshi.app.App;
import com.pridatec.sanhebaoshi.base.BaseActivity;
import com.pridatec.sanhebaoshi.bean.BaseListModel;
import com.pridatec.sanhebaoshi.bean.BaseModel;
import com.pridatec.sanhebaoshi.bean.ReportListBean;
import com.pridatec.sanhebaoshi.bean.TypeBean;
import com.pridatec.sanhebaoshi.dialog.SelectPopupWindow;
import com.pridatec.sanhebaoshi.event.DistributionEvent;
import com.pridatec.sanhebaoshi.http.HttpRxListener;
import com.pridatec.sanhebaoshi.http.RtRxOkHttp;
import com.pridatec.sanhebaoshi.views.SpaceItemDecoration;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own HTTP callback, refresh listener, load-more listener and click listener for the
 * header's filter views.
 */
public class ReportListActivity extends BaseActivity implements HttpRxListener, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, View.OnClickListener {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;
    private ReportAdapter mAdapter;
    /**
     * Number of the last page requested, starting at 1; onRefresh sets it to 0 and getListData
     * increments it before building the request.
     */
    private int page;
    View selectView;
    ViewHolder selectHolder;
    /**
     * 1 selects the task endpoint and opens HandleTasksActivity on tap; any other value selects
     * the report endpoint and ReportDetailsActivity.
     */
    int type = 1;

    @Override
    public void initView() {
        StatusbarUtil.setFontBlack(this, true);
        setContentView(R.layout.activity_report_list);
        mAdapter = new ReportAdapter(R.layout.item_list_report, null);
        // Registered here and unregistered in onDestroy so DistributionEvent can trigger a reload
        // while the screen exists.
        EventBus.getDefault().register(this);
        type = getIntent().getIntExtra("type", 1);
        // Inflated without a parent because the adapter adds it as a list header in setListener,
        // so it scrolls with the rows.
        selectView = LayoutInflater.from(this).inflate(R.layout.layout_select, null);
        selectHolder = new ViewHolder(selectView);
    }

    @Override
    public void setListener() {
        SpaceItemDecoration decoration = new SpaceItemDecoration(Utils.dp2Px(this, 10.0F), 1);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
        recyclerView.addItemDecoration(decoration);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ReportListBean bean = mAdapter.getData().get(position);
                // type is the field read from the intent in initView, which runs before any item
                // can be clicked.
                if (type == 1)
                    startActivity(new Intent(ReportListActivity.this, HandleTasksActivity.class).putExtra("id", bean.getId()));
                else
                    startActivity(new Intent(ReportListActivity.this, ReportDetailsActivity.class).putExtra("id", bean.getId()).putExtra("reportlist", true));
            }
        });
        mAdapter.addHeaderView(selectView);
        // Passing the RecyclerView lets the adapter call onLoadMoreRequested when the user scrolls
        // near the last row.
        mAdapter.setOnLoadMoreListener(this, recyclerView);
        swipeRefresh.setOnRefreshListener(this);
        addClickListener();
    }

    @Override
    public void setOthers() {
        ivBack.setImageResource(R.drawable.icon_back_black);
        if (type == 1) {
            titleName.setText("任务列表");
            // The task list hides the date row, and getListData also leaves out the date parameter
            // when type is 1.
            selectHolder.llDate.setVisibility(View.GONE);
        } else {
            titleName.setText("报事列表");
            selectHolder.tvSelf.setVisibility(View.VISIBLE);
        }
        tvRight.setText("刷新");
        tvRight.setVisibility(View.VISIBLE);
        // Shows the spinner by code, since onRefresh called directly does not trigger the layout's
        // own indicator.
        swipeRefresh.setRefreshing(true);
        onRefresh();
    }


    /**
     * Runs on the main thread because it touches the SwipeRefreshLayout and starts a reload from
     * page 1.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onLineService(DistributionEvent event) {
        swipeRefresh.setRefreshing(true);
        onRefresh();
    }

    public void addClickListener() {
        selectHolder.tvTimeStart.setOnClickListener(this);
        selectHolder.tvTimeEnd.setOnClickListener(this);
        selectHolder.ivSearch.setOnClickListener(this);
        selectHolder.ivTimeSelect.setOnClickListener(this);
        selectHolder.tvUrgency.setOnClickListener(this);
        selectHolder.tvHandleStatus.setOnClickListener(this);
        selectHolder.tvAllocationStatus.setOnClickListener(this);
        selectHolder.tvFeedbackType.setOnClickListener(this);
        selectHolder.tvSelf.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        // Dropdown codes passed to showData: 1 urgency, 2 feedback type, 3 handle status, 4
        // allocation, 5 self; showTimeSelect takes 1 for start and 2 for end.
        switch (view.getId()) {
            case R.id.iv_search:
                recyclerView.scrollToPosition(0);
                swipeRefresh.setRefreshing(true);
                onRefresh();
                break;
            case R.id.tv_allocation_status:
                showData(4);
                break;
            case R.id.tv_feedback_type:
                showData(2);
                break;
            case R.id.tv_handle_status:
                showData(3);
                break;
            case R.id.tv_self:
                showData(5);
                break;
            case R.id.tv_time_end:
                showTimeSelect(2);
                break;
            case R.id.iv_time_select:
            case R.id.tv_time_start:
                showTimeSelect(1);
                break;
            case R.id.tv_urgency:
                showData(1);
                break;

        }
    }

    @OnClick({R.id.iv_back, R.id.tv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_right:
                // Each label gets its placeholder text back and an empty tag, which getListData
                // reads as "no filter", so the next request carries only page parameters and an
                // empty keyword.
                selectHolder.tvUrgency.setText("紧急程度");
                selectHolder.tvUrgency.setTag("");
                selectHolder.tvHandleStatus.setText("处理状态");
                selectHolder.tvHandleStatus.setTag("");
                selectHolder.tvAllocationStatus.setTag("");
                selectHolder.tvAllocationStatus.setText("分配状态");
                selectHolder.tvFeedbackType.setText("问题类别");
                selectHolder.tvFeedbackType.setTag("");
                selectHolder.tvSelf.setTag("");
                selectHolder.tvSelf.setText("自检");
                selectHolder.etSearch.setText(null);
                selectHolder.tvTimeStart.setText(null);
                selectHolder.tvTimeEnd.setText(null);

                recyclerView.scrollToPosition(0);
                swipeRefresh.setRefreshing(true);
                onRefresh();
                break;
        }
    }

    private void showData(int type) {
        List<TypeBean> data = new ArrayList<>();
        List<String> list = new ArrayList<>();
        if (type == 1) data.addAll(App.getInstance().getBaseDataBean().urgency);
        if (type == 2) data.addAll(App.getInstance().getBaseDataBean().feedback_type);
        if (type == 3) data.addAll(App.getInstance().getBaseDataBean().handle_sta);
        if (type == 4) data.addAll(App.getInstance().getBaseDataBean().allocation);
        if (type == 5) data.addAll(App.getInstance().getBaseDataBean().self);

        if (type == 3 && this.type == 2) {//报事列表中去掉第三个处理状态
            data.remove(2);
        }
        // Display values are added in the same order as data, so the popup's position indexes
        // straight back into data for the key.
        for (TypeBean bean : data) {
            list.add(bean.val);
        }
        SelectPopupWindow dialog = new SelectPopupWindow(this, list);
        dialog.setListener(new SelectPopupWindow.onDataSelectListener() {
            @Override
            public void onDataSelected(int position, String val) {
                TextView view = null;
                if (type == 1)
                    view = selectHolder.tvUrgency;
                if (type == 2)
                    view = selectHolder.tvFeedbackType;
                if (type == 3)
                    view = selectHolder.tvHandleStatus;
                if (type == 4)
                    view = selectHolder.tvAllocationStatus;
                if (type == 5)
                    view = selectHolder.tvSelf;
                // The label shows the chosen value while the tag keeps its key; getListData sends
                // the key.
                view.setText(val);
                view.setTag(data.get(position).key);
                swipeRefresh.setRefreshing(true);
                onRefresh();
            }
        });
        // Every dropdown is anchored under the feedback-type label, whichever filter was tapped.
        dialog.showAsdropDown(selectHolder.tvFeedbackType, 0, 0, Gravity.BOTTOM);
    }

    /**
     * type 1 sets the start date and 2 the end date; values holds year, month and day, compared
     * with the other field before being written.
     */
    private void showTimeSelect(int type) {
        new DatePickerDialog.Builder(ReportListActivity.this).setOnDateSelectedListener(new DatePickerDialog.OnDateSelectedListener() {
            @Override
            public void onDateSelected(int[] values) {
                if (type == 1) {
                    if (!TextUtils.isEmpty(Utils.getText(selectHolder.tvTimeEnd))) {
                        String[] str = Utils.getText(selectHolder.tvTimeEnd).split("-");
                        // Both dates become year*10000 + month*100 + day, so for the same year
                        // month 3 day 9 gives 309 and month 4 day 1 gives 401, and any later month
                        // outranks any day.
                        if (Integer.parseInt(str[0]) * 10000 + Integer.parseInt(str[1]) * 100 + Integer.parseInt(str[2]) < values[0] * 10000 + values[1] * 100 + values[2]) {
                            toastMsg("开始时间不能大于结束时间");
                            return;
                        }
                    }
                    // Month and day are padded to two digits, so month 3 is written as 03 and the
                    // text splits back into three numbers on "-".
                    selectHolder.tvTimeStart.setText(String.format("%s-%s-%s", values[0], values[1] < 10 ? "0" + values[1] : values[1], values[2] < 10 ? "0" + values[2] : values[2]));
                } else {
                    if (!TextUtils.isEmpty(Utils.getText(selectHolder.tvTimeStart))) {
                        String[] str = Utils.getText(selectHolder.tvTimeStart).split("-");
                        if (Integer.parseInt(str[0]) * 10000 + Integer.parseInt(str[1]) * 100 + Integer.parseInt(str[2]) > values[0] * 10000 + values[1] * 100 + values[2]) {
                            toastMsg("开始时间不能大于结束时间");
                            return;
                        }
                    }
                    selectHolder.tvTimeEnd.setText(String.format("%s-%s-%s", values[0], values[1] < 10 ? "0" + values[1] : values[1], values[2] < 10 ? "0" + values[2] : values[2]));
                }
                // The list is reloaded only once both ends of the range are set, since getListData
                // sends a date only when both are present.
                if (!TextUtils.isEmpty(Utils.getText(selectHolder.tvTimeStart)) && !TextUtils.isEmpty(Utils.getText(selectHolder.tvTimeEnd))) {
                    swipeRefresh.setRefreshing(true);
                    onRefresh();
                }
            }
        }).create().show();
    }

    @Override
    public void onRefresh() {
        page = 0;
        getListData();
    }

    @Override
    public void onLoadMoreRequested() {
        // Reuses the current page count, so getListData's increment asks for the next page.
        getListData();
    }

    private void getListData() {
        page++;
        // Keyword and page settings are always sent; each filter is added only when its tag or
        // text is not empty.
        Map<String, Object> map = new HashMap<>(3);
        map.put("keywords", Utils.getText(selectHolder.etSearch));
        // Page size 20 matches the size check in httpResponse that decides whether more pages
        // exist.
        map.put("page_count", "20");
        map.put("page_num", "" + page);
        if (!TextUtils.isEmpty(selectHolder.tvUrgency.getTag().toString()))
            map.put("urgency", selectHolder.tvUrgency.getTag().toString());
        if (!TextUtils.isEmpty(selectHolder.tvAllocationStatus.getTag().toString()))
            map.put("allocation", selectHolder.tvAllocationStatus.getTag().toString());
        if (!TextUtils.isEmpty(selectHolder.tvFeedbackType.getTag().toString()))
            map.put("type", selectHolder.tvFeedbackType.getTag().toString());
        if (!TextUtils.isEmpty(selectHolder.tvHandleStatus.getTag().toString()))
            map.put("sta", selectHolder.tvHandleStatus.getTag().toString());
        if (!TextUtils.isEmpty(selectHolder.tvSelf.getTag().toString()))
            map.put("self", selectHolder.tvSelf.getTag().toString());
        // The range is sent as "start - end" and only for the report list.
        if (type != 1 && !TextUtils.isEmpty(Utils.getText(selectHolder.tvTimeStart)) && !TextUtils.isEmpty(Utils.getText(selectHolder.tvTimeEnd)))
            map.put("date", Utils.getText(selectHolder.tvTimeStart) + " - " + Utils.getText(selectHolder.tvTimeEnd));

        Observable<BaseModel<BaseListModel<ReportListBean>>> observable;
        if (type == 1) {
            observable = RtRxOkHttp.getApiService().getTaskListData(App.getInstance().getToken(), RtRxOkHttp.requestBaseModel(map));
        } else {
            observable = RtRxOkHttp.getApiService().getReportListData(App.getInstance().getToken(), RtRxOkHttp.requestBaseModel(map));
        }
        // Request code 1 is the one httpResponse checks before casting the response.
        RtRxOkHttp.getInstance().createRtRx(observable, this, 1);
    }

    @Override
    public void httpResponse(Object response, boolean isSucess, int requestCode) {
        dismissLoading();
        // Checked for null because the reply can arrive after the views are unbound.
        if (swipeRefresh != null)
            swipeRefresh.setRefreshing(false);
        // A load-more page that failed is asked for again on the next load-more.
        if (!isSucess && page > 1) {
            page--;
            mAdapter.loadMoreFail();
        }
        // A failed first page is not retried; the list keeps its rows and only the spinner stops.
        if (!isSucess) return;
        if (requestCode == 1) {
            BaseModel<BaseListModel<ReportListBean>> model = (BaseModel<BaseListModel<ReportListBean>>) response;
            if (model.errcode == 0) {

                // Page 1 replaces all rows and scrolls to the top; later pages are appended.
                if (page == 1) {
                    recyclerView.scrollToPosition(0);
                    mAdapter.setNewData(model.data.getRows());
                    // Stops load-more when the first page does not fill the screen.
                    mAdapter.disableLoadMoreIfNotFullPage();
                } else mAdapter.addData(model.data.getRows());

                // A page with fewer than 20 rows is taken as the last; a full page of 20 leaves
                // load-more open.
                if (model.data.getRows().size() < 20)
                    mAdapter.loadMoreEnd();
                else mAdapter.loadMoreComplete();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs the register call in initView so the bus does not keep delivering events to a
        // finished activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Holds the header's filter views; the activity keeps one instance for the header inflated in
     * initView.
     */
    static class ViewHolder {
        @BindView(R.id.et_search)
        EditText etSearch;
        @BindView(R.id.iv_search)
        ImageView ivSearch;
        @BindView(R.id.tv_time_start)
        TextView tvTimeStart;
        @BindView(R.id.iv_time_select_end)
        ImageView ivTimeSelectEnd;
        @BindView(R.id.tv_time_end)
        TextView tvTimeEnd;
        @BindView(R.id.iv_time_select)
        ImageView ivTimeSelect;
        @BindView(R.id.ll_keyword)
        LinearLayout llKeyword;
        @BindView(R.id.ll_key)
        LinearLayout llKey;
        @BindView(R.id.ll_date)
        LinearLayout llDate;
        @BindView(R.id.tv_urgency)
        TextView tvUrgency;
        @BindView(R.id.tv_handle_status)
        TextView tvHandleStatus;
        @BindView(R.id.tv_allocation_status)
        TextView tvAllocationStatus;
        @BindView(R.id.tv_feedback_type)
        TextView tvFeedbackType;
        @BindView(R.id.tv_self)
        TextView tvSelf;


        /**
         * Binds fields from the given header view, not the activity, because the header is not
         * part of the activity's content layout.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
