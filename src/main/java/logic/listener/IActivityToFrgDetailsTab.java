/*
 * Lets the activity show a channel's details and its favourite mark.
 */
package logic.listener;

import data.model.ChannelBean;

public interface IActivityToFrgDetailsTab {

    void showDetails(ChannelBean.ChannelInfo channelInfo);

    void showItemAsFavorite(String channelId, boolean isFavorite);
}
