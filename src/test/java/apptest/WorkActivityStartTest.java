package apptest;

import static org.junit.Assert.assertEquals;

import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.TextView;

import com.FL.ytsubscribers.ytstats.realtimesubscribers.R;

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
        AppTestSupport.waitFor(() -> activity.findViewById(R.id.txt_no_items) != null
                && activity.findViewById(R.id.txt_no_items).getVisibility() == View.VISIBLE);

        NavigationView nav = activity.findViewById(R.id.nav_view);
        assertEquals(6, nav.getMenu().size());
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals("Details", tabs.getTabAt(0).getText());
        assertEquals("Favorites", tabs.getTabAt(1).getText());
        assertEquals("Sample Channel", ((TextView) activity.findViewById(R.id.txt_name)).getText().toString());
        assertEquals("1,254,870", ((TextView) activity.findViewById(R.id.txt_subs)).getText().toString());
        assertEquals("23 Apr 2015", ((TextView) activity.findViewById(R.id.txt_created)).getText().toString());
    }
}
