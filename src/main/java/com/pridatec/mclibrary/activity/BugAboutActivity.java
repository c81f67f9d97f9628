/*
 * Shows the crash text last stored through App.setBug on a simple page whose back arrow finishes
 * the activity. The text is read once in onCreate, so a later setBug call does not change a page
 * that is already open.
 */
package com.pridatec.mclibrary.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.pridatec.mclibrary.R;
import com.pridatec.mclibrary.app.App;
import com.pridatec.mclibrary.utils.function.StatusbarUtil;

/**
 * 显示App.setBug保存的错误信息
 */
public class BugAboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusbarUtil.setFontBlack(this, true);
        setContentView(R.layout.mc_activity_bug_about);
        TextView tvTitle = findViewById(R.id.mc_tv_title);
        tvTitle.setText("错误信息");
        findViewById(R.id.mc_iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tvBug = findViewById(R.id.mc_tv_bug);
        // getBug returns null until setBug has been called, and setText(null) then leaves the view
        // empty.
        tvBug.setText(App.getBug());
    }
}
