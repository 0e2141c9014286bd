// Stand-in for the Yandex Mobile Ads SDK, which is not served here: no ad ever loads.
// No interstitial is ever loaded, so nothing implements this.
package com.yandex.mobile.ads.interstitial;

import android.app.Activity;

public interface InterstitialAd {
    void setAdEventListener(InterstitialAdEventListener listener);
    void show(Activity activity);
}
