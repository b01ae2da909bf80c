/*
 * Exercises the favorites of WorkActivity. The favorite button on the Details tab adds or removes
 * the shown channel in the DataBase singleton, a snackbar offers Undo, and the Favorites tab list
 * and its empty-state text follow the stored rows. setUp points the app at the test server and
 * empties the favorites, so every test starts with no stored channels. The helpers start the
 * activity with or without a channel extra. Tests then poll with AppTestSupport.waitFor, because
 * statistics and list contents arrive after setup returns.
 */
package apptest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.FL.ytsubscribers.ytstats.realtimesubscribers.R;
import com.github.ivbaranov.mfb.MaterialFavoriteButton;

import data.DataBase;
import data.model.ChannelBean;
import data.model.ChannelDetailsRs;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import view.activity.WorkActivity;

@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

    /**
     * Channel passed to the activity as a parcelable extra; the server's statistics for this id
     * give the 312,000 subscribers asserted below.
     */
    private static final ChannelBean.ChannelInfo BAKERY = new ChannelBean.ChannelInfo("UCbakeryla007", "Bakery Lab",
            "Bread and pastry cooking videos, step by step.", "2016-02-18T10:00:00.000Z", null);

    private DataBase dataBase;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.server();
        AppTestSupport.clearFavorites();
        // Same instance the app uses, so tests can seed rows before starting and read back what
        // the screen stored.
        dataBase = DataBase.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * Starts the app as a search result opens it, or without a channel, and waits for the lists.
     */
    private static WorkActivity start(ChannelBean.ChannelInfo channel) {
        Intent intent = new Intent();
        // With no channel the extra is left out, as when the app is launched directly.
        if (channel != null) {
            intent.putExtra("KEY_PARCELABLE_CHANNEL_INFO", channel);
        }
        WorkActivity work = Robolectric.buildActivity(WorkActivity.class, intent).setup().get();
        // The subscriber text stays empty until statistics have been shown, so waiting on it means
        // the details are loaded.
        AppTestSupport.waitFor(() -> !text(work, R.id.txt_subs).isEmpty());
        return work;
    }

    private static String text(WorkActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static RecyclerView favorites(WorkActivity work) {
        return work.findViewById(R.id.rcView_items);
    }

    /**
     * Taps the Favorites tab and returns the row that the screen shows at the position.
     */
    private static View favoriteRow(WorkActivity work, int position) {
        ((TabLayout) work.findViewById(R.id.tabs)).getTabAt(1).select();
        // Selects the Favorites tab first so the list is on screen when its row is fetched.
        return AppTestSupport.shownRow(favorites(work), position);
    }

    private static void tapFavoriteButton(WorkActivity work) {
        ((MaterialFavoriteButton) work.findViewById(R.id.fav_btn)).performClick();
    }

    private static void tapSnackbarAction(WorkActivity work, String message) {
        // The snackbar views exist only while a snackbar shows, so the null check comes before the
        // text is read; the message tells which action the Undo reverses.
        AppTestSupport.waitFor(() -> work.findViewById(android.support.design.R.id.snackbar_text) != null
                && text(work, android.support.design.R.id.snackbar_text).equals(message));
        assertEquals("Undo", text(work, android.support.design.R.id.snackbar_action));
        work.findViewById(android.support.design.R.id.snackbar_action).performClick();
    }

    @Test
    public void addingStoresAndListsTheChannelAndUndoTakesItOut() {
        WorkActivity work = start(BAKERY);
        tapFavoriteButton(work);
        AppTestSupport.waitFor(() -> AppTestSupport.titles(favorites(work)).equals(Arrays.asList("Bakery Lab")));
        // Adding stores the statistics fetched from the server, not just the channel info.
        assertEquals(312000, dataBase.selectChannelStatistics("UCbakeryla007").getSubscriberCount());
        View row = favoriteRow(work, 0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.btn_delete_item).getVisibility());
        assertNotNull(((ImageView) row.findViewById(R.id.img_avatar)).getDrawable());

        tapSnackbarAction(work, "Added to favorites");
        // Undo of an add deletes the stored row, and the list then shows its empty-state text.
        AppTestSupport.waitFor(() -> dataBase.selectAllFavChannels().isEmpty());
        AppTestSupport.waitFor(() -> work.findViewById(R.id.txt_no_items).getVisibility() == View.VISIBLE);

        // An undo that comes after the tabs have gone reaches the activity, which has no tab to
        // change.
        tapFavoriteButton(work);
        // commitNow removes the fragment synchronously, so it is gone before the Undo is tapped.
        work.getSupportFragmentManager().beginTransaction().remove(work.getSupportFragmentManager().getFragments().get(0)).commitNow();
        tapSnackbarAction(work, "Removed from favorites");
        AppTestSupport.waitFor(() -> true);
        // The late Undo did not restore the channel: the database stays empty.
        assertTrue(dataBase.selectAllFavChannels().isEmpty());

        // Stored already: a new add updates the row and lists the channel once.
        ChannelDetailsRs.Statistics old = new ChannelDetailsRs.Statistics();
        // Seeds the row with empty statistics so the test can watch the add overwrite them with
        // the server's 312,000.
        dataBase.insertOrUpdateChannel(BAKERY, old);
        WorkActivity again = start(BAKERY);
        tapFavoriteButton(again);
        AppTestSupport.waitFor(() -> dataBase.selectChannelStatistics("UCbakeryla007").getSubscriberCount() == 312000);
        // Insert-or-update keeps one row, so the list holds a single title.
        assertEquals(Arrays.asList("Bakery Lab"), AppTestSupport.titles(favorites(again)));
    }

    @Test
    public void removingFromTheButtonAndFromTheListAsksAndCanBeUndone() {
        WorkActivity work = start(BAKERY);
        tapFavoriteButton(work);
        AppTestSupport.waitFor(() -> AppTestSupport.titles(favorites(work)).size() == 1);

        // A tap on a channel that is already a favorite removes it at once; only the list's delete
        // button asks first.
        tapFavoriteButton(work);
        AppTestSupport.waitFor(() -> dataBase.selectAllFavChannels().isEmpty());
        tapSnackbarAction(work, "Removed from favorites");
        // Undo of a remove restores the channel, and the list shows it again.
        AppTestSupport.waitFor(() -> AppTestSupport.titles(favorites(work)).equals(Arrays.asList("Bakery Lab")));
        assertEquals(1, dataBase.selectAllFavChannels().size());

        favoriteRow(work, 0).findViewById(R.id.btn_delete_item).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Remove this channel from your favorites?", shadowOf(dialog).getMessage().toString());
        // The negative answer keeps the channel.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppTestSupport.waitFor(() -> true);
        assertEquals(1, dataBase.selectAllFavChannels().size());

        favoriteRow(work, 0).findViewById(R.id.btn_delete_item).performClick();
        // The positive answer removes it; the adapter then has zero rows and the empty-state text
        // shows.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.waitFor(() -> work.findViewById(R.id.txt_no_items).getVisibility() == View.VISIBLE);
        assertTrue(dataBase.selectAllFavChannels().isEmpty());
        assertEquals(0, favorites(work).getAdapter().getItemCount());
    }

    @Test
    public void favoritesAreListedAgainInTheOrderTheyWereAdded() {
        // Stored with null statistics before BAKERY is added, so it must be listed first.
        dataBase.insertOrUpdateChannel(new ChannelBean.ChannelInfo("UCwildlife12", "Wildlife Watch", "", "", null), null);
        WorkActivity work = start(BAKERY);
        tapFavoriteButton(work);
        AppTestSupport.waitFor(() -> AppTestSupport.titles(favorites(work)).size() == 2);

        // A new activity with no channel rebuilds the list, so the order read here comes from the
        // stored rows and not from in-memory adds.
        WorkActivity restarted = start(null);
        AppTestSupport.waitFor(() -> favorites(restarted).getAdapter() != null);
        assertEquals(Arrays.asList("Wildlife Watch", "Bakery Lab"), AppTestSupport.titles(favorites(restarted)));
    }

    @Test
    public void tappingAFavoriteShowsItsOwnDetailsAndStatistics() {
        // Both channels get stored statistics of 5 subscribers. The server has no statistics for
        // UCunknown, so the first row keeps showing 5, while BAKERY gets 312,000.
        ChannelDetailsRs.Statistics stored = new ChannelDetailsRs.Statistics();
        stored.setSubscriberCount(5);
        dataBase.insertOrUpdateChannel(new ChannelBean.ChannelInfo("UCunknown", "Gone Channel", "", "", null), stored);
        dataBase.insertOrUpdateChannel(BAKERY, stored);
        WorkActivity work = start(null);
        RecyclerView list = favorites(work);
        AppTestSupport.waitFor(() -> list.getAdapter() != null);
        TabLayout tabs = work.findViewById(R.id.tabs);

        // Row 0 is the first stored channel; tapping it switches back to the Details tab at
        // position 0 and marks the button as a favorite.
        favoriteRow(work, 0).performClick();
        AppTestSupport.waitFor(() -> text(work, R.id.txt_subs).equals("5"));
        assertEquals(0, tabs.getSelectedTabPosition());
        assertEquals("Gone Channel", text(work, R.id.txt_name));
        MaterialFavoriteButton button = work.findViewById(R.id.fav_btn);
        assertTrue(button.isFavorite());

        favoriteRow(work, 1).performClick();
        // For the second row, the fresh server count replaces the stored 5.
        AppTestSupport.waitFor(() -> text(work, R.id.txt_subs).equals("312,000"));
        assertEquals("Bakery Lab", text(work, R.id.txt_name));
        assertTrue(button.isFavorite());

        // The set-up of the button leaves the user's next tap working: it removes the channel.
        button.performClick();
        // The tap removes only this channel; the other favorite stays, and this channel's
        // statistics row is gone.
        AppTestSupport.waitFor(() -> dataBase.selectAllFavChannels().size() == 1);
        assertFalse(button.isFavorite());
        assertNull(dataBase.selectChannelStatistics("UCbakeryla007"));
    }
}
