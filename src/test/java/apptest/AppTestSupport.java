package apptest;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.FL.ytsubscribers.ytstats.realtimesubscribers.R;

import data.DataBase;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import logic.network.RequestManager;

import org.robolectric.RuntimeEnvironment;

import server.ChannelDataServer;

/**
 * Shared by the tests: the stand-in channel data server on 127.0.0.1, which the app's base
 * address setting points at, and waiting for the app's background work.
 */
public final class AppTestSupport {

    private static ChannelDataServer server;

    private AppTestSupport() {
    }

    public static synchronized ChannelDataServer server() throws IOException {
        if (server == null) {
            server = new ChannelDataServer(0);
            System.setProperty(RequestManager.BASE_URL_PROPERTY, server.getBaseUrl());
        }
        return server;
    }

    /**
     * Runs the main looper until the condition holds, while background tasks go on.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException ex) {
                throw new AssertionError(ex);
            }
        }
    }

    /**
     * The database outlives a test in this JVM: a test that needs a fresh install empties it.
     */
    public static void clearFavorites() {
        DataBase.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase().delete("favorite_tab", null, null);
    }

    /**
     * @return the titles the list's adapter binds, in its order
     */
    public static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(holder, i);
            titles.add(((TextView) holder.itemView.findViewById(R.id.item_name)).getText().toString());
        }
        return titles;
    }

    /**
     * Shows the window's next frames as a phone's screen does, at the size that the tests'
     * qualifiers give: the looper lays the whole window out and each drawn frame moves what
     * scrolls, such as the tabs' pages.
     *
     * @return the list's row at the position, which must stand inside the window with a height
     */
    public static View shownRow(RecyclerView list, int position) {
        View window = list.getRootView();
        Canvas screen = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 16; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            window.draw(screen);
        }
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        Rect shown = new Rect();
        assertTrue("row " + position + " is not on the screen",
                row != null && row.itemView.getGlobalVisibleRect(shown) && shown.height() > 0);
        return row.itemView;
    }
}
