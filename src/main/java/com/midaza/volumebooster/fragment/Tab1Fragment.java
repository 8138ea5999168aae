/*
 * Shows one of five audio visualizer views at a time, lets the user step through them and recolor
 * them, and fills a panel with a native ad. Prev and next clicks go through startVisualizer. It
 * checks the record-audio permission, then moves visualizerIndex with selectVisualizer so one view
 * is visible. It recolors that view from the saved setting, releases every bound audio visualizer
 * and binds the visible view to audio session 0. The picked color is kept in MySetting, so it
 * carries over to every view and to later launches. initNativeGg shows a placeholder layout and
 * then swaps in the loaded ad; once an impression is recorded a close button appears, and closing
 * loads a banner into the second panel.
 */
package com.midaza.volumebooster.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.chibde.visualizer.BarVisualizer;
import com.chibde.visualizer.CircleBarVisualizer;
import com.chibde.visualizer.CircleVisualizer;
import com.chibde.visualizer.LineBarVisualizer;
import com.chibde.visualizer.LineVisualizer;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;
import com.midaza.volumebooster.R;
import com.midaza.volumebooster.activity.MainActivity;
import com.midaza.volumebooster.controller.EventManager;
import com.midaza.volumebooster.utils.Ads;
import com.midaza.volumebooster.utils.Helper;
import com.midaza.volumebooster.utils.MySetting;
import com.skydoves.colorpickerview.ColorEnvelope;
import com.skydoves.colorpickerview.ColorPickerDialog;
import com.skydoves.colorpickerview.listeners.ColorEnvelopeListener;

import java.util.Random;

public class Tab1Fragment extends Fragment implements View.OnClickListener {
    CircleVisualizer  visualizer1;
    BarVisualizer  visualizer2;
    LineVisualizer  visualizer3;
    LineBarVisualizer  visualizer4;
    CircleBarVisualizer  visualizer5;

    /**
     * lnNative holds the native ad; lnNativeBanner takes a banner only after the user closes that
     * ad.
     */
    LinearLayout lnNative, lnNativeBanner;
    ImageView imgChangeColor, imgPre, imgNext, imgCloseAds;
    /**
     * Index in 0..4 of the visible visualizer, 0 for visualizer1 through 4 for visualizer5; after
     * onCreateView, selectVisualizer is the only code that changes it.
     */
    int visualizerIndex = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            View view = inflater.inflate(R.layout.fragment_tab_1, container, false);
            // Picks the starting index in 0..4. It is not applied here: selectVisualizer steps it
            // once before use, so the first shown visualizer is one step from the picked index.
            visualizerIndex = new Random().nextInt(5);
            // initView assigns the visualizer fields that the visibility check below reads, so it
            // must run before that check.
            initView(view);
            try {
               lnNative = view.findViewById(R.id.lnNative);
               lnNativeBanner = view.findViewById(R.id.lnNative4);
               imgCloseAds = view.findViewById(R.id.imgCloseVisualizer);
               // The close button stays hidden until the ad listener in initNativeGg reports an
               // impression.
               imgCloseAds.setVisibility(View.GONE);
               imgCloseAds.setOnClickListener(this);
                // Passing false selects the full-size placeholder layout, not the banner-sized
                // one.
                initNativeGg(lnNative, getActivity(), false);
                lnNativeBanner.setVisibility(View.GONE);
                // When the layout starts with every visualizer hidden, the ad panel is made
                // visible. This runs after initNativeGg, so it overrides the visibility that call
                // set.
                if(visualizer1.getVisibility() == View.GONE && visualizer2.getVisibility() == View.GONE && visualizer3.getVisibility() == View.GONE
                        && visualizer4.getVisibility() == View.GONE && visualizer5.getVisibility() == View.GONE){
                    lnNative.setVisibility(View.VISIBLE);
                    lnNativeBanner.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            return view;

        } catch (Exception e) {
            e.printStackTrace();
            // A null view is returned if inflation or initView throws.
            return null;
        }
    }


