/*
 * Abstract activity base that registers each activity with AppManager and runs a fixed setup
 * sequence in onCreate, finishing the activity if any step throws. It gives subclasses a reused
 * toast and a crash-report screen that receives the stack trace as text. It also offers dp
 * conversion, window dimming and a dialog that sends the user to this app's system settings page.
 * Each resume posts a ServiceEvent on the default EventBus, and destroy dismisses loading and
 * unregisters from AppManager.
 */
package com.pridatec.sanhebaoshi.base;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.pridatec.mclibrary.activity.BugAboutActivity;
import com.pridatec.mclibrary.app.AppManager;
import com.pridatec.mclibrary.port.BaseUI;
import com.pridatec.mclibrary.utils.currency.Utils;
import com.pridatec.mclibrary.views.MyToast;
import com.pridatec.sanhebaoshi.event.ServiceEvent;
import com.tbruyelle.rxpermissions2.RxPermissions;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

public abstract class BaseActivity extends com.pridatec.mclibrary.basic.BaseActivity implements BaseUI {
    protected static final String TAG = BaseActivity.class.getSimpleName();

    /**
     * Request code for starting the login screen; the fragment bases use the same value.
     */
    protected final int LOGIN_CODE = 10086;

    /**
     * Created last in onCreate, so it stays null when an earlier setup step throws.
     */
    protected RxPermissions mPermissions;

    private MyToast mToast;//弹出提示

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind runs after initView and before setListener and setOthers. Views bound
        // by it are therefore available to those two steps but not to initView.
        try {
            addActivity();
            initView();
            ButterKnife.bind(this);
            setListener();
            setOthers();
            mPermissions = new RxPermissions(this);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("qyh", String.valueOf(e.getMessage()));
            finish();
        }

    }

    /**
     * 添加activity到管理类
     */
    protected void addActivity() {
        AppManager.getAppManager().addActivity(this);
    }

    /**
     * Placeholder click handler that only shows a "coming soon" toast.
     */
    public void defaultClick(View v) {
        toastMsg("敬请期待");
    }

    /**
     * 展示提示
     *
     * @param msg
     */
    @Override
    public void toastMsg(String msg) {
        // Null or empty messages are dropped. One MyToast is created per activity and reused, so a
        // new message replaces the text of the toast already made.
        if (!TextUtils.isEmpty(msg)) {
            if (mToast == null) {
                mToast = MyToast.makeText(this, msg, Toast.LENGTH_SHORT);
            } else {
                mToast.setMsg(msg);
            }
            mToast.show();
        }
    }

    public void getErrorInfo(Exception e) {
        // Prints the stack trace into an in-memory stream, so the whole trace becomes one string
        // for App.setBug before BugAboutActivity opens.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        PrintStream ps = new PrintStream(baos);
        e.printStackTrace(ps);//将出错的栈信息输出到打印流中
        com.pridatec.mclibrary.app.App.setBug(baos.toString());//将打印流中的信息转成字符串
        startActivity(new Intent(this, BugAboutActivity.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Calls dismissLoading before this activity is removed from AppManager.
        dismissLoading();
        AppManager.getAppManager().removeActivity(this);
    }

    /**
     * 打开新的activity
     *
     * @param activity 当前的activity
     * @param clazz    要跳转去的activity
     */
    public void openActivity(Context activity, Class<?> clazz) {
        startActivity(new Intent(activity, clazz));
    }

    /**
     * dp转px
     *
     * @param dp
     * @return
     */
    public int dp(int dp) {
        return Utils.dp2Px(this, dp);
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void setBackGroundAlpha(float bgAlpha) {
        // 最外层的Window代表窗口的根Window 添加属性 ：透明度
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // 0 is fully transparent and 1 is fully opaque. The value applies to the whole window
        // until it is set again.
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getDefault().post(new ServiceEvent());//保证任务栈中执行到最前的activity执行最新获取状态
    }

    /**
     * 权限对话框
     */
    public void showDialog() {
        new android.app.AlertDialog.Builder(this)
                .setMessage("该操作需要被赋予相应的权限，不开启将无法正常工作！")
                .setPositiveButton("开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Opens this app's own details page in system settings, identified by a
                        // package: URI built from getPackageName, where the user can grant the
                        // permission.
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }

}
