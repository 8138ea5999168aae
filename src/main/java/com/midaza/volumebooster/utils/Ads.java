/*
 * Loads banner and native ads into a caller-supplied LinearLayout and hides that container when
 * the device is offline or the remove-ads setting is on. The banner path first shows a placeholder
 * layout, then requests an AdMob banner; a loaded ad replaces the placeholder, and a failed one
 * hides the container and falls back to a Unity banner. The native path builds an AdLoader whose
 * loaded NativeAd is inflated into a NativeAdView and bound by populateAppInstallAdView before it
 * is attached. Every AdMob request is personalized only when the UMP consent status is OBTAINED or
 * NOT_REQUIRED; any other status adds the non-personalized extras bundle. Impressions are counted
 * through EventManager.
 */
package com.midaza.volumebooster.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;
import com.midaza.volumebooster.R;
import com.midaza.volumebooster.controller.EventManager;
import com.unity3d.services.banners.BannerErrorInfo;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

import java.util.UUID;

/**
 * Holds only static helpers and no fields; each callback captures the container and activity it
 * was given, so it keeps them alive until the SDK stops holding the listener.
 */
public class Ads {

    /**
     * isAdaptive picks a width-matched anchored adaptive size over the fixed BANNER size;
     * isCollapsible has effect only on the personalized consent branch, because the
     * non-personalized request carries no collapsible extras.
     */
    public static void initBanner(LinearLayout lnNative, Activity activity, boolean isAdaptive, boolean isCollapsible) {

        try {
            if (Helper.isConnectedInternet(activity)) {
                LayoutInflater inflater = (LayoutInflater) activity.getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
                // The placeholder is attached before any request so the slot keeps its space while
                // loading; onAdLoaded later removes it and adds the real AdView.
                View v = inflater.inflate(R.layout.native_ad_banner_default, null);
                lnNative.removeAllViews();
                lnNative.addView(v);
                // With ads removed the placeholder just added is hidden and no request is made.
                if (!MySetting.isRemoveAds(activity)) {

                    try {
                        AdView adView = new AdView(activity);
                        if(isAdaptive){
                            adView.setAdSize(getAdSize(activity));
                        }
                        else {
                            adView.setAdSize(AdSize.BANNER);
                        }
                        adView.setAdUnitId(activity.getString(R.string.BANNER_G));
                        AdRequest adRequest;
                        // Consent status is read twice from the same source; REQUIRED, UNKNOWN or
                        // any other status falls to the non-personalized branch below.
                        if (UserMessagingPlatform.getConsentInformation(activity).getConsentStatus() == ConsentInformation.ConsentStatus.OBTAINED ||
                                UserMessagingPlatform.getConsentInformation(activity).getConsentStatus() == ConsentInformation.ConsentStatus.NOT_REQUIRED) {
                            if (isCollapsible) {
                                Bundle extras = new Bundle();
                                // The collapsible value asks for a banner that opens expanded and
                                // collapses toward the bottom edge.
                                extras.putString("collapsible", "bottom");
                                extras.putString("collapsible_request_id", UUID.randomUUID().toString());  // new id for each request
                                adRequest = new AdRequest.Builder()
                                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                                        .build();
                            } else {
                                adRequest = new AdRequest.Builder().build();
                            }
                        } else {
                            Bundle extras = getNonPersonalizedAdsBundle();
                            adRequest = new AdRequest.Builder()
                                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                                    .build();
                        }

                        adView.loadAd(adRequest);
                        // The listener is set after loadAd is called, and every callback runs
                        // later on the SDK's schedule.
                        adView.setAdListener(new AdListener() {
                            @Override
                            public void onAdImpression() {
                                super.onAdImpression();
                                // Counted on each impression, not on each load.
                                EventManager.setNumberBanner(activity);
                            }

                            @Override
                            public void onAdLoaded() {
                                try {
                                    super.onAdLoaded();
                                    // Replaces the placeholder, so the container then holds the
                                    // AdView as its only child.
                                    lnNative.removeAllViews();
                                    lnNative.addView(adView);
                                    lnNative.setVisibility(View.VISIBLE);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                super.onAdFailedToLoad(loadAdError);
                                // Hiding first and then calling initBannerUnity makes the
                                // container visible again while the Unity banner loads, and hidden
                                // again if that also fails.
                                lnNative.setVisibility(View.GONE);
                                initBannerUnity(lnNative, activity);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    // Reached when ads are removed; the offline branch below hides the container
                    // without inflating a placeholder.
                    lnNative.setVisibility(View.GONE);
                }
            } else {
                lnNative.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike initBanner this checks only the remove-ads setting and not connectivity, and every
     * exception, including those in the load callback, is swallowed without a log.
     */
    public static void initBannerUnity(LinearLayout lnNative, Activity activity) {
        try {
            if (!MySetting.isRemoveAds(activity)) {
                lnNative.setVisibility(View.VISIBLE);
                // A fixed 320x50 size is used regardless of screen width, unlike the adaptive
                // AdMob banner.
                BannerView bannerView = new BannerView(activity, activity.getString(R.string.BANNER_UNI), new UnityBannerSize(320, 50));
                bannerView.setListener(new BannerView.IListener() {
                    @Override
                    public void onBannerLoaded(BannerView bannerAdView) {
                        try {
                            // The number in the log tag marks the event: 1 for loaded and 3 for
                            // failed.
                            Helper.myLog("BANNER UNITY: " + 1);
                            lnNative.removeAllViews();
                            lnNative.addView(bannerAdView);
                            lnNative.setVisibility(View.VISIBLE);
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onBannerClick(BannerView bannerAdView) {

                    }

                    @Override
                    public void onBannerFailedToLoad(BannerView bannerAdView, BannerErrorInfo bannerErrorInfo) {
                        Helper.myLog("BANNER UNITY: " + 3 + ": " + bannerErrorInfo.errorMessage);
                        // A failed Unity load is the last fallback; nothing else is tried after
                        // the container is hidden.
                        lnNative.setVisibility(View.GONE);
                    }

                    @Override
                    public void onBannerLeftApplication(BannerView bannerAdView) {
                    }
                });

                // The result arrives through the listener above, so the container stays visible
                // with its earlier children until onBannerLoaded or onBannerFailedToLoad runs.
                bannerView.load();
            }

        } catch (Exception e) {
        }
    }

    /**
     * The width comes from the full display metrics in dp; for example 1080 px at density 2.75
     * gives 392.7, truncated to 392 dp, which the SDK turns into a banner sized for the current
     * orientation.
     */
    public static AdSize getAdSize(Activity activity) {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;

        // Dividing pixels by density converts to dp, which the adaptive size call expects; the int
        // cast drops the fraction.
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }

    /**
     * isSmall selects the compact placeholder, the small native layout and, inside
     * populateAppInstallAdView, the small call-to-action button with no media view.
     */
    public static void initNativeGg(LinearLayout lnNative, Activity activity, boolean isSmall) {
        try {

            if (Helper.isConnectedInternet(activity)) {
                LayoutInflater inflater = (LayoutInflater) activity.getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
                View v;
                if (!isSmall) {
                    v = inflater.inflate(R.layout.native_ad_default, null);
                } else {
                    v = inflater.inflate(R.layout.native_ad_banner_default, null);

                }
                lnNative.removeAllViews();
                lnNative.addView(v);
                lnNative.setVisibility(View.VISIBLE);
            } else {
                lnNative.setVisibility(View.GONE);
            }

            // This check runs even after the offline branch hid the container, so a load is still
            // requested when offline, and a later success makes the container visible.
            if (!MySetting.isRemoveAds(activity)) {
                // Native ads are requested with the unit id from the NATIVE_L_G string resource.
                AdLoader.Builder builder = new AdLoader.Builder(activity, activity.getString(R.string.NATIVE_L_G));

                builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        try {
                            Log.d("myLog", "native  onNativeAdLoaded");
                            NativeAdView adView;
                            if (!isSmall) {
                                // The inflated root is cast to NativeAdView, so both native
                                // layouts must have a NativeAdView as their root element or the
                                // cast throws and the ad is dropped.
                                adView = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.native_advanced_gg, null);


                            } else {
                                adView = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.native_advanced_gg_small, null);

                            }
                            // The ad is bound fully before it is attached, so the container never
                            // shows an empty native view.
                            populateAppInstallAdView(nativeAd, adView, isSmall);
                            lnNative.removeAllViews();
                            lnNative.addView(adView);
                            lnNative.setVisibility(View.VISIBLE);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                });


                // Video assets start muted; these options apply to every ad this loader returns.
                VideoOptions videoOptions = new VideoOptions.Builder()
                        .setStartMuted(true)
                        .build();

                NativeAdOptions adOptions = new NativeAdOptions.Builder()
                        .setVideoOptions(videoOptions)
                        .build();

                builder.withNativeAdOptions(adOptions);

                // A failed native load falls back to a Unity banner in the same container,
                // replacing the native slot with a 320x50 banner.
                builder.withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        lnNative.setVisibility(View.GONE);
                        initBannerUnity(lnNative, activity);
                        Log.d("myLog", "native  onAdFailedToLoad " + loadAdError.getMessage());
                    }

                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();

                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                        EventManager.setNumberNative(activity);
                    }
                });


                AdRequest adRequest;
                // Same consent rule as the banner, but a personalized native request carries no
                // extras.
                if (UserMessagingPlatform.getConsentInformation(activity).getConsentStatus() == ConsentInformation.ConsentStatus.OBTAINED ||
                        UserMessagingPlatform.getConsentInformation(activity).getConsentStatus() == ConsentInformation.ConsentStatus.NOT_REQUIRED) {
                    adRequest = new AdRequest.Builder().build();
                } else {
                    Bundle extras = getNonPersonalizedAdsBundle();
                    adRequest = new AdRequest.Builder()
                            .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                            .build();
                }
                // The builder is built only after the listener, ad listener and options are set,
                // since the built loader uses what was configured before build.
                AdLoader adLoader = builder.build();
                adLoader.loadAd(adRequest);
            } else {
                lnNative.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * isNativeSmallLarge picks the larger placeholder and forces the large call-to-action in
     * binding, while isSmall still picks which native layout is inflated; here a failed load only
     * hides the container, with no Unity fallback.
     */
    public static void initNativeGg(LinearLayout lnNative, Activity activity, boolean isSmall, boolean isNativeSmallLarge) {
        try {

            if (Helper.isConnectedInternet(activity)) {
                LayoutInflater inflater = (LayoutInflater) activity.getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
                View v;
                // Without isNativeSmallLarge the full placeholder is used even when isSmall is
                // true, unlike the three-argument version.
                if (!isNativeSmallLarge) {
                    v = inflater.inflate(R.layout.native_ad_default, null);
                } else {
                    v = inflater.inflate(R.layout.native_ad_banner_large_default, null);

                }
                lnNative.removeAllViews();
                lnNative.addView(v);
                lnNative.setVisibility(View.VISIBLE);
            } else {
                lnNative.setVisibility(View.GONE);
            }

            if (!MySetting.isRemoveAds(activity)) {
                AdLoader.Builder builder = new AdLoader.Builder(activity, activity.getString(R.string.NATIVE_L_G));

                builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        try {
                            Log.d("myLog", "native  onNativeAdLoaded");
                            NativeAdView adView;
                            if (!isSmall) {
                                adView = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.native_advanced_gg, null);


                            } else {
                                adView = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.native_advanced_gg_small, null);

                            }
                            // The private overload decides which call-to-action to keep from both
                            // flags.
                            populateAppInstallAdView(nativeAd, adView, isSmall, isNativeSmallLarge);
                            lnNative.removeAllViews();
                            lnNative.addView(adView);
                            lnNative.setVisibility(View.VISIBLE);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                });


                VideoOptions videoOptions = new VideoOptions.Builder()
                        .setStartMuted(true)
                        .build();

                NativeAdOptions adOptions = new NativeAdOptions.Builder()
                        .setVideoOptions(videoOptions)
                        .build();

                builder.withNativeAdOptions(adOptions);

                builder.withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        lnNative.setVisibility(View.GONE);
                        Log.d("myLog", "native  onAdFailedToLoad " + loadAdError.getMessage());
                    }

                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();

                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                        EventManager.setNumberNative(activity);
                    }
                });


                AdRequest adRequest;
                if (UserMessagingPlatform.getConsentInformation(activity).getConsentStatus() == ConsentInformation.ConsentStatus.OBTAINED ||
                        UserMessagingPlatform.getConsentInformation(activity).getConsentStatus() == ConsentInformation.ConsentStatus.NOT_REQUIRED) {
                    adRequest = new AdRequest.Builder().build();
                } else {
                    Bundle extras = getNonPersonalizedAdsBundle();
                    adRequest = new AdRequest.Builder()
                            .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                            .build();
                }
                AdLoader adLoader = builder.build();
                adLoader.loadAd(adRequest);
            } else {
                lnNative.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Delegates with the same arguments, so the flow, including the Unity fallback on failure,
     * matches the three-argument initNativeGg.
     */
    public static void initNativeGgAdx(LinearLayout lnNative, Activity activity, boolean isSmall) {
        try {
            initNativeGg(lnNative, activity, isSmall);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * isLarge is passed as isNativeSmallLarge, so failures here hide the container without a Unity
     * fallback.
     */
    public static void initNativeGgAdx(LinearLayout lnNative, Activity activity, boolean isSmall, boolean isLarge) {
        try {
            initNativeGg(lnNative, activity, isSmall, isLarge);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Registers each layout child with the NativeAdView and fills it from the ad; optional assets
     * that are null hide their views, and each optional asset sits in its own try, so one missing
     * view does not stop the rest.
     */
    public static void populateAppInstallAdView(NativeAd nativeAd,
                                                NativeAdView adView, boolean isSmall) {


        try {
            // If getting the video controller throws, the outer catch skips all binding below,
            // including setNativeAd.
            VideoController vc = nativeAd.getMediaContent().getVideoController();

            // Create a new VideoLifecycleCallbacks object and pass it to the VideoController. The
            // VideoController will call methods on this object when events occur in the video
            // lifecycle.
            vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {
                    super.onVideoEnd();
                }
            });

            // Set other ad assets.
            adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
            adView.setBodyView(adView.findViewById(R.id.appinstall_body));

            // Both layouts must contain both call-to-action IDs: one is registered and the other
            // hidden, and a missing ID gives a null view whose setVisibility throws into the outer
            // catch.
            if (isSmall) {
                adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
                adView.findViewById(R.id.appinstall_call_to_action_large).setVisibility(View.GONE);

            } else {
                adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action_large));
                adView.findViewById(R.id.appinstall_call_to_action).setVisibility(View.GONE);
            }
            try {
                // The icon is set directly on the image view found by ID, separate from the icon
                // view used below.
                NativeAd.Image icon = nativeAd.getIcon();
                ImageView imageview_app_icon = adView.findViewById(R.id.appinstall_app_icon);
                if (icon != null) {
                    imageview_app_icon.setVisibility(View.VISIBLE);
                    imageview_app_icon.setImageDrawable(icon.getDrawable());
                } else {
                    imageview_app_icon.setVisibility(View.GONE);
                }
            } catch (Exception e) {
            }

            // These views are registered before filling so the getters used below return them.
            adView.setPriceView(adView.findViewById(R.id.appinstall_price));
            adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));
            adView.setStoreView(adView.findViewById(R.id.appinstall_store));

            // One block covers headline, body, call-to-action and icon, so a failure in an early
            // step skips the later ones; the casts assume TextView, TextView and Button in the
            // layout.
            try {
                ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
                ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
                ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
                NativeAd.Image icon = nativeAd.getIcon();
                if (icon == null) {
                    adView.getIconView().setVisibility(View.GONE);
                } else {
                    adView.getIconView().setVisibility(View.VISIBLE);
                    ((ImageView) adView.getIconView()).setImageDrawable(
                            nativeAd.getIcon().getDrawable());
                }
            } catch (Exception f) {
                f.printStackTrace();
            }

            try {
                // Registering the media view lets the SDK show the main image or video in it; a
                // failure here is ignored.
                adView.setMediaView(adView.findViewById(R.id.appinstall_media));
            } catch (Exception ignored) {
            }
            try {
                if (isSmall) {
                    // Small layouts hide the media view, so only text, icon and rating assets
                    // show.
                    adView.getMediaView().setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // A null price hides its view; otherwise the view is shown and filled.
                if (nativeAd.getPrice() == null) {
                    adView.getPriceView().setVisibility(View.GONE);
                } else {
                    adView.getPriceView().setVisibility(View.VISIBLE);
                    ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // A null store hides its view; otherwise the store name is shown.
                if (nativeAd.getStore() == null) {
                    adView.getStoreView().setVisibility(View.GONE);
                } else {
                    adView.getStoreView().setVisibility(View.VISIBLE);
                    ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (nativeAd.getStarRating() == null) {
                    adView.getStarRatingView().setVisibility(View.GONE);
                } else {
                    ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
                    adView.getStarRatingView().setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            // This method tells the Google Mobile Ads SDK that you have finished populating your
            // native ad view with this native ad.
            adView.setNativeAd(nativeAd);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches the public overload except that the call-to-action choice uses both flags and the
     * media view is null-checked before it is hidden.
     */
    private static void populateAppInstallAdView(NativeAd nativeAd,
                                                 NativeAdView adView, boolean isSmall, boolean isNativeSmallLarge) {


        try {
            VideoController vc = nativeAd.getMediaContent().getVideoController();

            // Create a new VideoLifecycleCallbacks object and pass it to the VideoController. The
            // VideoController will call methods on this object when events occur in the video
            // lifecycle.
            vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {
                    super.onVideoEnd();
                }
            });

            // Set other ad assets.
            adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
            adView.setBodyView(adView.findViewById(R.id.appinstall_body));

            // The small button is kept only for a small layout without the large flag; for example
            // isSmall true and isNativeSmallLarge true keeps the large button.
            if (isSmall && !isNativeSmallLarge) {
                adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
                adView.findViewById(R.id.appinstall_call_to_action_large).setVisibility(View.GONE);
            } else {
                adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action_large));
                adView.findViewById(R.id.appinstall_call_to_action).setVisibility(View.GONE);
            }
            try {
                NativeAd.Image icon = nativeAd.getIcon();
                ImageView imageview_app_icon = adView.findViewById(R.id.appinstall_app_icon);
                if (icon != null) {
                    imageview_app_icon.setVisibility(View.VISIBLE);
                    imageview_app_icon.setImageDrawable(icon.getDrawable());
                } else {
                    imageview_app_icon.setVisibility(View.GONE);
                }
            } catch (Exception e) {
            }

            adView.setPriceView(adView.findViewById(R.id.appinstall_price));
            adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));
            adView.setStoreView(adView.findViewById(R.id.appinstall_store));

            try {
                ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
                ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
                ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
                NativeAd.Image icon = nativeAd.getIcon();
                if (icon == null) {
                    adView.getIconView().setVisibility(View.GONE);
                } else {
                    adView.getIconView().setVisibility(View.VISIBLE);
                    ((ImageView) adView.getIconView()).setImageDrawable(
                            nativeAd.getIcon().getDrawable());
                }
            } catch (Exception f) {
                f.printStackTrace();
            }

            try {
                adView.setMediaView(adView.findViewById(R.id.appinstall_media));
            } catch (Exception ignored) {
            }
            try {
                if (isSmall) {
                    // The null check lets a layout with no media view pass without an exception.
                    if (adView.getMediaView() != null) {
                        adView.getMediaView().setVisibility(View.GONE);
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (nativeAd.getPrice() == null) {
                    if(adView.getMediaView()!=null){
                        adView.getPriceView().setVisibility(View.GONE);
                    }
                } else {
                    if(adView.getMediaView()!=null){
                        adView.getPriceView().setVisibility(View.VISIBLE);
                    }
                    if(adView.getPriceView()!=null){
                        adView.getPriceView().setVisibility(View.VISIBLE);
                    }

                    ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // A null store hides its view; otherwise the store name is shown.
                if (nativeAd.getStore() == null) {
                    adView.getStoreView().setVisibility(View.GONE);
                } else {
                    adView.getStoreView().setVisibility(View.VISIBLE);
                    ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // A null rating hides the bar; otherwise the rating is set and then shown.
                if (nativeAd.getStarRating() == null) {
                    adView.getStarRatingView().setVisibility(View.GONE);
                } else {
                    ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
                    adView.getStarRatingView().setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            // This method tells the Google Mobile Ads SDK that you have finished populating your
            // native ad view with this native ad.
            adView.setNativeAd(nativeAd);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The npa value of 1 is the AdMob network extra for non-personalized ads; a new Bundle is
     * built on each call.
     */
    public static Bundle getNonPersonalizedAdsBundle() {
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        return extras;
    }
}
