/*
 * Lets the activity add a channel, with its statistics, to the favourites list or remove it.
 */
package logic.listener;

import data.model.ChannelBean;
import data.model.ChannelDetailsRs;

public interface IActivityToFrgFavoritesTab {

    void addNewFavListItem(ChannelBean.ChannelInfo item, ChannelDetailsRs.Statistics statistics);

    void removeFavListItem(ChannelBean.ChannelInfo item);
}
