// Stand-in for the Unity Ads SDK's UnityAds (no ad server here): nothing initializes it, and
// show/load report failure to their listener later on the main looper.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class UnityAds {
    private static final String NOT_INITIALIZED = "Unity Ads is not initialized";

    private UnityAds() {
    }

    public static boolean isInitialized() {
        return false;
    }

    public static void show(Activity activity, String placementId, IUnityAdsShowListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onUnityAdsShowFailure(
                placementId, UnityAdsShowError.NOT_INITIALIZED, NOT_INITIALIZED));
    }

    public static void load(String placementId, IUnityAdsLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onUnityAdsFailedToLoad(
                placementId, UnityAdsLoadError.INITIALIZE_FAILED, NOT_INITIALIZED));
    }

    public enum UnityAdsShowError {
        NOT_INITIALIZED
    }

    public enum UnityAdsShowCompletionState {
        SKIPPED,
        COMPLETED
    }

    public enum UnityAdsLoadError {
        INITIALIZE_FAILED
    }
}
