package logic.helpers;

import com.google.android.gms.ads.AdListener;

/**
 * Ad listener that logs under the tag of the banner it listens to.
 */
public class CustomAdListener extends AdListener {

    private String mTag;

    public CustomAdListener(String tag) {
        mTag = tag;
        MyLogs.LOG("CustomAdListener", "CustomAdListener", "listening to: " + mTag);
    }
}
