// Stand-in for Firebase Remote Config's settings class, which is not served here.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {
    private final long fetchTimeout;
    private final long minimumFetchInterval;

    private FirebaseRemoteConfigSettings(Builder builder) {
        this.fetchTimeout = builder.fetchTimeout;
        this.minimumFetchInterval = builder.minimumFetchInterval;
    }

    public long getFetchTimeoutInSeconds() {
        return this.fetchTimeout;
    }
    public long getMinimumFetchIntervalInSeconds() {
        return this.minimumFetchInterval;
    }

    public static class Builder {
        /**
         * This stub's Builder has no setFetchTimeoutInSeconds, unlike Firebase's, so the timeout
         * always stays 60 seconds.
         */
        private long fetchTimeout = 60; // default value
        private long minimumFetchInterval = 43200L;  // default value

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings(this);
        }

        public FirebaseRemoteConfigSettings.Builder setMinimumFetchIntervalInSeconds(long minimumFetchIntervalSeconds) {
            if (minimumFetchIntervalSeconds < 0) {
                throw new IllegalArgumentException(
                        "Minimum interval between fetches has to be a non-negative number. "
                                + minimumFetchIntervalSeconds
                                + " is an invalid argument");
            }
            this.minimumFetchInterval = minimumFetchIntervalSeconds;

            return this;
        }

    }
}
