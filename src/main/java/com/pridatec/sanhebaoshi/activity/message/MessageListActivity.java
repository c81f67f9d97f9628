/*
 * Lists one group's messages, 20 per page, with the group id and title taken from the intent
 * extras id and name. The initial setup, pull-to-refresh and the right 刷新 button all reset the
 * page and load page 1, while load-more asks for the next page; every list request uses code 1.
 * Each successful page replaces or extends the adapter data and then sends a read-status update if
 * any shown message is still unread.
 */
package com.pridatec.sanhebaoshi.activity.message;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pridatec.mclibrary.utils.currency.Utils;
import com.pridatec.mclibrary.utils.function.StatusbarUtil;
import com.pridatec.sanhebaoshi.R;
import com.pridatec.sanhebaoshi.adapter.MessageAdapter;
import com.pridatec.sanhebaoshi.app.App;
import com.pridatec.sanhebaoshi.base.BaseActivity;
import com.pridatec.sanhebaoshi.bean.BaseListModel;
import com.pridatec.sanhebaoshi.bean.BaseModel;
import com.pridatec.sanhebaoshi.bean.MessageBean;
import com.pridatec.sanhebaoshi.http.HttpRxListener;
import com.pridatec.sanhebaoshi.http.RtRxOkHttp;
import com.pridatec.sanhebaoshi.views.SpaceItemDecoration;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

/**
 * 消息列表
 */
public class MessageListActivity extends BaseActivity implements HttpRxListener, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefreshLayout;
    private MessageAdapter mAdapter;
    /**
     * Defaults to 0 when the intent has no id extra, and is sent as group_id in both requests.
     */
    private int id;
    private String name;
    /**
     * Number of the last page asked for; 1 is the first page.
     */
    private int page;

    @Override
    public void initView() {
        StatusbarUtil.setFontBlack(this,true);
        setContentView(R.layout.activity_recyclerview);

        id = getIntent().getIntExtra("id", 0);
        name = getIntent().getStringExtra("name");

        // Created here so the adapter already exists when setListener attaches it.
        mAdapter = new MessageAdapter(R.layout.item_list_message, null);
    }

    @Override
    public void setListener() {
        SpaceItemDecoration itemDecoration = new SpaceItemDecoration(Utils.dp2Px(this, 5.0F), 1);
        itemDecoration.setIncludeEdge(false);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
        recyclerView.addItemDecoration(itemDecoration);

        swipeRefreshLayout.setOnRefreshListener(this);
        mAdapter.setOnLoadMoreListener(this, recyclerView);
    }

    @Override
    public void setOthers() {
        ivBack.setImageResource(R.drawable.icon_back_black);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText("刷新");
        titleName.setText(name);

        // setRefreshing only shows the spinner and does not call the listener, so onRefresh is
        // invoked directly.
        swipeRefreshLayout.setRefreshing(true);
        onRefresh();
    }


    @Override
    public void onRefresh() {
        // Reset to 0 so the increment in getMessageInfo requests page 1.
        page = 0;
        getMessageInfo();
    }

    @Override
    public void onLoadMoreRequested() {
        getMessageInfo();
    }

    /**
     * 请求列表
     */
    private void getMessageInfo() {
        // The page advances before the request: 0 becomes 1 on refresh, n becomes n+1 on load
        // more. httpResponse rolls a failed load-more back.
        page++;
        Map<String, Object> map = new HashMap<>();
        // All values are sent as strings; a page_count of 20 matches the size check in
        // httpResponse.
        map.put("group_id", "" + id);
        map.put("page_count", "20");
        map.put("page_num", "" + page);
        Observable<BaseModel<BaseListModel<MessageBean>>> rtRx = RtRxOkHttp.getApiService().getMessageList(App.getInstance().getToken(), RtRxOkHttp.requestBaseModel(map));
        RtRxOkHttp.getInstance().createRtRx(rtRx, this, 1);
    }

    /**
     * 修改已读
     */
    private void setRead() {
        // Sends at most one request per call, at the first unread item, because the request marks
        // the whole group read. Its reply comes back as code 2, which httpResponse does not
        // handle.
        for (MessageBean datum : mAdapter.getData()) {
            if(datum.unread.equals("1")){
                Map<String, Object> map = new HashMap<>();
                map.put("group_id", "" + id);
                Observable<BaseModel> rtRx = RtRxOkHttp.getApiService().changeReadStatus(App.getInstance().getToken(), RtRxOkHttp.requestBaseModel(map));
                RtRxOkHttp.getInstance().createRtRx(rtRx, this, 2);
                return;
            }
        }
    }


    @OnClick({R.id.iv_back, R.id.tv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_right:
                swipeRefreshLayout.setRefreshing(true);
                onRefresh();
                break;
        }
    }


    /**
     * Runs for every request code, so the spinner is also stopped by the read-status reply.
     */
    @Override
    public void httpResponse(Object response, boolean isSuccess, int requestCode) {
        // Guards against the field having been cleared by unbind before the reply arrives.
        if (swipeRefreshLayout != null) swipeRefreshLayout.setRefreshing(false);
        // A load-more page that failed is asked for again on the next load-more.
        if (requestCode == 1 && page > 1 && !(isSuccess && ((BaseModel) response).errcode == 0)) {
            page--;
            mAdapter.loadMoreFail();
        }
        // Only list responses (code 1) are handled.
        if (isSuccess && requestCode == 1) {
            BaseModel model = (BaseModel) response;
            if (model.errcode == 0) {
                // Page 1 replaces the data and stops load-more when the rows do not fill the
                // screen; later pages append to the data instead.
                if (page == 1) {
                    mAdapter.setNewData(((BaseListModel) model.data).getRows());
                    mAdapter.disableLoadMoreIfNotFullPage();
                } else {
                    mAdapter.addData(((BaseListModel) model.data).getRows());
                }
                // Each page that loads marks the group's messages as read.
                setRead();
                // A short page means the end of the list: for example, 13 rows ends load-more,
                // while exactly 20 rows allows another request.
                if (((BaseListModel) model.data).getRows().size() < 20) {
                    mAdapter.loadMoreEnd();
                } else {
                    mAdapter.loadMoreComplete();
                }

            }
        }
    }

}
