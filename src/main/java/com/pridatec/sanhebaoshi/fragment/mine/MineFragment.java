/*
 * Shows the signed-in user's profile and the app version, and handles the account menu: change
 * password, clear cache, update check, about, user agreement, privacy policy and logout. setOthers
 * fills in the version and fetches the profile, and a tap on ll_update fetches update info. Both
 * requests report to httpResponse, code 1 for the profile and code 2 for updates, and each shows a
 * spinner that httpResponse dismisses. Clearing the cache and logging out each wait for
 * confirmation in a PromptThemeDialog, and an available update is offered through another dialog.
 */
package com.pridatec.sanhebaoshi.fragment.mine;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pridatec.mclibrary.activity.VersionUpdateActivity;
import com.pridatec.mclibrary.activity.WebActivity;
import com.pridatec.mclibrary.utils.currency.ClearCacheUtil;
import com.pridatec.mclibrary.utils.currency.Utils;
import com.pridatec.mclibrary.views.RoundImageView;
import com.pridatec.sanhebaoshi.R;
import com.pridatec.sanhebaoshi.activity.ChangePasswordActivity;
import com.pridatec.sanhebaoshi.activity.LoginActivity;
import com.pridatec.sanhebaoshi.activity.MainActivity;
import com.pridatec.sanhebaoshi.activity.WebViewX5Activity;
import com.pridatec.sanhebaoshi.app.App;
import com.pridatec.sanhebaoshi.base.BaseFragment;
import com.pridatec.sanhebaoshi.bean.BaseModel;
import com.pridatec.sanhebaoshi.bean.UpdateBean;
import com.pridatec.sanhebaoshi.bean.UserInfoBean;
import com.pridatec.sanhebaoshi.dialog.PromptThemeDialog;
import com.pridatec.sanhebaoshi.http.Constant;
import com.pridatec.sanhebaoshi.http.HttpRxListener;
import com.pridatec.sanhebaoshi.http.RtRxOkHttp;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class MineFragment extends BaseFragment implements HttpRxListener {

    @BindView(R.id.iv_header)
    RoundImageView ivHeader;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_version)
    TextView tvVersion;


    @Override
    public void initView() {
        // Only inflates the layout, since this fragment keeps no adapter or other state to create.
        layoutView = View.inflate(getActivity(), R.layout.fragment_mine, null);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void setOthers() {

        // The version name gets a "V" prefix, so a version name of 2.1 is shown as V2.1.
        tvVersion.setText("V" + Utils.getVersionName(getActivity()));

        getData();
    }


    /**
     * Sends the stored token, and the reply arrives in httpResponse as code 1.
     */
    private void getData() {
        showLoading();
        Observable<BaseModel<UserInfoBean>> observable =
                RtRxOkHttp.getApiService().getUserInfoData(App.getInstance().getToken(), RtRxOkHttp.requestBaseModel(null));
        RtRxOkHttp.getInstance().createRtRx(observable, this, 1);
    }

    private void getUpdateData() {
        showLoading();
        // The request sends "android" as app_type and the current version name as app_ver. Unlike
        // getData, it passes no token.
        Map<String, Object> map = new HashMap<>();
        map.put("app_type", "android");
        map.put("app_ver", Utils.getVersionName(getActivity()));
        Observable<BaseModel<UpdateBean>> observable =
                RtRxOkHttp.getApiService().getUpdateData(RtRxOkHttp.requestBaseModel(map));
        // Code 2 sends the reply to the update branch of httpResponse.
        RtRxOkHttp.getInstance().createRtRx(observable, this, 2);
    }


    @OnClick({R.id.tv_change_password, R.id.tv_clear_cache, R.id.ll_update, R.id.tv_about,
            R.id.tv_out_login, R.id.tv_user_agreement, R.id.tv_user_privacy})
    public void onViewClicked(View view) {
        // Every id listed in @OnClick has a case here, and this one handler serves all seven
        // views.
        switch (view.getId()) {
            case R.id.tv_change_password:
                startActivity(new Intent(getActivity(), ChangePasswordActivity.class));
                break;
            case R.id.tv_clear_cache:
                clearCache();
                break;
            case R.id.ll_update:
                getUpdateData();
                break;
            case R.id.tv_about:
                // The about page opens only when the base data holds a non-empty URL; otherwise
                // the tap does nothing.
                if (!TextUtils.isEmpty(App.getInstance().getBaseDataBean().getAbout_url())) {
                    startActivity(new Intent(getActivity(), WebViewX5Activity.class).setData(Uri.parse(App.getInstance().getBaseDataBean().getAbout_url())).putExtra("title", "关于我们"));
                }
                break;

            case R.id.tv_user_agreement:
                // The agreement and privacy pages use fixed URLs from Constant, opened in
                // WebActivity through a "url" extra rather than as Intent data.
                startActivity(new Intent(getContext(), WebActivity.class).putExtra("url", Constant.USER_URL).putExtra("title", "用户协议"));
                break;
            case R.id.tv_user_privacy:
                startActivity(new Intent(getContext(), WebActivity.class).putExtra("url", Constant.PRIVATE_URL).putExtra("title", "隐私政策"));
                break;
            case R.id.tv_out_login:
                new PromptThemeDialog(getActivity(), "确定要退出登录？", new PromptThemeDialog.PromptClickSureListener() {
                    @Override
                    public void onSure() {
                        // The session is cleared first, then the hosting activity, cast to
                        // MainActivity, is finished and LoginActivity is opened.
                        App.getInstance().setOutLogin();
                        ((MainActivity) getActivity()).finish();
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    }

                    @Override
                    public void onClose() {

                    }
                }).show();
                break;
        }
    }


    private void clearCache() {

        new PromptThemeDialog(getActivity(), "确认清理缓存", new PromptThemeDialog.PromptClickSureListener() {
            @Override
            public void onSure() {
                // Runs only after the user confirms; closing the dialog leaves the cache as it is.
                ClearCacheUtil.clearAllCache(getActivity());
                toastMsg("清理成功");
            }

            @Override
            public void onClose() {

            }
        }).show();
    }

    @Override
    public void httpResponse(Object response, boolean isSuccess, int code) {

        // Hidden before the success check, so a failed request still clears the spinner.
        dismissLoading();

        if (!isSuccess) {
            return;
        }

        switch (code) {
            case 1:
                BaseModel<UserInfoBean> model = (BaseModel<UserInfoBean>) response;
                if (model.errcode == 0) {
                    tvName.setText(model.data.getName());
                    tvPhone.setText(model.data.getPhone());
                    // Saving the profile on App makes it available outside this fragment.
                    App.getInstance().setUserInfo(model.data);
                }

                break;

            case 2:
                BaseModel<UpdateBean> model1 = (BaseModel<UpdateBean>) response;
                if (model1.errcode == 0) {
                    // A blank new version or a blank download URL counts as no update, so both
                    // must be present for the dialog to appear.
                    if (TextUtils.isEmpty(model1.data.getNew_app_ver()) || TextUtils.isEmpty(
                            model1.data.getDownload_url())) {
                        toastMsg("已是最新版本");
                    } else {
                        showUpdateDialog(model1.data.getLevel(), model1.data.getDownload_url());
                    }
                }
                break;
        }
    }


    private void showUpdateDialog(String level, final String url) {
        // Level "3" passes null instead of the cancel label, while any other level, null included,
        // passes it. For example, level "2" gets the cancel label.
        String bottomText = "3".equals(level) ? null : "取  消";
        PromptThemeDialog dialog = new PromptThemeDialog(getActivity(), getString(R.string.update_info),
                null, bottomText, "更  新", new PromptThemeDialog.PromptClickSureListener() {
            @Override
            public void onSure() {
                startActivity(new Intent(getActivity(), VersionUpdateActivity.class).putExtra("url", url).putExtra("type", "apk"));
            }

            @Override
            public void onClose() {

            }
        });
        // With back-press and outside-touch dismissal off, the dialog can be left only through its
        // own buttons.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
