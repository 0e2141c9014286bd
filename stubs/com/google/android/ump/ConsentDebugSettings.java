// Stand-in for Google's User Messaging Platform (consent) SDK, which is not served here: consent
// is not required, ads may be requested and no form ever needs showing.
// Debug settings change nothing here, so the builder keeps none of them.
package com.google.android.ump;

import android.content.Context;

public final class ConsentDebugSettings {

    public static final class DebugGeography {
        public static final int DEBUG_GEOGRAPHY_EEA = 1;
    }

    public static final class Builder {
        public Builder(Context context) {
        }

        public Builder setDebugGeography(int debugGeography) {
            return this;
        }

        public Builder addTestDeviceHashedId(String hashedId) {
            return this;
        }

        public ConsentDebugSettings build() {
            return new ConsentDebugSettings();
        }
    }
}
