/*
 * Starts the app the way the home screen does, under Robolectric with native graphics, and reports
 * what the first real screen shows. launch() starts ApiServer and stores its base URL under
 * Constant.LOGIN_HOST through SPUtils. It then resolves the package's launcher intent and builds
 * that activity with start(); if that activity finished at once and started another, the second
 * one is built instead. The resulting decor view is walked by printTexts() and drawn to a PNG by
 * save(). The server is stopped in finally, so a failing step still frees it.
 */
package com.pridatec.sanhebaoshi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.pridatec.mclibrary.utils.currency.SPUtils;
import com.pridatec.sanhebaoshi.app.App;
import com.pridatec.sanhebaoshi.http.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import apistub.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start, as a phone does it: the API stand-in on 127.0.0.1 and the app's log-in server
 * setting (Constant.LOGIN_HOST) pointing at it, then the manifest's Application (created by
 * Robolectric) and its LAUNCHER activity. Prints the texts the screen shows and saves a picture
 * under target/launch/.
 * Run: mvn -q test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        // Started first, because the value saved below is this server's own base URL.
        ApiServer server = ApiServer.start();
        try {
            App app = App.getInstance();
            // Saved before the launcher activity is built, so the host is already in preferences
            // when that activity is set up.
            SPUtils.saveString(app, Constant.LOGIN_HOST, server.baseUrl());
            Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity activity = start(launcher);
            // Handles a launcher screen that hands over to another screen. The recorded start is
            // followed only when the first activity is finishing and actually started something,
            // and only one such hop is taken.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (activity.isFinishing() && next != null) {
                activity = start(next);
            }
            System.out.println("== " + activity.getClass().getName());
            View root = activity.getWindow().getDecorView();
            printTexts(root);
            save(activity, root);
        } finally {
            server.stop();
        }
    }

    /**
     * Builds the activity named by the intent's component through create, start, resume and
     * visible (setup()). It then idles the main looper so that work already due from setup runs
     * before the caller reads the screen. It throws if the intent has no component or names a
     * class that is not an Activity.
     */
    private Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Prints texts depth-first in child order and skips any subtree whose root is GONE or
     * INVISIBLE. An empty EditText with hint X prints "[X]"; other empty texts print nothing.
     */
    private void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            CharSequence text = textView.getText();
            if (text.length() == 0 && view instanceof EditText && textView.getHint() != null) {
                text = "[" + textView.getHint() + "]";
            }
            if (text.length() > 0) {
                System.out.println(text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }

    /**
     * Lays the decor view out EXACTLY at 480×800, so the picture does not depend on the emulated
     * display size. It draws into an ARGB bitmap and writes a lossless PNG named after the
     * activity's simple class name, e.g. target/launch/MainActivity.png. Any failure, including
     * native graphics errors, is caught as Throwable and printed, so the test never fails over the
     * picture.
     */
    private void save(Activity activity, View root) {
        File file = new File("target/launch/" + activity.getClass().getSimpleName() + ".png");
        try {
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
            Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // Creates target/launch/ when it is missing; an existing directory is left as it is.
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("picture: " + file.getAbsolutePath());
        } catch (Throwable e) {
            System.out.println("no picture on this machine: " + e);
        }
    }
}
