/*
 * Tests search end to end against the local channel data server. A query reaches
 * SearchResultsActivity as the app's SearchView would send it, results fill a RecyclerView page by
 * page, and a tapped result opens WorkActivity with the channel's details and statistics. The
 * server from setUp records every request path, so tests can count search calls and check the page
 * token. Other tests cover an empty result, a new query sent to a screen that is already open, and
 * the details screen when the base URL points at a closed port.
 */
package apptest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.FL.ytsubscribers.ytstats.realtimesubscribers.R;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import data.model.ChannelBean;
import logic.network.RequestManager;
import server.ChannelDataServer;
import view.activity.SearchResultsActivity;
import view.activity.WorkActivity;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private ChannelDataServer server;

    @Before
    public void setUp() throws Exception {
        // Kept so tests can inspect recorded requests and restore the base URL.
        server = AppTestSupport.server();
    }

    /**
     * Starts the app and sends the query as its toolbar SearchView does: to the activity that the
     * manifest names as the app's searchable one.
     */
    private SearchResultsActivity search(String query) throws Exception {
        WorkActivity work = Robolectric.buildActivity(WorkActivity.class).setup().get();
        PackageManager pm = work.getPackageManager();
        ApplicationInfo app = pm.getApplicationInfo(work.getPackageName(), PackageManager.GET_META_DATA);
        // The activity named by the application's default_searchable metadata is the one the
        // SearchView sends queries to.
        ComponentName searchable = new ComponentName(work, app.metaData.getString("android.app.default_searchable"));
        ActivityInfo info = pm.getActivityInfo(searchable, PackageManager.GET_META_DATA);
        // That activity must point at the app's searchable configuration resource.
        assertEquals(R.xml.searchable, info.metaData.getInt("android.app.searchable"));
        Intent intent = new Intent(Intent.ACTION_SEARCH).setComponent(searchable).putExtra(SearchManager.QUERY, query);
        // An ACTION_SEARCH limited to the package must resolve to that same activity.
        assertEquals(searchable, pm.resolveActivity(new Intent(Intent.ACTION_SEARCH).setPackage(work.getPackageName()), 0)
                .activityInfo.getComponentName());
        return Robolectric.buildActivity(SearchResultsActivity.class, intent).setup().get();
    }

    private static RecyclerView list(SearchResultsActivity activity) {
        return activity.findViewById(R.id.listView);
    }

    @Test
    public void searchListsTheMatchingChannels() throws Exception {
        SearchResultsActivity activity = search("Cooking");
        AppTestSupport.waitFor(() -> list(activity).getAdapter() != null);

        assertEquals("Results for 'Cooking'", activity.getSupportActionBar().getTitle());
        assertEquals(Arrays.asList("Kitchen Basics", "Bakery Lab"), AppTestSupport.titles(list(activity)));
        // When there are results, the no-content text stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.txt_no_content).getVisibility());
    }

    @Test
    public void searchWithoutMatchShowsNoContent() throws Exception {
        SearchResultsActivity activity = search("no such channel");
        AppTestSupport.waitFor(() -> activity.findViewById(R.id.txt_no_content).getVisibility() == View.VISIBLE);

        // With no match, no adapter is set at all, and the first-page progress bar is hidden
        // again.
        assertEquals(null, list(activity).getAdapter());
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar_load_first_page).getVisibility());
    }

    private List<String> searches() {
        // Filters out everything but search calls, since the server also records statistics and
        // image requests.
        return server.getRequests().stream().filter(r -> r.contains("/search")).collect(Collectors.toList());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageOnce() throws Exception {
        // Cleared so the indexes below count only this test's search calls.
        server.getRequests().clear();
        SearchResultsActivity earlier = search("videos");
        AppTestSupport.waitFor(() -> list(earlier).getAdapter() != null);
        // The earlier search left the token of its second page: a new search still starts at one.
        SearchResultsActivity activity = search("videos");
        RecyclerView list = list(activity);
        AppTestSupport.waitFor(() -> list.getAdapter() != null);
        // Index 1 is the first request of the second search; it must carry no page token.
        assertFalse(searches().get(1).contains("pageToken"));
        // The first page holds 10 results.
        assertEquals(10, list.getAdapter().getItemCount());

        // Binds the first row so the list is laid out before it is scrolled.
        AppTestSupport.shownRow(list, 0);
        // Scrolling far past the end triggers the next-page load.
        list.scrollBy(0, 100000);
        AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() > 10);
        List<String> titles = AppTestSupport.titles(list);
        // The second page adds 2 rows, giving 12, none of them repeated.
        assertEquals(12, titles.size());
        assertEquals(12, titles.stream().distinct().count());
        assertEquals("Piano Easy", titles.get(10));
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar_load_more).getVisibility());
        // The third search call asks for the page that starts at token 10.
        assertTrue(searches().get(2).contains("pageToken=10"));

        // Another scroll at the end asks for no further page, so the search count stays at 3.
        list.scrollBy(0, 100000);
        AppTestSupport.shownRow(list, 11);
        assertEquals(3, searches().size());
    }

    @Test
    public void aNewSearchInTheOpenScreenListsOnlyItsOwnResults() {
        ActivityController<SearchResultsActivity> screen = Robolectric.buildActivity(SearchResultsActivity.class,
                new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "videos")).setup();
        RecyclerView list = list(screen.get());
        AppTestSupport.waitFor(() -> list.getAdapter() != null);
        AppTestSupport.shownRow(list, 0);
        list.scrollBy(0, 100000);
        AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 12);

        // newIntent gives a second query to the same activity instance; the list must drop the 12
        // earlier rows and show only the new results.
        screen.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "Cooking"));
        AppTestSupport.waitFor(() -> AppTestSupport.titles(list).equals(Arrays.asList("Kitchen Basics", "Bakery Lab")));
    }

    @Test
    public void tappedResultOpensItsDetailsWithTheServerStatistics() throws Exception {
        SearchResultsActivity activity = search("cooking");
        RecyclerView list = list(activity);
        AppTestSupport.waitFor(() -> list.getAdapter() != null);
        // Row 1 is the channel whose details are asserted below.
        AppTestSupport.shownRow(list, 1).performClick();

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(WorkActivity.class.getName(), opened.getComponent().getClassName());
        // The channel crosses to the new activity in a Parcel, as between processes.
        Parcel parcel = Parcel.obtain();
        opened.writeToParcel(parcel, 0);
        // Rewinds so the intent is read back from the start of the parcel.
        parcel.setDataPosition(0);
        WorkActivity work = Robolectric.buildActivity(WorkActivity.class, Intent.CREATOR.createFromParcel(parcel)).setup().get();
        // 312,000 is the server's subscriber count, shown with grouping separators.
        AppTestSupport.waitFor(() -> text(work, R.id.txt_subs).equals("312,000"));

        assertEquals("Bakery Lab", text(work, R.id.txt_name));
        // The ISO publish date is shown as day, short month and year.
        assertEquals("18 Feb 2016", text(work, R.id.txt_created));
        assertEquals("Bread and pastry cooking videos, step by step.", text(work, R.id.txt_descruption));
        assertEquals("140", text(work, R.id.txt_vid));
        assertEquals("22,100,400", text(work, R.id.txt_views));
        assertEquals("2,300", text(work, R.id.txt_comments));
        for (int id : new int[] {R.id.channel_avatar, R.id.txt_name, R.id.fav_btn, R.id.txt_subs, R.id.txt_vid,
                R.id.txt_views, R.id.txt_comments, R.id.txt_created, R.id.txt_descruption}) {
            // Each detail view must have some visible area on screen, not merely exist in the
            // layout.
            assertTrue(work.findViewById(id).getGlobalVisibleRect(new Rect()));
        }
        // Once the details show, the banner image is requested from the same server.
        AppTestSupport.waitFor(() -> server.getRequests().contains("/images/UCbakeryla007_banner.jpg"));
    }

    @Test
    public void withTheServerDownDetailsKeepTheirStatistics() {
        // Nothing listens on port 1 of the loopback address, so every request fails to connect.
        System.setProperty(RequestManager.BASE_URL_PROPERTY, "http://127.0.0.1:1/youtube/v3/");
        try {
            Intent intent = new Intent().putExtra("KEY_PARCELABLE_CHANNEL_INFO", new ChannelBean.ChannelInfo(
                    "UCwildlife12", "Wildlife Watch", "Nature", "2009-10-20T05:50:00.000Z", null));
            WorkActivity work = Robolectric.buildActivity(WorkActivity.class, intent).setup().get();
            // The details fragment logs when its statistics load finishes, so this waits until the
            // failed request is over.
            AppTestSupport.waitFor(() -> ShadowLog.getLogsForTag("DetailsTabFrg").stream()
                    .anyMatch(log -> log.msg.startsWith("asyncHttpLoadStatistics")));

            assertEquals("Wildlife Watch", text(work, R.id.txt_name));
            // The subscriber field stays empty, while the name from the intent still shows.
            assertEquals("", text(work, R.id.txt_subs));
            assertNull(RequestManager.syncExecGetChannelStatistics("UCwildlife12"));
        } finally {
            // Restored in finally so later code uses the test server even if an assertion fails.
            System.setProperty(RequestManager.BASE_URL_PROPERTY, server.getBaseUrl());
        }
        // With the server back, an id it does not know also gives null.
        assertNull(RequestManager.syncExecGetChannelStatistics("UCunknown"));
    }

    private static String text(WorkActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
