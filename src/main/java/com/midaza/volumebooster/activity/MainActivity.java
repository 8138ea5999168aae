/*
 * Runs the app's main screen: a five-page ViewPager with a custom bottom tab row, a navigation
 * drawer, small media controls that send media key events through AudioManager, and a gem balance
 * topped up by daily opens and rewarded video ads. onCreate builds the views through initView,
 * starts a runnable that polls AudioManager.isMusicActive to refresh the play button, loads an
 * interstitial, and registers two broadcast receivers that onDestroy unregisters. The static pos
 * field links the ViewPager, the tab highlighting in setStatus and the page-change listener.
 * Static ad and permission flags expose this screen's state to other code. Back presses go through
 * a rating prompt or an in-layout exit panel before the activity finishes.
 */
package com.midaza.volumebooster.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.material.navigation.NavigationView;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;
import com.midaza.volumebooster.EnableMultiDex;
import com.midaza.volumebooster.R;
import com.midaza.volumebooster.SettingConfigs;
import com.midaza.volumebooster.activity.tutorial.TutorialActivity;
import com.midaza.volumebooster.adapter.ViewPagerAdapter;
import com.midaza.volumebooster.controller.EventManager;
import com.midaza.volumebooster.fragment.Tab1Fragment;
import com.midaza.volumebooster.fragment.Tab3Fragment;
import com.midaza.volumebooster.fragment.equalize_effect.Tab4Fragment;
import com.midaza.volumebooster.fragment.equalize_effect.Tab5Fragment;
import com.midaza.volumebooster.fragment.volume_mode.Tab2Fragment;
import com.midaza.volumebooster.model.MusicAppModel;
import com.midaza.volumebooster.utils.Ads;
import com.midaza.volumebooster.utils.Constant;
import com.midaza.volumebooster.utils.Helper;
import com.midaza.volumebooster.utils.MySetting;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

import java.util.Random;

public class MainActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {
    private ViewPagerAdapter viewPagerAdapter;
    public ImageView btPlay, btNext, btPre;
    public TextView tvNameSong;
    /**
     * Static, so code outside this activity can reach the pager; it is assigned in initView and
     * points at the newest MainActivity's pager.
     */
    public static ViewPager viewPager;
    LinearLayout lnMenu;
    /**
     * Assigned near the end of onCreate; every media button and the polling runnable read it, and
     * that runnable first runs 2 s after creation, so it is already set by then.
     */
    public static AudioManager audioManager;
    ActionBarDrawerToggle toggle;
    NavigationView navigationView;
    Toolbar toolbar;
    /**
     * True from the moment a permission request is made until 2 s after its result arrives in
     * onRequestPermissionsResult.
     */
    public static boolean isShowPermission = false;
    LinearLayout lnExitApp;
    DrawerLayout drawer;
    /**
     * Set true when a Google rewarded ad grants its reward and set back to false 2 s after that ad
     * is dismissed.
     */
    public static boolean isShowVideoAd = false;
    /**
     * True only between the interstitial's showed and dismissed callbacks.
     */
    public static boolean isShowInter = false;
    public static int background = 0;
    /**
     * Index (0 to 4) of the selected page, shared by the tab click handlers, the page-change
     * listener and setStatus. Any value outside 0 to 4 leaves no tab highlighted.
     */
    public static int pos = 0;
    TextView tvYes, tvCancel, tvTitleMain;
    ImageView imgTab1, imgTab2, imgTab3, imgTab4, imgTab5, imgSetting, imgGift;
    TextView tvTab1, tvTab2, tvTab3, tvTab4, tvTab5;
    LottieAnimationView lottieMusicPlaying;
    LinearLayout lnTab1, lnTab2, lnTab3, lnTab4, lnTab5;
    Handler handler;
    TextView tvGems;
    ProgressDialog progressDialog;
    AlertDialog alertDialog, alertDialogNoMusic;
    /**
     * eventtime is captured once in onCreate and reused as both the down time and the event time
     * of every media key event sent from the buttons.
     */
    KeyEvent downEvent;
    long eventtime;
    Animation animGift;
    Tab1Fragment tab1Fragment;
    Tab4Fragment tab4Fragment;
    Tab5Fragment tab5Fragment;
    /**
     * Used both as the broadcast action and as the boolean extra key that the permission receiver
     * checks.
     */
    public static final String REQUEST_AUDIO = "request_audio";
    /**
     * Request code that ties requestPermissionDetail to the matching branch in
     * onRequestPermissionsResult.
     */
    public static final int REQUEST_CODE_PERMISSION_AUDIO = 754;
    /**
     * Static so that the static showInterstitial can reach it. It is replaced on each successful
     * load and set to null when a load fails.
     */
    public static InterstitialAd ggInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Keeps the display awake while this window is in front. A failure here is only
            // logged, so the screen still builds.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.activity_main);
        Helper.setColorStatusBarWithColor(this, R.color.status_bar);
        super.eventFromAds();
        handler = new Handler(Looper.getMainLooper());
        // Starts the polling loop. updateStateMusic reposts itself every 1.5 s until onDestroy
        // removes it from this same handler.
        handler.postDelayed(updateStateMusic, 2000);

