/*
 * Models one channel item of a search answer as Gson maps it, with the channel's snippet in
 * ChannelInfo and its avatar images in Thumbnails. ChannelInfo can also be built by hand or travel
 * in a Parcel, where it writes four strings and then the three thumbnail URLs, and reads them back
 * in the same order. Beans compare and hash by channel id alone, so two beans from different
 * sources for the same channel match.
 */
package data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One item of the search answer. Gson fills it; only "snippet" is renamed.
 */
public class ChannelBean {

    @SerializedName("snippet")
    private ChannelInfo channelInfo;

    public ChannelInfo getChannelInfo() {
        return channelInfo;
    }

    public void setChannelInfo(ChannelInfo channelInfo) {
        this.channelInfo = channelInfo;
    }

    /**
     * Two beans are equal when they stand for the same channel.
     */
    @Override
    public boolean equals(Object obj) {
        // Only channelId is compared; a bean whose info or id is null returns false here.
        if (!(obj instanceof ChannelBean) || channelInfo == null) {
            return false;
        }
        ChannelInfo other = ((ChannelBean) obj).channelInfo;
        return other != null && channelInfo.channelId != null && channelInfo.channelId.equals(other.channelId);
    }

    @Override
    public int hashCode() {
        // Matches equals: beans with the same id hash alike, and beans without info or id hash to
        // 0.
        return channelInfo == null || channelInfo.channelId == null ? 0 : channelInfo.channelId.hashCode();
    }

    public static class ChannelInfo implements Parcelable {

        public final static Parcelable.Creator<ChannelInfo> CREATOR = new Creator<ChannelInfo>() {

            @Override
            public ChannelInfo createFromParcel(Parcel source) {
                return new ChannelInfo(source);
            }

            @Override
            public ChannelInfo[] newArray(int size) {
                return new ChannelInfo[size];
            }
        };

        private String channelId;
        private String title;
        private String description;
        private String publishedAt;
        private Thumbnails thumbnails;

        public ChannelInfo(String channelId, String title, String description, String publishedAt, Thumbnails thumbnails) {
            this.channelId = channelId;
            this.title = title;
            this.description = description;
            this.publishedAt = publishedAt;
            this.thumbnails = thumbnails;
        }

        /**
         * Reads in the order writeToParcel writes; a null URL becomes a null Thumbnail, so a
         * missing size stays missing.
         */
        protected ChannelInfo(Parcel source) {
            this(source.readString(), source.readString(), source.readString(), source.readString(),
                    new Thumbnails(source.readString(), source.readString(), source.readString()));
        }

        public String getChannelId() {
            return channelId;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getPublishedAt() {
            return publishedAt;
        }

        public Thumbnails getThumbnails() {
            return thumbnails;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(channelId);
            dest.writeString(title);
            dest.writeString(description);
            dest.writeString(publishedAt);
            // Substituting empty Thumbnails keeps the count of written strings at seven, which the
            // reading constructor expects; such info comes back with a Thumbnails object whose
            // three sizes are null, not with null thumbnails.
            Thumbnails images = thumbnails == null ? new Thumbnails(null, null, null) : thumbnails;
            dest.writeString(Thumbnails.urlOf(images.defaultRes));
            dest.writeString(Thumbnails.urlOf(images.medium));
            dest.writeString(Thumbnails.urlOf(images.high));
        }
    }

    /**
     * The channel's avatar in up to three sizes; a size the answer lacks stays null.
     */
    public static class Thumbnails {

        /**
         * default is a Java keyword, so the field takes another name and the annotation maps the
         * JSON key to it.
         */
        @SerializedName("default")
        Thumbnail defaultRes;
        Thumbnail medium;
        Thumbnail high;

        public Thumbnails(String defaultUrl, String mediumUrl, String highUrl) {
            // Example: new Thumbnails("d", null, null) holds only the default size; medium and
            // high stay null.
            defaultRes = defaultUrl == null ? null : new Thumbnail(defaultUrl);
            medium = mediumUrl == null ? null : new Thumbnail(mediumUrl);
            high = highUrl == null ? null : new Thumbnail(highUrl);
        }

        public static String urlOf(Thumbnail thumbnail) {
            // Lets callers read a URL without checking each size for null first.
            return thumbnail == null ? null : thumbnail.url;
        }

        public Thumbnail getDefaultRes() {
            return defaultRes;
        }

        public Thumbnail getMedium() {
            return medium;
        }

        public Thumbnail getHigh() {
            return high;
        }
    }

    public static class Thumbnail {
        String url;

        public Thumbnail(String url) {
            this.url = url;
        }
    }
}
