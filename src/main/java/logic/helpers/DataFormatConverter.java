package logic.helpers;

import com.FL.ytsubscribers.ytstats.realtimesubscribers.R;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import data.model.ChannelBean;
import data.model.CloudDataObj;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Turns the values of the channel data and of push messages into what the screens show.
 */
public class DataFormatConverter {

    /**
     * @return the URL of the largest thumbnail there is, or null when there is none
     */
    public static String getHigherResIcon(ChannelBean.Thumbnails thumbnails) {
        if (thumbnails == null) {
            return null;
        }
        String url = ChannelBean.Thumbnails.urlOf(thumbnails.getHigh());
        if (url == null) {
            url = ChannelBean.Thumbnails.urlOf(thumbnails.getMedium());
        }
        if (url == null) {
            url = ChannelBean.Thumbnails.urlOf(thumbnails.getDefaultRes());
        }
        return url;
    }

    /**
     * @param publishedAt a date as the API gives it, e.g. 2015-04-23T10:15:30.000Z
     * @return the day, e.g. 23 Apr 2015; the given text when it can't be read
     */
    public static String getConvertedPrettyDateString(String publishedAt) {
        if (Security.isEmptyOrNull(publishedAt)) {
            return "";
        }
        SimpleDateFormat apiFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        apiFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        SimpleDateFormat prettyFormat = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
        prettyFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return prettyFormat.format(apiFormat.parse(publishedAt));
        } catch (ParseException ex) {
            MyLogs.LOG("DataFormatConverter", "getConvertedPrettyDateString", "ERROR --> " + ex.getMessage());
            return publishedAt;
        }
    }

    /**
     * @return the number with its thousands grouped, e.g. 1,254,870
     */
    public static String getPrettyDecimal(long number) {
        return new DecimalFormat("#,##0").format(number);
    }

    /**
     * @return the parsed push data, or null when the text can't be read
     */
    public static CloudDataObj getObjFromJson(String json) {
        try {
            // Gson reads leniently, so the "key=value" text of a data map parses as well as JSON.
            return new Gson().fromJson(json, CloudDataObj.class);
        } catch (JsonParseException ex) {
            MyLogs.LOG("DataFormatConverter", "getObjFromJson", "ERROR --> " + ex.getMessage());
            return null;
        }
    }

    public static int getNotificationIcon() {
        return R.drawable.ic_notification;
    }
}
