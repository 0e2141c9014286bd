package app.common;

/**
 * Immutable fetch settings; build() copies the builder's current values, so later setter calls do
 * not change settings already built.
 */
public class FetchSettings {
    private final long fetchTimeout;
    private final long minimumFetchInterval;

    private FetchSettings(Builder builder) {
        this.fetchTimeout = builder.fetchTimeout;
        this.minimumFetchInterval = builder.minimumFetchInterval;
    }

    public long getFetchTimeout() {
        return this.fetchTimeout;
    }
    public long getMinimumFetchInterval() {
        return this.minimumFetchInterval;
    }

    public static class Builder {
        /**
         * This default has no setter, so every built instance gets 60.
         */
        private long fetchTimeout = 60; // default value
        private long minimumFetchInterval = 43200L;  // default value

        public FetchSettings build() {
            return new FetchSettings(this);
        }

        /**
         * Zero is accepted; only negative values are rejected.
         */
        public FetchSettings.Builder setMinimumFetchInterval(long minimumFetchIntervalSeconds) {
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
