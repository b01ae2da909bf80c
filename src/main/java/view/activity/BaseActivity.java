/*
 * Shared base for the app's activities: it owns a full-screen progress dialog, swaps fragments
 * while mirroring their tags in App.fragmentBackStack, opens email, share and store intents, and
 * holds one listener per tab interface that fragments register and unregister. The dialog is built
 * in onCreate, so waitProgressBar and cancelProgressBar are meant for use after it. Both post
 * their work to the main looper, so callers on any thread may use them, and calls made one after
 * another from one thread run in that order. The static mAppCtx is the app-wide context from App,
 * used for strings and the package name.
 */
package view.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.FL.ytsubscribers.ytstats.realtimesubscribers.R;

import data.App;

import logic.helpers.MyLogs;
import logic.listener.IActivityToFrgDetailsTab;
import logic.listener.IActivityToFrgFavoritesTab;
import logic.listener.IActivityToFrgParentTab;

import view.custom.GenericViews;

public class BaseActivity extends AppCompatActivity{

    //__________properties___________\\

    protected static Context mAppCtx = App.getUniversalContext();
    /**
     * Created in onCreate with the app theme and reused for every show and dismiss.
     */
    protected ProgressDialog mActivityProgressDialog;

    //advise for listeners important for this BaseActivity
    protected IActivityToFrgParentTab iActivityToFrgParentTab;
    protected IActivityToFrgDetailsTab iActivityToFrgDetailsTab;
    protected IActivityToFrgFavoritesTab iActivityToFrgFavoritesTab;

    //__________INITIALIZATION___________\\
    @Override
    protected void onDestroy() {
        // Dismissed at once, while the activity's window is still there.
        if (mActivityProgressDialog != null && mActivityProgressDialog.isShowing()){
            mActivityProgressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mActivityProgressDialog = new ProgressDialog(this, R.style.AppTheme);
    }

    //__________INITIALIZATION___________\\

    //----------progress bar---------\\

    public void waitProgressBar(){

        try{
            // The dialog is touched only on the main thread, so the work is always posted there,
            // even when the caller is already on it.
            Handler mainHandler = new Handler(getMainLooper());
            Runnable myRunnable = new Runnable() {
                @Override
                public void run() {
                    mActivityProgressDialog.setIndeterminate(true);
                    mActivityProgressDialog.setCancelable(false);
                    mActivityProgressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
                    // A dialog that is already showing is left as it is and only logged, so
                    // repeated calls do not stack dialogs.
                    if (mActivityProgressDialog != null && !mActivityProgressDialog.isShowing()){
                        MyLogs.LOG("BaseActivity","waitProgressBar","<<<<<<<<PROGRESS BAR IS STARTED - succes >>>>>>>>>");
                        mActivityProgressDialog.show();
                        mActivityProgressDialog.setContentView(R.layout.progress_layout);
                    }else{
                        MyLogs.LOG("BaseActivity","waitProgressBar","<<<<<<<<PROGRESS BAR IS STARTED - failure because it's already running >>>>>>>>>");
                    }
                }
            };
            mainHandler.post(myRunnable);
        }catch (Exception ex){
            MyLogs.LOG("BaseActivity","waitProgressBar","ERROR --> " + ex.getMessage());
        }
    }

    public void cancelProgressBar(){

        try{
            // Posting through the same main looper queues the dismissal behind any show posted
            // earlier, so waitProgressBar followed by cancelProgressBar shows and then hides the
            // dialog; a cancel with nothing showing does nothing.
            Handler mainHandler = new Handler(getMainLooper());
            Runnable myRunnable = new Runnable() {
                @Override
                public void run() {
                    if (mActivityProgressDialog != null && mActivityProgressDialog.isShowing()){
                        mActivityProgressDialog.dismiss();
                        MyLogs.LOG("BaseActivity","cancelProgressBar","<<<<<<<<PROGRESS BAR IS CANCELED>>>>>>>>>");
                    }
                }
            };
            mainHandler.post(myRunnable);
        }catch (Exception ex){
            MyLogs.LOG("BaseActivity","cancelProgressBar","ERROR --> " + ex.getMessage());
        }
    }

    //----------progress bar---------\\

    //__________fragment transition___________\\

    protected void switchFrgFromActivity(final Fragment fragment, boolean isAddedToBackStack, final int idContainer, String frgTag){

        // Replaces whatever fragment sits in idContainer and mirrors the tag in
        // App.fragmentBackStack. The tag is appended first and compared with the one before it:
        // with [A, B] and frgTag B the list becomes [A, B, B], the match removes the new B and the
        // method returns without committing, so the same screen is not swapped in twice in a row.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        //set animation
        fragmentTransaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right,
                R.anim.slide_in_right, R.anim.slide_out_left);
        fragmentTransaction.replace(idContainer, fragment, frgTag);

        App.fragmentBackStack.add(frgTag);
        if (App.fragmentBackStack.size() > 1){
            String lastFrgTag = App.fragmentBackStack.get(App.fragmentBackStack.size() - 2);
            MyLogs.LOG("BaseActivity", "switchFrgFromActivity", "last was: " + lastFrgTag + " actual is: " + frgTag);
            if (frgTag.equals(lastFrgTag)){
                MyLogs.LOG("BaseActivity", "switchFrgFromActivity", "WARNING --> can't add this rg to backstack - already is the last one");
                App.fragmentBackStack.remove(App.fragmentBackStack.size() - 1);
                return;
            }
        }

        // Only a back-stack transaction keeps the tag list; otherwise the whole list is cleared,
        // including the tag just added, so with [A, B] a non-stacked switch to C leaves it empty.
        if(isAddedToBackStack){
            fragmentTransaction.addToBackStack(frgTag);
        }else { //clear list of the previous fragments from backStack if we not add this frg to back stack
            App.fragmentBackStack.clear();
        }
        // commitAllowingStateLoss lets the switch run even after the activity's state was saved,
        // at the cost of the change being lost if that saved state is restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     *
     * @return instance of the fragment or null if can't get it
     */
    protected Fragment getFrgByTag(String frgTag){

        // A ClassCastException during lookup is reported as null, the same as a tag with no
        // fragment.
        try{
            return getSupportFragmentManager().findFragmentByTag(frgTag);
        }catch (ClassCastException castException){
            return null;
        }
    }

    protected void removeFrgFromBackstack(String frgTag){

        // Removes the tagged fragment in one transaction, then pops the top back-stack entry; the
        // tag list in App.fragmentBackStack is left as it is here.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        Fragment fragment = getSupportFragmentManager().findFragmentByTag(frgTag);
        fragmentTransaction.remove(fragment);
        fragmentTransaction.commit();
        getSupportFragmentManager().popBackStack();
    }

    //__________fragment transition___________\\

    //**********CREATE INTENTS*************\\

    protected void contactUs() {
        // SENDTO with a mailto URI limits the chooser to email apps; the subject is the app name.
        Intent emailIntent =new Intent(Intent.ACTION_SENDTO,
                Uri.fromParts("mailto","feedback@mail.example", null));
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, mAppCtx.getResources().getString(R.string.app_name));
        startActivity(Intent.createChooser(emailIntent,  mAppCtx.getResources().getString(R.string.send_feedback_via_txt)));
    }

