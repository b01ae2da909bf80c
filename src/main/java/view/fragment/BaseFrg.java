/*
 * Base for the app's fragments. On attach it takes the host as IFrgToActivityListener and fails
 * fast if the host does not implement it, then clears it on detach. It also gives subclasses a
 * shared database handle, the activity context, a progress dialog, ad banner loading and
 * back-navigation helpers.
 */
package view.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import data.App;
import data.DataBase;

import logic.helpers.CustomAdListener;
import logic.helpers.MyLogs;
import logic.listener.IFrgToActivityListener;

public class BaseFrg extends Fragment {

    /**
     * Static, so these are set once when the class loads, from the application-wide context, and
     * shared by every subclass instance.
     */
    protected static Context mAppContext = App.getUniversalContext();
    protected static DataBase dataBase = DataBase.getInstance(mAppContext);

    protected IFrgToActivityListener frgToActivityListener;

    protected Context mActivityContext;
    protected ProgressDialog mFrgProgressDialog;

    protected View view;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that is not an IFrgToActivityListener is rejected with a new
            // ClassCastException, which stops the attach.
            frgToActivityListener = (IFrgToActivityListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " WorkActivity must implement IFrgToActivityListener & IDrawerListener");
        }
    }

    // This method was deprecated in API level 23.
    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        MyLogs.LOG("LoginFragment", "onAttach", "pre 23 SDK");
        super.onAttach(activity);
        try {
            frgToActivityListener = (IFrgToActivityListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " WorkActivity must implement IFrgToActivityListener & IDrawerListener");
        }
    }

    @Override
    public void onDetach() {
        // Cleared so that no call reaches a detached activity; callbacks that outlive the fragment
        // must capture the listener earlier, as DetailsTabFrg's undo does.
        frgToActivityListener = null;
        super.onDetach();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after attach, so getActivity is already set; the dialog is bound to the activity,
        // not to mAppContext.
        mActivityContext = getActivity();
        mFrgProgressDialog = new ProgressDialog(mActivityContext);
    }

    protected void closeFragment() {
        if (getActivity() != null && !getActivity().isFinishing() && App.isActivityVisible()) {
            // Goes through the activity's back handling, which in WorkActivity also pops
            // App.fragmentBackStack; skipped when there is no activity, or it is finishing or not
            // visible.
            getActivity().onBackPressed();
        }
    }

    protected void setupAdBanner(AdView mAdView, String tagBanner) {
        try {
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
            mAdView.setAdListener(new CustomAdListener(tagBanner));
        } catch (Throwable ex) {
            MyLogs.LOG(BaseFrg.class.getSimpleName(), "setupAdBanner", "ERROR --> " + ex.getMessage());
        }
    }

    protected boolean isAllowedUIChange(Activity activityCtx) {
        boolean isAllowed = false;

        if (activityCtx != null && !activityCtx.isFinishing())
            isAllowed = true;

        return isAllowed;
    }
}
