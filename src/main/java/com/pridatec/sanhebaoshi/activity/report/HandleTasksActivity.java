/*
 * Shows one task's details and lets the user start handling it, add a remark, and submit a result
 * with photos. initView reads the task id and creates the grid adapters, setListener attaches them
 * and creates the photo list, and setOthers requests the details and seeds that list. Every server
 * reply except photo uploads returns to httpResponse, which dispatches on the request code and
 * updates the panels. Submitting uploads each locally taken photo one at a time, each success
 * re-entering submitData, then sends the completion request with all collected URLs.
 */
package com.pridatec.sanhebaoshi.activity.report;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pridatec.mclibrary.dialog.InputDialog;
import com.pridatec.mclibrary.utils.currency.ImageUtils;
import com.pridatec.mclibrary.utils.currency.Utils;
import com.pridatec.mclibrary.utils.function.StatusbarUtil;
import com.pridatec.mclibrary.views.shape.ShapeTextView;
import com.pridatec.sanhebaoshi.R;
import com.pridatec.sanhebaoshi.adapter.FeedBackImgAdapter;
import com.pridatec.sanhebaoshi.adapter.ImageAdapter;
import com.pridatec.sanhebaoshi.app.App;
import com.pridatec.sanhebaoshi.base.BaseActivity;
import com.pridatec.sanhebaoshi.bean.BaseModel;
import com.pridatec.sanhebaoshi.bean.ImageBean;
import com.pridatec.sanhebaoshi.bean.ImageDataBean;
import com.pridatec.sanhebaoshi.bean.ReportDetailsBean;
import com.pridatec.sanhebaoshi.dialog.PromptThemeDialog;
import com.pridatec.sanhebaoshi.event.DistributionEvent;
import com.pridatec.sanhebaoshi.http.HttpRxListener;
import com.pridatec.sanhebaoshi.http.RtRxOkHttp;
import com.pridatec.sanhebaoshi.http.createRequestBodyUtil;
import com.pridatec.sanhebaoshi.utils.PicSelectUtils;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements HttpRxListener so replies for request codes 1 to 4 arrive in httpResponse, and
 * FeedBackImgAdapter.Listener so the photo strip can ask to take or delete a photo.
 */
