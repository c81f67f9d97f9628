/*
 * Lets the user pick the current project from a server list and save the choice. The first page of
 * the list is fetched with the stored token and shown in the adapter, with the app's current
 * project highlighted. Tapping a row moves the highlight and remembers that row's id and name.
 * Saving posts the highlighted id, and only when errcode is 0 are the id and name written back to
 * the app, RESULT_OK set and the screen closed.
 */
package com.pridatec.sanhebaoshi.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pridatec.mclibrary.utils.function.StatusbarUtil;
import com.pridatec.sanhebaoshi.R;
import com.pridatec.sanhebaoshi.adapter.ProjectAdapter;
import com.pridatec.sanhebaoshi.app.App;
import com.pridatec.sanhebaoshi.base.BaseActivity;
import com.pridatec.sanhebaoshi.bean.BaseListModel;
import com.pridatec.sanhebaoshi.bean.BaseModel;
import com.pridatec.sanhebaoshi.bean.ProjectListBean;
import com.pridatec.sanhebaoshi.http.HttpRxListener;
import com.pridatec.sanhebaoshi.http.RtRxOkHttp;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

/**
 * 切换项目
 */
public class ProjectListActivity extends BaseActivity implements HttpRxListener {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.btn_save)
    Button btnSave;

    /**
     * Last requested page number. setOnRefresh resets it to 0 so that the increment in getListData
     * requests page 1.
     */
    private int page;
    private ProjectAdapter mAdapter;
    /**
     * The chosen project's id and name. They are seeded from the app in setListener, replaced on
     * each row tap, and written back to the app only after a successful save.
     */
    private int projectId;
    private String projectName;

    @Override
    public void initView() {
        StatusbarUtil.setFontBlack(this, true);
        setContentView(R.layout.activity_project_list);

        // With null data the list stays empty until the first response arrives.
        mAdapter = new ProjectAdapter(R.layout.item_list_project, null);
    }

    @Override
    public void setListener() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
        // Highlights the project already held by the app, before any rows have loaded.
        mAdapter.setSelectId(App.getInstance().getProjectId());
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                mAdapter.setSelectId(mAdapter.getData().get(position).getId());
                // A full refresh redraws both the previously highlighted row and the newly
                // highlighted one.
                mAdapter.notifyDataSetChanged();

                projectId = mAdapter.getData().get(position).getId();
                projectName = mAdapter.getData().get(position).getName();
            }
        });
        projectId = App.getInstance().getProjectId();
        projectName = App.getInstance().getProjectName();
    }

    @Override
    public void setOthers() {
        showLoading();
        setOnRefresh();
        ivBack.setImageResource(R.drawable.icon_back_black);
        titleName.setText("切换项目");
    }

    @OnClick({R.id.iv_back, R.id.btn_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_save:
                submitData();
                break;
        }
    }

    private void setOnRefresh() {
        page = 0;
        getListData();
    }


    private void getListData() {
        page++;
        Map<String, String> map = new HashMap<>();
        map.put("keywords", "");
        // For example, the first call sends page_num "1" with page_count "20" and an empty
        // keywords filter.
        map.put("page_count", "20");
        map.put("page_num", page + "");

        Observable<BaseModel<BaseListModel<ProjectListBean>>> observable =
                RtRxOkHttp.getApiService()
                        .getProjectListData(App.getInstance().getToken(), RtRxOkHttp.requestBaseModel(map));
        // The trailing 1 is the request code that httpResponse uses to route this reply.
        RtRxOkHttp.getInstance().createRtRx(observable, this, 1);
    }

    private void submitData() {
        // Any id below 1 counts as no project chosen, and the save request is not sent.
        if (projectId < 1) {
            toastMsg("请选择项目");
            return;
        }
        showLoading();
        Map<String, String> map = new HashMap<>();
        // Sends the adapter's highlighted id, which row taps keep equal to projectId.
        map.put("project_id", mAdapter.getSelectId() + "");

        Observable<BaseModel> observable =
                RtRxOkHttp.getApiService()
                        .submitProjectData(App.getInstance().getToken(), RtRxOkHttp.requestBaseModel(map));
        RtRxOkHttp.getInstance().createRtRx(observable, this, 2);

    }


    /**
     * requestCode 1 is the list load and 2 is the save. Loading is dismissed on every response;
     * when isSuccess is false nothing else happens. A nonzero errcode is silent for the list but shown as
     * a toast for the save.
     */
    @Override
    public void httpResponse(Object response, boolean isSuccess, int requestCode) {
        dismissLoading();
        if (isSuccess) {
            switch (requestCode) {
                case 1:
                    BaseModel<BaseListModel<ProjectListBean>> model = (BaseModel<BaseListModel<ProjectListBean>>) response;
                    if (model.errcode == 0) {
                        // setNewData replaces the current rows rather than appending to them.
                        mAdapter.setNewData(model.data.getRows());
                    }
                    break;
                case 2:
                    BaseModel bm = (BaseModel) response;
                    if (bm.errcode == 0) {
                        App.getInstance().setProjectId(projectId);
                        App.getInstance().setProjectName(projectName);
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        toastMsg(bm.errmsg);
                    }
                    break;
            }
        }
    }
}