    private void initView(View view) {
        imgChangeColor = view.findViewById(R.id.imgChangeColorVisualizer);
        imgPre = view.findViewById(R.id.imgPreVizua);
        imgNext = view.findViewById(R.id.imgNextVizua);
        imgChangeColor.setOnClickListener(this);
        imgPre.setOnClickListener(this);
        imgNext.setOnClickListener(this);
        visualizer1 = view.findViewById(R.id.visualizerCircle);
        visualizer2 = view.findViewById(R.id.visualizerBar);
        visualizer3 = view.findViewById(R.id.visualizerLine);
        visualizer4 = view.findViewById(R.id.visualizerLineBar);
        visualizer5 = view.findViewById(R.id.visualizerCircleBar);
        LinearLayout bg = view.findViewById(R.id.bg);
        // Swallows touches so they don't reach views underneath
        bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    public void startVisualizer(boolean isNext) {
        try {
            // Without RECORD_AUDIO, MainActivity is asked by broadcast to request it and nothing
            // else changes. visualizerIndex keeps its value, so the user must click again after
            // granting.
            if (!Helper.isGrantPermssion(getActivity(), Manifest.permission.RECORD_AUDIO)) {
                getActivity().sendBroadcast(new Intent(MainActivity.REQUEST_AUDIO).putExtra(MainActivity.REQUEST_AUDIO, true));
                return;
            }
            try {
                if (isNext) {
                    selectVisualizer(true);
                } else {
                    selectVisualizer(false);
                }
                // Passing false recolors with the saved color, and the -1 is ignored.
                applyColorVisualizer(false, -1);
                // Every audio Visualizer bound earlier is released, so only the one bound below
                // stays. A failure here returns before attaching the player below.
                if (visualizer1.getVisualizer() != null) {
                    visualizer1.release();
                }
                if (visualizer2.getVisualizer() != null) {
                    visualizer2.release();
                }
                if (visualizer3.getVisualizer() != null) {
                    visualizer3.release();
                }
                if (visualizer4.getVisualizer() != null) {
                    visualizer4.release();
                }
                if (visualizer5.getVisualizer() != null) {
                    visualizer5.release();
                }
            } catch (Exception e) {
                Helper.myLog(e.getLocalizedMessage());
                return;
            }

            try {
                // The first visible view in this order gets the player. selectVisualizer leaves
                // only one visible, so this chain binds that one, passing 0 as the audio session
                // id.
                if (visualizer1.getVisibility()== View.VISIBLE) {
                    visualizer1.setPlayer(0);
                } else if (visualizer2.getVisibility()== View.VISIBLE) {
                    visualizer2.setPlayer(0);
                } else if (visualizer3.getVisibility()== View.VISIBLE) {
                    visualizer3.setPlayer(0);
                } else if (visualizer4.getVisibility()== View.VISIBLE) {
                    visualizer4.setPlayer(0);
                } else if (visualizer5.getVisibility()== View.VISIBLE) {
                    visualizer5.setPlayer(0);
                }

            } catch (Exception e) {
                Helper.myLog(e.getLocalizedMessage());
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Steps visualizerIndex around 0..4, wrapping 4 to 0 forward and 0 to 4 backward. Index n shows
     * visualizer n+1, and all others are hidden first so exactly one is visible.
     */
    private void selectVisualizer(boolean isNext) {
        try {
            // Example: from 4, next gives 5, which wraps to 0 and shows visualizer1; from 0,
            // previous gives -1, which wraps to 4 and shows visualizer5.
            if (isNext) {
                visualizerIndex++;
                if (visualizerIndex == 5) visualizerIndex = 0;

            } else {
                visualizerIndex--;
                if (visualizerIndex == -1) visualizerIndex = 4;
            }
            visualizer1.setVisibility(View.GONE);
            visualizer2.setVisibility(View.GONE);
            visualizer3.setVisibility(View.GONE);
            visualizer4.setVisibility(View.GONE);
            visualizer5.setVisibility(View.GONE);
            if (visualizerIndex == 0) {
                visualizer1.setVisibility(View.VISIBLE);

            } else if (visualizerIndex == 1) {
                visualizer2.setVisibility(View.VISIBLE);

            } else if (visualizerIndex == 2) {
                visualizer3.setVisibility(View.VISIBLE);

            } else if (visualizerIndex == 3) {
                visualizer4.setVisibility(View.VISIBLE);

            } else if (visualizerIndex == 4) {
                visualizer5.setVisibility(View.VISIBLE);

            }
        } catch (Exception e) {
            Helper.myLog(e.getLocalizedMessage());
        }
    }

    /**
     * If useGivenColor is false, color is ignored and the stored color is written back unchanged. If
     * true, color is saved and applied. Only the visible visualizer is recolored.
     */
    private void applyColorVisualizer(boolean useGivenColor, int color) {
        try {
            int savedColor = MySetting.getColorVisualizer(getActivity());
            if (!useGivenColor) {
                color = savedColor;
            }
            MySetting.setColorVisualizer(getActivity(), color);
            if (visualizer1.getVisibility()== View.VISIBLE) {
                // The color is read back from MySetting after the write, not taken from the
                // parameter, so the view shows what was stored.
                visualizer1.setColor(MySetting.getColorVisualizer(getActivity()));
            } else if (visualizer2.getVisibility()== View.VISIBLE) {
                visualizer2.setColor(MySetting.getColorVisualizer(getActivity()));
            } else if (visualizer3.getVisibility()== View.VISIBLE) {
                visualizer3.setColor(MySetting.getColorVisualizer(getActivity()));
            }  else if (visualizer4.getVisibility()== View.VISIBLE) {
                visualizer4.setColor(MySetting.getColorVisualizer(getActivity()));
            } else if (visualizer5.getVisibility()== View.VISIBLE) {
                visualizer5.setColor(MySetting.getColorVisualizer(getActivity()));
            }
        } catch (Exception e) {
            Helper.myLog(e.getLocalizedMessage());
        }
    }

    @Override
    public void onClick(View view) {
        // Each click is logged through EventManager before its action runs, even when the action
        // then stops early, as with a missing permission.
        int id = view.getId();
        if (id == R.id.imgPreVizua) {
            EventManager.pushEventClickButton(getActivity(), "Tab1", "preVisua");
            startVisualizer(false);
        }
        if (id == R.id.imgNextVizua) {
            EventManager.pushEventClickButton(getActivity(), "Tab1", "nextVisua");
            startVisualizer(true);
        }

        if (id == R.id.imgChangeColorVisualizer) {
            EventManager.pushEventClickButton(getActivity(), "Tab1", "color");
            // When Helper.isDoubleClick reports true the tap is dropped and no dialog opens.
            if (!Helper.isDoubleClick()) {
                try {
                    // The dialog can't be cancelled with back or an outside touch, so it ends
                    // through accept or cancel, and both request an interstitial through
                    // Helper.showInter.
                    new ColorPickerDialog.Builder(getActivity())
                            .setTitle("Please pick a color")
                            .setMessage("Set color for Visualiser effect")
                            .setCancelable(false)
                            .setIcon(R.drawable.icon)
                            .setPositiveButton(getString(R.string.app_accept), new ColorEnvelopeListener() {
                                @Override
                                public void onColorSelected(ColorEnvelope envelope, boolean fromUser) {
                                    // Passing true saves the picked color and applies it to the
                                    // visible view.
                                    applyColorVisualizer(true, envelope.getColor());
                                    Helper.showInter(getActivity(), false);
                                }
                            })
                            .setNegativeButton(getString(R.string.cancel),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            dialogInterface.dismiss();
                                            Helper.showInter(getActivity(), false);
                                        }
                                    })
                            .attachAlphaSlideBar(false)
                            .attachBrightnessSlideBar(true)
                            .setBottomSpace(12)
                            .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    // Pairs with the ads_showing broadcast below.
                                    getActivity().sendBroadcast(new Intent("ads_dismiss"));
                                }
                            })
                            .show();

                    // Sent once show() returns, so receivers learn the picker is on screen;
                    // ads_dismiss follows when it closes.
                    getActivity().sendBroadcast(new Intent("ads_showing"));
                } catch (Exception ignored) {

                }

            }
        }

