// Stand-in for Google's User Messaging Platform (consent) SDK, which is not served here: consent
// is not required, ads may be requested and no form ever needs showing.
// No form is ever loaded, so nothing implements this.
package com.google.android.ump;

import android.app.Activity;

public interface ConsentForm {

    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }

    void show(Activity activity, OnConsentFormDismissedListener listener);
}
