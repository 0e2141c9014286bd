// Stand-in for the Yandex Mobile Ads SDK, which is not served here: no ad ever loads.
package com.yandex.mobile.ads.common;

public final class AdError {
}
