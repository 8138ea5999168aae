/*
 * Base for activities that host native ad containers. eventFromAds, called after setContentView,
 * looks up lnNative, lnNative1 and lnNative2 and registers a receiver for two actions. On
 * ADS_SHOWING the receiver hides these containers; on ADS_DISMISS it shows them again unless ads
 * are removed. onDestroy unregisters the receiver. The same call captures the window's decor view,
 * which onWindowFocusChanged uses to reapply immersive flags whenever the window regains focus.
 */
package com.midaza.volumebooster.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.midaza.volumebooster.R;
import com.midaza.volumebooster.utils.MySetting;

public class BaseActivity extends AppCompatActivity {
    LinearLayout lnNative, lnNative1, lnNative2, lnNative3;
    public static final String ADS_SHOWING = "ads_showing";
    public static final String ADS_DISMISS = "ads_dismiss";
    BroadcastReceiver receiverEventFromAds;
    private View decorView;
    /**
     * When false, decorView stays null and the immersive flags are never applied.
     */
    boolean isUseDecorView = true;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        super.onWindowFocusChanged(hasFocus);
        // Flags are reapplied on each focus gain, for example after a dialog closes; a null
        // decorView throws inside the try and is ignored.
        if (hasFocus) {
            try {
                decorView.setSystemUiVisibility(hideSystemUI());
            } catch (Exception e) {
            }
           
        }
    }

    /**
     * Must run after setContentView, because the view lookups return null before a layout is set
     * and the receiver would then have nothing to toggle.
     */
    public void eventFromAds() {
        if (isUseDecorView) {
            decorView = getWindow().getDecorView();
        }
        lnNative = findViewById(R.id.lnNative);
        lnNative1 = findViewById(R.id.lnNative1);
        lnNative2 = findViewById(R.id.lnNative2);
        receiverEventFromAds = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals(ADS_SHOWING)) {
                    if (lnNative != null) {
                        lnNative.setVisibility(View.GONE);
                    }
                    if (lnNative1 != null) {
                        lnNative1.setVisibility(View.GONE);
                    }
                    if (lnNative2 != null) {
                        lnNative2.setVisibility(View.GONE);
                    }
                    if (lnNative3 != null) {
                        lnNative3.setVisibility(View.GONE);
                    }
                } else {
                    if (intent.getAction().equals(ADS_DISMISS)) {
                        // With ads removed, containers hidden by ADS_SHOWING stay hidden.
                        if (!MySetting.isRemoveAds(context)) {
                            if (lnNative != null) {
                                // Kept hidden when the helper returns true, which it does for an
                                // empty layout, one whose only child is a TextView or
                                // LinearLayout, or one with two or more children.
                                if (!isLinearLayoutWithSingleTextView(lnNative)) {
                                    lnNative.setVisibility(View.VISIBLE);
                                }
                            }
                            if (lnNative1 != null) {
                                if (!isLinearLayoutWithSingleTextView(lnNative1)) {
                                    lnNative1.setVisibility(View.VISIBLE);
                                }
                            }
                            if (lnNative2 != null) {
                                if (!isLinearLayoutWithSingleTextView(lnNative2)) {
                                    lnNative2.setVisibility(View.VISIBLE);
                                }
                            }
                            if (lnNative3 != null) {
                                if (!isLinearLayoutWithSingleTextView(lnNative3)) {
                                    lnNative3.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                }

            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ADS_SHOWING);
        intentFilter.addAction(ADS_DISMISS);
        // API 33 and up require an export flag; RECEIVER_NOT_EXPORTED stops other apps from
        // delivering these actions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiverEventFromAds, intentFilter, RECEIVER_NOT_EXPORTED);


        } else {
            registerReceiver(receiverEventFromAds, intentFilter);
        }
    }

    /**
     * Returns false only when the layout has exactly one child that is neither a TextView nor a
     * LinearLayout. Examples: no children gives true, one TextView gives true, one view of another
     * type gives false, two children of any type give true.
     */
    public static boolean isLinearLayoutWithSingleTextView(LinearLayout linearLayout) {

        if (linearLayout.getChildCount() == 1) {


            View child = linearLayout.getChildAt(0);

            if (!(child instanceof TextView) && !(child instanceof LinearLayout)) {

                return false;
            }
        }

        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when eventFromAds never ran, in which case nothing was registered.
        if (receiverEventFromAds != null) {
            unregisterReceiver(receiverEventFromAds);
        }
    }

    /**
     * Hides the navigation bar in sticky immersive mode: a swipe shows it briefly and it hides
     * again. The status bar is left visible.
     */
    public int hideSystemUI() {
        return View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;

    }

}
