/*
 * Settings screen with a toolbar offering up navigation. Rows log a click event and then open
 * another screen or share the app, a vibrate switch is saved through MySetting, and a reset button
 * clears the default music app. onCreate builds the views in initView before initTheme styles
 * them, and initTheme runs again in onResume so the theme colour and default music app are re-read
 * whenever the screen returns. The default music app is stored as a 1-based index into
 * Constant.arrMusicApp, with 0 meaning none, and is cleared when that app is no longer installed.
 */
package com.midaza.volumebooster.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.midaza.volumebooster.R;
import com.midaza.volumebooster.activity.tutorial.TutorialActivity;
import com.midaza.volumebooster.controller.EventManager;
import com.midaza.volumebooster.model.MusicAppModel;
import com.midaza.volumebooster.utils.Constant;
import com.midaza.volumebooster.utils.Helper;
import com.midaza.volumebooster.utils.MySetting;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    Toolbar toolbar;
    LinearLayout lnShareApp, lnRateUs, lnColorApp, lnSelectLanguage, lnVip, lnTip, lnMoreApp, lnPrivacy, lnTermOfUse;

    TextView tvNameMusic, tvReset;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        super.eventFromAds();
        // initView must come first, because initTheme tints swVibrate and tvReset, which are only
        // looked up there.
        initView();
        initTheme();
    }

    /**
     * Colours the status bar, switch and reset button from the current theme colour, then shows
     * the default music app's name or hides it.
     */
    void initTheme(){
        Helper.setColorStatusBarWithColor(this, R.color.status_bar);
        swVibrate.setThumbTintList(ColorStateList.valueOf(ContextCompat.getColor(this, Helper.getColorTheme(this))));
        swVibrate.setTrackTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.gray_4)));
        tvReset.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(this, Helper.getColorTheme(this))));
        // A stored value n selects arrMusicApp[n-1]; for example, 2 gives the second entry, and 0
        // means none is set.
        if(MySetting.getMusicAppDefault(this) != 0){
            MusicAppModel musicAppDefault = Constant.arrMusicApp[MySetting.getMusicAppDefault(this)-1];
            // If the saved app is no longer installed, the setting is reset to 0 so its name is
            // not shown again.
            if(Helper.isAppInstalled(this, musicAppDefault.getPackageName())){
                tvNameMusic.setVisibility(View.VISIBLE);
                tvNameMusic.setText(musicAppDefault.getName());
            }else {
                MySetting.setMusicAppDefault(this, 0);
                tvNameMusic.setVisibility(View.GONE);
            }
        }else {
            tvNameMusic.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs again on each return, so changes made while another screen was in front show up
        // here.
        initTheme();
    }

    private void initView() {
        //toolbar
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar only after setSupportActionBar above.
        getSupportActionBar().setTitle(R.string.action_setting);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //content
        lnShareApp = findViewById(R.id.lnShareApp);
        lnRateUs = findViewById(R.id.lnRateUs);
        lnColorApp = findViewById(R.id.lnColorApp);
        lnSelectLanguage = findViewById(R.id.lnSelectLanguage);
        lnVip = findViewById(R.id.lnVip);
        lnTip = findViewById(R.id.lnTip);
        lnMoreApp = findViewById(R.id.lnMoreApp);
        lnPrivacy = findViewById(R.id.lnPrivacy);
        lnTermOfUse = findViewById(R.id.lnTermOfUse);
        lnShareApp.setOnClickListener(this);
        lnRateUs.setOnClickListener(this);
        lnColorApp.setOnClickListener(this);
        lnSelectLanguage.setOnClickListener(this);
        lnTip.setOnClickListener(this);
        lnVip.setOnClickListener(this);
        lnMoreApp.setOnClickListener(this);
        lnPrivacy.setOnClickListener(this);
        lnTermOfUse.setOnClickListener(this);

        tvReset = findViewById(R.id.tvReset);
        tvNameMusic = findViewById(R.id.tvNameMusic);
        // Clears the default music app and hides its name directly, without running initTheme
        // again.
        tvReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventManager.pushEventClickButton(SettingActivity.this, "Setting", "resetMusicApp");
                MySetting.setMusicAppDefault(SettingActivity.this, 0);
                Helper.showToast(SettingActivity.this, "Reset Music App default success", true);
                tvNameMusic.setVisibility(View.GONE);
            }
        });

        swVibrate = findViewById(R.id.swVibrate);
        // The listener is attached before the saved state is applied, so setChecked below calls it
        // whenever the saved value differs from the switch's current state. That logs an event and
        // writes the same value back.
        swVibrate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                EventManager.pushEventClickButton(SettingActivity.this, "Setting", "switchVibrate");
                MySetting.setVibrate(SettingActivity.this, isChecked);
            }
        });
        if (MySetting.isVibrate(this)) {
            swVibrate.setChecked(true);
        } else {
            swVibrate.setChecked(false);
        }
    }

    /**
     * Vibrate switch, assigned in initView and tinted in initTheme.
     */
    SwitchCompat swVibrate;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.lnPrivacy) {
            EventManager.pushEventClickButton(this, "Setting", "privacy");
            Intent intent = new Intent(SettingActivity.this, PolicyActivity.class);
            // The boolean "id" extra picks the policy page: true for privacy, false for terms of
            // use.
            intent.putExtra("id", true);
            startActivity(intent);
        } else if (v.getId() == R.id.lnTermOfUse) {
            EventManager.pushEventClickButton(this, "Setting", "termOfUse");
            Intent intent = new Intent(SettingActivity.this, PolicyActivity.class);
            intent.putExtra("id", false);
            startActivity(intent);
        } else if (v.getId() == R.id.lnVip) {
            EventManager.pushEventClickButton(this, "Setting", "vip");
            startActivity(new Intent(SettingActivity.this, VipActivity.class));
        } else if (v.getId() == R.id.lnTip) {
            EventManager.pushEventClickButton(this, "Setting", "tip");
            Intent intent = new Intent(SettingActivity.this, TutorialActivity.class);
            intent.putExtra("id", true);
            startActivity(intent);
        } else if (v.getId() == R.id.lnMoreApp) {
            EventManager.pushEventClickButton(this, "Setting", "ourApps");
            startActivity(new Intent(SettingActivity.this, OurAppActivity.class));
        } else if (v.getId() == R.id.lnColorApp) {
            EventManager.pushEventClickButton(this, "Setting", "theme");
            startActivity(new Intent(SettingActivity.this, ThemeActivity.class));
        } else if (v.getId() == R.id.lnSelectLanguage) {
            EventManager.pushEventClickButton(this, "Setting", "language");
            startActivity(new Intent(SettingActivity.this, SelectLanguageActivity.class));
        } else if (v.getId() == R.id.lnShareApp) {
            EventManager.pushEventClickButton(this, "Setting", "share");
            // Share is handed to Helper instead of opening an activity from here.
            Helper.shareApp(this);
        } else if (v.getId() == R.id.lnRateUs) {
            EventManager.pushEventClickButton(this, "Setting", "rateUs");
            startActivity(new Intent(SettingActivity.this, RateUsActivity.class));
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home arrow enabled in initView is handled as back; false is returned for every item,
        // home included.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return false;
    }
}
