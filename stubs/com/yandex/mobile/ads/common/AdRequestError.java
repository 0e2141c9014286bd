// Stand-in for the Yandex Mobile Ads SDK, which is not served here: no ad ever loads.
// The error every load reports.
package com.yandex.mobile.ads.common;

public final class AdRequestError {
}
