// Stand-in for Google's User Messaging Platform (consent) SDK, which is not served here: consent
// is not required, ads may be requested and no form ever needs showing.
// The request parameters change nothing here, so the builder keeps none of them.
package com.google.android.ump;

public final class ConsentRequestParameters {

    public static final class Builder {
        public Builder setConsentDebugSettings(ConsentDebugSettings debugSettings) {
            return this;
        }

        public Builder setTagForUnderAgeOfConsent(boolean tagForUnderAgeOfConsent) {
            return this;
        }

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
