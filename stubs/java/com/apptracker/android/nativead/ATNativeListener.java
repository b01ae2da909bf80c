// Stand-in for the AppTracker native ads SDK, which no registry here serves: no ad is ever loaded.
package com.apptracker.android.nativead;

public interface ATNativeListener {

    void onAdsLoaded(ATNativeAdCollection atNativeAdCollection);

    void onAdsFailed(String s);

    void onAdClicked(ATNativeAd atNativeAd);

    void onAdDisplayed(ATNativeAd atNativeAd);
}
