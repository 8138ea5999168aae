// Stand-in for Firebase Remote Config's FirebaseRemoteConfigSettings (not served by the registry).
// There is no server, so there is no fetch for its minimum interval to pace.
package com.google.firebase.remoteconfig;

/** Remote Config settings built with {@link Builder}. */
public class FirebaseRemoteConfigSettings {

    public static class Builder {

        public Builder setMinimumFetchIntervalInSeconds(long seconds) {
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
