/*
 * Shows the reports that getMyReportListData returns for the current token as a paged list with
 * pull-to-refresh. A filter header offers keyword, date range, problem category, handling status
 * and self-check. Every filter change, search tap, title-bar refresh or DistributionEvent ends in
 * onRefresh, which resets the page and calls getListData; httpResponse then replaces or appends
 * rows depending on the page. Each filter choice lives in its header view, with the display text
 * in the TextView and the server key in its tag. initView must run before setListener and
 * setOthers, which use the adapter and header it creates.
 */
package com.pridatec.sanhebaoshi.activity.feedback;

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
import com.pridatec.sanhebaoshi.activity.report.ReportDetailsActivity;
import com.pridatec.sanhebaoshi.adapter.MyReportAdapter;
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

public class MyFeedBackActivity extends BaseActivity implements HttpRxListener, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, View.OnClickListener {


    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;

    /**
     * Starts with no data; rows come only from httpResponse.
     */
    private MyReportAdapter mAdapter;

    ViewHolder selectHolder;
    View selectView;

    @Override
    public void initView() {
        StatusbarUtil.setFontBlack(this, true);
        setContentView(R.layout.activity_report_list);

        mAdapter = new MyReportAdapter(R.layout.item_list_report_mine, null);
        // Registered here and unregistered in onDestroy, so DistributionEvent posts reach
        // onLineService only while the activity exists.
        EventBus.getDefault().register(this);

        selectView = LayoutInflater.from(this).inflate(R.layout.layout_select,null);
        // Binding the holder here fills its fields before setListener attaches click listeners to
        // them.
        selectHolder = new ViewHolder(selectView);
    }