        LottieAnimationView lottieAnimationView = findViewById(R.id.lottieVip);
        lottieAnimationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, VipActivity.class));
            }
        });

        lnMenu = findViewById(R.id.lnTab0Main);
        lnMenu.setOnClickListener(this);

        animGift = AnimationUtils.loadAnimation(this, R.anim.anim_gift);
        findViewById(R.id.imgGameMain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, OurAppActivity.class));
            }
        });
        findViewById(R.id.imgSettingMain2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, SettingActivity.class));
            }
        });

        imgGift = findViewById(R.id.imgGiftMain);
        imgGift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    EventManager.pushEventClickButton(MainActivity.this, "Main", "gift");
                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                    builder.setIcon(R.drawable.icon);
                    builder.setTitle("Gift for you");
                    builder.setMessage("Do you want to watch video ads to get maximum 10 gems?");
                    builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.setPositiveButton(R.string.app_accept, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            loadVideo();
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The VIP animation and the gift button are hidden when there is no connection or the user
        // has a subscription.
        if (!Helper.isConnectedInternet(this) || MySetting.isSubscription(this)) {
            lottieAnimationView.setVisibility(View.GONE);
            imgGift.setVisibility(View.GONE);
        }
        imgGift.setVisibility(View.GONE);
        if (imgGift.getVisibility() == View.VISIBLE) {
            imgGift.startAnimation(animGift);
        }

        initInterstitialAd();
        // initView must run before the daily-reward check below, because showDialogGems writes to
        // tvGems, and initView is what assigns tvGems from the drawer header.
        initView();

        // Fragments can ask for microphone access by broadcasting REQUEST_AUDIO with that extra
        // set to true. The request is then made from this activity, so the result comes back to
        // onRequestPermissionsResult here. A missing or false extra does nothing.
        receiverRequestPermission = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getBooleanExtra(MainActivity.REQUEST_AUDIO, false)) {
                    requestPermissionDetail(Manifest.permission.RECORD_AUDIO, REQUEST_CODE_PERMISSION_AUDIO);
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(MainActivity.REQUEST_AUDIO);
        // From API 33 the receiver is registered with RECEIVER_NOT_EXPORTED, so broadcasts from
        // other apps are not delivered to it. Older versions use the plain overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiverRequestPermission, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiverRequestPermission, filter);
        }


        // Daily reward: the stored open date is compared with today's string. The first open on a
        // new day grants 1 gem with the daily title, and the date is then saved so that later
        // opens on the same day skip the dialog.
        if (!MySetting.getDateOpenApp(this).equals(Helper.getToday())) {
            showDialogGems(1, true);
        }
        MySetting.setDateOpenApp(this, Helper.getToday());

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Uptime at creation, used as the timestamp of every media key event this screen sends.
        eventtime = SystemClock.uptimeMillis();
    }

    BroadcastReceiver receiverRequestPermission;

    /**
     * Raises isShowPermission before the system dialog appears. It is lowered only after the
     * result comes back.
     */
    public void requestPermissionDetail(String permission, int requestCode) {
        isShowPermission = true;
        ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            // The flag is cleared after a 2 s delay rather than at once, so it stays true briefly
            // after the permission dialog closes.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    isShowPermission = false;
                }
            }, 2000);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (requestCode == REQUEST_CODE_PERMISSION_AUDIO) {
            try {
                // When granted, the visualizer on the first page is started straight away. If
                // tab1Fragment is null, the exception is swallowed by the catch below.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    tab1Fragment.startVisualizer(true);
                } else {
                    // After a denial, a false rationale result usually means the user chose not to
                    // be asked again, so a dialog explains the permission instead. Otherwise a
                    // toast asks for it. An empty permissions array throws at index 0, and the
                    // catch below silently ignores it.
                    if (!shouldShowRequestPermissionRationale(permissions[0])) {
                        Helper.showDialogRequestPermission(this, getString(R.string.permission_mirco_title), getString(R.string.permission_micro_message));
                    } else {
                        Toast.makeText(MainActivity.this, "Please grant permission to use this function", Toast.LENGTH_LONG).show();
                    }
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Hardware volume keys always move STREAM_MUSIC, whichever stream would normally be active.
     * FLAG_REMOVE_SOUND_AND_VIBRATE suppresses the feedback beep, and returning true keeps the
     * system from handling the key a second time.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_RAISE, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_LOWER, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Rewarded gift flow: with no connection it only shows a toast. Otherwise it starts a Google
     * rewarded ad load, shows a non-cancelable progress dialog, and arms a 12 s timeout. A loaded
     * ad is shown at once. A failed load falls back to a Unity video when Unity is initialized.
     */
    private void loadVideo() {
        try {
            if (Helper.isConnectedInternet(this)) {
                final RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                        super.onAdLoaded(rewardedAd);
                        try {
                            // The progress dialog is dismissed before the ad is shown, so it
                            // cannot sit above the full-screen ad.
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        videoAd = rewardedAd;
                        videoAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                                                 @Override
                                                                 public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                                                     super.onAdFailedToShowFullScreenContent(adError);
                                                                 }

                                                                 @Override
                                                                 public void onAdDismissedFullScreenContent() {
                                                                     super.onAdDismissedFullScreenContent();
                                                                     Toast.makeText(MainActivity.this, getString(R.string.thanks_watch_video), Toast.LENGTH_SHORT).show();
                                                                     new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                                                         @Override
                                                                         public void run() {
                                                                             try {
                                                                                 isShowVideoAd = false;
                                                                             } catch (Exception ignored) {
                                                                             }
                                                                         }
                                                                     }, 2000);
                                                                 }

                                                                 // An impression is counted through EventManager and
                                                                 // logged as a Google gift video, whether or not the
                                                                 // reward is later earned.
                                                                 @Override
                                                                 public void onAdImpression() {
                                                                     super.onAdImpression();
                                                                     EventManager.setNumberVideo(MainActivity.this);
                                                                     EventManager.pushEventClickButton(MainActivity.this, "Main", "videoGiftGg");
                                                                 }
                                                             }
                        );
                        videoAd.show(MainActivity.this, new OnUserEarnedRewardListener() {
                            @Override
                            public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                                Helper.myLog("onUserEarnedReward");
                                try {
                                    Random rd = new Random();
                                    // nextInt(10) yields 0 to 9, so the gift is 1 to 10 gems. For
                                    // example, a draw of 0 gives 1 gem and a draw of 9 gives 10.
                                    int total = rd.nextInt(10) + 1;
                                    showDialogGems(total, false);
                                    MySetting.isShowBetweenAdAfterTime(MainActivity.this);
                                    isShowVideoAd = true;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        try {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            // Unity fallback. Here the gems are granted as soon as show is
                            // requested, not from a completion callback. If Unity is not
                            // initialized, only a failure toast appears.
                            if (UnityAds.isInitialized()) {
                                UnityAds.show(MainActivity.this, getString(R.string.VIDEO_UNI), new IUnityAdsShowListener() {
                                    @Override
                                    public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
                                        Helper.myLog("showInterstitial : UNITY onUnityAdsShowFailure: " + message);
                                    }

                                    @Override
                                    public void onUnityAdsShowStart(String placementId) {
                                        Helper.myLog("showInterstitial : UNITY onUnityAdsShowStart: " + placementId);
                                    }

                                    @Override
                                    public void onUnityAdsShowClick(String placementId) {
                                        Helper.myLog("showInterstitial : UNITY onUnityAdsShowClick: " + placementId);
                                    }

                                    @Override
                                    public void onUnityAdsShowComplete(final String placementId, UnityAds.UnityAdsShowCompletionState state) {
                                        Helper.myLog("showInterstitial : UNITY onUnityAdsShowComplete: " + placementId);
                                        // After a Unity video completes, the same placement is
                                        // loaded again so that the next show has content. Both
                                        // load callbacks are empty.
                                        UnityAds.load(placementId, new IUnityAdsLoadListener() {
                                            @Override
                                            public void onUnityAdsAdLoaded(String placementId) {

                                            }

                                            @Override
                                            public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {

                                            }
                                        });
                                    }
                                });
                                EventManager.pushEventClickButton(MainActivity.this, "Main", "videoGiftUnity");
                                try {
                                    Random rd = new Random();
                                    int total = rd.nextInt(10) + 1;
                                    showDialogGems(total, false);
                                    MySetting.isShowBetweenAdAfterTime(MainActivity.this);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                Toast.makeText(MainActivity.this, getString(R.string.load_video_fail), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
                AdRequest adRequest = new AdRequest.Builder().build();
                // The load starts before the progress dialog is built. The callback checks for
                // null and isShowing, so it copes if it arrives before the dialog exists.
                RewardedAd.load(this, getString(R.string.VIDEO_G), adRequest, adLoadCallback);
                try {
                    // If building the dark-themed dialog throws, it falls back to the
                    // default-theme constructor.
                    try {
                        progressDialog = new ProgressDialog(this, ProgressDialog.THEME_DEVICE_DEFAULT_DARK);
                    } catch (Exception e) {
                        progressDialog = new ProgressDialog(this);
                    }
                    progressDialog.setIcon(R.drawable.ic_gems);
                    progressDialog.setTitle(R.string.gift_for_you);
                    progressDialog.setMessage(getString(R.string.wait_video));
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Timeout: if the progress dialog is still showing after 12 s, the load has not
                // finished. The dialog is dismissed, a failure toast is shown and any stored ad is
                // dropped.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                                Toast.makeText(MainActivity.this, R.string.load_video_fail, Toast.LENGTH_SHORT).show();
                                if (videoAd != null) {
                                    videoAd = null;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 12000);
            } else {
                Toast.makeText(this, R.string.check_connect_internet, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    RewardedAd videoAd;

    /**
     * Adds gem to the stored balance first, refreshes the drawer counter, and then shows a dialog
     * with only the amount just added. For example, a balance of 5 and gem 3 gives a stored and
     * drawer value of 8, while the dialog shows 3.
     */
    void showDialogGems(int gem, boolean isDailyReward) {
        MySetting.putGems(this, MySetting.getGems(this) + gem);
        tvGems.setText(MySetting.getGems(this) + "");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View dialogView = layoutInflater.inflate(R.layout.dialog_gems, null);
        TextView tvTitleDialogGems = dialogView.findViewById(R.id.tvTitleDialogGems);
        TextView tvTitle2DialogGems = dialogView.findViewById(R.id.tvTitle2DialogGems);
        // This local TextView belongs to the dialog layout and shadows the drawer's tvGems field
        // used two lines above.
        TextView tvGems = dialogView.findViewById(R.id.tvGems);
        tvGems.setText(gem + "");
        TextView tvAccept = dialogView.findViewById(R.id.tvAcceptGems);
        tvAccept.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(this, Helper.getColorTheme(this))));
        // The daily reward swaps the title text and hides the second title line. Ad rewards keep
        // the layout's default titles.
        if (isDailyReward) {
            tvTitleDialogGems.setText("Daily Rewards");
            tvTitle2DialogGems.setVisibility(View.GONE);
        }
        tvAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        builder.setView(dialogView);

        // The dialog is kept in a field so that the accept button's listener can dismiss it. Each
        // call replaces the field with the newest dialog.
        alertDialog = builder.create();
        alertDialog.setCancelable(true);
        alertDialog.show();
    }

    /**
     * Shown when pressing play left no audio playing. Its OK button tries to open a music player
     * through startPlaying and then closes the dialog.
     */
    void showDialogNoMusicActive() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View dialogView = layoutInflater.inflate(R.layout.dialog_no_music_player_active, null);
        TextView tvOk = dialogView.findViewById(R.id.tvOk);
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPlaying();
                alertDialogNoMusic.dismiss();
            }
        });

        builder.setView(dialogView);

        alertDialogNoMusic = builder.create();
        alertDialogNoMusic.setCancelable(true);
        alertDialogNoMusic.show();
    }


    Runnable updateStateMusic = new Runnable() {
        @Override
        public void run() {
            setStateButton();
            // Reposting on the same handler keeps the loop going. Only removeCallbacks in
            // onDestroy stops it.
            handler.postDelayed(this, 1500);
        }
    };

    @Override
    public void onClick(View v) {
        // Each id is tested in its own if, and one view id matches at most one branch. The media
        // and song branches are also skipped whenever Constant.isDoubleClick() returns true.
        int id = v.getId();
        if (id == R.id.lnTab0Main) {
            EventManager.pushEventClickButton(MainActivity.this, "Main", "menuMain");
            drawer.openDrawer(GravityCompat.START);
        }
        if (id == R.id.tvNameSongMain && !Constant.isDoubleClick()) {
            EventManager.pushEventClickButton(MainActivity.this, "Main", "songMain");
            startPlaying();
        }
        if (id == R.id.btNextMusicMain && !Constant.isDoubleClick()) {
            try {
                EventManager.pushEventClickButton(MainActivity.this, "Main", "nextMain");
                // Only an ACTION_DOWN media key event is sent through AudioManager, and the app
                // with the active media session acts on it. The tap also counts toward the
                // interstitial click counter.
                downEvent = new KeyEvent(eventtime, eventtime, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT, 0);
                audioManager.dispatchMediaKeyEvent(downEvent);
                clickToShowInter(this);
            } catch (Exception ignored) {
            }
        }
        if (id == R.id.btPreMusicMain && !Constant.isDoubleClick()) {
            try {
                EventManager.pushEventClickButton(MainActivity.this, "Main", "preMain");
                downEvent = new KeyEvent(eventtime, eventtime, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PREVIOUS, 0);
                audioManager.dispatchMediaKeyEvent(downEvent);
                clickToShowInter(this);
            } catch (Exception ignored) {
            }
        }
        if (id == R.id.btPlayMain && !Constant.isDoubleClick()) {
            try {
                EventManager.pushEventClickButton(MainActivity.this, "Main", "playMain");
                // Sends PAUSE while audio is playing and PLAY otherwise, rather than a toggle key,
                // so the result matches the state AudioManager reports.
                if (audioManager.isMusicActive()) {
                    downEvent = new KeyEvent(eventtime, eventtime, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PAUSE, 0);
                } else {
                    downEvent = new KeyEvent(eventtime, eventtime, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY, 0);
                }
                audioManager.dispatchMediaKeyEvent(downEvent);
                // Right after a PLAY dispatch the player may not have started yet. The check is
                // therefore repeated 2.5 s later, and the no-player dialog appears only if audio
                // is still silent then.
                if (!audioManager.isMusicActive()) {
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (!audioManager.isMusicActive()) {
                                    showDialogNoMusicActive();
                                }
                            } catch (Exception ignored) {

                            }
                        }
                    }, 2500);
                }
            } catch (Exception ignored) {
            }
        }
        // Tab taps set pos, move the pager and restyle the tabs. setCurrentItem also fires
        // onPageSelected when the page changes, which adds to countPageChange. The first tab does
        // not count toward clickToShowInter.
        if (id == R.id.lnTab1Main) {
            pos = 0;
            viewPager.setCurrentItem(pos);
            setStatus();
            EventManager.pushEventClickButton(MainActivity.this, "Main", "tab1");
        }
        if (id == R.id.lnTab2Main) {
            pos = 1;
            viewPager.setCurrentItem(pos);
            setStatus();
            EventManager.pushEventClickButton(MainActivity.this, "Main", "tab2");
            clickToShowInter(this);
        }
        if (id == R.id.lnTab3Main) {
            pos = 2;
            viewPager.setCurrentItem(pos);
            setStatus();
            EventManager.pushEventClickButton(MainActivity.this, "Main", "tab3");
            clickToShowInter(this);
        }
        // The third tab's icon has its own listener and behaves exactly like tapping the third
        // tab's row.
        if (id == R.id.imgTab3Main) {
            pos = 2;
            viewPager.setCurrentItem(pos);
            setStatus();
            EventManager.pushEventClickButton(MainActivity.this, "Main", "tab3");
            clickToShowInter(this);
        }
        if (id == R.id.lnTab4Main) {
            pos = 3;
            viewPager.setCurrentItem(pos);
            setStatus();
            EventManager.pushEventClickButton(MainActivity.this, "Main", "tab4");
            clickToShowInter(this);
        }
        if (id == R.id.lnTab5Main) {
            pos = 4;
            viewPager.setCurrentItem(pos);
            setStatus();
            EventManager.pushEventClickButton(MainActivity.this, "Main", "tab5");
            clickToShowInter(this);
        }
        if (id == R.id.imgSettingMain) {
            EventManager.pushEventClickButton(MainActivity.this, "Main", "settings");
            startActivity(new Intent(this, SettingActivity.class));
        }
    }

    /**
     * Called every 1.5 s by updateStateMusic. It swaps the play icon, the label text and the
     * animation to match AudioManager.isMusicActive. Any exception, for example from views not yet
     * assigned, is only logged.
     */
    void setStateButton() {
        try {
            if (audioManager.isMusicActive()) {
                btPlay.setImageResource(R.drawable.ic_pause);
                tvNameSong.setText(R.string.music_playing);
                lottieMusicPlaying.playAnimation();
                lottieMusicPlaying.setVisibility(View.VISIBLE);
            } else {
                btPlay.setImageResource(R.drawable.ic_play);
                tvNameSong.setText(R.string.music_tap);
                lottieMusicPlaying.cancelAnimation();
                lottieMusicPlaying.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void initInterstitialAd() {
        initGgInterstitialAd();
    }

    /**
     * The ad request uses non-personalized extras unless the consent status is NOT_REQUIRED or
     * OBTAINED, as with a status of REQUIRED or UNKNOWN. The loaded ad is stored in the static
     * field for showInterstitial.
     */
    private void initGgInterstitialAd() {
        try {
            AdRequest adRequest;
            if (UserMessagingPlatform.getConsentInformation(this).getConsentStatus() != ConsentInformation.ConsentStatus.NOT_REQUIRED &&
                    UserMessagingPlatform.getConsentInformation(this).getConsentStatus() != ConsentInformation.ConsentStatus.OBTAINED) {
                adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, Ads.getNonPersonalizedAdsBundle()).build();
            } else {
                adRequest = new AdRequest.Builder().build();
            }
            InterstitialAd.load(this,
                    getString(R.string.INTER_G),
                    adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                            super.onAdLoaded(interstitialAd);
                            Helper.myLog("onAdLoaded");
                            ggInterstitialAd = interstitialAd;
                            ggInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdFailedToShowFullScreenContent(
                                        @NonNull AdError adError) {
                                    super.onAdFailedToShowFullScreenContent(adError);
                                    Helper.myLog("onAdFailedToShowFullScreenContent");
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    super.onAdShowedFullScreenContent();
                                    Helper.myLog("onAdShowedFullScreenContent");
                                    isShowInter = true;
                                }

                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    // After dismissal a new interstitial is loaded at once, so the
                                    // static field holds a fresh ad for the next show.
                                    super.onAdDismissedFullScreenContent();
                                    Helper.myLog("onAdDismissedFullScreenContent");
                                    initGgInterstitialAd();
                                    isShowInter = false;
                                }

                                @Override
                                public void onAdImpression() {
                                    super.onAdImpression();
                                    Helper.myLog("onAdImpression");
                                    EventManager.setNumberInter(MainActivity.this);
                                }
                            });
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            super.onAdFailedToLoad(loadAdError);
                            Helper.myLog("onAdFailedToLoad " + loadAdError.toString());
                            // A failure clears the stored ad and records the failure. onResume
                            // retries while countLoadFailed is at most 2, so the initial load plus
                            // two retries can fail before retries stop. A success never resets the
                            // count.
                            ggInterstitialAd = null;
                            isLoadInterFailed = true;
                            countLoadFailed++;
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    boolean isLoadInterFailed = false;
    int countLoadFailed = 0;

    /**
     * Static so that any activity can use it. It returns 1 when a Google interstitial is
     * scheduled, 2 when it took the Unity path (even if Unity is not initialized and nothing is
     * shown), and 3 when any of the three MySetting checks blocks ads. When isFinish is true, the
     * activity is finished on every path.
     */
    public static int showInterstitial(final Activity activity, boolean isFinish) {
        if (MySetting.isShowInterAdsAfterTime(EnableMultiDex.context)
                && MySetting.isShowBetweenAdAfterTime(activity)
                && !MySetting.isRemoveAds(EnableMultiDex.context)) {
            if (ggInterstitialAd != null) {
                // A progress dialog covers the wait. After EnableMultiDex.timeLoadingProgress ms
                // the ad is shown, then the activity is finished if requested, and then the
                // progress dialog is dismissed.
                EnableMultiDex.showProgressLoadInter(activity);
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ggInterstitialAd.show(activity);
                        try {
                            if (isFinish) {
                                activity.finish();
                            }
                            if (EnableMultiDex.progressDialogInter != null && EnableMultiDex.progressDialogInter.isShowing()) {
                                EnableMultiDex.progressDialogInter.dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, EnableMultiDex.timeLoadingProgress);
                return 1;
            } else {
                // Without a Google ad, the activity is finished before the Unity interstitial is
                // requested, and the show call receives the finishing activity.
                if (isFinish) {
                    activity.finish();
                }
                if (UnityAds.isInitialized()) {
                    UnityAds.show(activity, activity.getString(R.string.INTER_UNI), new IUnityAdsShowListener() {
                        @Override
                        public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
                            Helper.myLog("showInterstitial : UNITY onUnityAdsShowFailure: " + message);

                        }

                        @Override
                        public void onUnityAdsShowStart(String placementId) {
                            Helper.myLog("showInterstitial : UNITY onUnityAdsShowStart: " + placementId);

                        }

                        @Override
                        public void onUnityAdsShowClick(String placementId) {
                            Helper.myLog("showInterstitial : UNITY onUnityAdsShowClick: " + placementId);

                        }

                        @Override
                        public void onUnityAdsShowComplete(final String placementId, UnityAds.UnityAdsShowCompletionState state) {
                            Helper.myLog("showInterstitial : UNITY onUnityAdsShowComplete: " + placementId);
                            UnityAds.load(placementId, new IUnityAdsLoadListener() {
                                @Override
                                public void onUnityAdsAdLoaded(String placementId) {

                                }

                                @Override
                                public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {

                                }
                            });
                        }
                    });
                }
                return 2;
            }
        } else {
            if (isFinish) {
                activity.finish();
            }
            return 3;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The banner in lnNative2 is set up again on every resume.
        Ads.initBanner(findViewById(R.id.lnNative2), this, true, false);
        try {
            if (Helper.isConnectedInternet(MainActivity.this)) {
                // The interstitial is retried only when online, after a failed load, and while
                // countLoadFailed is 2 or less. The failure flag is cleared so that each resume
                // triggers at most one retry.
                if (isLoadInterFailed) {
                    if (countLoadFailed <= 2) {
                        initInterstitialAd();
                        isLoadInterFailed = false;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Repaints the tab icons from the static pos every time the activity comes back to the
        // front.
        setStatus();
    }


    /**
     * Bumps a persisted click counter and shows an interstitial only when the new count is a
     * multiple of 3, is below 14, and the remote flag config_show_inter_count is true. For
     * example, counts 3, 6, 9 and 12 qualify, and no count from 14 upward does.
     */
    public static void clickToShowInter(Activity activity) {
        MySetting.setNumberClickShowAds(activity, MySetting.getNumberClickShowAds(activity) + 1);
        if (MySetting.getNumberClickShowAds(activity) % 3 == 0
                && MySetting.getNumberClickShowAds(activity) < 14 && SettingConfigs.getInstance().getConfig().getBoolean("config_show_inter_count")) {
            Helper.showInter(activity, false);
        }
    }

    private void initView() {
        // The page-change counter restarts each time the views are built, so the interstitial
        // cadence in onPageSelected counts from this activity's creation.
        countPageChange = 0;
        tvNameSong = findViewById(R.id.tvNameSongMain);
        lottieMusicPlaying = findViewById(R.id.lottieMusicPlaying);
        btPlay = findViewById(R.id.btPlayMain);
        btNext = findViewById(R.id.btNextMusicMain);
        btPre = findViewById(R.id.btPreMusicMain);
        btPlay.setOnClickListener(this);
        btNext.setOnClickListener(this);
        btPre.setOnClickListener(this);
        tvNameSong.setOnClickListener(this);
        tvNameSong.setSelected(true);

        // toolbar
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        imgSetting = findViewById(R.id.imgSettingMain);
        imgSetting.setOnClickListener(this);
        tvTitleMain = findViewById(R.id.tvTitleMail);

        // tab pager
        lnTab1 = findViewById(R.id.lnTab1Main);
        lnTab2 = findViewById(R.id.lnTab2Main);
        lnTab3 = findViewById(R.id.lnTab3Main);
        lnTab4 = findViewById(R.id.lnTab4Main);
        lnTab5 = findViewById(R.id.lnTab5Main);
        imgTab1 = findViewById(R.id.imgTab1Main);
        imgTab2 = findViewById(R.id.imgTab2Main);
        imgTab3 = findViewById(R.id.imgTab3Main);
        imgTab4 = findViewById(R.id.imgTab4Main);
        imgTab5 = findViewById(R.id.imgTab5Main);
        tvTab1 = findViewById(R.id.tvTab1Main);
        tvTab2 = findViewById(R.id.tvTab2Main);
        tvTab3 = findViewById(R.id.tvTab3Main);
        tvTab4 = findViewById(R.id.tvTab4Main);
        tvTab5 = findViewById(R.id.tvTab5Main);
        lnTab1.setOnClickListener(this);
        lnTab2.setOnClickListener(this);
        lnTab3.setOnClickListener(this);
        imgTab3.setOnClickListener(this);
        lnTab4.setOnClickListener(this);
        lnTab5.setOnClickListener(this);

        // drawer view
        drawer = findViewById(R.id.drawer_layout);
        // The drawer sends "ads_showing" when it opens and "ads_dismiss" when it closes, the same
        // pair sent around the exit panel.
        toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                sendBroadcast(new Intent(ADS_SHOWING));
            }

            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                sendBroadcast(new Intent(ADS_DISMISS));
            }
        };
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // The gem counter lives in the first header view of the navigation drawer. showDialogGems
        // updates this same TextView.
        tvGems = navigationView.getHeaderView(0).findViewById(R.id.tvGemsMain);
        tvGems.setText(MySetting.getGems(this) + "");

        TextView tvNameNav = navigationView.getHeaderView(0).findViewById(R.id.tvNameNav);
        Helper.setGradientTextView(tvNameNav);


        viewPager = findViewById(R.id.viewPager);
        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        // The first, fourth and fifth fragments are kept in fields so that the page listener and
        // the permission result can call them directly. Pages are added in order, so page indexes
        // 0 to 4 match the tab rows.
        tab5Fragment = new Tab5Fragment();
        tab4Fragment = new Tab4Fragment();
        tab1Fragment = new Tab1Fragment();
        viewPagerAdapter.addFragments(tab1Fragment, getString(R.string.main_1));
        viewPagerAdapter.addFragments(new Tab2Fragment(), getString(R.string.main_2));
        viewPagerAdapter.addFragments(new Tab3Fragment(), getString(R.string.main_3));
        viewPagerAdapter.addFragments(tab4Fragment, getString(R.string.main_4));
        viewPagerAdapter.addFragments(tab5Fragment, getString(R.string.main_5));
        // The screen opens on the third page. setStatus runs before the adapter is attached so
        // that the tab icons already match.
        pos = 2;
        setStatus();
        viewPager.setAdapter(viewPagerAdapter);
        // With five pages, a limit of 5 on each side keeps every fragment alive, so the fragments
        // held in fields are not torn down when the user swipes away.
        viewPager.setOffscreenPageLimit(5);
        viewPager.setCurrentItem(pos);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                pos = position;
                tvTitleMain.setText(viewPagerAdapter.getPageTitle(pos));
                setStatus();
                countPageChange++;
                // The remote config_page_change string must parse to a positive integer. With a
                // value of 4, the 4th, 8th and later page changes show an interstitial. A zero or
                // non-numeric value throws here, outside the try below.
                if (countPageChange % Integer.parseInt(SettingConfigs.getInstance().getConfig().getString("config_page_change")) == 0) {
                    Helper.showInter(MainActivity.this, false);
                }
                // check tab
                try {
                    // Entering a page refreshes its audio feature: the first page restarts the
                    // visualizer, the fourth reapplies the equalizer and the fifth reapplies the
                    // bass boost.
                    if (pos == 0) {
                        if (tab1Fragment != null) {
                            tab1Fragment.startVisualizer(true);
                        }
                    } else if (pos == 3) {
                        if (tab4Fragment != null) {
                            tab4Fragment.setEqualizer();
                        }
                    } else if (pos == 4) {
                        if (tab5Fragment != null) {
                            tab5Fragment.setBassBoost();
                        }
                    }
                } catch (Exception ignored) {

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // exit from rate app
        receiverExitFromRateApp = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("exitFromRateApp");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiverExitFromRateApp, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiverExitFromRateApp, filter);
        }

        try {
            lnExitApp = findViewById(R.id.lnDialogExitApp);
            tvYes = findViewById(R.id.tvYesExitApp);
            tvCancel = findViewById(R.id.tvCancelExitApp);
            tvCancel.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(this, Helper.getColorTheme(this))));
            lnExitApp.setVisibility(View.GONE);
            // Tapping the exit panel's backdrop or Cancel hides the panel and sends "ads_dismiss"
            // to pair with the "ads_showing" sent when it opened. Yes hides the panel and finishes
            // the activity.
            lnExitApp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendBroadcast(new Intent(ADS_DISMISS));
                    lnExitApp.setVisibility(View.GONE);
                }
            });
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sendBroadcast(new Intent(ADS_DISMISS));
                    lnExitApp.setVisibility(View.GONE);
                }
            });
            tvYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    lnExitApp.setVisibility(View.GONE);
                    finish();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    BroadcastReceiver receiverExitFromRateApp;

    /**
     * Resets all five icons to their unselected drawables and hides every label, then marks only
     * the icon at pos. The labels are recolored to the theme colour each time even though they
     * stay hidden.
     */
    private void setStatus() {
        imgTab1.setBackgroundResource(R.drawable.ic_tab_1);
        imgTab2.setBackgroundResource(R.drawable.ic_tab_2);
        imgTab3.setBackgroundResource(R.drawable.ic_tab_3);
        imgTab4.setBackgroundResource(R.drawable.ic_tab_4);
        imgTab5.setBackgroundResource(R.drawable.ic_tab_5);
        tvTab1.setTextColor(ContextCompat.getColor(this, Helper.getColorTheme(this)));
        tvTab2.setTextColor(ContextCompat.getColor(this, Helper.getColorTheme(this)));
        tvTab3.setTextColor(ContextCompat.getColor(this, Helper.getColorTheme(this)));
        tvTab4.setTextColor(ContextCompat.getColor(this, Helper.getColorTheme(this)));
        tvTab5.setTextColor(ContextCompat.getColor(this, Helper.getColorTheme(this)));
        tvTab1.setVisibility(View.GONE);
        tvTab2.setVisibility(View.GONE);
        tvTab3.setVisibility(View.GONE);
        tvTab4.setVisibility(View.GONE);
        tvTab5.setVisibility(View.GONE);
        if (pos == 0) {
            imgTab1.setBackgroundResource(R.drawable.ic_tab_1_selected);
        } else if (pos == 1) {
            imgTab2.setBackgroundResource(R.drawable.ic_tab_2_selected);

        } else if (pos == 2) {
            imgTab3.setBackgroundResource(R.drawable.ic_tab_3_selected);
        } else if (pos == 3) {
            imgTab4.setBackgroundResource(R.drawable.ic_tab_4_selected);
        } else if (pos == 4) {
            imgTab5.setBackgroundResource(R.drawable.ic_tab_5_selected);
        }
    }

    /**
     * super is never called, so back never finishes the activity directly. Each press closes the
     * drawer, hides the exit panel, opens the rating screen or shows the exit panel, in that
     * priority order.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            if (lnExitApp.getVisibility() == View.VISIBLE) {
                lnExitApp.setVisibility(View.GONE);
                sendBroadcast(new Intent(ADS_DISMISS));
            } else {
                // While the stored rating is below 4, nextInt(2) gives 0 or 1, so about half of
                // the back presses open the rating screen and return without showing the exit
                // panel.
                if (MySetting.getRateApp(MainActivity.this) < 4) {
                    Random random = new Random();
                    int r = random.nextInt(2);
                    if (r == 1) {
                        // ask for a rating instead of showing the exit panel
                        Intent intent = new Intent(MainActivity.this, RateUsActivity.class);
                        intent.putExtra("isExit", true);
                        startActivity(intent);
                        return;
                    }
                }
                if (lnExitApp.getVisibility() == View.GONE) {
                    sendBroadcast(new Intent(ADS_SHOWING));

                    // The native ad is loaded into lnNative1 and the panel is shown 200 ms after
                    // "ads_showing" is sent. The Cancel tint is reapplied in case the theme colour
                    // changed.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Ads.initNativeGgAdx(findViewById(R.id.lnNative1), MainActivity.this, true, true);
                            lnExitApp.setVisibility(View.VISIBLE);
                            tvCancel.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(MainActivity.this, Helper.getColorTheme(MainActivity.this))));
                        }
                    }, 200);

                } else {
                    lnExitApp.setVisibility(View.GONE);
                    sendBroadcast(new Intent(ADS_DISMISS));
                }
            }
        }
    }

    /**
     * Each menu item logs a click event and then opens its screen. Policy and terms share
     * PolicyActivity and differ only in the "id" extra. The drawer is always closed, and returning
     * true marks the item as handled.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_rate_us) {
            EventManager.pushEventClickButton(MainActivity.this, "Main", "menu_rate");
            startActivity(new Intent(MainActivity.this, RateUsActivity.class));
        } else if (id == R.id.nav_setting) {
            EventManager.pushEventClickButton(MainActivity.this, "Main", "menu_setting");
            startActivity(new Intent(MainActivity.this, SettingActivity.class));
        } else if (id == R.id.nav_language) {
            EventManager.pushEventClickButton(MainActivity.this, "Main", "menu_language");
            startActivity(new Intent(MainActivity.this, SelectLanguageActivity.class));
        } else if (id == R.id.nav_feedback) {
            EventManager.pushEventClickButton(MainActivity.this, "Main", "menu_feedback");
            Helper.feedback(this);
        } else if (id == R.id.nav_policy) {
            EventManager.pushEventClickButton(MainActivity.this, "Main", "menu_policy");
            startActivity(new Intent(MainActivity.this, PolicyActivity.class));
        } else if (id == R.id.nav_term) {
            EventManager.pushEventClickButton(MainActivity.this, "Main", "menu_term");
            startActivity(new Intent(MainActivity.this, PolicyActivity.class).putExtra("id", false));
        } else if (id == R.id.nav_share) {
            EventManager.pushEventClickButton(MainActivity.this, "Main", "menu_share");
            Helper.shareApp(this);
        } else if (id == R.id.nav_vip) {
            EventManager.pushEventClickButton(MainActivity.this, "Main", "menu_vip");
            startActivity(new Intent(MainActivity.this, VipActivity.class));
        } else if (id == R.id.nav_tip) {
            EventManager.pushEventClickButton(MainActivity.this, "Main", "menu_tip");
            startActivity(new Intent(MainActivity.this, TutorialActivity.class).putExtra("id", true));
        } else if (id == R.id.nav_ourapp) {
            EventManager.pushEventClickButton(MainActivity.this, "Main", "menu_ourApp");
            startActivity(new Intent(MainActivity.this, OurAppActivity.class));
        }
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    protected void onDestroy() {
        // Both receivers registered in onCreate and initView are unregistered, and the polling
        // loop is stopped. SplashActivity's static app-open ad is also released.
        super.onDestroy();
        try {
            if (receiverExitFromRateApp != null) {
                unregisterReceiver(receiverExitFromRateApp);
            }
            if (receiverRequestPermission != null) {
                unregisterReceiver(receiverRequestPermission);
            }
            imgGift.clearAnimation();
            if (handler != null) {
                handler.removeCallbacks(updateStateMusic);
            }
            if (SplashActivity.appOpenAd != null) {
                SplashActivity.appOpenAd = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The stored default music app is a 1-based index into Constant.arrMusicApp, where 0 means
     * none. For example, a stored 2 opens arrMusicApp[1] if that app is installed. If it is not
     * installed, the default is reset to 0 and the scan below runs.
     */
    void playMusicWithOtherApp() {
        try {
            if (MySetting.getMusicAppDefault(this) != 0) {
                MusicAppModel musicAppModel = Constant.arrMusicApp[MySetting.getMusicAppDefault(this) - 1];
                if (Helper.isAppInstalled(this, musicAppModel.getPackageName())) {
                    Helper.openApp(this, musicAppModel.getPackageName());
                    return;
                } else {
                    MySetting.setMusicAppDefault(this, 0);
                }
            }
            boolean isSuccess = false;
            // The scan stops at the first installed app. It only checks that the chooser would
            // have something to list and does not open that app itself.
            for (MusicAppModel musicAppModel : Constant.arrMusicApp) {
                Helper.myLog(musicAppModel.getName() + " --------- " + Helper.isAppInstalled(this, musicAppModel.getPackageName()));
                if (Helper.isAppInstalled(this, musicAppModel.getPackageName())) {
                    isSuccess = true;
                    break;
                }
            }
            if (isSuccess) {
                // "ads_showing" is sent before the chooser screen opens. Any exception in this
                // method, for example an index out of range, ends in the same not-found toast.
                sendBroadcast(new Intent(ADS_SHOWING));
                startActivity(new Intent(MainActivity.this, ChooseMusicAppActivity.class));
            } else {
                Helper.showToast(this, getString(R.string.not_find_music_player), false);
            }
        } catch (Exception e) {
            Helper.showToast(this, getString(R.string.not_find_music_player), false);
        }
    }

    /**
     * First tries the system's generic music player intent. startActivity throws when no app
     * handles it, and the app chooser fallback then runs.
     */
    private void startPlaying() {
        try {
            startActivity(new Intent(MediaStore.INTENT_ACTION_MUSIC_PLAYER));
        } catch (Exception e) {
            playMusicWithOtherApp();
        }
    }

    /**
     * Counts page selections since initView. onPageSelected tests it against the remote
     * config_page_change value.
     */
    int countPageChange = 0;
}
