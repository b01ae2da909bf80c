/*
 * Hosts the main screen: a toolbar with a navigation drawer and a search view, an interstitial ad
 * loaded up front, and a ParentPagerFrg placed in the fragment container. Fragments call back
 * through IFrgToActivityListener. This activity passes those calls on to the tab fragments through
 * inherited iActivityToFrg listener fields, which each tab registers while it is resumed. Opening
 * a channel moves the pager to the details tab, fills it and may show the interstitial. Adding a
 * favorite updates both the favorites list and the details tab's button.
 */
package view.activity;

import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.FL.ytsubscribers.ytstats.realtimesubscribers.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import data.App;
import data.model.ChannelBean;
import data.model.ChannelDetailsRs;

import logic.helpers.MyLogs;
import logic.listener.IFrgToActivityListener;

import view.custom.GenericViews;
import view.custom.SimpleDialogPopUpListener;
import view.fragment.ParentPagerFrg;

public class WorkActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener, IFrgToActivityListener {

    private DrawerLayout mDrawer;
    /**
     * Loaded once in onCreate and shown only when a channel is opened after the load has finished.
     */
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setupDrawer(toolbar);

        // Mobile Ads is initialised with an id read through the application-wide context before
        // the interstitial is created and its load is started.
        MobileAds.initialize(this, App.getUniversalContext().getResources().getString(R.string.banner_app_unit_id));

        mInterstitialAd = new InterstitialAd(WorkActivity.this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.banner_interstitial));
        AdRequest adRequest = new AdRequest.Builder().build();
        // The load runs asynchronously; openDetailsFrg checks isLoaded first, so an ad that is not
        // ready yet is simply not shown.
        mInterstitialAd.loadAd(adRequest);

        switchFrgFromActivity(new ParentPagerFrg(), false, R.id.container_for_fragments, ParentPagerFrg.class.getSimpleName());
    }

    private void setupDrawer(Toolbar toolbar) {
        mDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle ties the drawer to the toolbar's home button, and syncState matches the
        // indicator to the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, mDrawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        mDrawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
    }

    @Override
    public void onBackPressed() {
        // An open drawer consumes the back press, so no fragment is popped and
        // App.fragmentBackStack stays as it is.
        if (mDrawer != null && mDrawer.isDrawerOpen(GravityCompat.START)) {
            mDrawer.closeDrawer(GravityCompat.START);
        } else {
            try {
                super.onBackPressed();
                // Keeps App.fragmentBackStack in step with the system back stack by dropping its
                // last entry. On an empty list, size() - 1 is -1 and remove throws, which the
                // catch logs. An exception from the super call is logged the same way, and the
                // remove is then skipped.
                App.fragmentBackStack.remove(App.fragmentBackStack.size() - 1);
            } catch (Exception ex) {
                MyLogs.LOG(WorkActivity.class.getSimpleName(), "onBackPressed", "ERROR --> : " + ex.toString());
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.work, menu);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        MenuItem searchMenuItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) searchMenuItem.getActionView();
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setIconifiedByDefault(false);
        // Both callbacks only log and return false, so the search view still performs its default
        // handling of queries.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                MyLogs.LOG(WorkActivity.class.getSimpleName(), "onQueryTextSubmit", "query: " + query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                MyLogs.LOG(WorkActivity.class.getSimpleName(), "onCreateOptionsMenu", "newText: " + newText);
                return false;
            }
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_search) {
            // The search item works through its action view, so selecting the item itself is
            // consumed here with no further action.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(@NonNull final MenuItem item) {
        // The drawer starts closing at once. The chosen action runs 200 ms later on the main
        // thread through a Handler, so it comes after the close has begun.
        mDrawer.closeDrawer(GravityCompat.START);

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                switch (item.getItemId()) {

                    case R.id.nav_upgrade:
                        goToPremiumLink();
                        break;

                    case R.id.nav_more_app:
                        goToMoreAppsPlayStore(WorkActivity.this);
                        break;

                    case R.id.nav_about:
                        // Shows the about title and text; both button callbacks are empty, so the
                        // dialog only informs.
                        GenericViews.createSimpleDialog(
                                WorkActivity.this,
                                mAppCtx.getResources().getString(R.string.txt_about),
                                mAppCtx.getResources().getString(R.string.txt_about_info),
                                false,
                                new SimpleDialogPopUpListener() {
                                    @Override
                                    public void onConfirmButtonClick() {
                                    }

                                    @Override
                                    public void onCancelButtonClick() {
                                    }
                                });
                        break;

                    case R.id.nav_rate:
                        rateApp(WorkActivity.this);
                        break;

                    case R.id.nav_share:
                        shareAppContent();
                        break;

                    case R.id.nav_send_feedback:
                        contactUs();
                        break;
                }
            }
        }, 200);

        // Returning false tells NavigationView not to mark the tapped item as selected.
        return false;
    }

    @Override
    public void showWarningAlert(String alertMsg) {
    }

    @Override
    public void showErrorAlert(String preparedErrMsg) {
    }

    @Override
    public void startProgressBar() {
    }

    @Override
    public void stopProgressBar() {
        cancelProgressBar();
    }

    @Override
    public void showBanner(int bannerType) {
    }

    @Override
    public void closeLastFrg() {
    }

    @Override
    public void openDetailsFrg(ChannelBean.ChannelInfo channelInfo) {

        // The guard checks the finishing state, the channel and the parent-tab listener. The
        // details-tab listener is only set while DetailsTabFrg is resumed, between its onResume
        // and onPause. The pager switches to details first, then showDetails fills the tab and
        // marks the channel as a favorite.
        if (!isFinishing() && channelInfo != null && iActivityToFrgParentTab != null) {
            MyLogs.LOG(WorkActivity.class.getSimpleName(), "showDetailsFrg", "openChannel: " + channelInfo.getTitle());
            iActivityToFrgParentTab.goToDetailsFrg();
            iActivityToFrgDetailsTab.showDetails(channelInfo);

            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }
        }
    }

    @Override
    public void addNewFavChannel(ChannelBean.ChannelInfo channelInfo, ChannelDetailsRs.Statistics statistics) {
        if (!isFinishing() && channelInfo != null && iActivityToFrgFavoritesTab != null) {
            MyLogs.LOG(WorkActivity.class.getSimpleName(), "addNewFavChannel", "add Channel: " + channelInfo.getTitle());
            iActivityToFrgFavoritesTab.addNewFavListItem(channelInfo, statistics);
            // If the user just tapped the heart, the button already shows favorite, so
            // showItemAsFavorite leaves canChangeFavData true. After an undone removal the button
            // does change, and its listener skips a second add.
            iActivityToFrgDetailsTab.showItemAsFavorite(channelInfo.getChannelId(), true);
        }
    }

    @Override
    public void removeFavChannel(ChannelBean.ChannelInfo channelInfo) {
        if (!isFinishing() && channelInfo != null && iActivityToFrgFavoritesTab != null) {
            MyLogs.LOG(WorkActivity.class.getSimpleName(), "removeFavChannel", "remove Channel: " + channelInfo.getTitle());
            // Only the favorites list is updated on this path; the details button is left as it
            // is.
            iActivityToFrgFavoritesTab.removeFavListItem(channelInfo);
        }
    }
}
