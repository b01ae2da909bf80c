package logic.network;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.os.Bundle;

import data.App;
import data.model.ChannelBean;

import java.util.List;

/**
 * Loads one page of the channels that match the query in KEY_LOADER_QUERY: the page after
 * App.getNextPageToken() when there is a token, else the first. The token of the page after this
 * one is handed to App.
 */
public class AsyncGetChannels extends AsyncTaskLoader<List<ChannelBean>> {

    private static final int PAGE_SIZE = 10;

    private String mQuery;

    public AsyncGetChannels(Context context, Bundle args) {
        super(context);
        mQuery = args.getString("KEY_LOADER_QUERY");
    }

    @Override
    public List<ChannelBean> loadInBackground() {
        String query = "part=snippet&type=channel&maxResults=" + PAGE_SIZE + "&q=" + RequestManager.encode(mQuery);
        String pageToken = App.getNextPageToken();
        if (pageToken != null) {
            query += "&pageToken=" + RequestManager.encode(pageToken);
        }
        SearchRs searchRs = RequestManager.syncGet("search", query, SearchRs.class);
        if (searchRs == null) {
            return null;
        }
        App.setNextPageToken(searchRs.nextPageToken);
        return searchRs.items;
    }

    /**
     * The answer of the search endpoint, filled by Gson.
     */
    static class SearchRs {
        String nextPageToken;
        List<ChannelBean> items;
    }
}
