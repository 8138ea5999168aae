/*
 * Application entry point that sets up process-wide ad timing and remote settings. On create, it
 * records the most recently resumed activity, subscribes to the messaging topic "all", and fetches
 * Firebase Remote Config. After a successful fetch it copies ad intervals and the more-apps string
 * into MySetting and the progress delay into timeLoadingProgress. It also observes the process
 * lifecycle: when the app returns to the foreground and no splash or MainActivity flag blocks it,
 * a cancelable loading dialog appears on the recorded activity. After timeLoadingProgress
 * milliseconds the splash screen's app open ad is shown there.
 */
package com.midaza.volumebooster;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.midaza.volumebooster.activity.MainActivity;
import com.midaza.volumebooster.activity.SplashActivity;
import com.midaza.volumebooster.utils.MySetting;

public class EnableMultiDex extends MultiDexApplication implements LifecycleEventObserver {
    /**
     * Last activity to reach onResume, set only by the lifecycle callback below and never cleared,
     * so it can refer to an activity that has since paused.
     */
    private Activity activeActivity;
    /**
     * Replaced by each showProgressLoadInter call; the delayed runnable in onStateChanged
     * dismisses whichever dialog is current when it runs.
     */
    public static ProgressDialog progressDialogInter;
    /**
     * The Application itself, assigned in onCreate and null before that; onStateChanged passes it
     * to the MySetting time checks.
     */
    public static Context context;
    /**
     * Delay in milliseconds between showing the loading dialog and showing the app open ad: 1000
     * at start, replaced by config_time_progress_ad after a successful remote fetch.
     */
    public static int timeLoadingProgress = 1000;

    /**
     * Builds and shows a new loading dialog on the given activity; any exception while building or
     * showing it is printed and swallowed, so callers never see a failure.
     */
    public static void showProgressLoadInter(Activity activity) {
        try {
            try {
                // The dark device-default theme is attempted first; if that constructor throws, the
                // default-theme dialog is used instead.
                progressDialogInter = new ProgressDialog(activity, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
            } catch (Exception e) {
                progressDialogInter = new ProgressDialog(activity);
            }
            progressDialogInter.setIcon(R.drawable.icon);
            // Back can close the dialog early, but the delayed runnable still shows the ad when
            // the delay runs out.
            progressDialogInter.setCancelable(true);
            progressDialogInter.setTitle("Loading Ads");
            progressDialogInter.setMessage("Please wait ...");
            progressDialogInter.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Loads the secondary dex files so classes outside the primary dex resolve; it runs after
        // super has attached the base context.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        // Tracks the foreground activity for onStateChanged; only the resume callback does any
        // work.
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                activeActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });

        // Process-wide lifecycle, so onStateChanged fires when the whole app moves between
        // foreground and background, not on each activity switch.
        ProcessLifecycleOwner.get().getLifecycle().addObserver( this );
        try {
            FirebaseMessaging.getInstance().setAutoInitEnabled(true);

            // The completion result is ignored, so a failed subscription goes unnoticed.
            FirebaseMessaging.getInstance().subscribeToTopic("all").addOnCompleteListener(task -> {
            });
        } catch (Exception e) {

            e.printStackTrace();
        }

        try {
            FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
            SettingConfigs.getInstance().setConfig(mFirebaseRemoteConfig);
            // A zero minimum interval sends every fetch to the server instead of reusing cached
            // values.
            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(0).build();
            mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
            // Keys the server has not supplied read from these XML defaults through getString and
            // getLong.
            mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_setting);
            mFirebaseRemoteConfig.fetchAndActivate()
                    .addOnCompleteListener(task -> {
                        if (task.isSuccessful()) {
                            // Starts another fetch-and-activate whose result isn't awaited; the
                            // reads below use the values activated by the task that just
                            // completed.
                            SettingConfigs.getInstance().getConfig().fetchAndActivate();
                            // Each reader has its own try/catch, so one bad key does not stop the
                            // others from being stored.
                            getConfigMoregame();
                            getConfigTimeShowAds();
                            getConfigTimeShowAppOpen();
                            getConfigTimeBetweenAds();
                            getConfigTimeProgressDialog();
                        }
                    });
        } catch (Exception e) {

        }

    }

    private void getConfigMoregame() {
        try {
            String listData = SettingConfigs.getInstance().getConfig().getString("config_moregame");
            // The literal "false" is the value OurAppActivity checks to show its no-data view; any
            // other value is stored unchanged and later parsed there as a JSON array.
            if (!listData.equals("false")) {
                MySetting.putConfigMoregame(this, listData);
            } else {
                MySetting.putConfigMoregame(this, "false");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void getConfigTimeShowAds() {
        try {
            // The long is narrowed to int, so a remote value above Integer.MAX_VALUE would wrap.
            MySetting.setTimeShowAds(this, (int) SettingConfigs.getInstance().getConfig().getLong("config_time_show_ads"));


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void getConfigTimeShowAppOpen() {
        try {
            MySetting.setTimeShowAppOpen(this, (int) SettingConfigs.getInstance().getConfig().getLong("config_time_show_app_open"));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void getConfigTimeBetweenAds() {
        try {
            MySetting.setTimeBetweenAds(this, (int) SettingConfigs.getInstance().getConfig().getLong("config_time_between_ad"));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void getConfigTimeProgressDialog() {
        try {
            // Only read after a successful fetch; on failure the previous value (1000 at start)
            // stays.
            timeLoadingProgress = (int) SettingConfigs.getInstance().getConfig().getLong("config_time_progress_ad");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        // ON_RESUME has target state RESUMED, so this runs when the app comes to the foreground.
        // SplashActivity.isLive or any of MainActivity's isShowPermission, isShowVideoAd and
        // isShowInter being true blocks the ad, as does either MySetting time check returning
        // false.
        if (event.getTargetState().equals(Lifecycle.State.RESUMED) && !SplashActivity.isLive && !MainActivity.isShowPermission && !MainActivity.isShowVideoAd && !MainActivity.isShowInter && MySetting.isShowInterAppOpenAfterTime(context) && MySetting.isShowBetweenAdAfterTime(context)) {
            if (SplashActivity.appOpenAd != null && activeActivity != null) {
                showProgressLoadInter(activeActivity);
                // activeActivity is read when the runnable runs, not when it is posted, so if
                // another activity resumed during the delay the ad is shown on that one.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            if (progressDialogInter != null && progressDialogInter.isShowing()) {
                                progressDialogInter.dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        
                        // Failures while showing the ad are ignored without logging.
                        try {
                            SplashActivity.appOpenAd.show(activeActivity);

                        } catch (Exception e) {

                        }
                    }


                }, timeLoadingProgress);
            }

        }

    }
}