    protected void shareAppContent(){
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        // A plain-text share whose body ends with the store link built from this package name.
        intent.setType("text/plain");
        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.share_subject_txt));
        intent.putExtra(android.content.Intent.EXTRA_TEXT, getResources().getString(R.string.share_message_body)
                + " at " + "https://play.google.com/store/apps/details?id=" + mAppCtx.getPackageName());
        startActivity(Intent.createChooser(intent, getResources().getString(R.string.share_via_txt)));
    }

    /**
     * Static, so any activity can open the developer's store listing; when no app handles the
     * link, an error dialog is shown instead of the exception escaping.
     */
    public static void goToMoreAppsPlayStore(Activity activityContext){
        Uri uri = Uri.parse("https://play.google.com/store/apps/dev?id=Sample+Developer");
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            activityContext.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            MyLogs.LOG("GenericViews", "rateApp", "ERROR --> " + e.getMessage());
            GenericViews.showErrorDialog(activityContext, mAppCtx.getResources().getString(R.string.error_open_google_play));
        }
    }

    protected void rateApp(Activity activityContext){
        // The store page of the installed package, so the link follows the package name at
        // runtime.
        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + mAppCtx.getPackageName());
        MyLogs.LOG("GenericConnection", "rateApp", "uri is: " + uri.toString());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            activityContext.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            MyLogs.LOG("GenericConnection", "rateApp", "ERROR ");
            GenericViews.showErrorDialog(activityContext, mAppCtx.getResources().getString(R.string.error_open_google_play));
        }
    }

    protected void goToPremiumLink(){
        // Unlike rateApp, this link names a fixed package id rather than the running package name.
        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.FL.ytsubscribers.ytstats.realtimesubscribers");
        MyLogs.LOG("GenericConnection", "rateApp", "uri is: " + uri.toString());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            MyLogs.LOG("GenericConnection", "rateApp", "ERROR ");
            GenericViews.showErrorDialog(this, mAppCtx.getResources().getString(R.string.error_open_google_play));
        }
    }

    //__________CREATE INTENTS___________\\


    //**********LISTENERS*************\\

    public synchronized  void registerListenerActivityToFrgParentTab(IActivityToFrgParentTab listener) {
        // Registration simply overwrites the slot, so the last fragment to register receives the
        // activity's calls.
        iActivityToFrgParentTab = listener;
    }

    public synchronized  void unregisterListenerActivityToFrgParentTab(IActivityToFrgParentTab listener) {
        // Clearing only for the same instance, as in the other two unregister methods, keeps a
        // late unregister from an old fragment from wiping a newer fragment's registration.
        if (iActivityToFrgParentTab == listener){
            iActivityToFrgParentTab = null;
        }
    }

    public synchronized  void registerListenerActivityToFrgDetailsTab(IActivityToFrgDetailsTab listener) {
        iActivityToFrgDetailsTab = listener;
    }

    public synchronized  void unregisterListenerActivityToFrgDetailsTab(IActivityToFrgDetailsTab listener) {
        if (iActivityToFrgDetailsTab == listener){
            iActivityToFrgDetailsTab = null;
        }
    }

    public synchronized  void registerListenerActivityToFrgFavoritesTab(IActivityToFrgFavoritesTab listener) {
        iActivityToFrgFavoritesTab = listener;
    }

    public synchronized  void unregisterListenerActivityToFrgFavoritesTab(IActivityToFrgFavoritesTab listener) {
        if (iActivityToFrgFavoritesTab == listener){
            iActivityToFrgFavoritesTab = null;
        }
    }

    //__________LISTENERS___________\\
}
