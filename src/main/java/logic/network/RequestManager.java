package logic.network;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import data.model.ChannelDetailsRs;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import logic.helpers.MyLogs;

/**
 * Blocking calls to the channel data API; run them off the main thread.
 */
public class RequestManager {

    /**
     * The system property that points the app at another server than the real service.
     */
    public static final String BASE_URL_PROPERTY = "channels.api.url";
    private static final String DEFAULT_BASE_URL = "https://www.googleapis.com/youtube/v3/";

    static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            throw new IllegalStateException(ex);
        }
    }

    /**
     * @return the answer of the endpoint mapped onto type, or null on a network error, an HTTP
     * error or an answer that can't be read
     */
    static <T> T syncGet(String endpoint, String query, Class<T> type) {
        String url = System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL) + endpoint + "?" + query;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                MyLogs.LOG("RequestManager", "syncGet", "ERROR --> HTTP " + connection.getResponseCode() + " for " + endpoint);
                return null;
            }
            try (Reader reader = new InputStreamReader(connection.getInputStream(), "UTF-8")) {
                return new Gson().fromJson(reader, type);
            }
        } catch (IOException | JsonParseException ex) {
            MyLogs.LOG("RequestManager", "syncGet", "ERROR --> " + ex);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * @return the channel's statistics with its banner as imageBranding, or null on failure or
     * for an unknown channel
     */
    public static ChannelDetailsRs.Statistics syncExecGetChannelStatistics(String channelId) {
        ChannelDetailsRs channelDetailsRs = syncGet("channels", "part=statistics,brandingSettings&id=" + encode(channelId), ChannelDetailsRs.class);
        if (channelDetailsRs == null || channelDetailsRs.getChannelItemsArray() == null || channelDetailsRs.getChannelItemsArray().length == 0) {
            return null;
        }
        ChannelDetailsRs.ChannelItem channelItem = channelDetailsRs.getChannelItemsArray()[0];
        ChannelDetailsRs.Statistics statistics = channelItem.getStatistics();
        if (statistics != null && channelItem.getBrandingSettings() != null && channelItem.getBrandingSettings().getImage() != null) {
            statistics.setImageBranding(channelItem.getBrandingSettings().getImage().getBannerImageUrl());
        }
        return statistics;
    }
}
