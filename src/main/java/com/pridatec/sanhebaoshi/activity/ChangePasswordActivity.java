/*
 * Screen where a logged-in user changes the password. setOthers shows the account phone taken from
 * the app's user info. Tapping save validates the three inputs, then posts the old and new
 * passwords along with the stored token. The reply comes back through httpResponse under tag 1,
 * and an errcode of zero closes the screen.
 */
package com.pridatec.sanhebaoshi.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pridatec.mclibrary.utils.currency.EmptyUtil;
import com.pridatec.mclibrary.utils.currency.Utils;
import com.pridatec.mclibrary.utils.function.StatusbarUtil;
import com.pridatec.sanhebaoshi.R;
import com.pridatec.sanhebaoshi.app.App;
import com.pridatec.sanhebaoshi.base.BaseActivity;
import com.pridatec.sanhebaoshi.bean.BaseModel;
import com.pridatec.sanhebaoshi.http.HttpRxListener;
import com.pridatec.sanhebaoshi.http.RtRxOkHttp;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class ChangePasswordActivity extends BaseActivity implements HttpRxListener {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.tv_account)
    TextView tvAccount;
    @BindView(R.id.et_old_password)
    EditText etOldPassword;
    @BindView(R.id.et_new_password)
    EditText etNewPassword;
    @BindView(R.id.et_confirm_password)
    EditText etConfirmPassword;

    @Override
    public void initView() {
        StatusbarUtil.setFontBlack(this, true);
        setContentView(R.layout.activity_change_password);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void setOthers() {
        ivBack.setImageResource(R.drawable.icon_back_black);
        titleName.setText("修改密码");
        tvAccount.setText(App.getInstance().getUserInfo().getPhone());
    }

    @OnClick({R.id.iv_back, R.id.tv_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_save:
                submitUpdatePassword();
                break;
        }
    }

    /**
     * Checks run in order and stop at the first failure with a toast: old password present, new
     * password present and at least 6 characters, confirmation present and equal to the new one.
     * For example, a new password of "abc12" has 5 characters and is rejected before the
     * confirmation is looked at.
     */
    private void submitUpdatePassword() {
        if (EmptyUtil.isEmpty(etOldPassword)) {
            toastMsg("请输入旧密码");
            return;
        }
        if (EmptyUtil.isEmpty(etNewPassword)) {
            toastMsg("请输入新密码");
            return;
        }
        if (Utils.getText(etNewPassword).length() < 6) {
            toastMsg("密码最少6位");
            return;
        }
        if (EmptyUtil.isEmpty(etConfirmPassword)) {
            toastMsg("请再次输入密码");
            return;
        }
        if (!Utils.getText(etNewPassword).equals(Utils.getText(etConfirmPassword))) {
            toastMsg("两次密码不一致");
            return;
        }

        // The loading indicator shown here is dismissed in httpResponse for every reply, whether
        // it succeeded or not.
        showLoading();
        Map<String,Object> map = new HashMap<>();
        map.put("old_password", Utils.getText(etOldPassword));
        map.put("new_password", Utils.getText(etNewPassword));

        Observable<BaseModel> observable = RtRxOkHttp.getApiService().
                submitUpdatePasswordData(App.getInstance().getToken(), RtRxOkHttp.requestBaseModel(map));
        // Tag 1 identifies this request when its result comes back to httpResponse.
        RtRxOkHttp.getInstance().createRtRx(observable, this, 1);
    }

    /**
     * When isOk is false, nothing happens beyond dismissing the loading indicator. A non-zero
     * errcode shows the server's errmsg and keeps the screen open.
     */
    @Override
    public void httpResponse(Object response, boolean isOk, int requestTag) {
        dismissLoading();
        if (isOk) {
            switch (requestTag) {
                case 1:
                    BaseModel model = (BaseModel) response;
                    if (model.errcode == 0) {
                        toastMsg("密码修改成功");
                        finish();
                    } else {
                        toastMsg(model.errmsg);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void submitLogout() {
    }
}
