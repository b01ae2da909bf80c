/*
 * Drives the drawer of WorkActivity under Robolectric. Each entry is tapped through the
 * NavigationView menu, and the main looper is advanced so the drawer finishes closing. The test
 * then reads the intent or dialog the entry produced. setUp builds a fresh activity for each test
 * and caches its DrawerLayout, which settle and tap both use. Other tests check that the back key
 * closes an open drawer before it finishes the activity, and that stopProgressBar or destroying
 * the activity dismisses the progress dialog.
 */
package apptest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;

import com.FL.ytsubscribers.ytstats.realtimesubscribers.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import view.activity.WorkActivity;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    /**
     * Prefix of the store links; the share, rate and upgrade checks each append "details?id=" and
     * a package name to it.
     */
    private static final String STORE = "https://play.google.com/store/apps/";

    private WorkActivity activity;
    private DrawerLayout drawer;

    @Before
    public void setUp() {
        // setup() runs create, start and resume, so the layout is inflated before the drawer is
        // looked up.
        activity = Robolectric.buildActivity(WorkActivity.class).setup().get();
        drawer = activity.findViewById(R.id.drawer_layout);
    }

    /**
     * Lets a second go by, drawing the drawer's frames as a screen would.
     */
    private void settle() {
        // Four steps of 250 ms add up to one second of looper time; computeScroll after each step
        // moves the drawer on, since no real frames are drawn.
        for (int frame = 0; frame < 4; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            drawer.computeScroll();
        }
    }

    /**
     * Opens the drawer, taps the entry and lets the drawer close and the entry act.
     */
    private Intent tap(int entry) {
        // Passing false opens the drawer without animation, so it is open at once and only the
        // close has to be settled.
        drawer.openDrawer(GravityCompat.START, false);
        NavigationView nav = activity.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(entry, 0);
        // Each entry is expected to close the drawer; without settling, isDrawerOpen would still
        // see it mid-close.
        settle();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // Returns null for an entry that starts no activity, such as About, which shows a dialog
        // instead.
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Asserts the chooser action first, then returns the intent the chooser offers to the picked
     * app.
     */
    private static Intent chosen(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void entriesCloseTheDrawerAndAct() {
        tap(R.id.nav_about);
        AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("About", shadowOf(about).getTitle().toString());
        assertTrue(shadowOf(about).getMessage().toString().startsWith("Search a channel"));

        Intent share = chosen(tap(R.id.nav_share));
        assertEquals("text/plain", share.getType());
        // The share text must end with the app's own store page, built from the running package
        // name.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(" at " + STORE + "details?id=" + activity.getPackageName()));

        Intent feedback = chosen(tap(R.id.nav_send_feedback));
        assertEquals("mailto", feedback.getData().getScheme());
        assertEquals("Realtime Subscribers", feedback.getStringExtra(Intent.EXTRA_SUBJECT));

        // Rate links to the running package, while upgrade links to a fixed package id.
        assertEquals(STORE + "details?id=" + activity.getPackageName(), tap(R.id.nav_rate).getDataString());
        assertEquals(Intent.ACTION_VIEW, tap(R.id.nav_more_app).getAction());
        assertEquals(STORE + "details?id=com.FL.ytsubscribers.ytstats.realtimesubscribers", tap(R.id.nav_upgrade).getDataString());
    }

    @Test
    public void storeEntriesShowAnErrorWhenNoAppOpensTheStore() {
        // checkActivities(true) makes startActivity fail when nothing resolves the intent, which
        // the store entries must answer with an error dialog.
        shadowOf(activity.getApplication()).checkActivities(true);
        for (int entry : new int[]{R.id.nav_rate, R.id.nav_more_app, R.id.nav_upgrade}) {
            // Reset so the dialog read below belongs to this entry and not to the one before it.
            ShadowAlertDialog.reset();
            tap(entry);
            assertEquals("No app could open the store page.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        }
    }

    @Test
    public void backClosesTheOpenDrawerThenLeaves() {
        drawer.openDrawer(GravityCompat.START, false);
        // The first back press only closes the drawer; the activity must stay.
        activity.onBackPressed();
        settle();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(activity.isFinishing());

        // With the drawer closed, back falls through and finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void stopProgressBarEndsTheProgressDialog() {
        activity.waitProgressBar();
        // Idling runs the work that waitProgressBar posted before the dialog is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());

        activity.stopProgressBar();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowAlertDialog.getLatestDialog().isShowing());

        // A second activity is taken through pause, stop and destroy while its dialog is up, and
        // the dialog must end up not showing.
        ActivityController<WorkActivity> closed = Robolectric.buildActivity(WorkActivity.class).setup();
        closed.get().waitProgressBar();
        shadowOf(Looper.getMainLooper()).idle();
        closed.pause().stop().destroy();
        assertFalse(ShadowAlertDialog.getLatestDialog().isShowing());
    }
}
