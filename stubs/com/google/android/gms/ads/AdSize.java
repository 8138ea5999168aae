// Stand-in for the Google Mobile Ads SDK's AdSize: no banner is ever drawn here, so a size is only
// passed along.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    public static final AdSize BANNER = new AdSize();

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize();
    }
}
