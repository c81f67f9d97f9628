/*
 * Builds the home screen: a banner, three lists, task counters and header buttons. The base class
 * drives three steps: initView inflates the layout and creates the permission helper, setListener
 * attaches layout managers and empty adapters to the bound views, and setOthers sizes the banner
 * and starts the first load. onRefresh sends three requests tagged 1, 2 and 3, and httpResponse
 * dispatches on that tag to fill the banner and lists, the function grid, or the app-wide base
 * data. Taps open other screens. Camera and scan first ask for permissions and fall back to
 * showDialog. Results for request codes 1 and 2 trigger a partial or full reload.
 */
package com.pridatec.sanhebaoshi.fragment.home;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.pridatec.mclibrary.utils.currency.Utils;
import com.pridatec.sanhebaoshi.R;
import com.pridatec.sanhebaoshi.activity.ProjectListActivity;
import com.pridatec.sanhebaoshi.activity.feedback.FeedBackActivity;
import com.pridatec.sanhebaoshi.activity.feedback.ScanActivity;
import com.pridatec.sanhebaoshi.activity.function.FunctionManageActivity;
import com.pridatec.sanhebaoshi.activity.report.ReportHistoryActivity;
import com.pridatec.sanhebaoshi.activity.report.ReportListActivity;
import com.pridatec.sanhebaoshi.adapter.BannerAdapter;
import com.pridatec.sanhebaoshi.adapter.CleanAdapter;
import com.pridatec.sanhebaoshi.adapter.FunctionAdapter;
import com.pridatec.sanhebaoshi.adapter.NoticeAdapter;
import com.pridatec.sanhebaoshi.app.App;
import com.pridatec.sanhebaoshi.base.BaseFragment;
import com.pridatec.sanhebaoshi.bean.BaseDataBean;
import com.pridatec.sanhebaoshi.bean.BaseModel;
import com.pridatec.sanhebaoshi.bean.FunctionSelectBean;
import com.pridatec.sanhebaoshi.bean.HomeInfo;
import com.pridatec.sanhebaoshi.bean.ImageDataBean;
import com.pridatec.sanhebaoshi.http.HttpRxListener;
import com.pridatec.sanhebaoshi.http.RtRxOkHttp;
import com.pridatec.sanhebaoshi.utils.PicSelectUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zxing.bean.ZxingConfig;

import io.reactivex.Observable;

import java.io.File;

