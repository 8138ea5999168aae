/*
 * Shows one of two text documents on a single screen. Title and asset file are both chosen from
 * the same boolean, so the heading always matches the text below it.
 */
package com.midaza.volumebooster.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.midaza.volumebooster.R;
import com.midaza.volumebooster.utils.Helper;

/**
 * Shows the privacy policy (extra "id" true or absent) or the terms of use (false), read from the
 * assets.
 */
public class PolicyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy);
        Helper.setColorStatusBarWithColor(this, R.color.status_bar);
        super.eventFromAds();
        boolean isPolicy = getIntent().getBooleanExtra("id", true);
        TextView tvTitlePolicy = findViewById(R.id.tvTitlePolicy);
        TextView tvContentPolicy = findViewById(R.id.tvContentPolicy);
        tvTitlePolicy.setText(isPolicy ? R.string.privacy_policy : R.string.terms_of_use);
        tvContentPolicy.setText(Helper.readFromfile(isPolicy ? "privacy_policy.txt" : "terms_of_use.txt", this));
        findViewById(R.id.imgBackPolicy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going through onBackPressed keeps the back icon and the system back key on one
                // path.
                onBackPressed();
            }
        });
    }
}
