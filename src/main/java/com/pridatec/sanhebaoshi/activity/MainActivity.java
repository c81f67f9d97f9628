/*
 * Hosts a three-tab main screen in which the home, message and mine fragments share one container,
 * and tapping a bottom label shows its fragment while hiding the others. initView sets the layout
 * and registers with EventBus. setListener recovers fragments by tag and selects tab 0, and
 * setOthers starts the online service with a package-limited intent. EventBus events, delivered on
 * the main thread, force a re-login on status 2 or 3, restart the service, or toggle the
 * unread-message badge. onDestroy unregisters from EventBus and stops the service.
 */
package com.pridatec.sanhebaoshi.activity;

import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pridatec.mclibrary.app.AppManager;
import com.pridatec.mclibrary.utils.function.StatusbarUtil;
import com.pridatec.sanhebaoshi.R;
import com.pridatec.sanhebaoshi.app.App;
import com.pridatec.sanhebaoshi.base.BaseActivity;
import com.pridatec.sanhebaoshi.base.BaseFragment;
import com.pridatec.sanhebaoshi.dialog.PromptThemeDialog;
import com.pridatec.sanhebaoshi.event.LoginChangeEvent;
import com.pridatec.sanhebaoshi.event.MessageEvent;
import com.pridatec.sanhebaoshi.event.ServiceEvent;
import com.pridatec.sanhebaoshi.fragment.home.HomeFragment;
import com.pridatec.sanhebaoshi.fragment.message.MessageFragment;
import com.pridatec.sanhebaoshi.fragment.mine.MineFragment;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class MainActivity extends BaseActivity {
    protected static final String TAG = "MainActivity";
    @BindView(R.id.fl_home_container)
    FrameLayout flHomeContainer;
    @BindView(R.id.tv_home)
    TextView tvHome;
    @BindView(R.id.tv_message)
    TextView tvMessage;
    @BindView(R.id.tv_mine)
    TextView tvMine;
    @BindView(R.id.tv_message_num)
    TextView tvMessageNum;
    @BindView(R.id.linearLayout)
    LinearLayout linearLayout;

    //其他设备登陆
    private PromptThemeDialog logoutDialog;
    /**
     * Time of the last back press that showed the exit hint, in milliseconds since the epoch.
     * Because it starts at 0, the first press always shows the hint.
     */
    private long firstTime = 0;
    /**
     * Held so the same service intent can be started again on a ServiceEvent and stopped in
     * onDestroy. It is null until setOthers runs.
     */
    Intent intent;

    /**
     * Indexed by tab number. A null slot means that tab's fragment has not been added yet.
     */
    BaseFragment[] fragments;

    @Override
    public void initView() {
        StatusbarUtil.setFontBlack(this, true);
        setContentView(R.layout.activity_main);
        // Registration lets the @Subscribe methods below receive posted events; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);

    }

    @Override
    public void setListener() {
        // Must exist before setTabSelection indexes it. Slots 0, 1 and 2 hold the home, message
        // and mine tabs, taken back from the fragment manager when the activity is recreated.
        fragments = new BaseFragment[4];
        fragments[0] = (BaseFragment) getSupportFragmentManager().findFragmentByTag("home");
        fragments[1] = (BaseFragment) getSupportFragmentManager().findFragmentByTag("message");
        fragments[2] = (BaseFragment) getSupportFragmentManager().findFragmentByTag("mine");
        setTabSelection(0);
    }

    @Override
    public void setOthers() {
        intent = new Intent("OnLineService");
        // Setting the package confines the implicit "OnLineService" action to a service inside
        // this app.
        intent.setPackage(getPackageName());
        startService(intent);
        App.getInstance().initSdk();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void otherLogin(LoginChangeEvent event) {
        // Only statuses 2 and 3 trigger any action; every other status is ignored.
        switch (event.getStatus()) {
            case 2:
            case 3:
                App.getInstance().setOutLogin();
                // AppManager is asked to finish all activities before the login screen is started.
                AppManager.getAppManager().finishAllActivity();
                startActivity(new Intent(this, LoginActivity.class));
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onLineService(ServiceEvent event) {
        // intent is assigned in setOthers, so a ServiceEvent that arrives earlier does nothing.
        if (intent != null)
            startService(intent);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onLineService(MessageEvent event) {
        // The badge is shown only when new_msg equals "1"; any other value hides it.
        tvMessageNum.setVisibility(event.new_msg.equals("1")?View.VISIBLE:View.GONE);


    }

    private void showOtherLogin() {
        AppManager.getAppManager().finishOtherActivity(this);
        if (logoutDialog == null) {
            logoutDialog = new PromptThemeDialog(this, "该账号已在其他设备登录,请重新登录", new PromptThemeDialog.PromptClickSureListener() {
                @Override
                public void onSure() {
                    finish();
                }

                @Override
                public void onClose() {
                    finish();
                }
            });
            logoutDialog.setCancelable(false);
        }
        if (!logoutDialog.isShowing()) {
            logoutDialog.show();
        }
    }


    @OnClick({R.id.tv_home, R.id.tv_message, R.id.tv_mine})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_home:
                setTabSelection(0);
                break;
            case R.id.tv_message:
                setTabSelection(1);
                break;
            case R.id.tv_mine:
                setTabSelection(2);
                break;
        }
    }

    /**
     * Hides every existing tab fragment and re-enables all labels, then disables the chosen label
     * and either adds its fragment under its tag on first use or shows the existing one, all in
     * one transaction. For example, setTabSelection(1) with fragments[1] null hides home and adds
     * a new MessageFragment tagged "message"; a later call only shows it. An index outside 0 to 2
     * never commits, so nothing changes.
     */
    public void setTabSelection(int index) {
        try {
            FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
            hideFragment(transaction);
            switch (index) {
                case 0:
                    if (tvHome != null) {
                        // Disabling the label marks the current tab and stops it from receiving
                        // clicks until another tab is chosen.
                        tvHome.setEnabled(false);
                    }

                    if (fragments[0] == null) {
                        fragments[0] = new HomeFragment();
                        // The tag must match the one setListener looks up, or a recreated activity
                        // would add a duplicate fragment. commitAllowingStateLoss lets the switch
                        // go through even after state has been saved.
                        transaction.add(R.id.fl_home_container, fragments[0], "home").commitAllowingStateLoss();
                    } else {
                        transaction.show(fragments[0]).commitAllowingStateLoss();
                    }
                    break;
                case 1:
                    if (tvMessage != null) {
                        tvMessage.setEnabled(false);
                    }

                    if (fragments[1] == null) {
                        fragments[1] = new MessageFragment();
                        transaction.add(R.id.fl_home_container, fragments[1], "message").commitAllowingStateLoss();
                    } else {
                        transaction.show(fragments[1]).commitAllowingStateLoss();
                    }
                    break;
                case 2:
                    if (tvMine != null) {
                        tvMine.setEnabled(false);
                    }
                    if (fragments[2] == null) {
                        fragments[2] = new MineFragment();
                        transaction.add(R.id.fl_home_container, fragments[2], "mine").commitAllowingStateLoss();
                    } else {
                        transaction.show(fragments[2]).commitAllowingStateLoss();
                    }
                    break;
            }
        } catch (Exception e) {
            // Any exception thrown while building or committing the transaction is printed and
            // swallowed.
            e.printStackTrace();
        }
    }

    private void hideFragment(FragmentTransaction transaction) {
        if (fragments[0] != null) {
            transaction.hide(fragments[0]);
        }
        if (fragments[1] != null) {
            transaction.hide(fragments[1]);
        }
        if (fragments[2] != null) {
            transaction.hide(fragments[2]);
        }
        // All labels are re-enabled here so that setTabSelection can then disable only the chosen
        // one.
        if (tvMessage != null) {
            tvMessage.setEnabled(true);
        }
        if (tvHome != null) {
            tvHome.setEnabled(true);
        }
        if (tvMine != null) {
            tvMine.setEnabled(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("appdev", "MainActivity---onDestroy");
        EventBus.getDefault().unregister(this);
        stopService(intent);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // For example, presses at 10000 and 11500 ms are 1500 ms apart, which is not more than
            // 2000, so the second press exits. Presses 2500 ms apart show the hint again and reset
            // firstTime.
            long secondTime = System.currentTimeMillis();
            if (secondTime - firstTime > 2000) { // 如果两次按键时间间隔大于2秒，则不退出
                toastMsg("再按一次退出程序");
                firstTime = secondTime;//更新firstTime
                return true;
            } else { // 两次按键小于2秒时，退出应用
                // On exit the method does not return early; the event still goes on to the
                // superclass.
                AppManager.getAppManager().AppExit(this);
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to the fragment tagged "home", which setListener's
        // setTabSelection(0) adds or recovers.
        this.getSupportFragmentManager().findFragmentByTag("home")
                .onActivityResult(requestCode, resultCode, data);
    }
}
