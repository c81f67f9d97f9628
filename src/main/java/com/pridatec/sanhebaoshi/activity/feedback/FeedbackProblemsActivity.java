/*
 * Shows the feedback problems for one functional area and returns the one the user picked to the
 * caller. initView sets the layout, makes an empty adapter and reads functionalId from the
 * launching intent; setListener and setOthers then depend on that adapter. setOthers sets the
 * header and calls getListData, which posts the area id to the server under request code 1.
 * httpResponse puts the returned rows into the adapter. Submit returns a chosen row under "data"
 * with RESULT_OK.
 */
package com.pridatec.sanhebaoshi.activity.feedback;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pridatec.sanhebaoshi.R;
import com.pridatec.sanhebaoshi.adapter.FeedbackProblemsAdapter;
import com.pridatec.sanhebaoshi.app.App;
import com.pridatec.sanhebaoshi.base.BaseActivity;
import com.pridatec.sanhebaoshi.bean.BaseListModel;
import com.pridatec.sanhebaoshi.bean.BaseModel;
import com.pridatec.sanhebaoshi.bean.FeedbackProblemsBean;
import com.pridatec.sanhebaoshi.http.HttpRxListener;
import com.pridatec.sanhebaoshi.http.RtRxOkHttp;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeedbackProblemsActivity extends BaseActivity implements HttpRxListener {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    private FeedbackProblemsAdapter feedbackProblemsAdapter;
    private List<String> keywordsList;
    /**
     * Holds -1 when the caller passed no "functionalId" extra, and that -1 is then sent as the
     * area id.
     */
    private int functionalId = -1;

    @Override
    public void initView() {
        setContentView(R.layout.activity_feedback_problems);
        // The adapter starts with no rows and is filled by setNewData when the response arrives.
        feedbackProblemsAdapter = new FeedbackProblemsAdapter(R.layout.recy_feedback_problems, null);
        functionalId = getIntent().getIntExtra("functionalId", -1);
    }

    @Override
    public void setListener() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(feedbackProblemsAdapter);
    }

    @Override
    public void setOthers() {
        ivBack.setImageResource(R.drawable.icon_back_black);
        titleName.setText("反馈问题");
        getListData();
    }

    @OnClick({R.id.iv_back, R.id.bt_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.bt_submit:
                keywordsList = new ArrayList<>();

                // Only rows marked as chosen in the adapter's data are returned. If none is
                // chosen, the tap does nothing and the screen stays open.
                for (FeedbackProblemsBean bean : feedbackProblemsAdapter.getData()) {
                    if(bean.isChoose()){
                        // The launching intent is reused as the result, so the caller gets its own
                        // extras back along with the chosen bean under "data".
                        Intent intent = getIntent();
                        intent.putExtra("data", bean);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }

                break;
        }
    }

    private void getListData() {
        Map<String, String> map = new HashMap<>(2);
        map.put("current_feedback", "1");
        // The id is sent as text, for example 12 becomes "12" and a missing id becomes "-1".
        map.put("functional_id", functionalId + "");
        Observable<BaseModel<BaseListModel<FeedbackProblemsBean>>> rtRx = RtRxOkHttp.getApiService().getFeedbackKeywordsData(App.getInstance().getToken(), RtRxOkHttp.requestBaseModel(map));
        // Request code 1 is the value httpResponse switches on to find this list response.
        RtRxOkHttp.getInstance().createRtRx(rtRx, this, 1);

    }

    @Override
    public void httpResponse(Object result, boolean isSuccess, int requestCode) {
        // Loading is dismissed before isSuccess is checked, so it also closes when the request
        // fails.
        dismissLoading();
        if (isSuccess) {
            switch (requestCode) {
                case 1://获取反馈问题数据列表
                    BaseModel<BaseListModel<FeedbackProblemsBean>> feedbackProblemsBaseModelBaseModel = (BaseModel<BaseListModel<FeedbackProblemsBean>>) result;
                    // A nonzero errcode, like a failed request, leaves the list as it was and
                    // shows nothing to the user.
                    if (feedbackProblemsBaseModelBaseModel.errcode == 0) {
                        feedbackProblemsAdapter.setNewData(feedbackProblemsBaseModelBaseModel.data.getRows());
                    }
                    break;
            }
        }

    }
}
