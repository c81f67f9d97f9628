/*
 * Application subclass with static helpers for loading images through Glide, plus an in-memory
 * slot for crash text that BugAboutActivity reads.
 */
package com.pridatec.mclibrary.app;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * 库的Application：图片加载、崩溃信息暂存
 */
public class App extends Application {

    private static String bug;//崩溃信息，BugAboutActivity展示

    /**
     * 显示图片：http(s)地址或本地文件路径，为空时清空
     */
    public static void setImage(Context context, String urlOrPath, ImageView imageView) {
        // Null or empty input cancels any pending Glide load into the view and clears its image,
        // so the view does not keep an old picture.
        if (TextUtils.isEmpty(urlOrPath)) {
            Glide.clear(imageView);
            imageView.setImageDrawable(null);
            return;
        }
        if (urlOrPath.startsWith("http://") || urlOrPath.startsWith("https://")) {
            Glide.with(context).load(urlOrPath).into(imageView);
        } else {
            Glide.with(context).load(new File(urlOrPath)).into(imageView);
        }
    }

    /**
     * The value lives only in this static field and is lost when the process ends.
     */
    public static void setBug(String stackTrace) {
        bug = stackTrace;
    }

    public static String getBug() {
        return bug;
    }
}