    @Override
    public void setListener() {
        // 10 dp of spacing, converted to pixels for the current screen density.
        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(Utils.dp2Px(this, 10), 1);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
        recyclerView.addItemDecoration(spaceItemDecoration);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Passes the report id to the detail screen, with evaluation set to false and mine
                // set to true.
                ReportListBean item = mAdapter.getData().get(position);
                startActivity(new Intent(MyFeedBackActivity.this, ReportDetailsActivity.class)
                        .putExtra("id", item.getId())
                        .putExtra("evaluation", false)
                        .putExtra("mine", true)
                );
            }
        });

        // Load-more requests call onLoadMoreRequested, which fetches the next page without
        // resetting page.
        mAdapter.setOnLoadMoreListener(MyFeedBackActivity.this, recyclerView);
        swipeRefresh.setOnRefreshListener(MyFeedBackActivity.this);

        // The filter header becomes the adapter's first item, so scrollToPosition(0) elsewhere
        // brings the filters back into view.
        mAdapter.addHeaderView(selectView);

        addClickListener();
    }

    /**
     * Every listener is this activity, so onClick tells the controls apart by view id.
     */
    public void addClickListener(){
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
    public void setOthers() {

        ivBack.setImageResource(R.drawable.icon_back_black);
        titleName.setText("我的反馈");

        tvRight.setText("刷新");

        // This screen hides the urgency and allocation filters and shows self-check. getListData
        // sends neither urgency nor allocation anyway.
        selectHolder.tvUrgency.setVisibility(View.GONE);
        selectHolder.tvAllocationStatus.setVisibility(View.GONE);
        selectHolder.tvSelf.setVisibility(View.VISIBLE);


        tvRight.setVisibility(View.VISIBLE);

        // Shows the spinner and loads page 1 as soon as the screen is set up.
        swipeRefresh.setRefreshing(true);
        onRefresh();
    }

    /**
     * Any DistributionEvent reloads from page 1 on the main thread and keeps the current filters.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onLineService(DistributionEvent event) {
        //刷新
        swipeRefresh.setRefreshing(true);
        onRefresh();
    }


    @Override
    public void onClick(View v) {
        // The type codes passed to showData are 1 urgency, 2 problem category, 3 handling status,
        // 4 allocation and 5 self-check. showTimeSelect gets 1 for the start date, from either
        // start control, and 2 for the end date.
        switch (v.getId()) {
            case R.id.iv_time_select:
            case R.id.tv_time_start:
                showTimeSelect(1);
                break;
            case R.id.tv_time_end:
                showTimeSelect(2);
                break;
            // The keyword in etSearch is only read when a request is built, so typing alone does
            // not reload; a search tap reloads with all current filters.
            case R.id.iv_search:
                recyclerView.scrollToPosition(0);
                swipeRefresh.setRefreshing(true);
                onRefresh();
                break;
            case R.id.tv_urgency:
                showData(1);
                break;
            case R.id.tv_handle_status:
                showData(3);
                break;
            case R.id.tv_allocation_status:
                showData(4);
                break;
            case R.id.tv_feedback_type:
                showData(2);
                break;
            case R.id.tv_self:
                showData(5);
                break;
        }
    }

    @OnClick({R.id.iv_back, R.id.tv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Restores each filter's label and clears its tag to the empty string, which
            // getListData treats as no filter, then reloads page 1.
            case R.id.tv_right:
                //刷新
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

                // With both dates cleared, getListData sends no date range.
                selectHolder.tvTimeStart.setText(null);
                selectHolder.tvTimeEnd.setText(null);

                recyclerView.scrollToPosition(0);
                swipeRefresh.setRefreshing(true);
                onRefresh();
                break;
        }
    }

    /**
     * type chooses both the base-data list to offer and, in the callback, the TextView that shows
     * the choice.
     */
    private void showData(int type) {
        List<TypeBean> data = new ArrayList<>();
        if (type == 1)
            data.addAll(App.getInstance().getBaseDataBean().urgency);
        if (type == 2)
            data.addAll(App.getInstance().getBaseDataBean().feedback_type);
        if (type == 3)
            data.addAll(App.getInstance().getBaseDataBean().handle_sta);
        if (type == 4)
            data.addAll(App.getInstance().getBaseDataBean().allocation);
        if (type == 5)
            data.addAll(App.getInstance().getBaseDataBean().self);

        // Labels are built in the same order as data, so the picked position indexes the matching
        // TypeBean.
        List<String> selectData = new ArrayList<>();
        for (TypeBean typeBean : data) {
            selectData.add(typeBean.val);
        }

        SelectPopupWindow selectPopupWindow = new SelectPopupWindow(MyFeedBackActivity.this, selectData);
        selectPopupWindow.setListener(new SelectPopupWindow.onDataSelectListener() {
            @Override
            public void onDataSelected(int position, String str) {
                TextView tvType = null;
                if (type == 1)
                    tvType = selectHolder.tvUrgency;
                if (type == 2)
                    tvType = selectHolder.tvFeedbackType;
                if (type == 3)
                    tvType = selectHolder.tvHandleStatus;
                if (type == 4)
                    tvType = selectHolder.tvAllocationStatus;
                if (type == 5)
                    tvType = selectHolder.tvSelf;

                tvType.setText(str);
                // The key, not the label, goes into the tag, and getListData sends the tag.
                tvType.setTag(data.get(position).key);
                swipeRefresh.setRefreshing(true);
                onRefresh();
            }
        });
        // The popup is always anchored below the problem-category control, whichever filter opened
        // it.
        selectPopupWindow.showAsdropDown(selectHolder.tvFeedbackType, 0, 0, Gravity.BOTTOM);
    }

    private void showTimeSelect(final int type) {
        new DatePickerDialog.Builder(this).setOnDateSelectedListener(new DatePickerDialog.OnDateSelectedListener() {
            @Override
            public void onDateSelected(int[] date) {
                // Dates are compared as year*10000 + month*100 + day. This orders them by year,
                // then month, then day, because month*100 + day stays below 10000; for example,
                // month 3 day 5 adds 305 and month 12 day 1 adds 1201. A start later than the
                // current end is rejected with a toast.
                if (type == 1) {
                    if (!TextUtils.isEmpty(Utils.getText(selectHolder.tvTimeEnd))) {
                        String[] str = Utils.getText(selectHolder.tvTimeEnd).split("-");
                        int value = Integer.parseInt(str[0]) * 10000 +
                                Integer.parseInt(str[1]) * 100 + Integer.parseInt(str[2]);
                        int value2 = (date[0]) * 10000 + (date[1]) * 100 + (date[2]);
                        if (value < value2) {
                            toastMsg("开始时间不能大于结束时间");
                            return;
                        }
                    }

                    // Month and day are zero-padded to two digits, giving the year-MM-DD form that
                    // is split on '-' and parsed back in the checks above.
                    selectHolder.tvTimeStart.setText(String.format("%s-%s-%s", date[0],
                            date[1] < 10 ? "0" + date[1] : date[1],
                            date[2] < 10 ? "0" + date[2] : date[2]));
                } else {
                    // Mirror check for the end date, which may not come before the current start
                    // date.
                    if (!TextUtils.isEmpty(Utils.getText(selectHolder.tvTimeStart))) {
                        String[] str = Utils.getText(selectHolder.tvTimeStart).split("-");
                        int value = Integer.parseInt(str[0]) * 10000 +
                                Integer.parseInt(str[1]) * 100 + Integer.parseInt(str[2]);
                        int value2 = (date[0]) * 10000 + (date[1]) * 100 + (date[2]);
                        if (value > value2) {
                            toastMsg("开始时间不能大于结束时间");
                            return;
                        }
                    }

                    selectHolder.tvTimeEnd.setText(String.format("%s-%s-%s", date[0],
                            date[1] < 10 ? "0" + date[1] : date[1],
                            date[2] < 10 ? "0" + date[2] : date[2]));
                }

                // Only a complete range triggers a reload, since getListData sends the date filter
                // only when both ends are set.
                if (!TextUtils.isEmpty(Utils.getText(selectHolder.tvTimeStart)) &&
                        !TextUtils.isEmpty(Utils.getText(selectHolder.tvTimeEnd))) {
                    //刷新
                    swipeRefresh.setRefreshing(true);
                    onRefresh();
                }
            }
        }).create().show();
    }

    /**
     * The last page requested, where 0 means none yet. getListData increments before sending, so
     * the first request asks for page 1.
     */
    private int page = 0;

    @Override
    public void onRefresh() {
        // Resetting to 0 makes the next request page 1, which httpResponse treats as a fresh list.
        page = 0;
        getListData();
    }


    @Override
    public void onLoadMoreRequested() {
        getListData();
    }

    private void getListData() {
        page++;

        // keywords and the paging values are always sent; each other filter is added only when its
        // tag or text is non-empty.
        Map<String, String> paramsMap = new HashMap<>(3);
        paramsMap.put("keywords", Utils.getText(selectHolder.etSearch));

        // Must match the 20 that httpResponse uses to detect the last page.
        paramsMap.put("page_count", "20");
        paramsMap.put("page_num", "" + page);

        if (!TextUtils.isEmpty(selectHolder.tvFeedbackType.getTag().toString()))
            paramsMap.put("type", selectHolder.tvFeedbackType.getTag().toString());
        if (!TextUtils.isEmpty(selectHolder.tvHandleStatus.getTag().toString()))
            paramsMap.put("sta", selectHolder.tvHandleStatus.getTag().toString());
        if (!TextUtils.isEmpty(selectHolder.tvSelf.getTag().toString()))
            paramsMap.put("self", selectHolder.tvSelf.getTag().toString());
        if (!TextUtils.isEmpty(Utils.getText(selectHolder.tvTimeStart)) &&
                !TextUtils.isEmpty(Utils.getText(selectHolder.tvTimeEnd))) {
            // Sent as one string, with start and end joined by " - ".
            paramsMap.put("date", Utils.getText(selectHolder.tvTimeStart) + " - " + Utils.getText(selectHolder.tvTimeEnd));
        }
        Observable<BaseModel<BaseListModel<ReportListBean>>> call = RtRxOkHttp.getApiService().getMyReportListData(App.getInstance().getToken(), RtRxOkHttp.requestBaseModel(paramsMap));
        // Mark 1 comes back in httpResponse to identify this list request.
        RtRxOkHttp.getInstance().createRtRx(call, MyFeedBackActivity.this, 1);
    }

    @Override
    public void httpResponse(Object response, boolean isSucessed, int mark) {
        // The spinner is stopped before the success check, so a failed request does not leave it
        // running.
        dismissLoading();

        if (swipeRefresh != null)
            swipeRefresh.setRefreshing(false);
        if (!isSucessed)
            return;
        if (mark == 1) {//获取列表
            BaseModel<BaseListModel<ReportListBean>> baseModel = (BaseModel<BaseListModel<ReportListBean>>) response;
            if (baseModel.errcode == 0) {
                // Page 1 replaces the rows and scrolls to the top; later pages append.
                if (page == 1) {
                    recyclerView.scrollToPosition(0);
                    mAdapter.setNewData(baseModel.data.getRows());
                    mAdapter.disableLoadMoreIfNotFullPage();
                } else {
                    mAdapter.addData(baseModel.data.getRows());
                }

                // A page with fewer than 20 rows counts as the last one. For example, pages of 20
                // and then 7 rows end load-more after 27 rows, while a page of exactly 20 leaves
                // load-more enabled for one more request.
                if (baseModel.data.getRows().size() < 20) {//数据全部加载完毕
                    mAdapter.loadMoreEnd();
                } else {//成功获取更多数据
                    mAdapter.loadMoreComplete();
                }
            } else {
                // A non-zero errcode shows the server's message and closes the screen.
                toastMsg(baseModel.errmsg);
                finish();
            }
        }
    }


    /**
     * Holds the filter header's controls. Its fields are filled by binding against the inflated
     * layout_select view.
     */
    static class ViewHolder {
        @BindView(R.id.et_search)
        EditText etSearch;
        @BindView(R.id.tv_time_start)
        TextView tvTimeStart;
        @BindView(R.id.iv_time_select)
        ImageView ivTimeSelect;
        @BindView(R.id.tv_time_end)
        TextView tvTimeEnd;
        @BindView(R.id.iv_time_select_end)
        ImageView ivTimeSelectEnd;
        @BindView(R.id.iv_search)
        ImageView ivSearch;
        @BindView(R.id.ll_keyword)
        LinearLayout llKeyword;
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

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView.
        EventBus.getDefault().unregister(this);
    }
}
