/*
 * Flattens one channel's identity, text and statistics into a bean that Android can pass between
 * components as a Parcelable. writeToParcel serialises the fields into a Parcel, and CREATOR
 * rebuilds a bean from it through the protected Parcel constructor. The two must stay in lockstep:
 * a field added, removed or reordered in one must change identically in the other, or later reads
 * pick up the wrong values. The public no-arg constructor builds an empty bean that callers fill
 * through setters.
 */
package data.model;

import android.os.Parcel;
import android.os.Parcelable;

public class WholeChannelDataBean implements Parcelable {

    /**
     * Android looks up this static field by name to recreate beans from a Parcel; newArray only
     * allocates an array of nulls of the requested size.
     */
    public final static Parcelable.Creator<WholeChannelDataBean> CREATOR = new Creator<WholeChannelDataBean>() {

        @Override
        public WholeChannelDataBean createFromParcel(Parcel source) {
            return new WholeChannelDataBean(source);
        }

        @Override
        public WholeChannelDataBean[] newArray(int size) {
            return new WholeChannelDataBean[size];
        }

    };

    private String channelId;
    private String channelTitle;
    private String channelAvatarUrl;
    /**
     * Kept as a String exactly as given, with no date parsing or format check here.
     */
    private String channelPubDate;
    private String channelDescription;
    private long channelViewCount;
    private long channelCommentCount;
    private long channelSubscriberCount;
    private long channelVideoCount;
    /**
     * Travels through the Parcel as a single byte rather than as a boolean.
     */
    private boolean channelHiddenSubscriberCount;

    public WholeChannelDataBean() {
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public boolean isChannelHiddenSubscriberCount() {
        return channelHiddenSubscriberCount;
    }

    public void setChannelHiddenSubscriberCount(boolean channelHiddenSubscriberCount) {
        this.channelHiddenSubscriberCount = channelHiddenSubscriberCount;
    }

    public long getChannelVideoCount() {
        return channelVideoCount;
    }

    public void setChannelVideoCount(long channelVideoCount) {
        this.channelVideoCount = channelVideoCount;
    }

    public long getChannelCommentCount() {
        return channelCommentCount;
    }

    public void setChannelCommentCount(long channelCommentCount) {
        this.channelCommentCount = channelCommentCount;
    }

    public long getChannelViewCount() {
        return channelViewCount;
    }

    public void setChannelViewCount(long channelViewCount) {
        this.channelViewCount = channelViewCount;
    }

    public String getChannelPubDate() {
        return channelPubDate;
    }

    public void setChannelPubDate(String channelPubDate) {
        this.channelPubDate = channelPubDate;
    }

    public String getChannelAvatarUrl() {
        return channelAvatarUrl;
    }

    public void setChannelAvatarUrl(String channelAvatarUrl) {
        this.channelAvatarUrl = channelAvatarUrl;
    }

    public String getChannelTitle() {
        return channelTitle;
    }

    public void setChannelTitle(String channelTitle) {
        this.channelTitle = channelTitle;
    }

    public String getChannelDescription() {

        return channelDescription;
    }

    public void setChannelDescription(String channelDescription) {
        this.channelDescription = channelDescription;
    }

    public long getChannelSubscriberCount() {
        return channelSubscriberCount;
    }

    public void setChannelSubscriberCount(long channelSubscriberCount) {
        this.channelSubscriberCount = channelSubscriberCount;
    }

    // Reads fields in the same order writeToParcel writes them
    protected WholeChannelDataBean(Parcel source) {
        channelId = source.readString();
        channelTitle = source.readString();
        channelAvatarUrl = source.readString();
        channelPubDate = source.readString();
        channelDescription = source.readString();
        channelViewCount = source.readLong();
        channelCommentCount = source.readLong();
        channelSubscriberCount = source.readLong();
        channelVideoCount = source.readLong();
        // Any non-zero byte becomes true, matching the 1 or 0 that writeToParcel writes.
        channelHiddenSubscriberCount = source.readByte() != 0;
    }

    @Override
    public int describeContents() {
        // Zero means the bean holds no file descriptors or other special objects.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null and readString returns it as null, so unset text fields survive
        // a round trip.
        dest.writeString(channelId);
        dest.writeString(channelTitle);
        dest.writeString(channelAvatarUrl);
        dest.writeString(channelPubDate);
        dest.writeString(channelDescription);
        dest.writeLong(channelViewCount);
        dest.writeLong(channelCommentCount);
        dest.writeLong(channelSubscriberCount);
        dest.writeLong(channelVideoCount);
        // The flag is encoded as byte 1 for true and 0 for false so that the constructor can read
        // it back with readByte.
        dest.writeByte((byte) (channelHiddenSubscriberCount ? 1 : 0));

    }
}
