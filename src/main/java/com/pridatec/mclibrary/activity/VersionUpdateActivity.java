/*
 * Downloads a file from the "url" extra into app storage, shows progress on a bar and a percent
 * label, and can open the result in the system installer. onCreate binds the views, stores the
 * "type" extra, then starts download. The OkHttp callback runs off the main thread, so every view
 * change goes through postProgress, postFail or runOnUiThread. The call field is shared with
 * onDestroy, which cancels it, and postFail checks the cancel state so nothing is reported after
 * the page closes.
 */
package com.pridatec.mclibrary.activity;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pridatec.mclibrary.R;
import com.pridatec.mclibrary.utils.function.StatusbarUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 下载更新：extras "url" 下载地址，"type" 为 "apk" 时下载完成后打开安装
 */
public class VersionUpdateActivity extends AppCompatActivity {

    private ProgressBar pbUpdate;
    private TextView tvStatus;
    private TextView tvPercent;
    /**
     * Read in onCreate before download starts, because the completion callback checks it to decide
     * whether to install.
     */
    private String type;
    /**
     * Set only once download has a parsed URL; it stays null when parsing fails, which is why
     * onDestroy checks it before cancelling.
     */
    private Call call;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusbarUtil.setFontBlack(this, true);
        setContentView(R.layout.mc_activity_version_update);
        TextView tvTitle = findViewById(R.id.mc_tv_title);
        tvTitle.setText("版本更新");
        findViewById(R.id.mc_iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        pbUpdate = findViewById(R.id.mc_pb_update);
        tvStatus = findViewById(R.id.mc_tv_update_status);
        tvPercent = findViewById(R.id.mc_tv_update_percent);

        type = getIntent().getStringExtra("type");
        download(getIntent().getStringExtra("url"));
    }

    private void download(String url) {
        // A null extra and a string that HttpUrl.parse rejects both end here with the failure text
        // and toast, and no request is made.
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (httpUrl == null) {
            showFail();
            return;
        }
        // Falls back to the internal cache directory when external app storage is unavailable. The
        // file name is fixed, so each download overwrites the previous one, whatever the type.
        File dir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = getCacheDir();
        }
        final File file = new File(dir, "update.apk");
        call = new OkHttpClient().newCall(new Request.Builder().url(httpUrl).build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postFail(call);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        postFail(call);
                        return;
                    }
                    // contentLength is -1 when the server sends no length; the total > 0 guard
                    // then skips progress updates, and the bar jumps to 100 only on completion.
                    long total = body.contentLength();
                    long sum = 0;
                    int lastPercent = -1;
                    byte[] buf = new byte[8192];
                    int len;
                    try (InputStream in = body.byteStream(); FileOutputStream out = new FileOutputStream(file)) {
                        while ((len = in.read(buf)) != -1) {
                            out.write(buf, 0, len);
                            sum += len;
                            if (total > 0) {
                                // Because sum is a long, sum * 100 does not overflow. Example:
                                // total 2,000,000 and sum 30,000 give 1 percent. A post happens
                                // only when the whole percent changes, so there are at most 101
                                // progress posts.
                                int percent = (int) (sum * 100 / total);
                                if (percent != lastPercent) {
                                    lastPercent = percent;
                                    postProgress(percent);
                                }
                            }
                        }
                        out.flush();
                    }
                } catch (IOException e) {
                    // Read, write and close errors come here, including those caused by a cancel
                    // mid-stream; postFail drops the cancelled ones.
                    postFail(call);
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showProgress(100);
                        tvStatus.setText("下载完成");
                        if ("apk".equals(type)) {
                            install(file);
                        }
                    }
                });
            }
        });
    }

    private void postProgress(final int percent) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showProgress(percent);
            }
        });
    }

    private void postFail(Call call) {
        // 页面关闭时取消的下载不提示
        if (call.isCanceled()) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showFail();
            }
        });
    }

    private void showProgress(int percent) {
        pbUpdate.setProgress(percent);
        tvPercent.setText(percent + "%");
    }

    private void showFail() {
        tvStatus.setText("下载失败");
        Toast.makeText(this, "下载失败", Toast.LENGTH_SHORT).show();
    }

    /**
     * 交给系统安装器
     */
    private void install(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The authority is the package name plus ".fileprovider". It has to match a FileProvider
        // that the app declares for the directory holding the file.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The read grant lets the installer open the content URI, and NEW_TASK starts it in its
        // own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Cancelling makes OkHttp fail the call or break the stream, and postFail then sees
        // isCanceled and shows nothing.
        if (call != null) {
            call.cancel();
        }
        super.onDestroy();
    }
}
