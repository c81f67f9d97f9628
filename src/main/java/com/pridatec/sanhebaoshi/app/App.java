/*
 * Application subclass that keeps one process-wide instance and caches login state (token, push
 * alias, project id and name) in fields backed by SPUtils storage. Each getter reads storage only
 * when its field looks unset, and each setter writes storage and then the field. User info and
 * base data live only in memory. initSdk starts the X5 web core and JPush, then registers the
 * stored alias. setOutLogin clears the stored session and re-registers an empty alias, which
 * removes the alias from JPush.
 */
package com.pridatec.sanhebaoshi.app;

import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.pridatec.mclibrary.utils.currency.SPUtils;
import com.pridatec.sanhebaoshi.bean.BaseDataBean;
import com.pridatec.sanhebaoshi.bean.UserInfoBean;
import com.pridatec.sanhebaoshi.http.RtRxOkHttp;
import com.orhanobut.logger.Logger;
import com.tencent.smtt.sdk.QbSdk;

import java.util.Set;

public class App extends com.pridatec.mclibrary.app.App {
    public static final String TAG = App.class.getSimpleName();

    /**
     * Set in onCreate, so once the process has started getInstance returns the running
     * application.
     */
    private static App instance;

    private String token;
    private String pushAlias;
    private int projectId;
    private String projectName;
    private UserInfoBean userInfo;
    private BaseDataBean baseDataBean;

    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;
    }

    /**
     * 初始化第三方
     */
    public void initSdk() {
        // Logs the token, loading it from storage first if the field is empty.
        Logger.e(getToken());
        //初始化腾讯x5
        initX5();
        JPushInterface.setDebugMode(false);  //初始化 JPush
        // JPush is initialised before setAlias, which calls into JPushInterface.
        JPushInterface.init(this);//设置别名
        setAlias();
    }

    private void initX5() {
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {

            // Only logs whether the X5 core loaded; nothing else here depends on the result.
            @Override
            public void onViewInitFinished(boolean isX5Core) {
                //x5內核初始化完成的回调，为true表示x5内核加载成功
                //否则表示x5内核加载失败，会自动切换到系统内核。
                Log.d("app", " onViewInitFinished is " + isX5Core);
            }

            @Override
            public void onCoreInitFinished() {
            }
        };
        //x5内核初始化接口
        QbSdk.initX5Environment(getApplicationContext(), cb);
    }

    public static App getInstance() {
        // If onCreate has not run yet, this builds a plain App that has not been through onCreate.
        if (instance == null) {
            instance = new App();
        }
        return instance;
    }

    public void logout() {
        setToken(null);
    }

    public String getToken() {
        // A null or empty field triggers a reread of the "token" key with "" as the default, so
        // after logout the stored value is what comes back.
        if (TextUtils.isEmpty(token)) {
            token = SPUtils.getString(this, "token", "");
        }
        return token;
    }

    public void setToken(String token) {
        SPUtils.saveString(this, "token", token);
        this.token = token;
    }

    public String getPushAlias() {
        if (TextUtils.isEmpty(pushAlias)) {
            // Reads the same key that setPushAlias writes.
            pushAlias = SPUtils.getString(this, " ", "");
        }
        return pushAlias;
    }

    public void setPushAlias(String pushAlias) {
        SPUtils.saveString(this, " ", pushAlias);
        this.pushAlias = pushAlias;
        // Sends the new alias to JPush straight away, and an empty alias deletes the registration.
        setAlias();
    }

    private void setAlias() {
        // The field may be empty only because nothing has loaded it yet, so getPushAlias first
        // fills it from storage.
        if (TextUtils.isEmpty(pushAlias)) {
            getPushAlias();
        }
        if (TextUtils.isEmpty(pushAlias)) {
            // No alias is stored, so any alias registered with JPush is removed.
            JPushInterface.deleteAlias(this, -1);
        } else {
            JPushInterface.setAlias(this
                    , pushAlias, new TagAliasCallback() {
                // The registration result is not acted on.
                @Override
                public void gotResult(int i, String s, Set<String> set) {

                }
            });
        }
    }

    public int getProjectId() {
        // Any id below 1 counts as unset. With nothing saved, storage returns the default -1, so
        // callers see -1 and every later call reads storage again.
        if (projectId < 1) {
            projectId = SPUtils.getInt(this, "project_id", -1);
        }
        return projectId;
    }

    public void setProjectId(int projectId) {
        SPUtils.saveInt(this, "project_id", projectId);
        this.projectId = projectId;
    }

    public String getProjectName() {
        if (TextUtils.isEmpty(projectName)) {
            projectName = SPUtils.getString(this, "project_name", "");
        }
        return projectName;
    }

    public void setProjectName(String projectName) {
        SPUtils.saveString(this, "project_name", projectName);
        this.projectName = projectName;
    }

    public String getApiHost() {
        String host = SPUtils.getString(this, "api_host", "");
        // Strips the API path so callers get the bare host: a stored "host/api.php/api_v1" becomes
        // "host", and an empty store yields "".
        return host.replace("/api.php/api_v1", "");
    }

    public void setApiHost(String host) {
        SPUtils.saveString(this, "api_host", host);
    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoBean userInfo) {
        // Held only in memory, so it is lost when the process ends.
        this.userInfo = userInfo;
    }

    public BaseDataBean getBaseDataBean() {
        return baseDataBean;
    }

    public void setBaseDataBean(BaseDataBean baseDataBean) {
        this.baseDataBean = baseDataBean;
    }

    //退出登录
    public void setOutLogin() {
        // Clearing the alias through setPushAlias also deletes it from JPush. User info is held
        // only in memory, so setting it to null is enough. RtRxOkHttp.init runs last, after the
        // host has been cleared.
        setToken("");
        setApiHost("");
        setPushAlias("");
        setUserInfo(null);
        RtRxOkHttp.init();
    }

}
