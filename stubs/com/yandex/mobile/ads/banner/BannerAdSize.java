// Stand-in for the Yandex Mobile Ads SDK, which is not served here: no ad ever loads.
package com.yandex.mobile.ads.banner;

import android.content.Context;

public final class BannerAdSize {

    public static BannerAdSize stickySize(Context context, int width) {
        return new BannerAdSize();
    }
}
