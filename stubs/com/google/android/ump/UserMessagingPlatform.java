// Stand-in for the User Messaging Platform (no consent service here): the app never asks for a
// consent update, so the status stays UNKNOWN and ad requests carry the non-personalised extras.
package com.google.android.ump;

import android.content.Context;

public final class UserMessagingPlatform {
    private static final ConsentInformation UNKNOWN_CONSENT = () -> ConsentInformation.ConsentStatus.UNKNOWN;

    private UserMessagingPlatform() {
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return UNKNOWN_CONSENT;
    }
}
