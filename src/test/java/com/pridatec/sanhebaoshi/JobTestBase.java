package com.pridatec.sanhebaoshi;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.pridatec.mclibrary.app.AppManager;
import com.pridatec.mclibrary.utils.currency.SPUtils;
import com.pridatec.sanhebaoshi.activity.LoginActivity;
import com.pridatec.sanhebaoshi.activity.MainActivity;
import com.pridatec.sanhebaoshi.app.App;
import com.pridatec.sanhebaoshi.http.Constant;
import com.pridatec.sanhebaoshi.http.RtRxOkHttp;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import apistub.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the API stand-in for each test and points the app's log-in server setting
 * (Constant.LOGIN_HOST) at it, as a phone's stored setting would; drives screens the way the app
 * opens them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTestBase {
    /** Seed account of the API stand-in (user 1, manager of 工程部). */
    protected static final String CUSTOMER = "SH001";
    protected static final String PHONE = "13800000001";
    protected static final String PASSWORD = "123456";

    protected ApiServer server;
    protected App app;
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start();
        app = App.getInstance();
        SPUtils.saveString(app, Constant.LOGIN_HOST, server.baseUrl());
        RtRxOkHttp.init();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void stopServer() {
        idle();
        for (ActivityController<?> controller : controllers) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already destroyed by the app
            }
        }
        idle();
        AppManager.getAppManager().finishAllActivity();
        server.stop();
    }

    /** Builds and shows an activity with the intent the app made. */
    protected <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        idle();
        return controller.get();
    }

    protected <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent(app, type));
    }

    /** The controller that drives an activity this test launched. */
    protected ActivityController<?> controller(Activity activity) {
        for (ActivityController<?> controller : controllers) {
            if (controller.get() == activity) return controller;
        }
        throw new AssertionError("not launched by this test");
    }

    /** Opens the activity that {@code from} started last, with the app's own intent. */
    protected <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started from " + from.getClass().getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return launch(type, intent);
    }

    /** Logs in through the log-in screen and returns the main screen it opens. */
    protected MainActivity login() {
        return login(launch(LoginActivity.class));
    }

    protected MainActivity login(LoginActivity login) {
        type(login, R.id.et_business, CUSTOMER);
        type(login, R.id.et_phone, PHONE);
        type(login, R.id.et_password, PASSWORD);
        click(login, R.id.permission_check);
        click(login, R.id.bt_login);
        waitFor(login::isFinishing);
        return next(login, MainActivity.class);
    }

    protected void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    protected void click(View view) {
        assertNotNull(view);
        view.performClick();
        idle();
    }

    protected String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Runs the main looper until the condition holds; answers from the stand-in arrive on it. */
    protected void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("condition not met in 10 s");
            }
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        idle();
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
