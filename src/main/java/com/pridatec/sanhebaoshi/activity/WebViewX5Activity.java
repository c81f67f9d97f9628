/*
 * Shows a web page inside the app with the X5 WebView, using the intent's data as the URL and the
 * "title" extra as the heading. The WebView is created in code and placed in a container. It runs
 * JavaScript and DOM storage, and keeps link navigation inside itself. The back key walks the page
 * history first, and the view is detached and destroyed with the activity.
 */
package com.pridatec.sanhebaoshi.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridatec.mclibrary.utils.function.StatusbarUtil;
import com.pridatec.sanhebaoshi.R;
import com.pridatec.sanhebaoshi.base.BaseActivity;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 应用内网页（X5内核）：页面地址是intent的data，标题是extra "title"。
 */
public class WebViewX5Activity extends BaseActivity {

    private ImageView ivBack;
    private TextView titleName;
    private WebView webView;

    @Override
    public void initView() {
        StatusbarUtil.setFontBlack(this, true);
        setContentView(R.layout.activity_web_view_x5);
        ivBack = findViewById(R.id.iv_back);
        titleName = findViewById(R.id.title_name);
        // Built here, not in the layout, and added to fl_web; onDestroy removes it from that
        // parent.
        webView = new WebView(this);
        FrameLayout flWeb = findViewById(R.id.fl_web);
        flWeb.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // 页面内的链接仍在本页打开
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads every link in this same WebView instead of handing it to another app, and
                // returns true because the load is handled here.
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    public void setOthers() {
        ivBack.setImageResource(R.drawable.icon_back_black);
        titleName.setText(getIntent().getStringExtra("title"));
        // With no data URI, no page is loaded and only the title shows.
        if (getIntent().getData() != null) {
            webView.loadUrl(getIntent().getData().toString());
        }
    }

    @Override
    public void onBackPressed() {
        // Goes back through the page history; the activity closes only once there is no earlier
        // page.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is taken out of the view tree before destroy, and the field is nulled so
        // onBackPressed skips it afterwards.
        if (webView != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
