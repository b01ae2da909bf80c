/*
 * Requests fragments make of their activity: alerts, the progress bar, banners, closing the last
 * fragment, opening details, and adding or removing favourite channels.
 */
package logic.listener;

import data.model.ChannelBean;
import data.model.ChannelDetailsRs;

public interface IFrgToActivityListener {

    void showWarningAlert(String alertMsg);

    void showErrorAlert(String preparedErrMsg);

    void startProgressBar();

    void stopProgressBar();

    void showBanner(int bannerType);

    void closeLastFrg();

    void openDetailsFrg(ChannelBean.ChannelInfo channelInfo);

    void addNewFavChannel(ChannelBean.ChannelInfo channelInfo, ChannelDetailsRs.Statistics statistics);

    void removeFavChannel(ChannelBean.ChannelInfo channelInfo);
}
