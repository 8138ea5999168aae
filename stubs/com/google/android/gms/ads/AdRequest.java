// Stand-in for the Google Mobile Ads SDK's AdRequest: nothing is ever sent, so its network extras
// (such as the non-personalised "npa" extra) go nowhere.
package com.google.android.gms.ads;

import android.os.Bundle;

public class AdRequest {
    /** Error code of every load failure here: no ad server can be reached. */
    public static final int ERROR_CODE_NETWORK_ERROR = 2;

    public static class Builder {

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
