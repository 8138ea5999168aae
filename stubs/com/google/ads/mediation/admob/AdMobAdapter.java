// Stand-in for the Google Mobile Ads SDK's AdMob adapter class: only a key for an AdRequest's
// network extras bundle.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
    private AdMobAdapter() {
    }
}
