/*
 * Starts WorkActivity with no channel and no stored favorites against the test server, then checks
 * the first screen. The toolbar must show its title and search action, the drawer its six entries
 * in order, and the tabs Details and Favorites. The details must show the sample channel's name,
 * grouped subscriber count and formatted creation date.
 */
package apptest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.FL.ytsubscribers.ytstats.realtimesubscribers.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import view.activity.WorkActivity;

@RunWith(RobolectricTestRunner.class)
public class WorkActivityStartTest {

    @Test
    public void startsWithDrawerTabsAndSampleChannel() throws Exception {
        AppTestSupport.server();
        AppTestSupport.clearFavorites();
        WorkActivity activity = Robolectric.buildActivity(WorkActivity.class).setup().get();
        // findViewById can return null until that view is present, so the null check comes before
        // the visibility check.
        AppTestSupport.waitFor(() -> activity.findViewById(R.id.txt_no_items) != null
                && activity.findViewById(R.id.txt_no_items).getVisibility() == View.VISIBLE);

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals("Realtime Subscribers", toolbar.getTitle());
        // The search item must host a SearchView as its action view.
        assertTrue(toolbar.getMenu().findItem(R.id.action_search).getActionView() instanceof SearchView);
        Menu drawer = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        List<String> entries = new ArrayList<>();
        for (int i = 0; i < drawer.size(); i++) {
            entries.add(drawer.getItem(i).getTitle().toString());
        }
        // Drawer titles are compared in menu order.
        assertEquals(Arrays.asList("Upgrade", "More apps", "About", "Rate", "Share", "Send feedback"), entries);
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals("Details", tabs.getTabAt(0).getText());
        assertEquals("Favorites", tabs.getTabAt(1).getText());
        assertEquals("Sample Channel", ((TextView) activity.findViewById(R.id.txt_name)).getText().toString());
        // 1,254,870 is the count shown with grouping separators.
        assertEquals("1,254,870", ((TextView) activity.findViewById(R.id.txt_subs)).getText().toString());
        assertEquals("23 Apr 2015", ((TextView) activity.findViewById(R.id.txt_created)).getText().toString());
    }
}
