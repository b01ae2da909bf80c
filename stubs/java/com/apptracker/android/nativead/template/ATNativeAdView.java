// Stand-in for the AppTracker native ads SDK, which no registry here serves: the ad view is empty.
package com.apptracker.android.nativead.template;

import android.content.Context;
import android.view.View;

import com.apptracker.android.nativead.ATNativeAd;

public class ATNativeAdView {

    public enum Type {
        HEIGHT_300
    }

    public static View nativeAdViewWithAd(Context context, ATNativeAd ad, Type type) {
        return new View(context);
    }
}
