/*
 * Stores favourite channels in one SQLite table keyed by channel id, through a single shared
 * helper that getInstance creates on first use. insertOrUpdateChannel writes a channel's info and,
 * when given, its statistics; selectAllFavChannels reads back the info of every row and
 * selectChannelStatistics the statistics of one. All data methods are synchronized on the one
 * instance, so calls from different threads run one at a time. Reads map columns by their index in
 * COLUMNS, so that array and the table's columns must keep the same order.
 */
package data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import data.model.ChannelBean;
import data.model.ChannelDetailsRs;

import java.util.ArrayList;
import java.util.List;

import logic.helpers.DataFormatConverter;

/**
 * Keeps the favourite channels, with their info and statistics, in the table favorite_tab.
 */
public class DataBase extends SQLiteOpenHelper {

    private static final String DB_NAME = "favorites.db";
    private static final int DB_VERSION = 1;

    private static final String TAB_FAVORITE = "favorite_tab";
    /**
     * The index order here is what the cursor getters rely on: 0 is chan_id, 4 avatar_url, and 5
     * to 10 the statistics.
     */
    private static final String[] COLUMNS = {"chan_id", "title", "description", "published_at", "avatar_url",
            "subscriber_count", "video_count", "view_count", "comment_count", "hidden_subscriber_count", "image_branding"};

    private static DataBase mInstance;

    public static synchronized DataBase getInstance(Context context) {
        if (mInstance == null) {
            // The application context is kept rather than the caller's, so the singleton does not
            // hold on to an activity.
            mInstance = new DataBase(context.getApplicationContext());
        }
        return mInstance;
    }

    private DataBase(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper runs this only when the database file has no version yet; chan_id as
        // primary key allows one row per channel.
        db.execSQL("CREATE TABLE " + TAB_FAVORITE + " (chan_id TEXT PRIMARY KEY, title TEXT, description TEXT,"
                + " published_at TEXT, avatar_url TEXT, subscriber_count INTEGER, video_count INTEGER,"
                + " view_count INTEGER, comment_count INTEGER, hidden_subscriber_count INTEGER, image_branding TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * @return true when the channel was already stored and its row was updated, false when it was
     * inserted
     */
    public synchronized boolean insertOrUpdateChannel(ChannelBean.ChannelInfo info, ChannelDetailsRs.Statistics stats) {
        ContentValues values = new ContentValues();
        values.put("title", info.getTitle());
        values.put("description", info.getDescription());
        values.put("published_at", info.getPublishedAt());
        values.put("avatar_url", DataFormatConverter.getHigherResIcon(info.getThumbnails()));
        // Without statistics the counters are left out of the values: an update keeps the stored
        // counts, and an insert leaves them null.
        if (stats != null) {
            values.put("subscriber_count", stats.getSubscriberCount());
            values.put("video_count", stats.getVideoCount());
            values.put("view_count", stats.getViewCount());
            values.put("comment_count", stats.getCommentCount());
            values.put("hidden_subscriber_count", stats.isHiddenSubscriberCount() ? 1 : 0);
            values.put("image_branding", stats.getImageBranding());
        }
        SQLiteDatabase db = getWritableDatabase();
        // Updating first and inserting only when no row matched avoids a duplicate key; chan_id is
        // added only for the insert, since the update's where clause already selects the row.
        if (db.update(TAB_FAVORITE, values, "chan_id = ?", new String[]{info.getChannelId()}) > 0) {
            return true;
        }
        values.put("chan_id", info.getChannelId());
        db.insert(TAB_FAVORITE, null, values);
        return false;
    }

    /**
     * @return the favourite channels, the first added first
     */
    public synchronized List<ChannelBean> selectAllFavChannels() {
        List<ChannelBean> channels = new ArrayList<>();
        // Ordering by rowid returns rows in the order SQLite assigned their rowids.
        Cursor cursor = getReadableDatabase().query(TAB_FAVORITE, COLUMNS, null, null, null, null, "rowid");
        while (cursor.moveToNext()) {
            ChannelBean channelBean = new ChannelBean();
            // Only the stored avatar URL comes back, placed as the high thumbnail, so
            // getHigherResIcon on it returns that URL.
            channelBean.setChannelInfo(new ChannelBean.ChannelInfo(cursor.getString(0), cursor.getString(1),
                    cursor.getString(2), cursor.getString(3), new ChannelBean.Thumbnails(null, null, cursor.getString(4))));
            channels.add(channelBean);
        }
        cursor.close();
        return channels;
    }

    /**
     * @return the stored statistics of the channel, or null when it is not stored
     */
    public synchronized ChannelDetailsRs.Statistics selectChannelStatistics(String channelId) {
        Cursor cursor = getReadableDatabase().query(TAB_FAVORITE, COLUMNS, "chan_id = ?", new String[]{channelId}, null, null, null);
        ChannelDetailsRs.Statistics stats = null;
        if (cursor.moveToFirst()) {
            stats = new ChannelDetailsRs.Statistics();
            stats.setSubscriberCount(cursor.getLong(5));
            stats.setVideoCount(cursor.getLong(6));
            stats.setViewCount(cursor.getLong(7));
            stats.setCommentCount(cursor.getLong(8));
            stats.setHiddenSubscriberCount(cursor.getInt(9) != 0);
            stats.setImageBranding(cursor.getString(10));
        }
        cursor.close();
        return stats;
    }

    /**
     * @return true when a row was deleted
     */
    public synchronized boolean genericDeleteRow(String table, String column, String value) {
        // Table and column names go into the SQL text as given; only the value is bound as an
        // argument.
        return getWritableDatabase().delete(table, column + " = ?", new String[]{value}) > 0;
    }
}