public class HomeFragment extends BaseFragment implements HttpRxListener, SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_camera)
    ImageView ivCamera;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.iv_scan)
    ImageView ivScan;
    @BindView(R.id.banner)
    ConvenientBanner banner;
    @BindView(R.id.tv_function_more)
    TextView tvFunctionMore;
    @BindView(R.id.tv_bao_num)
    TextView tvBaoNum;
    @BindView(R.id.ll_notice)
    LinearLayout llNotice;
    @BindView(R.id.tv_bao_unsolve)
    TextView tvBaoUnsolve;
    @BindView(R.id.ll_task_today)
    LinearLayout llTaskToday;
    @BindView(R.id.ll_task_unsolve)
    LinearLayout llTaskUnsolve;
    @BindView(R.id.ll_task_solve)
    LinearLayout llTaskSolve;
    @BindView(R.id.tv_bao_solve)
    TextView tvBaoSolve;
    @BindView(R.id.recy_function)
    RecyclerView recyFunction;
    @BindView(R.id.recy_clean)
    RecyclerView recyClean;
    @BindView(R.id.recy_notice)
    RecyclerView recyNotice;
    /**
     * Each adapter starts with null data in setListener and gets its list later through
     * setNewData.
     */
    NoticeAdapter noticeAdapter;
    FunctionAdapter functionAdapter;
    CleanAdapter cleanAdapter;

    /**
     * Created in setListener; onActivityResult forwards every result to it, so it must exist
     * before any result arrives.
     */
    private PicSelectUtils picUtils;
    private RxPermissions mRxPermission;

    @Override
    public void initView() {
        // solveHomeData later searches this inflated layout for the task block, which has no bound
        // field.
        layoutView = View.inflate(getActivity(), R.layout.fragment_home, null);
        mRxPermission = new RxPermissions(this);

    }

    @Override
    public void setListener() {

        picUtils = new PicSelectUtils(this);
        picUtils.setAvatar(false);

        // The first drawable marks the unselected pages and the second marks the current page.
        banner.setPageIndicator(new int[]{R.drawable.dot_f0f0f0, R.drawable.rect_select});

        // The cleaning list is a five-column grid; the function list below uses four columns.
        recyClean.setLayoutManager(new GridLayoutManager(getActivity(), 5));
        cleanAdapter = new CleanAdapter(null);
        recyClean.setAdapter(cleanAdapter);

        recyFunction.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        functionAdapter = new FunctionAdapter(null);
        recyFunction.setAdapter(functionAdapter);

        recyNotice.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Turned off so the notice list does not run its own nested scroll inside the page.
        recyNotice.setNestedScrollingEnabled(false);
        noticeAdapter = new NoticeAdapter(null);
        recyNotice.setAdapter(noticeAdapter);


        swipeRefresh.setOnRefreshListener(this);

    }

    @Override
    public void setOthers() {
        // The banner is sized before any data arrives so its height is fixed from the first
        // layout.
        solveHeigh();
        // Setting the spinner from code does not call the refresh listener, so onRefresh is
        // invoked directly next.
        swipeRefresh.setRefreshing(true);
        onRefresh();

        // Shows the placeholder 选择项目 when the app has no project name.
        tvTitle.setText(TextUtils.isEmpty(App.getInstance().getProjectName()) ?
                "选择项目" : App.getInstance().getProjectName());
    }

    /**
     * The three requests run independently. Each response comes back through httpResponse with its
     * tag, and the first one to return stops the spinner.
     */
    @Override
    public void onRefresh() {
        //查询首页
        getHomeData();
        //查询首页常用功能
        getFunction();
        //获取基础数据
        getBaseData();
    }

    private void solveHeigh() {
        int w = Utils.getDisplayWidth(getActivity());//获取屏幕宽度
        // Keeps a 375:170 aspect ratio: a 1080 px wide screen gives 1080 / 375 * 170 = 489.6,
        // truncated to 489 px.
        int h = (int) (w / 375f * 170);// 计算轮播高度
        // The params are replaced wholesale, so width always matches the parent and only the
        // height comes from the calculation.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, h);
        banner.setLayoutParams(params);

    }

    private void getFunction() {
        Observable<BaseModel<FunctionSelectBean>> observable = RtRxOkHttp.getApiService().getFunctionSelect(App.getInstance().getToken(),
                RtRxOkHttp.requestBaseModel(null));
        // Tag 2 routes this response to the function-grid branch of httpResponse; getHomeData uses
        // tag 1 and getBaseData tag 3.
        RtRxOkHttp.getInstance().createRtRx(observable, this, 2);
    }

    private void getHomeData() {
        Observable<BaseModel<HomeInfo>> observable = RtRxOkHttp.getApiService().getHomeInfo(App.getInstance().getToken(),
                RtRxOkHttp.requestBaseModel(null));
        RtRxOkHttp.getInstance().createRtRx(observable, this, 1);
    }

    private void getBaseData() {
        Observable<BaseModel<BaseDataBean>> observable = RtRxOkHttp.getApiService().getBaseData(App.getInstance().getToken(),
                RtRxOkHttp.requestBaseModel(null));
        RtRxOkHttp.getInstance().createRtRx(observable, this, 3);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Pages turn every 4000 ms while the fragment is resumed; onPause stops the timer again.
        banner.startTurning(4000);
    }

    @Override
    public void onPause() {
        super.onPause();
        banner.stopTurning();
    }

    @OnClick({R.id.tv_title, R.id.iv_camera, R.id.iv_scan, R.id.tv_function_more, R.id.ll_task_today, R.id.ll_task_unsolve, R.id.ll_task_solve})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_title:
                // Request code 2 is handled in onActivityResult by resetting the title and
                // reloading everything.
                startActivityForResult(new Intent(getActivity(), ProjectListActivity.class), 2);
                break;
            case R.id.iv_camera:
                // RxPermissions emits a single true only when all three permissions are granted;
                // any refusal gives false and leads to showDialog.
                mRxPermission.request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE).
                        subscribe(aBoolean -> {
                            if (aBoolean) {//已授权或是授权成功
                                startCamera(true, 1);

                            } else {//未授权，显示提示
                                showDialog();
                            }
                        });
                break;
            case R.id.iv_scan:
                mRxPermission.request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE).
                        subscribe(aBoolean -> {
                            if (aBoolean) {//已授权或是授权成功
                                ZxingConfig config = new ZxingConfig();
                                // The scanner colors are passed as resource ids, not resolved
                                // color values.
                                config.setReactColor(R.color.golden);
                                config.setFrameLineColor(R.color.golden);
                                config.setScanLineColor(R.color.golden);
                                config.setFullScreenScan(false);
                                config.setShowFlashLight(true);
                                config.setShowAlbum(false);
                                startActivity(new Intent(getActivity(), ScanActivity.class).
                                        putExtra("zxingConfig", config));
                            } else {//未授权，显示提示
                                showDialog();
                            }
                        });
                break;
            case R.id.tv_function_more:
                startActivityForResult(new Intent(getActivity(), FunctionManageActivity.class), 1);
                break;
            // Listed in the click binding but has no action.
            case R.id.ll_task_today:
                break;
            case R.id.ll_task_unsolve:
                // The extra type 2 tells the report list which set to show.
                startActivity(new Intent(getActivity(), ReportListActivity.class).putExtra("type", 2));
                break;
            case R.id.ll_task_solve:
                startActivity(new Intent(getActivity(), ReportHistoryActivity.class));
                break;
        }
    }

    @Override
    public void httpResponse(Object response, boolean isSuccess, int type) {
        // The spinner stops on every response, failures included. The null check covers responses
        // that arrive after the views are unbound.
        if (null != swipeRefresh) swipeRefresh.setRefreshing(false);
        if (isSuccess) {
            switch (type) {
                case 1:
                    // The unchecked cast depends on the tag matching the request that created this
                    // response.
                    BaseModel<HomeInfo> infoBase = (BaseModel<HomeInfo>) response;
                    // banner is null once the views are unbound; there is nothing left to fill.
                    if (infoBase.errcode == 0 && null != banner) {
                        solveHomeData(infoBase.data);

                    }
                    break;
                case 2:
                    BaseModel<FunctionSelectBean> functionSelectBase = (BaseModel<FunctionSelectBean>) response;
                    if (functionSelectBase.errcode == 0) {
                        // Only the rows list of the response replaces the grid contents.
                        functionAdapter.setNewData(functionSelectBase.data.rows);

                    }
                    break;
                case 3:
                    BaseModel<BaseDataBean> baseDataBeanBase = (BaseModel<BaseDataBean>) response;
                    if (baseDataBeanBase.errcode == 0) {
                        // Stored on the app instance rather than shown here.
                        App.getInstance().setBaseDataBean(baseDataBeanBase.data);
                    }
                    break;
            }
        }
    }

    /**
     * Fills the banner pages, then shows or hides each section according to whether its data is
     * present, and finally hands the lists to their adapters.
     */
    private void solveHomeData(HomeInfo info) {
        //图片轮播
        banner.setPages(new CBViewHolderCreator<BannerAdapter>() {
            @Override
            public BannerAdapter createHolder() {
                return new BannerAdapter();
            }
        }, info.banner);
        //包保情况
        if (null == info.feedback || null == info.feedback.today) {
            layoutView.findViewById(R.id.ll_task).setVisibility(View.GONE);
        } else {
            layoutView.findViewById(R.id.ll_task).setVisibility(View.VISIBLE);
        }
        //清洁情况
        if (Utils.isEmptyList(info.cleaning_task)) {
            recyClean.setVisibility(View.GONE);
        } else {
            recyClean.setVisibility(View.VISIBLE);
        }
        //通知消息
        if (Utils.isEmptyList(info.notice)) {
            llNotice.setVisibility(View.GONE);
        } else {
            llNotice.setVisibility(View.VISIBLE);
        }
        // The counts are turned into text by string concatenation and are left unchanged when
        // feedback is absent.
        if (null != info.feedback) {
            tvBaoNum.setText(info.feedback.today + "");
            tvBaoSolve.setText(info.feedback.finished + "");
            tvBaoUnsolve.setText(info.feedback.unfinished + "");
        }
        // The lists are passed even when the section above was just hidden for being empty.
        cleanAdapter.setNewData(info.cleaning_task);
        noticeAdapter.setNewData(info.notice);

    }

    /**
     * 选择照片
     */
    private void startCamera(Boolean camera, int type) {
        // The selection helper returns results through this callback; only type 1, a file path, is
        // handled.
        picUtils.startSelect(camera, type, new PicSelectUtils.OnSelectListener() {
            @Override
            public void select(int type, Object... args) {
                showLoading();
                switch (type) {

                    case 1:
                        dismissLoading();
                        // Concatenating with an empty string turns the first argument into the
                        // path text; the file name is the last part of that path.
                        String path = args[0] + "";
                        ImageDataBean imageDataBean = new ImageDataBean();
                        imageDataBean.setFileName(new File(path).getName());
                        imageDataBean.setFile(path);
                        startActivity(new Intent(getActivity(), FeedBackActivity.class).putExtra("imageInfo", imageDataBean));

                        break;
                }

            }
        }, PicSelectUtils.PicType.FilePath);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the picture helper first, before this fragment looks at its own
        // request codes.
        picUtils.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results from either screen are ignored.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case 1:
                    //刷新常用功能
                    getFunction();
                    break;
                case 2:
                    //刷新页面
                    tvTitle.setText(App.getInstance().getProjectName());
                    onRefresh();
                    break;
            }
        }
    }

    /**
     * Asks the user to grant the permissions. Choosing 开启 opens this app's details page in system
     * settings, and 取消 only closes the dialog.
     */
    public void showDialog() {
        new AlertDialog.Builder(getActivity())
                .setMessage("该操作需要被赋予相应的权限，不开启将无法正常工作！")
                .setPositiveButton("开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // A package URI tells the settings screen which app's details page to
                        // open.
                        intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
                        getActivity().startActivity(intent);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

}
