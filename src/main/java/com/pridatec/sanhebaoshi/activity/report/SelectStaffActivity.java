/*
 * Lets the user pick one staff member from a department and assign them to the record passed in as
 * id. initView reads department_id, id and again from the intent, and setOthers loads the staff
 * list. submit sends the chosen staff id to one of two assignment calls, picked by again.
 * httpResponse handles both replies by request code: code 1 fills the list, and code 2 closes this
 * screen along with SelectActivity and one earlier screen, then posts a DistributionEvent. Every
 * response hides the loading indicator first.
 */
package com.pridatec.sanhebaoshi.activity.report;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pridatec.mclibrary.app.AppManager;
import com.pridatec.mclibrary.utils.function.StatusbarUtil;
import com.pridatec.mclibrary.views.shape.ShapeTextView;
import com.pridatec.sanhebaoshi.R;
import com.pridatec.sanhebaoshi.adapter.SelectStaffAdapter;
import com.pridatec.sanhebaoshi.app.App;
import com.pridatec.sanhebaoshi.base.BaseActivity;
import com.pridatec.sanhebaoshi.bean.BaseListModel;
import com.pridatec.sanhebaoshi.bean.BaseModel;
import com.pridatec.sanhebaoshi.bean.StaffBean;
import com.pridatec.sanhebaoshi.event.DistributionEvent;
import com.pridatec.sanhebaoshi.http.HttpRxListener;
import com.pridatec.sanhebaoshi.http.RtRxOkHttp;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class SelectStaffActivity extends BaseActivity implements HttpRxListener {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.tv_submit)
    ShapeTextView tvSubmit;

    private SelectStaffAdapter mAdapter;
    /**
     * Both default to -1 when the extra is missing, and in that case they are sent as "-1".
     */
    int department_id, id;
    private Boolean again = false;

    @Override
    public void initView() {
        StatusbarUtil.setFontBlack(this, true);
        setContentView(R.layout.activity_select_staff);
        department_id = getIntent().getIntExtra("department_id", -1);
        id = getIntent().getIntExtra("id", -1);
        again = getIntent().getBooleanExtra("again", false);
        mAdapter = new SelectStaffAdapter(R.layout.item_list_select_staff, null);
    }

    @Override
    public void setListener() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void setOthers() {
        ivBack.setImageResource(R.drawable.icon_back_black);
        titleName.setText("分配员工");
        getStaff();
    }

    private void getStaff() {
        showLoading();
        Map<String, Object> map = new HashMap<>();
        // Concatenation turns the int into a string, so department 7 is sent as "7".
        map.put("department_id", "" + department_id);
        map.put("event_statistics", "1");
        // Asks for page 1 with a page size of 10000; no later page is ever requested.
        map.put("page_count", "10000");
        map.put("page_num", "1");
        Observable<BaseModel<BaseListModel<StaffBean>>> ob = RtRxOkHttp.getApiService().getStaffList(App.getInstance().getToken(), RtRxOkHttp.requestBaseModel(map));
        RtRxOkHttp.getInstance().createRtRx(ob, this, 1);
    }

    @OnClick({R.id.iv_back, R.id.tv_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_submit:
                submit();
                break;
        }
    }

    private void submit() {
        // A position of -1 means no row is selected in the adapter, so a prompt is shown and
        // nothing is sent.
        if (mAdapter.getPosition() == -1) {
            toastMsg("请选择员工");
            return;
        }
        showLoading();
        Map<String, Object> map = new HashMap<>();
        // The selected row's staff id becomes handler_id, and id is the record id forwarded from
        // SelectActivity.
        map.put("handler_id", "" + mAdapter.getData().get(mAdapter.getPosition()).id);
        map.put("id", "" + id);
        Observable<BaseModel> ob;
        // again picks which assignment call is made; both calls take the same map and return a
        // plain BaseModel.
        if (again) {
            ob = RtRxOkHttp.getApiService().handPersonAgain(App.getInstance().getToken(), RtRxOkHttp.requestBaseModel(map));
        } else {
            ob = RtRxOkHttp.getApiService().handPerson(App.getInstance().getToken(), RtRxOkHttp.requestBaseModel(map));
        }
        // Code 2 separates this reply from the list reply in httpResponse.
        RtRxOkHttp.getInstance().createRtRx(ob, this, 2);
    }

    @Override
    public void httpResponse(Object data, boolean isok, int type) {
        dismissLoading();
        if (!isok) return;
        switch (type) {
            case 1:
                BaseModel<BaseListModel<StaffBean>> model = (BaseModel) data;
                // A nonzero errcode leaves the list unchanged with no message, and a failed
                // assignment in case 2 behaves the same way.
                if (model.errcode == 0) {
                    mAdapter.setNewData(model.data.getRows());
                }
                break;
            case 2:
                BaseModel target = (BaseModel) data;
                if (target.errcode == 0) {
                    toastMsg("分配成功");
                    // SelectActivity, which opened this screen, is closed first. After it,
                    // HandleTasksActivity is closed when again is true, or ReportDetailsActivity
                    // otherwise.
                    AppManager.getAppManager().finishActivity(SelectActivity.class);
                    if (again) {
                        AppManager.getAppManager().finishActivity(HandleTasksActivity.class);
                    } else {
                        AppManager.getAppManager().finishActivity(ReportDetailsActivity.class);
                    }
                    finish();
                    // Subscribers to DistributionEvent hear of the assignment only after these
                    // screens have been asked to finish.
                    EventBus.getDefault().post(new DistributionEvent());
                }
                break;
        }
    }
}
