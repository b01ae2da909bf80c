/*
 * Receives a click on a channel item, and a removal together with its position.
 */
package logic.listener;

import data.model.ChannelBean;

public interface OnChannelInfoClickListener {

    void onItemClick(ChannelBean.ChannelInfo channelInfo);

    void onItemRemove(int position, ChannelBean.ChannelInfo channelInfo);
}
