/*
 * Builds a fixed sample channel: info without thumbnails, and a statistics object with four counts
 * set.
 */
package data;

import data.model.ChannelBean;
import data.model.ChannelDetailsRs;

/**
 * The sample channel shown while the app has no channel to show.
 */
public class MockObj {

    public static ChannelBean.ChannelInfo getChannelInfoMock() {
        // Null thumbnails mean getHigherResIcon finds no avatar URL for this channel.
        return new ChannelBean.ChannelInfo("UC_sample_channel", "Sample Channel",
                "Search a channel to see its real-time subscribers and statistics.",
                "2015-04-23T10:15:30.000Z", null);
    }

    public static ChannelDetailsRs.Statistics getChannelStatisticsMock() {
        // The hidden subscriber flag and the image branding are not set here.
        ChannelDetailsRs.Statistics statistics = new ChannelDetailsRs.Statistics();
        statistics.setSubscriberCount(1254870);
        statistics.setVideoCount(342);
        statistics.setViewCount(98765432);
        statistics.setCommentCount(4521);
        return statistics;
    }
}
