// Stand-in for the Google Mobile Ads SDK's LoadAdError: the error every load ends in here,
// since there is no ad server.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    private LoadAdError(int code, String message) {
        super(code, message);
    }

    /** The failure every load gets: no ad server is reachable. */
    public static LoadAdError noAdServer() {
        return new LoadAdError(AdRequest.ERROR_CODE_NETWORK_ERROR, "No ad server");
    }
}
