package data;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the application context and the state shared by the activities and fragments.
 */
public class App extends Application implements Application.ActivityLifecycleCallbacks {

    private static Context mUniversalContext;

    /**
     * Tags of the fragments switched in by BaseActivity, the newest last.
     */
    public static List<String> fragmentBackStack = new ArrayList<>();

    /**
     * Token of the next search page, as the last loaded page answered; null when there is none.
     */
    private static String mNextPageToken;

    private static boolean mActivityVisible;

    @Override
    public void onCreate() {
        super.onCreate();
        mUniversalContext = getApplicationContext();
        registerActivityLifecycleCallbacks(this);
    }

    public static Context getUniversalContext() {
        return mUniversalContext;
    }

    public static String getNextPageToken() {
        return mNextPageToken;
    }

    public static void setNextPageToken(String nextPageToken) {
        mNextPageToken = nextPageToken;
    }

    public static boolean isActivityVisible() {
        return mActivityVisible;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        mActivityVisible = true;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        mActivityVisible = false;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
