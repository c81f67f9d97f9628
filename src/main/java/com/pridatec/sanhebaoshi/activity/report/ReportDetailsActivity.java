/*
 * Shows one report item, loaded by the id in the launching intent. When opened from the feedback
 * list it also lets the user submit a speed and satisfaction rating. initView must run first,
 * because it reads the intent extras, sets the content view and creates the three adapters that
 * setListener attaches. setOthers then sets the title and calls getData. Both network calls report
 * back through httpResponse with a request code: 1 means details loaded, which fills the screen
 * via setData, and 2 means a rating was submitted, which reloads the details. The details field
 * stays null until the first successful load, and mineFeedBack picks both the endpoint and which
 * action bars are visible.
 */
package com.pridatec.sanhebaoshi.activity.report;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pridatec.mclibrary.utils.currency.Utils;
import com.pridatec.mclibrary.utils.function.StatusbarUtil;
import com.pridatec.mclibrary.views.CustomDialog;
import com.pridatec.mclibrary.views.RatingBar;
import com.pridatec.mclibrary.views.shape.ShapeButton;
import com.pridatec.mclibrary.views.shape.ShapeLinearLayout;
import com.pridatec.sanhebaoshi.R;
import com.pridatec.sanhebaoshi.adapter.ImageAdapter;
import com.pridatec.sanhebaoshi.adapter.ReportProgressAdapter;
import com.pridatec.sanhebaoshi.app.App;
import com.pridatec.sanhebaoshi.base.BaseActivity;
import com.pridatec.sanhebaoshi.bean.BaseModel;
import com.pridatec.sanhebaoshi.bean.ReportDetailsBean;
import com.pridatec.sanhebaoshi.http.HttpRxListener;
import com.pridatec.sanhebaoshi.http.RtRxOkHttp;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class ReportDetailsActivity extends BaseActivity implements HttpRxListener {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.tv_functional)
    TextView tvFunctional;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.ll_tags)
    LinearLayout llTags;
    @BindView(R.id.tv_keywords)
    TextView tvKeywords;
    @BindView(R.id.tv_remark)
    TextView tvRemark;

    @BindView(R.id.tv_progress_status)
    TextView tvProgressStatus;
    @BindView(R.id.tv_progress_content)
    TextView tvProgressContent;
    @BindView(R.id.recy_progress)
    RecyclerView recyProgress;
    @BindView(R.id.recy_solve)
    RecyclerView recySolve;
    @BindView(R.id.ratingbar_speed)
    RatingBar ratingbarSpeed;
    @BindView(R.id.ratingbar_satis)
    RatingBar ratingbarSatis;
    @BindView(R.id.tv_appraise_content)
    TextView tvAppraiseContent;
    @BindView(R.id.ll_appraise)
    LinearLayout llAppraise;
    @BindView(R.id.iv_operation)
    ImageView ivOperation;
    @BindView(R.id.tv_operation)
    TextView tvOperation;
    @BindView(R.id.ll_operation)
    ShapeLinearLayout llOperation;
    @BindView(R.id.recy_report_images)
    RecyclerView recyReportImages;
    private ImageAdapter imageAdapter;
    private ImageAdapter solveAdapter;
    private ReportProgressAdapter progressAdapter;
    /**
     * This is -1 when the intent has no "id" extra, and it is sent to the server as the string
     * "-1".
     */
    int id;// 报事id
    /**
     * Null until request 1 succeeds; the operation click and setData both read it.
     */
    ReportDetailsBean details;

    /**
     * True only when the intent carries "mine"=true. It switches getData to the feedback endpoint
     * and enables the evaluation bar in setData.
     */
    private boolean mineFeedBack = false;// 我的反馈 的跳转， 需要传递此字段
    private boolean minReportList = false;
    @BindView(R.id.ll_evaluation)
    ShapeLinearLayout llEvaluation;

    @Override
    public void initView() {
        StatusbarUtil.setFontBlack(this, true);
        setContentView(R.layout.activity_report_details);
        // The id is read once here and reused by getData, the operation jump and the evaluation
        // submit.
        id = getIntent().getIntExtra("id", -1);
        mineFeedBack = getIntent().getBooleanExtra("mine", false);
        minReportList = getIntent().getBooleanExtra("reportlist", false);
        // The adapters start with no data; setData later fills them through setNewData.
        imageAdapter = new ImageAdapter(R.layout.item_grid_image, null);
        solveAdapter = new ImageAdapter(R.layout.item_grid_image, null);
        progressAdapter = new ReportProgressAdapter(R.layout.item_list_report_progress, null);

    }

    @Override
    public void setListener() {
        // Photos show three per row, and nested scrolling is turned off so the list does not
        // handle nested scroll gestures itself.
        recyReportImages.setLayoutManager(new GridLayoutManager(this, 3));
        recyReportImages.setAdapter(imageAdapter);
        recyReportImages.setNestedScrollingEnabled(false);
        recySolve.setLayoutManager(new GridLayoutManager(this, 3));
        recySolve.setAdapter(solveAdapter);
        recySolve.setNestedScrollingEnabled(false);
        // Progress entries are a vertical list fed the full progress list from the details.
        recyProgress.setLayoutManager(new LinearLayoutManager(this));
        recyProgress.setAdapter(progressAdapter);
        recyProgress.setNestedScrollingEnabled(false);
    }

    @Override
    public void setOthers() {
        ivBack.setImageResource(R.drawable.icon_back_black);
        titleName.setText("报事详情");
        // The right-hand title button is hidden, and its click case in onViewClicked does nothing.
        tvRight.setVisibility(View.GONE);
        // The load starts only after the title bar is set up; its result arrives in httpResponse
        // with code 1.
        getData();
    }

    private void getData() {
        showLoading();
        Map<String, String> map = new HashMap<>(3);
        map.put("id", "" + id);
        // Both endpoints take the same id-only body and return the same model type, so
        // httpResponse handles either under request code 1.
        Observable<BaseModel<ReportDetailsBean>> observable = !mineFeedBack ?
                RtRxOkHttp.getApiService().getReportDetails(App.getInstance().getToken(), RtRxOkHttp.requestBaseModel(map)) :
                RtRxOkHttp.getApiService().getMyFeedbackDetails(App.getInstance().getToken(), RtRxOkHttp.requestBaseModel(map));
        // Passing this as listener with code 1 is what sends the result to the details branch of
        // httpResponse.
        RtRxOkHttp.getInstance().createRtRx(observable, this, 1);
    }

    /**
     * speed and satis are star counts as decimal strings, for example "4". The response comes back
     * under request code 2.
     */
    private void myFeedbackEvaluation(String speed, String satis, String remarks) {
        showLoading();
        Map<String, String> map = new HashMap<>(3);
        map.put("id", "" + id);
        map.put("speed", speed);
        map.put("satis", satis);
        map.put("remarks", remarks);
        Observable<BaseModel> observable = RtRxOkHttp.getApiService().myFeedbackEvaluation(App.getInstance().getToken(), RtRxOkHttp.requestBaseModel(map));
        RtRxOkHttp.getInstance().createRtRx(observable, this, 2);
    }

    @OnClick({R.id.iv_back, R.id.tv_right, R.id.ll_operation, R.id.ll_evaluation})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_right:
                break;
            case R.id.ll_operation:
                // Taps before the first successful load are ignored. Afterwards it opens
                // SelectActivity with the item's functional text as its title and the same id.
                if (details != null) {
                    // 处理中的报事-处理中跳转其他处理模块
                    startActivity(new Intent(ReportDetailsActivity.this, SelectActivity.class)
                            .putExtra("title", details.getFunctional()).putExtra("id", id));
                }
                break;
            case R.id.ll_evaluation:
                showEvaluationDialog();
                break;
        }
    }


    /**
     * Adds one colored label to llTags and does nothing when text is null. color goes to
     * Color.parseColor, so a value like "#FF5722" tints the label, while an unparseable string
     * throws IllegalArgumentException.
     */
    private void addTextView(LinearLayout llTags, String text, String color) {
        if (text == null)
            return;
        TextView textView = new TextView(this);
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Only a 5dp top margin is set, which spaces labels apart when the container stacks them.
        layoutParams.setMargins(0, Utils.dp2Px(this, 5), 0, 0);
        textView.setLayoutParams(layoutParams);
        textView.setMinWidth(dp(50));
        textView.setBackgroundResource(R.drawable.flow_label_text_style_padding_2);
        // SRC_ATOP recolors the background drawable's opaque pixels only, so its shape stays and
        // only the color changes.
        textView.getBackground().setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_ATOP);
        textView.setText(text);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(12);
        textView.setTextColor(ContextCompat.getColor(this, R.color.white));
        llTags.addView(textView);
    }

    @Override
    public void httpResponse(Object data, boolean success, int requestCode) {
        // The loading indicator is dismissed before success is checked, so it closes on failure
        // too. A failed request then does nothing more.
        dismissLoading();
        if (success)
            switch (requestCode) {
                case 1:
                    // This cast is only valid because request code 1 is only ever used with a
                    // BaseModel<ReportDetailsBean> observable.
                    BaseModel<ReportDetailsBean> model1 = (BaseModel<ReportDetailsBean>) data;
                    // errcode 0 means success. Any other value shows the server message and closes
                    // the screen, since there is nothing to display.
                    if (model1.errcode == 0) {
                        details = model1.data;
                        setData();
                    } else {
                        toastMsg(model1.errmsg);
                        finish();
                    }
                    break;
                case 2:
                    BaseModel model = (BaseModel) data;
                    if (model.errcode == 0) {
                        toastMsg("评价成功");
                        // Reloading lets setData recompute the appraisal section and the
                        // evaluation bar from the updated details.
                        getData();
                    } else {
                        toastMsg(model.errmsg);
                    }

                    break;
            }
    }

    private void setData() {
        // setData runs after every load, including the reload after a rating, so old labels are
        // removed first to avoid duplicates.
        llTags.removeAllViews();
        tvFunctional.setText(details.getFunctional());
        tvType.setText(details.getType());
        tvUserName.setText(details.getOriginator());
        tvTime.setText(details.getTime());
        // Keywords are joined with a trailing space each, for example ["leak","noise"] gives "leak
        // noise ".
        if (!Utils.isEmptyList(details.getKeywords())) {
            String keywords = "";
            for (String keyword : details.getKeywords()) {
                keywords += keyword + " ";
            }
            tvKeywords.setText(keywords);
        } else {
            tvKeywords.setVisibility(View.GONE);
        }
        tvRemark.setText(details.getRemark());
        // Report photos are replaced wholesale by the new list.
        imageAdapter.setNewData(details.getPhoto());

        // 设置标签
        if (details.getUrgency() != null)
            addTextView(llTags, details.getUrgency().getVal(), details.getUrgency().getColor());
        // Labels are added in a fixed order: urgency, self, handle, allocation. Each is skipped
        // when its object is null.
        if (details.getSelf() != null)
            addTextView(llTags, details.getSelf().getVal(), details.getSelf().getColor());
        // 处理中-已处理
        if (details.getHandle() != null) {
            addTextView(llTags, details.getHandle().getVal(), details.getHandle().getColor());
        }
        // 待分配/处理中-已分配
        if (details.getAllocation() != null) {
            addTextView(llTags, details.getAllocation().getVal(), details.getAllocation().getColor());
        }

        // The solve section with status, content and photos is filled only when the first progress
        // entry has photos; otherwise recySolve is hidden.
        if (Utils.isEmptyList(details.getProgress()) || Utils.isEmptyList(details.getProgress().get(0).photo)) {
            recySolve.setVisibility(View.GONE);
        } else {
            tvProgressStatus.setVisibility(View.VISIBLE);
            tvProgressStatus.setText(details.getHandle().getVal());
            tvProgressContent.setText(details.getProgress().get(0).content);
            tvProgressContent.setVisibility(View.VISIBLE);
            solveAdapter.setNewData(details.getProgress().get(0).photo);
        }
        // The full progress list goes to the vertical list regardless of the branch above.
        progressAdapter.setNewData(details.getProgress());

        // The stored rating is shown only when an appraise object exists, its speed is not "0",
        // and the handle value is "已处理". A speed of "0" is treated as not yet rated.
        if (details.getAppraise() == null || details.getAppraise().getSpeed().equals("0") || !"已处理".equals(details.getHandle().getVal())) {
            llAppraise.setVisibility(View.GONE);
        } else {
            llAppraise.setVisibility(View.VISIBLE);
            // The speed and satisfaction strings are parsed as floats, so "4" becomes 4.0 stars.
            ratingbarSpeed.setStar(Float.parseFloat(details.getAppraise().getSpeed()));
            ratingbarSatis.setStar(Float.parseFloat(details.getAppraise().getSatis()));
            tvAppraiseContent.setText(details.getAppraise().getContent());
        }

        // 操作栏状态 “已处理”的隐藏 “自检 ”隐藏 “我的反馈进入”-隐藏
        if ((details.getHandle() != null && "已处理".equals(details.getHandle().getVal())) || (details.getSelf() != null && "自检".equals(details.getSelf().getVal()))) {
            // The operation bar is hidden for handled items and self-check items. Otherwise it
            // shows only when the screen was not opened from the feedback list.
            llOperation.setVisibility(View.GONE);
        } else {
            if (!mineFeedBack)
                llOperation.setVisibility(View.VISIBLE);
            else
                llOperation.setVisibility(View.GONE);
        }

        // 我的反馈进入， 操作栏状态 待分配，处理中的隐藏，已处理的显示
        // 我的反馈中的 自检单不允许评价
        if (mineFeedBack && details.getSelf() != null && "自检".equals(details.getSelf().getVal())) {
            // The evaluation bar appears only in feedback mode, for a handled item that is not a
            // self-check and has no rating yet. Every other case hides it.
            llEvaluation.setVisibility(View.GONE);
        } else if (mineFeedBack && details.getHandle() != null && "已处理".equals(details.getHandle().getVal())
                && (details.getAppraise() == null || details.getAppraise().getSpeed().equals("0"))) {
            llEvaluation.setVisibility(View.VISIBLE);
        } else {
            llEvaluation.setVisibility(View.GONE);
        }
    }

    /**
     * 评价弹窗
     */
    private void showEvaluationDialog() {
        // The dialog layout is inflated with no parent, and its child views are then looked up
        // inside this view rather than in the activity.
        View view = getLayoutInflater().inflate(R.layout.dialog_evaluation, null);
        // The dialog opens at the bottom of the screen and closes on an outside tap or on the
        // close icon.
        CustomDialog selectorDialog = new CustomDialog.DialogBuilder(this)
                .setView(view)
                .setGravity(Gravity.BOTTOM)
                .setCanceledOnTouchOutside(true)
                .create()
                .showView();
        ImageView ivClose = findView(R.id.iv_close, view);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectorDialog.dismissView();
            }
        });
        RatingBar rbSpeed = findView(R.id.ratingbar_speed, view);
        RatingBar rbSatis = findView(R.id.ratingbar_satis, view);
        EditText etContent = findView(R.id.et_content, view);
        ShapeButton btSubmit = findView(R.id.bt_submit, view);
        btSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submission requires non-empty text; the two star ratings are sent as they are.
                if (TextUtils.isEmpty(Utils.getText(etContent))) {
                    toastMsg("请输入评价内容");
                    return;
                }
                // The dialog closes right after the request starts. The outcome is shown from
                // httpResponse under code 2.
                myFeedbackEvaluation(rbSpeed.getRatingCount() + "", rbSatis.getRatingCount() + "", Utils.getText(etContent));
                selectorDialog.dismissView();
            }
        });
    }


}
