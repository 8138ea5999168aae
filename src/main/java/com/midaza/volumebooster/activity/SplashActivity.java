package com.midaza.volumebooster.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.midaza.volumebooster.R;
import com.midaza.volumebooster.activity.tutorial.TutorialActivity;
import com.midaza.volumebooster.controller.EventManager;
import com.midaza.volumebooster.utils.Constant;
import com.midaza.volumebooster.utils.Helper;
import com.midaza.volumebooster.utils.MySetting;

/**
 * Launcher screen. Starts loading the app-open ad, shows the icon for a short delay and then hands
 * over to the permission gate, the tutorial or the main screen.
 */
public class SplashActivity extends BaseActivity {
    /**
     * True while this screen is the live one; EnableMultiDex shows no app-open ad meanwhile.
     */
    public static boolean isLive = false;
    /**
     * App-open ad kept once loaded; EnableMultiDex shows it when the app returns to the
     * foreground and MainActivity drops it.
     */
    public static AppOpenAd appOpenAd;
    private static final long SPLASH_DELAY = 2000;

    private Handler handler;
    private final Runnable goNext = new Runnable() {
        @Override
        public void run() {
            goNext();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isLive = true;
        SelectLanguageActivity.applyLanguage(this);
        setContentView(R.layout.activity_splash);
        Helper.setColorStatusBarWithColor(this, R.color.color_background);
        super.eventFromAds();
        EventManager.pushEventCampainOpenAppDay(this);
        loadAppOpenAd();
        handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(goNext, SPLASH_DELAY);
    }

    private void loadAppOpenAd() {
        AppOpenAd.load(this, getString(R.string.APP_OPEN_G), new AdRequest.Builder().build(),
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        appOpenAd = ad;
                        appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdImpression() {
                                EventManager.setNumberAppOpen(getApplicationContext());
                            }
                        });
                    }
                });
    }

    /**
     * True when every permission the permission screen asks for is granted.
     */
    private boolean isPermissionGranted() {
        if (!Helper.isGrantPermssion(this, Manifest.permission.RECORD_AUDIO)) {
            return false;
        }
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || Helper.isGrantPermssion(this, Manifest.permission.POST_NOTIFICATIONS);
    }

    private void goNext() {
        Intent intent;
        if (!isPermissionGranted()) {
            intent = new Intent(this, PermissionRequireActivity.class);
        } else if (getIntent().getBooleanExtra(Constant.INTENT_SET_LOCALE, false)) {
            // After a language change the old main screen is replaced by one built anew.
            intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        } else if (!MySetting.isShowTutorial(this)) {
            intent = new Intent(this, TutorialActivity.class);
        } else {
            intent = new Intent(this, MainActivity.class);
        }
        startActivity(intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isLive = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isLive = false;
    }

    @Override
    protected void onDestroy() {
        // Drops the pending handover when the splash is closed before the delay ends.
        handler.removeCallbacks(goNext);
        isLive = false;
        super.onDestroy();
    }
}
