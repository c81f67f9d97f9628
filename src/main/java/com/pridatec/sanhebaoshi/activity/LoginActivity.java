/*
 * Login screen that sends a business code, a phone account and a hashed password to the server. On
 * success it stores the session in the app and opens the main screen. An existing token skips the
 * form entirely. The typed account also picks the server: text containing ".test" targets the
 * staging host and is stripped before sending. Results come back through httpResponse under tag 1.
 */
package com.pridatec.sanhebaoshi.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pridatec.mclibrary.activity.WebActivity;
import com.pridatec.mclibrary.utils.currency.EmptyUtil;
import com.pridatec.mclibrary.utils.currency.SPUtils;
import com.pridatec.mclibrary.utils.currency.Utils;
import com.pridatec.mclibrary.utils.function.StatusbarUtil;
import com.pridatec.sanhebaoshi.R;
import com.pridatec.sanhebaoshi.app.App;
import com.pridatec.sanhebaoshi.base.BaseActivity;
import com.pridatec.sanhebaoshi.bean.BaseModel;
import com.pridatec.sanhebaoshi.bean.LoginBean;
import com.pridatec.sanhebaoshi.http.Constant;
import com.pridatec.sanhebaoshi.http.HttpRxListener;
import com.pridatec.sanhebaoshi.http.RtRxOkHttp;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseActivity implements HttpRxListener {

    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_business)
    EditText etBusiness;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.iv_phone)
    ImageView ivPhone;
    @BindView(R.id.iv_business)
    ImageView ivBusiness;
    @BindView(R.id.iv_password)
    ImageView ivPassword;
    @BindView(R.id.bt_login)
    Button mLoginBtn;
    @BindView(R.id.tv_private)
    TextView tvPrivate;
    @BindView(R.id.permission_check)
    CheckBox mCheckBox;

    @Override
    public void initView() {
        StatusbarUtil.setFontBlack(this, true, true);
        setContentView(R.layout.activity_login);
    }

    /**
     * A non-empty stored token means an earlier session, so the form is skipped. The checkbox
     * listener is still attached, because finish does not stop this method. After that, the login
     * button's enabled state follows the checkbox.
     */
    @Override
    public void setListener() {
        if (!TextUtils.isEmpty(App.getInstance().getToken())) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }

        mCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> mLoginBtn.setEnabled(isChecked));
    }

    /**
     * Prefills the phone field with the account saved after the last successful login. That value
     * keeps any ".test" suffix, so the next login goes to the same host.
     */
    @Override
    public void setOthers() {
        etPhone.setText(SPUtils.getString(this, "account", ""));
    }

    /**
     * One handler for all six clickable views, chosen by view id. Login submits the form, the
     * three icons clear their inputs, and the two texts open the privacy policy or user agreement
     * in a web screen.
     */
    @OnClick({R.id.iv_phone, R.id.iv_password, R.id.tv_user_agreement,
            R.id.tv_private, R.id.iv_business, R.id.bt_login})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.bt_login:
                submitLogin();
                break;
            case R.id.iv_business:
                etBusiness.setText("");
                break;
            case R.id.iv_password:
                etPassword.setText("");
                break;
            case R.id.iv_phone:
                etPhone.setText("");
                break;
            case R.id.tv_private:
                startActivity(new Intent(this, WebActivity.class).putExtra("url", Constant.PRIVATE_URL).putExtra("title", "隐私政策"));
                break;
            case R.id.tv_user_agreement:
                startActivity(new Intent(this, WebActivity.class).putExtra("url", Constant.USER_URL).putExtra("title", "用户协议"));
                break;
        }
    }

    /**
     * Checks the business code, then the phone, then the password, and stops at the first empty
     * field with a toast.
     */
    private void submitLogin() {
        if (EmptyUtil.isEmpty(etBusiness)) {
            toastMsg("请输入商户号");
            return;
        }
        if (EmptyUtil.isEmpty(etPhone)) {
            toastMsg("请输入手机号");
            return;
        }
        if (EmptyUtil.isEmpty(etPassword)) {
            toastMsg("请输入密码");
            return;
        }
        // An account containing ".test" is sent to the test server
        if (Utils.getText(etPhone).contains(".test")) {
            Constant.HTTP = "https://staging.host.example";
        } else {
            Constant.HTTP = "https://prod.host.example";
        }
        // init runs after Constant.HTTP is assigned, so it sees the host just chosen.
        RtRxOkHttp.init();
        // replace removes every ".test" occurrence. For example, "abc.test" is sent as username
        // "abc" while the host above is staging.
        String account = Utils.getText(etPhone).replace(".test", "");
        showLoading();
        Map<String,Object> map = new HashMap<>();
        map.put("username", account);
        // The password goes out only as an MD5 digest of a fixed prefix followed by the typed
        // text; the map holds no plain password.
        map.put("password", Utils.getMd5("<PASSWORD_SALT>" + Utils.getText(etPassword)));
        map.put("customer_code", Utils.getText(etBusiness));
        map.put("device_number", Utils.getDeviceID());
        map.put("device_type", "android");
        map.put("app_ver", Utils.getVersionName(this));
        map.put("auto_login", "true");
        map.put("7days_auto_login", "true");

        Observable<BaseModel<LoginBean>> observable = RtRxOkHttp.getApiService()
                .submitLoginData(RtRxOkHttp.requestBaseModel(map));
        RtRxOkHttp.getInstance().createRtRx(observable, this, 1);
    }

    /**
     * Loading is dismissed for every reply. A failed call does nothing more, and a non-zero
     * errcode shows the server's message.
     */
    @Override
    public void httpResponse(Object response, boolean isOk, int requestTag) {
        dismissLoading();
        if (isOk) {
            switch (requestTag) {
                case 1:
                    BaseModel<LoginBean> model = (BaseModel<LoginBean>) response;
                    if (model.errcode == 0) {
                        // Token, push alias, project name and project id are stored first, then
                        // the account is saved and the API host is replaced. init then runs again
                        // after the new host is set.
                        App.getInstance().setToken(model.data.getToken());
                        App.getInstance().setPushAlias(model.data.getPush_sign());
                        App.getInstance().setProjectName(model.data.getProject_name());
                        App.getInstance().setProjectId(model.data.getProject_id());

                        SPUtils.saveString(this, "account", Utils.getText(etPhone));
                        App.getInstance().setApiHost(model.data.getApi_host());
                        RtRxOkHttp.init();

                        setResult(RESULT_OK);
                        startActivity(new Intent(LoginActivity.this, MainActivity.class));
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
}
