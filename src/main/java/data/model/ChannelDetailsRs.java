/*
 * Holds a Gson-parsed channel details response: the top-level JSON "items" array becomes
 * ChannelItem objects, each carrying an id, a Statistics block of counts and a BrandingSettings
 * block that nests a BrandingImages holding the banner URL. Only the array carries a
 * @SerializedName, and every nested field is matched by its own Java name, so renaming one of them
 * breaks its mapping.
 */
package data.model;

import com.google.gson.annotations.SerializedName;

public class ChannelDetailsRs {

    /**
     * Maps the JSON key "items" onto this field, which is public as well as reachable through the
     * accessors and stays null if the key is absent.
     */
    @SerializedName("items")
    public ChannelItem[] channelItemsArray;

    public ChannelItem[] getChannelItemsArray() {
        return channelItemsArray;
    }

    public void setChannelItemsArray(ChannelItem[] channelItemsArray) {
        this.channelItemsArray = channelItemsArray;
    }

    public static class ChannelItem {
        String id;

        Statistics statistics;

        BrandingSettings brandingSettings;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public Statistics getStatistics() {
            return statistics;
        }

        public void setStatistics(Statistics statistics) {
            this.statistics = statistics;
        }

        public BrandingSettings getBrandingSettings() {
            return brandingSettings;
        }

        public void setBrandingSettings(BrandingSettings brandingSettings) {
            this.brandingSettings = brandingSettings;
        }
    }

    /**
     * Counts are longs so large values fit; when a key is missing Gson leaves the primitive at 0
     * or false, which a reader cannot tell apart from a real zero.
     */
    public static class Statistics {
        long viewCount;
        long commentCount;
        long subscriberCount;
        boolean hiddenSubscriberCount;
        long videoCount;
        String imageBranding;

        public long getViewCount() {
            return viewCount;
        }

        public void setViewCount(long viewCount) {
            this.viewCount = viewCount;
        }

        public long getVideoCount() {
            return videoCount;
        }

        public void setVideoCount(long videoCount) {
            this.videoCount = videoCount;
        }

        public boolean isHiddenSubscriberCount() {
            return hiddenSubscriberCount;
        }

        public void setHiddenSubscriberCount(boolean hiddenSubscriberCount) {
            this.hiddenSubscriberCount = hiddenSubscriberCount;
        }

        public long getSubscriberCount() {
            return subscriberCount;
        }

        public void setSubscriberCount(long subscriberCount) {
            this.subscriberCount = subscriberCount;
        }

        public long getCommentCount() {
            return commentCount;
        }

        public void setCommentCount(long commentCount) {
            this.commentCount = commentCount;
        }

        public String getImageBranding() {
            return imageBranding;
        }

        public void setImageBranding(String imageBranding) {
            this.imageBranding = imageBranding;
        }
    }

    public static class BrandingSettings {
        BrandingImages image;

        public BrandingImages getImage() {
            return image;
        }

        public void setImage(BrandingImages image) {
            this.image = image;
        }
    }

    public static class BrandingImages {
        /**
         * Null when the response carries no banner, and item.brandingSettings and its image must
         * both be non-null before this can be read.
         */
        String bannerImageUrl;

        public String getBannerImageUrl() {
            return bannerImageUrl;
        }

        public void setBannerImageUrl(String bannerImageUrl) {
            this.bannerImageUrl = bannerImageUrl;
        }
    }
}