public class HandleTasksActivity extends BaseActivity implements HttpRxListener, FeedBackImgAdapter.Listener {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.tv_functional)
    TextView tvFunctional;
    @BindView(R.id.tv_feedback_time)
    TextView tvFeedbackTime;
    @BindView(R.id.tv_feedback_username)
    TextView tvFeedbackUsername;
    @BindView(R.id.ll_tags)
    LinearLayout llTags;
    @BindView(R.id.tv_status_info)
    TextView tvStatusInfo;
    @BindView(R.id.tv_status_username)
    TextView tvStatusUsername;
    @BindView(R.id.tv_status_time)
    TextView tvStatusTime;
    @BindView(R.id.tv_keywords)
    TextView tvKeywords;
    @BindView(R.id.tv_msg)
    TextView tvMsg;
    @BindView(R.id.ll_progress)
    LinearLayout llProgress;
    @BindView(R.id.tv_progress_status)
    TextView tvProgressStatus;
    @BindView(R.id.tv_progress_content)
    TextView tvProgressContent;
    @BindView(R.id.recy_solve)
    RecyclerView recySolve;//解决进度图片
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.tv_remark)
    TextView tvRemark;//备注
    @BindView(R.id.recy_report_images)
    RecyclerView recyReportImages;//上报图片
    @BindView(R.id.recy_img)
    RecyclerView recyImg;

    /**
     * Null until the details request succeeds; the assign click checks it before use.
     */
    ReportDetailsBean details;
    @BindView(R.id.tv_assign)
    ShapeTextView tvAssign;
    @BindView(R.id.tv_start_handle)
    ShapeTextView tvStartHandle;
    @BindView(R.id.tv_handle_details)
    ShapeTextView tvHandleDetails;


    private ImageAdapter imageAdapter;
    private FeedBackImgAdapter feedBackImgAdapter;
    private ImageAdapter solveAdapter;

    /**
     * Task id from the launching Intent, -1 when the extra is absent; it is sent as a string in
     * every request.
     */
    public int id;

    /**
     * Photos for the result. setOthers seeds it with one empty placeholder, and new photos are
     * inserted at index 0, so the placeholder stays last.
     */
    private List<ImageDataBean> image_list;
    private PicSelectUtils picUtils;
    /**
     * Set by whichever solve button was clicked and sent as unable_handle: "1" when true, "0" when
     * false.
     */
    private Boolean solveSuccess=false;
    @Override
    public void initView() {
        StatusbarUtil.setFontBlack(this,true);
        id=getIntent().getIntExtra("id",-1);
        setContentView(R.layout.activity_handle_tasks);
        imageAdapter = new ImageAdapter(R.layout.item_grid_image, null);
        solveAdapter = new ImageAdapter(R.layout.item_grid_image, null);
    }

    /**
     * Creates image_list and feedBackImgAdapter, which setOthers then fills, so it must run before
     * setOthers.
     */
    @Override
    public void setListener() {
        // Report and progress photos use three-column grids with nested scrolling off, so they
        // move with the outer page instead of scrolling on their own.
        recyReportImages.setLayoutManager(new GridLayoutManager(this, 3));
        recyReportImages.setAdapter(imageAdapter);
        recyReportImages.setNestedScrollingEnabled(false);
        recySolve.setLayoutManager(new GridLayoutManager(this, 3));
        recySolve.setAdapter(solveAdapter);
        recySolve.setNestedScrollingEnabled(false);

        image_list = new ArrayList<>();
        picUtils = new PicSelectUtils(this);
        picUtils.setAvatar(false);
        feedBackImgAdapter = new FeedBackImgAdapter(R.layout.recy_matter_feedback_img, image_list, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return false;//禁止滑动
            }
        };
        recyImg.setLayoutManager(layoutManager);
        recyImg.setAdapter(feedBackImgAdapter);
    }

    @Override
    public void setOthers() {
        ivBack.setImageResource(R.drawable.icon_back_black);
        titleName.setText("任务详情");
        getData();
        // The placeholder has an empty file path, so submitData skips it when uploading. It still
        // counts toward the list size.
        ImageDataBean imageDataBean = new ImageDataBean();
        imageDataBean.setFileName("");
        imageDataBean.setUrl("");
        imageDataBean.setFile("");
        image_list.add(imageDataBean);
        feedBackImgAdapter.setNewData(image_list);

    }

    @OnClick({R.id.iv_back, R.id.tv_assign, R.id.tv_solve_success, R.id.tv_solve_fail,R.id.tv_start_handle,R.id.tv_handle_details})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_assign://指定人员
                // Clicks before the details arrive do nothing. The task's functional text is
                // passed as the title, with again set to true.
                if (details!=null){
                    startActivity(new Intent(this,SelectActivity.class)
                            .putExtra("title",details.getFunctional())
                            .putExtra("id",id)
                            .putExtra("again",true));
                }
                break;
            case R.id.tv_solve_success:
                // Resets the counter so the loading text numbers uploads from 1 for each
                // submission. Re-entry from updateImage does not pass through here, so the count
                // keeps growing within one submission.
                uploadCount=0;
                solveSuccess=true;
                submitData();
                break;
            case R.id.tv_solve_fail:
                uploadCount=0;
                solveSuccess=false;
                submitData();
                break;
            case R.id.tv_start_handle:
                // setData sets this text when the handle key is 1. Any other text only reveals the
                // solve panels locally, the same panels a successful start request reveals.
                if (tvStartHandle.getText().equals("开始处理")){
                    //开始处理
                    handleTask();
                }else{
                    findView(R.id.ll_tab).setVisibility(View.GONE);
                    findView(R.id.ll_solve).setVisibility(View.VISIBLE);
                    findView(R.id.ll_data).setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_handle_details:
                //添加备注
                showRemartDialog();
                break;
        }
    }

    /**
     * Runs in rounds. Each call uploads at most one photo and returns, and the upload's success
     * calls it again. Example: with [A, B, placeholder] and nothing uploaded, it uploads A,
     * re-enters, uploads B, re-enters, then sends taskComplete with [urlA, urlB].
     */
    private void submitData() {
        // The placeholder counts toward the size, so below two means no real photo has been taken.
        if (image_list.size()<2){
            toastMsg("请拍摄图片");
            return;
        }
        List<String> datas=new ArrayList<>();
        for (ImageDataBean imageDataBean : image_list) {
            // Entries with an empty file, such as the placeholder, are skipped. Entries that
            // already have a URL are only collected, so a retry after a failed upload sends just
            // the remaining photos.
            if (!TextUtils.isEmpty(imageDataBean.getFile())){
                if (TextUtils.isEmpty(imageDataBean.getUrl())){
                    //上传图片
                    updateImage(imageDataBean);
                    return;
                }else{
                    datas.add(imageDataBean.getUrl());
                }
            }
        }
        //申请任务完成
        showLoading();
        Map<String, Object> map = new HashMap<>();
        map.put("id", id+"");
        map.put("unable_handle", solveSuccess?"1":"0");//是不是已经无法处理，0是，1不是
        map.put("photo", datas);
        map.put("remarks", Utils.getText(etContent));
        // The reply comes back to httpResponse as REQUEST_CODE_4.
        Observable<BaseModel> comment = RtRxOkHttp.getApiService().taskComplete(App.getInstance().getToken(), RtRxOkHttp.requestBaseModel(map));
        RtRxOkHttp.getInstance().createRtRx(comment, this, REQUEST_CODE_4);

    }

    /**
     * Counts the uploads in the current submission and is shown in the loading text.
     */
    int uploadCount=0;
    /**
     * Compresses the photo into one fixed upload.png under the external storage pic folder and
     * posts that file. The next compression happens only after this reply, through submitData, so
     * the single file is reused in turn.
     */
    private void updateImage(ImageDataBean imageDataBean) {
        uploadCount++;
        showLoading("正在上传第"+uploadCount+"张图片");
        File picDir = new File(Environment.getExternalStorageDirectory() + "/".concat("/pic"));
        if (!picDir.exists()) {
            picDir.mkdirs();
        }
        String uploadPath = Environment.getExternalStorageDirectory() + "/".concat("/pic").concat("/").concat("upload.png");
        ImageUtils.compressPic(imageDataBean.getFile(), uploadPath);
        Observable<BaseModel<ImageBean>> models = RtRxOkHttp.getApiService().uploadImage(App.getInstance().getToken(),createRequestBodyUtil.createRequestBody(new File(uploadPath)));
        // Uses its own listener, so this reply bypasses httpResponse even though it passes
        // REQUEST_CODE_3, the remark code.
        RtRxOkHttp.getInstance().createRtRx(models, new HttpRxListener() {
            @Override
            public void httpResponse(Object data, boolean success, int requestCode) {
                if (success) {
                    BaseModel<ImageBean> imgBean = (BaseModel<ImageBean>) data;
                    if (imgBean != null && imgBean.errcode == 0) {
                        // Takes the first returned image's file_url. With the URL set, the next
                        // submitData pass treats this photo as uploaded.
                        imageDataBean.setUrl(imgBean.data.image.get(0).file_url);
                        //递归
                        submitData();
                    } else {
                        // On an error reply the chain stops here and the loading indicator is
                        // hidden; the user has to click a solve button again.
                        dismissLoading();
                    }
                } else {
                    dismissLoading();
                }
            }
        }, REQUEST_CODE_3);

    }

    /**
     * Sends the remark as soon as the dialog returns it. The reply is handled under
     * REQUEST_CODE_3, which only shows a toast and leaves etContent untouched.
     */
    private void showRemartDialog() {
        InputDialog dialog = new InputDialog(this, "请输入备注");
        dialog.setInputListener(new InputDialog.InputListener() {
            @Override
            public void send(String edit) {
                dialog.dismissView();
                showLoading();
                Map<String, Object> map = new HashMap<>();
                map.put("id", id+"");
                map.put("remarks", edit);
                Observable<BaseModel> comment = RtRxOkHttp.getApiService().addRemark(App.getInstance().getToken(), RtRxOkHttp.requestBaseModel(map));
                RtRxOkHttp.getInstance().createRtRx(comment, HandleTasksActivity.this, REQUEST_CODE_3);
            }
        });
        dialog.showDialog();
    }

    /**
     * 开始处理
     */
    private void handleTask() {
        // The reply arrives as REQUEST_CODE_2. On success it switches the panels to the solve
        // form.
        showLoading();
        Map<String, Object> map = new HashMap<>();
        map.put("id", id+"");
        Observable<BaseModel> comment = RtRxOkHttp.getApiService().startHandleTask(App.getInstance().getToken(), RtRxOkHttp.requestBaseModel(map));
        RtRxOkHttp.getInstance().createRtRx(comment, this, REQUEST_CODE_2);
    }

    private void getData() {
        // The reply arrives as REQUEST_CODE_1, and setData fills the views from it.
        showLoading();
        Map<String, Object> map = new HashMap<>();
        map.put("id", id+"");
        Observable<BaseModel<ReportDetailsBean>> comment = RtRxOkHttp.getApiService().getTaskDetails(App.getInstance().getToken(), RtRxOkHttp.requestBaseModel(map));
        RtRxOkHttp.getInstance().createRtRx(comment, this, REQUEST_CODE_1);
    }

    /**
     * Appends a 50dp-wide centred label with a 5dp top margin, tinted by the given color text.
     */
    private void addTextView(LinearLayout linearLayout, String val, String color) {
        TextView textView = new TextView(this);
        LinearLayout.MarginLayoutParams params = new LinearLayout.MarginLayoutParams(Utils.dp2Px(this, 50), LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, Utils.dp2Px(this, 5), 0, 0);
        textView.setLayoutParams(params);
        textView.setBackgroundResource(R.drawable.flow_label_text_style_padding_2);
        // Color.parseColor throws IllegalArgumentException for text it cannot parse. SRC_ATOP
        // tints only the background's drawn pixels, so the label shape keeps its outline.
        textView.getBackground().setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_ATOP);
        textView.setText(val);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(12);
        textView.setTextColor(ContextCompat.getColor(this, R.color.white));
        linearLayout.addView(textView);
    }


    /**
     * Request codes: 1 loads the details, 2 starts handling.
     */
    public final static int REQUEST_CODE_1 = 1;
    public final static int REQUEST_CODE_2 = 2;
    //备注
    public final static int REQUEST_CODE_3 = 3;
    //提交数据
    public final static int REQUEST_CODE_4 = 4;


    @Override
    public void httpResponse(Object data, boolean success, int requestCode) {
        dismissLoading();
        if (success) {
            switch (requestCode) {
                case REQUEST_CODE_1:
                    BaseModel<ReportDetailsBean> baseModel1 = (BaseModel<ReportDetailsBean>) data;
                    // errcode 0 means the server accepted the request; any other value shows the
                    // server's errmsg.
                    if (baseModel1.errcode == 0) {
                        details = baseModel1.data;
                        setData();
                        findView(R.id.ll_tab).setVisibility(View.VISIBLE);
                    } else {
                        toastMsg(baseModel1.errmsg);
                    }
                    break;
                case REQUEST_CODE_2:
                    BaseModel baseModel2 = (BaseModel) data;
                    if (baseModel2.errcode == 0) {
                        // DistributionEvent is posted to EventBus subscribers here and again after
                        // completion, before this screen finishes.
                        EventBus.getDefault().post(new DistributionEvent());
                        findView(R.id.ll_tab).setVisibility(View.GONE);
                        findView(R.id.ll_solve).setVisibility(View.VISIBLE);
                        findView(R.id.ll_data).setVisibility(View.VISIBLE);
                    } else {
                        toastMsg(baseModel2.errmsg);
                    }
                    break;
                case REQUEST_CODE_3:
                    BaseModel baseModel3 = (BaseModel) data;
                    if (baseModel3.errcode == 0) {
                        toastMsg("提交成功");
                    } else {
                        toastMsg(baseModel3.errmsg);
                    }
                    break;
                case REQUEST_CODE_4:
                    BaseModel baseModel4 = (BaseModel) data;
                    // Completion is the only reply that closes the screen.
                    if (baseModel4.errcode == 0) {
                        toastMsg("提交成功");
                        //回到列表页面
                        EventBus.getDefault().post(new DistributionEvent());
                        finish();
                    } else {
                        toastMsg(baseModel4.errmsg);
                    }
                    break;
            }
        }
    }

    /**
     * Fills the views from details. Tag labels are appended to llTags without clearing it first,
     * so each call adds another set.
     */
    private void setData() {
        //基本信息
        tvAddress.setText(details.getFunctional());
        tvCode.setText(details.getCode());
        tvFunctional.setText(details.getType());
        tvFeedbackUsername.setText(details.getOriginator());
        tvFeedbackTime.setText(details.getTime());

        if (!Utils.isEmptyList(details.getKeywords())) {
            String keywords = "";
            // Each keyword is followed by a space. Example: ["a", "b"] becomes "a b ".
            for (String keyword : details.getKeywords()) {
                keywords += keyword + " ";
            }
            tvKeywords.setText(keywords);
        } else {
            tvKeywords.setVisibility(View.GONE);
        }
        tvRemark.setText(details.getRemark());
        imageAdapter.setNewData(details.getPhoto());
        //标签
        if (details.getUrgency() != null && !TextUtils.isEmpty(details.getUrgency().getVal()))
            addTextView(llTags, details.getUrgency().getVal(), details.getUrgency().getColor());
        if (details.getSelf() != null && !TextUtils.isEmpty(details.getSelf().getVal()))
            addTextView(llTags, details.getSelf().getVal(), details.getSelf().getColor());
        if (details.getHandle() != null && !TextUtils.isEmpty(details.getHandle().getVal()))
            addTextView(llTags, details.getHandle().getVal(), details.getHandle().getColor());
        if (details.getAllocation() != null && !TextUtils.isEmpty(details.getAllocation().getVal()))
            addTextView(llTags, details.getAllocation().getVal(), details.getAllocation().getColor());
        // The progress text is parsed as HTML before display, so markup in it is rendered rather
        // than shown as text.
        tvStatusInfo.setText(Html.fromHtml(details.getNow_progress().textinfo));
        tvStatusTime.setText(details.getNow_progress().time);
        imageAdapter.setNewData(details.getPhoto());

        // The report-photo message is hidden when the task has no report photos.
        if (Utils.isEmptyList(details.getPhoto())) {
            tvMsg.setVisibility(View.GONE);
        }
        // The assign button is shown only when assign equals "1".
        if (details.getAssign().equals("1")){
            tvAssign.setVisibility(View.VISIBLE);
        }else {
            tvAssign.setVisibility(View.GONE);
        }
        // A handle key of 1 gives the "开始处理" text, which onViewClicked checks to decide whether to
        // send the start request.
        if (details.getHandle().getKey()==1){
            tvStartHandle.setText("开始处理");
        }else {
            tvStartHandle.setText("问题详情");
        }

        // A task whose handle value is "已处理" hides both action buttons.
        if ("已处理".equals(details.getHandle().getVal())){
            tvStartHandle.setVisibility(View.GONE);
            tvHandleDetails.setVisibility(View.GONE);
        }else{
            tvStartHandle.setVisibility(View.VISIBLE);
            tvHandleDetails.setVisibility(View.VISIBLE);
        }


        //解决进度

        if (details.getProgress() != null && !details.getProgress().isEmpty() && !Utils.isEmptyList(details.getProgress().get(0).photo)) {
            // The progress panel appears only when the first progress entry has photos. Its status
            // line shows the task's handle value, and its text and photos come from that entry.
            llProgress.setVisibility(View.VISIBLE);
            tvProgressContent.setText(details.getProgress().get(0).content);
            tvProgressStatus.setText(details.getHandle().getVal());
            solveAdapter.setNewData(details.getProgress().get(0).photo);
        } else {
            llProgress.setVisibility(View.GONE);
        }

    }

    @Override
    public void takePhoto() {
        startCamera(true, 1);

    }

    @Override
    public void deletePhoto(ImageDataBean imageDataBean) {
        // The photo is removed only after the user confirms; closing the dialog leaves the list
        // unchanged.
        new PromptThemeDialog(this, "是否删除该图片？", new PromptThemeDialog.PromptClickSureListener() {
            @Override
            public void onSure() {
                image_list.remove(imageDataBean);
                feedBackImgAdapter.setNewData(image_list);
            }

            @Override
            public void onClose() {

            }
        }).show();
    }

    private void startCamera(Boolean crop, int type) {
        picUtils.startSelect(crop, type, new PicSelectUtils.OnSelectListener() {
            @Override
            public void select(int type, Object... backData) {
                showLoading();
                if (type == 1) {
                    dismissLoading();
                    String filePath = backData[0] + "";
                    ImageDataBean imageDataBean = new ImageDataBean();
                    imageDataBean.setFileName(new File(filePath).getName());
                    imageDataBean.setFile(filePath);
                    image_list.add(0, imageDataBean);
                    feedBackImgAdapter.setNewData(image_list);
                }
            }
        }, PicSelectUtils.PicType.FilePath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        picUtils.onActivityResult(requestCode, resultCode, data);
    }
}
