// Stand-in for the Yandex Mobile Ads SDK, which is not served here: no ad ever loads.
package com.yandex.mobile.ads.common;

import android.content.Context;

public final class MobileAds {

    /** There is nothing to set up, so initialization completes at once. */
    public static void initialize(Context context, InitializationListener listener) {
        listener.onInitializationCompleted();
    }
}
