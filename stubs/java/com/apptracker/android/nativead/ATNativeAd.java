// Stand-in for the AppTracker native ads SDK, which no registry here serves: no ad is ever loaded.
package com.apptracker.android.nativead;

public class ATNativeAd {
}
