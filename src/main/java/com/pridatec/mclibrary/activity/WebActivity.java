/*
 * Loads the "url" extra in a WebView with JavaScript and DOM storage turned on, titled by the
 * "title" extra, with a progress bar for page loads. The back arrow and the system back key both
 * step back through the page history first. They close the activity only when there is no earlier
 * page.
 */
package com.pridatec.mclibrary.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pridatec.mclibrary.R;
import com.pridatec.mclibrary.utils.function.StatusbarUtil;

/**
 * 网页：extras "url" 地址，"title" 标题
 */
public class WebActivity extends AppCompatActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusbarUtil.setFontBlack(this, true);
        setContentView(R.layout.mc_activity_web);
        TextView tvTitle = findViewById(R.id.mc_tv_title);
        // A missing title extra leaves the title empty.
        tvTitle.setText(getIntent().getStringExtra("title"));
        findViewById(R.id.mc_iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        final ProgressBar pbWeb = findViewById(R.id.mc_pb_web);
        webView = findViewById(R.id.mc_web_view);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // 链接在本页内打开
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                pbWeb.setProgress(newProgress);
                // The bar stays visible while loading and is hidden once progress reaches 100.
                pbWeb.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        });
        String url = getIntent().getStringExtra("url");
        // With no url extra the WebView stays blank.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Frees the WebView when the page closes.
        webView.destroy();
        super.onDestroy();
    }
}
