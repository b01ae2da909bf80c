// Stand-in for the AppTracker native ads SDK, which no registry here serves: no ad is ever loaded.
package com.apptracker.android.nativead;

import java.util.ArrayList;
import java.util.List;

public class ATNativeAdCollection {

    private final List<ATNativeAd> ads = new ArrayList<>();

    public List<ATNativeAd> getAds() {
        return ads;
    }
}
