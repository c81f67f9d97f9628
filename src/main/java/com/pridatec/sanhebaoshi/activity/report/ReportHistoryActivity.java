/*
 * Shows a paged list of past reports with a total count and two averages, filtered by a header row
 * of dropdowns, a keyword box and a start/end date pair. initView inflates that header and its
 * holder, setListener adds it to the adapter and sends its clicks to onClick, and setOthers hides
 * three filters and starts the first load. The header views hold the filter state: each view's
 * text is what is shown and its tag is the key that is sent. onRefresh resets page, getListData
 * increments it and builds the request from those views, and httpResponse replaces the list for
 * page 1 or appends to it otherwise.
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
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pridatec.mclibrary.utils.currency.Utils;
import com.pridatec.mclibrary.utils.function.StatusbarUtil;
import com.pridatec.mclibrary.views.pickerview.DatePickerDialog;
import com.pridatec.sanhebaoshi.R;
import com.pridatec.sanhebaoshi.adapter.ReportHistoryAdapter;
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

public class ReportHistoryActivity extends BaseActivity implements HttpRxListener, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, View.OnClickListener {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_right)
            TextView tvRight;
    @BindView(R.id.title_name)
            TextView titleName;
    @BindView(R.id.tv_num_total)
            TextView tvNumTotal;
    @BindView(R.id.tv_score_speed)
            TextView tvScoreSpeed;
    @BindView(R.id.tv_score_satis)
            TextView tvScoreSatis;
    @BindView(R.id.recycler_view)
            RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh)
            SwipeRefreshLayout swipeRefresh;

    private ReportHistoryAdapter mAdapter;
    /**
     * Number of the last page requested: onRefresh sets 0 and getListData adds one before building
     * the request, so a refresh asks for page 1 and each load-more for the next page.
     */
    private int page;
    /**
     * Holder class borrowed from ReportListActivity for the filter header; its views carry the
     * current filter values.
     */
    ReportListActivity.ViewHolder selectHolder;
    View selectView;

    @Override
    public void initView() {
        StatusbarUtil.setFontBlack(this,true);
        setContentView(R.layout.activity_report_history);
        // The adapter starts with no rows; the first successful response fills it through
        // setNewData.
        mAdapter = new ReportHistoryAdapter(R.layout.item_list_history,null);
        // Registered here and unregistered in onDestroy; events arrive at onLineService on the
        // main thread.
        EventBus.getDefault().register(this);
        // Inflated without a parent because addClickListener later adds it as the adapter's header
        // view.
        selectView = LayoutInflater.from(this).inflate(R.layout.layout_select,null);
        selectHolder = new ReportListActivity.ViewHolder(selectView);
    }

    @Override
    public void setListener() {
        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(Utils.dp2Px(this, 10), 1);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
        recyclerView.addItemDecoration(spaceItemDecoration);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ReportListBean itemData = mAdapter.getData().get(position);
                // Opens the detail screen for the tapped report, passing its id as the "id" extra.
                startActivity(new Intent(ReportHistoryActivity.this, ReportDetailsActivity.class).putExtra("id",itemData.getId()));
            }
        });
        mAdapter.setOnLoadMoreListener(this, recyclerView);

        //刷新监听
        swipeRefresh.setOnRefreshListener(this);
        addClickListener();
    }
    public void addClickListener() {
        // The header sits inside the RecyclerView above the report rows, so it scrolls with the
        // list.
        mAdapter.addHeaderView(selectView);
        // All nine header controls share onClick, which dispatches by view id.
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
        titleName.setText("历史报事");
        tvRight.setText("刷新");
        // On this screen only feedback type, self-check, keyword and dates can be chosen, but
        // getListData still reads the tags of the hidden urgency and allocation views.
        selectHolder.tvUrgency.setVisibility(View.GONE);
        selectHolder.tvHandleStatus.setVisibility(View.GONE);
        selectHolder.tvAllocationStatus.setVisibility(View.GONE);
        selectHolder.tvSelf.setVisibility(View.VISIBLE);
        tvRight.setVisibility(View.VISIBLE);
        // Shows the spinner before the first load; httpResponse turns it off.
        swipeRefresh.setRefreshing(true);
        onRefresh();
    }

    /**
     * Any DistributionEvent reloads from page 1 with the current filters.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onLineService(DistributionEvent event) {

        //刷新数据
        swipeRefresh.setRefreshing(true);
        onRefresh();
    }

    @OnClick({R.id.iv_back, R.id.tv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_right:
                // Resets every filter view to its label text with an empty tag and clears the
                // keyword and both dates. The empty tags make getListData leave out those
                // parameters, and the list then reloads from the top.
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
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_time_select:
            // The time icon and the start field both open the start-date picker, type 1.
            case R.id.tv_time_start:
                showTimeSelect(1);
                break;
            case R.id.tv_time_end:
                showTimeSelect(2);
                break;
            case R.id.iv_search:
                // The keyword is read from etSearch inside getListData, so a search only reloads
                // page 1.
                recyclerView.scrollToPosition(0);
                swipeRefresh.setRefreshing(true);
                onRefresh();
                break;
            case R.id.tv_urgency:
                //紧急程度
                showData(1);
                break;
            case R.id.tv_feedback_type:
                //问题类别
                showData(2);
                break;
            case R.id.tv_handle_status:
                //处理状态
                showData(3);
                break;
            case R.id.tv_allocation_status:
                //分配状态
                showData(4);
                break;
            case R.id.tv_self:
                //自检
                showData(5);
                break;
            default:
                break;
        }
    }
    /**
     * type picks both the option list from the app's base data and, in the callback, the header
     * view that receives the choice: 1 urgency, 2 feedback type, 3 handling status, 4 allocation
     * status, 5 self-check.
     */
    private void showData(final int type) {
        final List<TypeBean> data = new ArrayList<>();
        if(type==1){
            data.addAll(App.getInstance().getBaseDataBean().urgency);
        }
        if(type==2){
            data.addAll(App.getInstance().getBaseDataBean().feedback_type);
        }
        if(type==3){
            data.addAll(App.getInstance().getBaseDataBean().handle_sta);
        }
        if(type==4){
            data.addAll(App.getInstance().getBaseDataBean().allocation);
        }
        if(type==5){
            data.addAll(App.getInstance().getBaseDataBean().self);
        }
        // The popup shows only each option's val; pos is mapped back into data to get the matching
        // key.
        List<String> list = new ArrayList<>();
        for (TypeBean bean:data){
            list.add(bean.val);
        }
        SelectPopupWindow window = new SelectPopupWindow(this, list);
        window.setListener(new SelectPopupWindow.onDataSelectListener() {
            @Override
            public void onDataSelected(int pos, String value) {
                // onClick passes only the values 1 to 5, each of which sets filterView below.
                TextView filterView = null;
                if(type==1){
                    filterView = selectHolder.tvUrgency;
                }
                if(type==2){
                    filterView = selectHolder.tvFeedbackType;
                }
                if(type==3){
                    filterView = selectHolder.tvHandleStatus;
                }
                if(type==4){
                    filterView = selectHolder.tvAllocationStatus;
                }
                if(type==5){
                    filterView = selectHolder.tvSelf;
                }
                filterView.setText(value);
                // The visible label goes into the text and the key into the tag, and getListData
                // sends the tag to the server.
                filterView.setTag(data.get(pos).key);
                swipeRefresh.setRefreshing(true);
                onRefresh();
            }
        });
        // The popup is anchored under the feedback type view for every type.
        window.showAsdropDown(selectHolder.tvFeedbackType,0,0, Gravity.BOTTOM);
    }
    //时间选择
    private void showTimeSelect(final int type) {
        // type 1 sets the start date; any other value sets the end date.
        DatePickerDialog.Builder builder = new DatePickerDialog.Builder(this);
        builder.setOnDateSelectedListener(new DatePickerDialog.OnDateSelectedListener() {
            @Override
            public void onDateSelected(int[] date) {
                if(type==1){
                    if(!TextUtils.isEmpty(Utils.getText(selectHolder.tvTimeEnd))){
                        String[] time = Utils.getText(selectHolder.tvTimeEnd).split("-");
                        // Both dates become year*10000+month*100+day, so a plain integer
                        // comparison orders them. With equal years, month 11 day 30 gives ...1130
                        // and month 12 day 1 gives ...1201. A start later than the end already set
                        // is rejected with a toast and nothing changes.
                        if(Integer.parseInt(time[0])*10000+Integer.parseInt(time[1])*100+Integer.parseInt(time[2])<date[0]*10000+date[1]*100+date[2]){
                            toastMsg("开始时间不能大于结束时间");
                            return;
                        }
                    }
                    // Month and day are zero-padded to two digits, so 7 and 3 become 07 and 03 and
                    // the text reads as yyyy-MM-dd.
                    selectHolder.tvTimeStart.setText(String.format("%s-%s-%s", date[0], date[1] < 10 ? "0" + date[1] : date[1], date[2] < 10 ? "0" + date[2] : date[2]));
                }else{
                    if(!TextUtils.isEmpty(Utils.getText(selectHolder.tvTimeStart))){
                        String[] time = Utils.getText(selectHolder.tvTimeStart).split("-");
                        // Mirror of the start check: an end earlier than the start already set is
                        // rejected.
                        if(Integer.parseInt(time[0])*10000+Integer.parseInt(time[1])*100+Integer.parseInt(time[2])>date[0]*10000+date[1]*100+date[2]){
                            toastMsg("开始时间不能大于结束时间");
                            return;
                        }
                    }
                    selectHolder.tvTimeEnd.setText(String.format("%s-%s-%s", date[0], date[1] < 10 ? "0" + date[1] : date[1], date[2] < 10 ? "0" + date[2] : date[2]));
                }
                // Reloads only once both ends are set, matching getListData, which sends the date
                // range only when both are present.
                if(!TextUtils.isEmpty(Utils.getText(selectHolder.tvTimeStart))&&!TextUtils.isEmpty(Utils.getText(selectHolder.tvTimeEnd))){
                    swipeRefresh.setRefreshing(true);
                    onRefresh();
                }
            }
        });
        builder.create().show();
    }

    /**
     * 列表下拉刷新监听
     */
    @Override
    public void onRefresh() {
        // Set to 0 rather than 1 because getListData increments page before using it.
        page = 0;
        getListData();
    }

    /**
     * 列表上拉加载更多监听
     */
    @Override
    public void onLoadMoreRequested() {
        // Continues from the current page; httpResponse steps page back if the previous load-more
        // failed.
        getListData();
    }

    /**
     * 网络请求，获取列表种数据总集合
     */
    private void getListData() {
        page++;
        // 3 is only the starting capacity; the map can hold up to nine entries.
        Map<String, String> params = new HashMap<>(3);
        params.put("keywords",Utils.getText(selectHolder.etSearch));
        // The page size of 20 must match the check in httpResponse that ends paging when fewer
        // than 20 rows come back.
        params.put("page_count", "20");
        params.put("page_num", page + "");
        if(!TextUtils.isEmpty(selectHolder.tvUrgency.getTag().toString())){
            params.put("urgency", selectHolder.tvUrgency.getTag().toString());
        }
        if(!TextUtils.isEmpty(selectHolder.tvAllocationStatus.getTag().toString())){
            params.put("allocation", selectHolder.tvAllocationStatus.getTag().toString());
        }
        if(!TextUtils.isEmpty(selectHolder.tvFeedbackType.getTag().toString())){
            params.put("type", selectHolder.tvFeedbackType.getTag().toString());
        }
        // sta is always sent as 3 here, unlike the optional filters around it.
        params.put("sta", "3");
        if(!TextUtils.isEmpty(selectHolder.tvSelf.getTag().toString())){
            params.put("self", selectHolder.tvSelf.getTag().toString());
        }

        if (!TextUtils.isEmpty(Utils.getText(selectHolder.tvTimeStart)) && !TextUtils.isEmpty(Utils.getText(selectHolder.tvTimeEnd))) {
            // The range is sent as one string: the start, a spaced hyphen, then the end.
            params.put("date", Utils.getText(selectHolder.tvTimeStart) + " - " + Utils.getText(selectHolder.tvTimeEnd));
        }

        Observable<BaseModel<BaseListModel<ReportListBean>>> serviceListData = RtRxOkHttp.getApiService().getReportListData(App.getInstance().getToken(), RtRxOkHttp.requestBaseModel(params));
        // Request code 1 sends the response to the list branch of httpResponse, with this activity
        // as the listener.
        RtRxOkHttp.getInstance().createRtRx(serviceListData, this, 1);
    }
    /**
     * 网络请求回调
     * @param o     返回数据实体
     * @param isSuccess   成功或失败的状态，true：成功，false：失败
     * @param requestCode  网络请求标识码，自定义
     */
    @Override
    public void httpResponse(Object o, boolean isSuccess, int requestCode) {
        dismissLoading();
        // Guards against a response that arrives after this field has been cleared.
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }
        // A load-more page that failed is asked for again on the next load-more.
        if (!isSuccess && page > 1) {
            page--;
            mAdapter.loadMoreFail();
        }
        if (isSuccess) {
            if (requestCode == 1) {
                BaseModel<BaseListModel<ReportListBean>> poBaseListModel = (BaseModel<BaseListModel<ReportListBean>>) o;
                // errcode 0 means success; any other code shows errmsg and closes the screen.
                if (poBaseListModel.errcode == 0) {
                    // page 1 means the response answers a refresh, so the list is replaced and the
                    // summary fields are rewritten.
                    if (page == 1) {
                        //刷新数据
                        recyclerView.scrollToPosition(0);
                        //数据
                        mAdapter.setNewData(poBaseListModel.data.getRows());
                        // Turns load-more off when the first page does not fill the screen.
                        mAdapter.disableLoadMoreIfNotFullPage();
                        //总条数
                        tvNumTotal.setText(poBaseListModel.data.getCount()+"");
                        // Expects avg to hold at least two entries: index 0 fills the speed score
                        // and index 1 the satisfaction score.
                        tvScoreSpeed.setText(poBaseListModel.data.getAvg().get(0).getVal()+"");
                        tvScoreSatis.setText(poBaseListModel.data.getAvg().get(1).getVal()+"");
                    } else {
                        //加载更多
                        mAdapter.addData(poBaseListModel.data.getRows());
                    }
                    //判断加载是否结束
                    if (poBaseListModel.data.getRows().size() < 20) {
                        // Fewer than 20 rows means the server has no further page, so load-more is
                        // switched off; a full page of 20 leaves it available.
                        mAdapter.loadMoreEnd();
                    } else {
                        //设置加载动画隐藏
                        mAdapter.loadMoreComplete();
                    }
                } else{
                    toastMsg(poBaseListModel.errmsg);
                    finish();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView so the event bus stops delivering to this
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
