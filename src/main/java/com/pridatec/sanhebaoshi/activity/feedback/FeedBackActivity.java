/*
 * Collects a problem report: a functional-area location, a problem type with chosen keyword tags,
 * free-text remarks and photos, then posts it to the server. The location comes from a scanned
 * place passed by intent or from a chooser screen (request 1), and the type and tags from a second
 * chooser (request 2), both delivered through onActivityResult. Photos sit in image_list, with an
 * empty placeholder entry kept last. submitData uploads one photo lacking a URL at a time and
 * re-enters itself after each success; only when every photo has a URL does it call addFeedback.
 * The final reply arrives in httpResponse with type 1.
 */
package com.pridatec.sanhebaoshi.activity.feedback;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pridatec.mclibrary.dialog.SelectorDialog;
import com.pridatec.mclibrary.utils.currency.ImageUtils;
import com.pridatec.mclibrary.utils.currency.Utils;
import com.pridatec.mclibrary.utils.function.StatusbarUtil;
import com.pridatec.mclibrary.views.FlowGroupView;
import com.pridatec.sanhebaoshi.R;
import com.pridatec.sanhebaoshi.adapter.FeedBackImgAdapter;
import com.pridatec.sanhebaoshi.app.App;
import com.pridatec.sanhebaoshi.base.BaseActivity;
import com.pridatec.sanhebaoshi.bean.BaseModel;
import com.pridatec.sanhebaoshi.bean.FeedbackProblemsBean;
import com.pridatec.sanhebaoshi.bean.FunctionalAreaLocationBean;
import com.pridatec.sanhebaoshi.bean.ImageBean;
import com.pridatec.sanhebaoshi.bean.ImageDataBean;
import com.pridatec.sanhebaoshi.bean.ScanBean;
import com.pridatec.sanhebaoshi.bean.TagBean;
import com.pridatec.sanhebaoshi.dialog.PromptThemeDialog;
import com.pridatec.sanhebaoshi.http.HttpRxListener;
import com.pridatec.sanhebaoshi.http.RtRxOkHttp;
import com.pridatec.sanhebaoshi.http.createRequestBodyUtil;
import com.pridatec.sanhebaoshi.utils.PicSelectUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeedBackActivity extends BaseActivity implements FeedBackImgAdapter.Listener, HttpRxListener {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.recy_img)
    RecyclerView recyImg;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.flow_group_view)
    FlowGroupView flowGroupView;
    @BindView(R.id.ll_feedback_content)
    LinearLayout llFeedbackContent;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.tv_type)
    TextView tvType;
    /**
     * image_list is the same list the adapter shows; new photos go in at index 0 and the empty
     * placeholder stays last.
     */
    FeedBackImgAdapter feedBackImgAdapter;
    List<ImageDataBean> image_list;
    private PicSelectUtils picUtils;
    /**
     * Rebuilt on each submitData pass from the photos' uploaded URLs.
     */
    private List<String> imgData;



    private ScanBean scanBean;

    /**
     * Stays -1 until a last-level location is known, either from a scan or from the chooser
     * result.
     */
    private int functionalId = -1;//位置id
    private String feedbackType = "";//问题类型
    private int self = -1;//1.自主巡检 0 正常上报

    /**
     * While this is "0", both the problem chooser and submission are refused.
     */
    private String lastLevel = "0";//是否为最末级位置 0 否 1 是
    private String address = "";//地址名称
    /**
     * Starting id handed to the location chooser: the scanned location's id or, without a scan,
     * the project id.
     */
    private int id = -1;//位置带过去的id
    private int projectId = -1;//项目id
    /**
     * Stays null until a request-2 result arrives, and is then sent as is.
     */
    private List<String> keywords;

    private SelectorDialog picSelectDialog;//照片选择dialog

    @Override
    public void initView() {
        StatusbarUtil.setFontBlack(this, true);
        setContentView(R.layout.activity_bao_feedback);
        // Both extras are optional; either may be null, and setOthers checks each one.
        scanBean = (ScanBean) getIntent().getSerializableExtra("data");
        imageDataBean = (ImageDataBean) getIntent().getSerializableExtra("imageInfo");
    }

    @Override
    public void setListener() {

        // The list and adapter must exist here because setOthers adds entries to image_list.
        image_list = new ArrayList<>();
        picUtils = new PicSelectUtils(this);
        picUtils.setAvatar(false);
        feedBackImgAdapter = new FeedBackImgAdapter(R.layout.recy_matter_feedback_img, image_list, this);
        // Horizontal scrolling is turned off and nested scrolling disabled, so the image row never
        // scrolls on its own.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };

        recyImg.setLayoutManager(layoutManager);
        recyImg.setAdapter(feedBackImgAdapter);
        recyImg.setNestedScrollingEnabled(false);
    }

    @Override
    public void setOthers() {
        ivBack.setImageResource(R.drawable.icon_back_black);

        titleName.setText("报事反馈");
        // With a passed image the list becomes [passed image, placeholder]; without one it is just
        // [placeholder].
        if (imageDataBean != null) {
            image_list.add(0, imageDataBean);

        }
        // The placeholder has an empty file, which is why submitData skips it.
        ImageDataBean item = new ImageDataBean();
        item.setFileName("");
        item.setUrl("");
        item.setFile("");
        image_list.add(item);


        if (scanBean != null) {
            //扫码传递过来的数据
            id = scanBean.getId();
            address = scanBean.getFunctional_name();
            lastLevel = scanBean.getLast_level();
            projectId = scanBean.getProject_id();
            tvAddress.setVisibility(View.VISIBLE);
            tvAddress.setText(scanBean.getFunctional_name());
            // The scanned place counts as functionalId only when it is last level "1"; otherwise
            // functionalId stays -1 and submission stays blocked until a location is chosen.
            if (scanBean.getLast_level().equals("1")) {
                functionalId = id;
            }
        } else {
            // Without a scan, the current project's id serves both as the chooser's starting id
            // and as projectId.
            id = App.getInstance().getProjectId();
            address = App.getInstance().getProjectName();
            projectId = App.getInstance().getProjectId();
        }
        feedBackImgAdapter.setNewData(image_list);
        if (scanBean != null) {
            // Opens the location chooser right away, starting from the scanned place.
            findView(R.id.ll_choose_address).callOnClick();
        }
    }


    @OnClick({R.id.iv_back, R.id.ll_choose_address, R.id.ll_feedback, R.id.bt_submit, R.id.bt_inspection})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_choose_address:
                // The result comes back to onActivityResult as request code 1.
                startActivityForResult(new Intent(this, FunctionalAreaLocationActivity.class).putExtra("id", id).putExtra("address", address), 1);
                break;
            case R.id.ll_feedback:

                // A problem type can only be chosen after a last-level location.
                if (lastLevel.equals("0")) {
                    toastMsg("请先选择功能区具体位置");
                    return;
                }

                startActivityForResult(new Intent(this, FeedbackProblemsActivity.class).putExtra("functionalId", functionalId), 2);
                break;
            case R.id.bt_submit:
                // The two buttons differ only in the self value sent with the report.
                self = 0;
                submitData();
                break;
            case R.id.bt_inspection:
                self = 1;
                submitData();
                break;

        }
    }


    private void addFeedback() {
        // Numbers are sent as strings, while keywords and photo are sent as lists.
        Map<String, Object> map = new HashMap<>(7);
        map.put("project_id", projectId + "");
        map.put("functional_id", functionalId + "");
        map.put("feedback_type", feedbackType);
        map.put("self", self + "");
        map.put("keywords", keywords);
        map.put("remarks", Utils.getText(etContent));
        map.put("photo", imgData);
        Observable<BaseModel> observable = RtRxOkHttp.getApiService().addFeedback(App.getInstance().getToken(), RtRxOkHttp.requestBaseModel(map));
        // The reply is delivered to this activity's httpResponse with type 1.
        RtRxOkHttp.getInstance().createRtRx(observable, this, 1);
    }

    //上传图片计数
    int uploadCount = 0;

    /**
     * Example: with [A, B, placeholder] and neither photo uploaded, the first call uploads A and
     * returns. On success A gets its URL and this runs again, uploading B. The third call finds
     * both URLs, so imgData becomes [A's URL, B's URL] and the report is sent. URLs stay on the
     * beans, so a retry after a failed upload skips photos already uploaded.
     */
    private void submitData() {
        if (lastLevel.equals("0")) {
            toastMsg("请选择功能区具体位置");
            return;
        }

        imgData = new ArrayList<>();
        for (ImageDataBean bean : image_list) {
            if (TextUtils.isEmpty(bean.getFile())) {
                continue;

            } else {

                if (TextUtils.isEmpty(bean.getUrl())) {
                    // 先上传该图片，上传成功后会再次提交
                    updateImage(bean);
                    // Returning here keeps uploads to one at a time; the upload callback resumes
                    // the loop.
                    return;
                } else {
                    imgData.add(bean.getUrl());

                }
            }
        }

        showLoading();
        addFeedback();

    }

    private void updateImage(ImageDataBean bean) {
        uploadCount++;
        // uploadCount grows with each upload started, and it is only used in this message.
        showLoading("正在上传第" + uploadCount + "张图片");
        // Each photo is compressed to the same upload.png in this folder, overwriting the last
        // one. This works because the next upload only starts after the previous reply.
        final String SAVED_IMAGE_DIR_PATH = Environment.getExternalStorageDirectory() + "/".concat("/pic");
        File baseFile = new File(SAVED_IMAGE_DIR_PATH);
        if (!baseFile.exists()) {//如果文件夹不存在，则创建文件夹
            baseFile.mkdirs();
        }
        String tumbPath = SAVED_IMAGE_DIR_PATH.concat("/").concat("upload.png");
        ImageUtils.compressPic(bean.getFile(), tumbPath);

        Observable<BaseModel<ImageBean>> observable = RtRxOkHttp.getApiService().uploadImage(App.getInstance().getToken(),
                createRequestBodyUtil.createRequestBody(new File(tumbPath)));

        RtRxOkHttp.getInstance().createRtRx(observable, new HttpRxListener() {
            @Override
            public void httpResponse(Object model, boolean isSuccess, int type) {
                if (isSuccess) {
                    BaseModel<ImageBean> baseModel = (BaseModel<ImageBean>) model;
                    if (baseModel != null && baseModel.errcode == 0) {
                        // Only the first returned image's URL is stored on the bean before
                        // submission resumes.
                        bean.setUrl(baseModel.data.image.get(0).file_url);
                        submitData();
                    } else {
                        // On an error code or a failed request, loading is hidden and nothing is
                        // submitted; pressing submit again resumes from the first photo still
                        // lacking a URL.
                        dismissLoading();
                    }
                } else {
                    dismissLoading();
                }
            }
        }, 2);

    }


    @Override
    public void httpResponse(Object model, boolean isSuccess, int type) {
        // Loading is hidden for every reply, whether it succeeded or not.
        dismissLoading();

        if (isSuccess) {
            switch (type) {
                case 1:
                    BaseModel bm = (BaseModel) model;
                    // On success the screen closes; otherwise the server's errmsg is shown and the
                    // user stays on this screen.
                    if (bm.errcode == 0) {
                        toastMsg("提交成功");
                        finish();
                    } else {
                        toastMsg(bm.errmsg);
                    }
                    break;

                case 2:
                    if (((BaseModel) model).errcode == 0) {
                        toastMsg("提交成功");
                    }
                    break;
            }

        }

    }


    /**
     * Tags with a null or empty val get no view.
     */
    private void setTagsBean(FlowGroupView flow_group_view, TagBean listBean) {
        if (listBean != null && !TextUtils.isEmpty(listBean.getVal())) {
            addTextView(flow_group_view, listBean);
        }

    }

    @SuppressLint("ResourceType")
    private void addTextView(FlowGroupView flow_group_view, TagBean listBean) {
        TextView textView = new TextView(this);
        ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A 10dp left margin and an 8dp top margin space the tag chips apart inside the flow
        // layout.
        marginLayoutParams.setMargins(Utils.dp2Px(this, 10), Utils.dp2Px(this, 8), 0, 0);
        textView.setLayoutParams(marginLayoutParams);
        textView.setBackgroundResource(R.drawable.bg_round_blue_3366cc_5);
        textView.setPadding(Utils.dp2Px(this, 10), Utils.dp2Px(this, 6), Utils.dp2Px(this, 10), Utils.dp2Px(this, 6));
        textView.setText(listBean.getVal());
        textView.setTextSize(12);
        textView.setTextColor(Color.parseColor("#ffffff"));
        flow_group_view.addView(textView);
    }

    private void showPicDialog(final int code) {

        // The dialog is created once and then reused; code passes through to picUtils and comes
        // back in the select callback.
        if (picSelectDialog == null) {
            picSelectDialog = new SelectorDialog(this);
        }
        picSelectDialog.showSelectDialog(2, new String[]{"相机", "相册"}, new View.OnClickListener[]{
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startCamera(true, code);

                        picSelectDialog.dismiss();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startCamera(false, code);

                        picSelectDialog.dismiss();
                    }
                }
        });
    }

    private void startCamera(Boolean camera, final int code) {
        // Camera and storage permissions are requested on each pick, before the picker opens.
        mPermissions
                .request(Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            picUtils.startSelect(camera, code, new PicSelectUtils.OnSelectListener() {
                                @Override
                                public void select(int code, Object... objects) {
                                    showLoading();

                                    // Only code 1 is handled: the path in objects[0] becomes a new
                                    // bean at index 0, so the placeholder stays last. It has no
                                    // URL yet, so it is uploaded when the report is submitted.
                                    if (code == 1) {
                                        dismissLoading();

                                        String path = objects[0] + "";
                                        ImageDataBean bean = new ImageDataBean();
                                        bean.setFileName(new File(path).getName());
                                        bean.setFile(path);
                                        image_list.add(0, bean);
                                        feedBackImgAdapter.setNewData(image_list);

                                    }


                                }
                            }, PicSelectUtils.PicType.FilePath);
                        } else {
                            // When permission is not granted, showDialog is shown instead of the
                            // picker.
                            showDialog();
                        }

                    }
                });

    }


    @Override
    public void takePhoto() {
        // Adapter callback; code 1 here is the code the select callback checks.
        showPicDialog(1);
    }


    @Override
    public void deletePhoto(ImageDataBean bean) {
        // The photo is removed only after the user confirms.
        new PromptThemeDialog(this, "是否删除该图片？", new PromptThemeDialog.PromptClickSureListener() {
            @Override
            public void onSure() {
                image_list.remove(bean);
                feedBackImgAdapter.setNewData(image_list);
            }

            @Override
            public void onClose() {

            }
        }).show();
    }

    /**
     * Set from the "imageInfo" extra in initView and placed at the front of image_list in
     * setOthers.
     */
    private ImageDataBean imageDataBean;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // picUtils sees every result first, whatever the request code, so photo results reach its
        // select callback. The switch below acts only on RESULT_OK with codes 1 and 2.
        picUtils.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    FunctionalAreaLocationBean bean = (FunctionalAreaLocationBean) data.getSerializableExtra("data");
                    functionalId = bean.getId();
                    // For example, a chosen location with last_level 1 sets lastLevel to "1",
                    // which unlocks the problem chooser and submission.
                    lastLevel = bean.getLast_level() + "";
                    tvAddress.setVisibility(View.VISIBLE);
                    tvAddress.setText(bean.getFull_name());
                    break;
                case 2:
                    // Earlier keywords and chips are discarded, so choosing again replaces them
                    // rather than adding to them.
                    keywords = new ArrayList<>();
                    flowGroupView.removeAllViews();

                    FeedbackProblemsBean problemsBean = (FeedbackProblemsBean) data.getSerializableExtra("data");

                    llFeedbackContent.setVisibility(View.VISIBLE);
                    feedbackType = problemsBean.getType_id();
                    tvType.setText(problemsBean.getType_name());
                    // Only tags marked as chosen become keywords and get a chip.
                    for (TagBean tagBean : problemsBean.getKeywords()) {
                        if (tagBean.isChoose()) {
                            keywords.add(tagBean.getVal());
                            setTagsBean(flowGroupView, tagBean);
                        }
                    }
                    break;


            }
        }

    }


}
