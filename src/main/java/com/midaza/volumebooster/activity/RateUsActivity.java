/*
 * Collects a star rating and acts on it: submit logs the count, stores it, then either opens the
 * store page or shows a thanks toast, while "later" only logs. Submit, "later" and the back key
 * all end in leave(), the one place that decides whether the exit broadcast goes out, using the
 * flag read in onCreate.
 */
package com.midaza.volumebooster.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.midaza.volumebooster.R;
import com.midaza.volumebooster.controller.EventManager;
import com.midaza.volumebooster.utils.Helper;
import com.midaza.volumebooster.utils.MySetting;

/**
 * Asks for a 1 to 5 star rating. 4 or 5 stars open the store page. When opened from the main
 * screen's back press (extra "isExit"), leaving this screen also closes the app.
 */
public class RateUsActivity extends BaseActivity implements View.OnClickListener {
    RatingBar rbRateUs;
    Button btSubmitRateUs;
    TextView tvLaterRateUs;
    /**
     * Read once from the launching intent in onCreate; false unless the main screen set the extra.
     */
    boolean isExit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rate_us);
        Helper.setColorStatusBarWithColor(this, R.color.status_bar);
        super.eventFromAds();
        isExit = getIntent().getBooleanExtra("isExit", false);
        rbRateUs = findViewById(R.id.rbRateUs);
        btSubmitRateUs = findViewById(R.id.btSubmitRateUs);
        tvLaterRateUs = findViewById(R.id.tvLaterRateUs);
        // One resolved colour tints both the stars and the submit button, so they match the stored
        // theme together.
        ColorStateList themeColor = ColorStateList.valueOf(ContextCompat.getColor(this, Helper.getColorTheme(this)));
        rbRateUs.setProgressTintList(themeColor);
        btSubmitRateUs.setBackgroundTintList(themeColor);
        btSubmitRateUs.setOnClickListener(this);
        tvLaterRateUs.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btSubmitRateUs) {
            // The float rating is truncated, so a half star does not count: 3.5 becomes 3.
            int stars = (int) rbRateUs.getRating();
            // With no stars the screen stays open; nothing is logged or stored.
            if (stars < 1) {
                Helper.showToast(this, getString(R.string.rate_choose_stars), true);
                return;
            }
            EventManager.pushEventClickButton(this, "RateUs", "submit_" + stars);
            MySetting.putRateApp(this, stars);
            // The rating is already stored at this point, so 1 to 3 stars are kept too, though
            // only 4 and 5 open the store.
            if (stars >= 4) {
                Helper.callPlayStore(this, getPackageName());
            } else {
                Helper.showToast(this, getString(R.string.rate_thanks), true);
            }
            leave();
        } else if (v.getId() == R.id.tvLaterRateUs) {
            EventManager.pushEventClickButton(this, "RateUs", "later");
            leave();
        }
    }

    /**
     * Finishes this screen; when opened to exit, also tells MainActivity to finish.
     */
    private void leave() {
        if (isExit) {
            sendBroadcast(new Intent("exitFromRateApp"));
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back behaves like "later" but logs no event.
        leave();
    }
}