        // Closing swaps the native panel for a banner that Ads.initBannerUnity loads into
        // lnNativeBanner.
        if (id == R.id.imgCloseVisualizer) {
            EventManager.pushEventClickButton(getActivity(), "Tab1", "closeNative");
            try {
                lnNative.setVisibility(View.GONE);
                imgCloseAds.setVisibility(View.GONE);
                Ads.initBannerUnity(lnNativeBanner, getActivity());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * isSmall picks between the banner-sized and full-size placeholder and is passed on to
     * Ads.populateAppInstallAdView for the loaded ad.
     */
    public void initNativeGg(LinearLayout ll, Activity act, boolean isSmall) {
        try {
            // Online, a default layout is shown at once so the panel has content while the ad
            // loads. Offline, the panel is hidden, but the ad is still requested below and shows
            // the panel if it loads.
            if (Helper.isConnectedInternet(act)) {
                LayoutInflater inflater = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View adView;
                if (isSmall) {
                    adView = inflater.inflate(R.layout.native_ad_banner_default, null);
                } else {
                    adView = inflater.inflate(R.layout.native_ad_default, null);
                }
                ll.removeAllViews();
                ll.addView(adView);
                ll.setVisibility(View.VISIBLE);
            } else {
                ll.setVisibility(View.GONE);
            }
            // With ads removed, no request is made and the panel is hidden, even a placeholder
            // just shown.
            if (!MySetting.isRemoveAds(act)) {
                AdLoader.Builder builder = new AdLoader.Builder(act, act.getString(R.string.NATIVE_L_G));
                builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {

                    @Override
                    public void onNativeAdLoaded(NativeAd ads) {
                        // Show the ad.
                        try {
                            Helper.myLog("native  onNativeAdLoaded");
                            NativeAdView adView;
                            // The loaded ad replaces the placeholder; removeAllViews keeps only
                            // one child in the panel.
                            adView = (NativeAdView) act.getLayoutInflater().inflate(R.layout.native_advanced_gg, null);
                            Ads.populateAppInstallAdView(ads, adView, isSmall);
                            ll.removeAllViews();
                            ll.addView(adView);
                            ll.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                });
                // Video ads start muted.
                VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
                NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
                builder.withNativeAdOptions(adOptions);
                builder.withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        super.onAdFailedToLoad(adError);
                        // A failed load hides the whole panel, placeholder included.
                        ll.setVisibility(View.GONE);
                        Helper.myLog("native  onAdFailedToLoad " + adError.getMessage());
                    }

                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();
                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                        // The impression is counted through EventManager, and only from then can
                        // the user close the ad.
                        EventManager.setNumberNative(act);
                        imgCloseAds.setVisibility(View.VISIBLE);
                    }
                });
                AdRequest request;
                // NOT_REQUIRED or OBTAINED consent gives a plain request. Any other status, such
                // as UNKNOWN or REQUIRED, adds the non-personalized extras bundle from Ads.
                if (UserMessagingPlatform.getConsentInformation(act).getConsentStatus() == ConsentInformation.ConsentStatus.NOT_REQUIRED
                        || UserMessagingPlatform.getConsentInformation(act).getConsentStatus() == ConsentInformation.ConsentStatus.OBTAINED) {
                    request = new AdRequest.Builder().build();
                } else {
                    request = new AdRequest.Builder()
                            .addNetworkExtrasBundle(AdMobAdapter.class, Ads.getNonPersonalizedAdsBundle())
                            .build();
                }
                AdLoader adLoader = builder.build();
                adLoader.loadAd(request);
            } else {
                ll.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the audio Visualizer still bound to one of the views.
        try {
            // An exception from any release skips the releases after it and is only logged.
            visualizer1.release();
            visualizer2.release();
            visualizer3.release();
            visualizer4.release();
            visualizer5.release();
        } catch (Exception e) {
            Helper.myLog(e.getLocalizedMessage());
        }
    }
}
