/*
 * Shows one channel's details. The name, creation date, description and avatar appear at once; the
 * subscriber, video, view and comment counts and a header image follow once loaded. A channel
 * arrives either from the host activity's intent extra when the view is built, or later through
 * showDetails, which WorkActivity calls while this fragment is registered between onResume and
 * onPause. Both paths start a database load and then a network load of the statistics, and each
 * non-null result replaces mStatistics. The favorite button reports taps to the activity and
 * offers an undo snackbar, and canChangeFavData keeps programmatic changes from repeating that.
 */
package view.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.FL.ytsubscribers.ytstats.realtimesubscribers.R;
import com.apptracker.android.nativead.ATNativeAd;
import com.apptracker.android.nativead.ATNativeAdCollection;
import com.apptracker.android.nativead.ATNativeListener;
import com.apptracker.android.nativead.template.ATNativeAdView;
import com.github.ivbaranov.mfb.MaterialFavoriteButton;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Picasso;

import data.MockObj;
import data.model.ChannelBean;
import data.model.ChannelDetailsRs;

import logic.helpers.DataFormatConverter;
import logic.helpers.MyLogs;
import logic.helpers.Security;
import logic.listener.IActivityToFrgDetailsTab;
import logic.listener.IFrgToActivityListener;
import logic.network.RequestManager;

import view.activity.BaseActivity;
import view.custom.CircleTransform;

public class DetailsTabFrg extends BaseFrg implements IActivityToFrgDetailsTab, ATNativeListener {

    private ImageView imgAvatar;
    private ImageView imgHeaderBg;
    private TextView txtName;
    private TextView txtSub;
    private TextView txtVid;
    private TextView txtViews;
    private TextView txtComments;
    private TextView txtCreated;
    private TextView txtDescription;
    private MaterialFavoriteButton favoriteBtn;
    /**
     * Set to false just before a programmatic setFavorite that changes the button, so the change
     * listener skips add or remove. The listener resets it to true after every callback.
     */
    private boolean canChangeFavData = true;

    private AdView mAdBannerView;
    private RelativeLayout rvContainerAds;

    // setup passed entity from search
    private ChannelBean.ChannelInfo mChannelInfo;
    /**
     * Latest non-null statistics for mChannelInfo. They are passed on when the channel is added as
     * a favorite, so the value can be null if no load has succeeded yet.
     */
    private ChannelDetailsRs.Statistics mStatistics;

    @Override
    public void onResume() {
        MyLogs.LOG(DetailsTabFrg.class.getSimpleName(), "onResume", "...");
        super.onResume();
        // Registers for showDetails and showItemAsFavorite calls; a host that is not a
        // BaseActivity is only logged.
        try {
            ((BaseActivity) getActivity()).registerListenerActivityToFrgDetailsTab(DetailsTabFrg.this);
        } catch (ClassCastException e) {
            MyLogs.LOG(DetailsTabFrg.class.getSimpleName(), "onResume", "ERROR --> can't register IActivityToFrgDetailsTab in WorkActivity");
        }
    }

    @Override
    public void onPause() {
        MyLogs.LOG(DetailsTabFrg.class.getSimpleName(), "onPause", "...");
        super.onPause();
        try {
            ((BaseActivity) getActivity()).unregisterListenerActivityToFrgDetailsTab(DetailsTabFrg.this);
        } catch (ClassCastException e) {
            MyLogs.LOG(DetailsTabFrg.class.getSimpleName(), "onPause", "ERROR --> can't unregister IActivityToFrgDetailsTab in WorkActivity");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        MyLogs.LOG(DetailsTabFrg.class.getSimpleName(), "onCreateView", "...");
        View view = inflater.inflate(R.layout.frg_details, container, false);

        setupFrgViews(view);

        // is opening rather from search, than from favories
        receiveSearchedChannelInfo();
        return view;
    }

    private void setupFrgViews(final View view) {
        txtName = (TextView) view.findViewById(R.id.txt_name);
        txtSub = (TextView) view.findViewById(R.id.txt_subs);
        txtVid = (TextView) view.findViewById(R.id.txt_vid);
        txtViews = (TextView) view.findViewById(R.id.txt_views);
        txtComments = (TextView) view.findViewById(R.id.txt_comments);
        txtCreated = (TextView) view.findViewById(R.id.txt_created);
        txtDescription = (TextView) view.findViewById(R.id.txt_descruption);

        imgAvatar = (ImageView) view.findViewById(R.id.channel_avatar);
        imgHeaderBg = (ImageView) view.findViewById(R.id.img_bg_header);

        favoriteBtn = (MaterialFavoriteButton) view.findViewById(R.id.fav_btn);
        favoriteBtn.setOnFavoriteChangeListener(new MaterialFavoriteButton.OnFavoriteChangeListener() {
            @Override
            public void onFavoriteChanged(MaterialFavoriteButton buttonView, boolean isFavorite) {
                MyLogs.LOG(DetailsTabFrg.class.getSimpleName(), "setupFrgViews", "isFavorite: " + isFavorite + " canChangeFavData: " + canChangeFavData);
                if (canChangeFavData) {

                    // Example: a tap on an empty heart gives isFavorite true, so the channel is
                    // added with its current mStatistics and a snackbar offers to remove it again.
                    if (isFavorite) {
                        frgToActivityListener.addNewFavChannel(mChannelInfo, mStatistics);
                        undoAction(view, false);
                    } else {
                        frgToActivityListener.removeFavChannel(mChannelInfo);
                        undoAction(view, true);
                    }
                }
                canChangeFavData = true;
            }
        });
        mAdBannerView = (AdView) view.findViewById(R.id.adView_details);
        rvContainerAds = (RelativeLayout) view.findViewById(R.id.native_ad_container);

        setupAds();
    }

    private void setupAds() {
        setupAdBanner(mAdBannerView, "details_banner");
    }

    private void receiveSearchedChannelInfo() {
        // The channel comes in as a Parcelable extra of the host activity's intent. Without that
        // key, mock data fills the screen. With the key but a null value, nothing is loaded.
        if (getActivity().getIntent().getExtras() != null && getActivity().getIntent().hasExtra("KEY_PARCELABLE_CHANNEL_INFO")) {
            Bundle bundle = getActivity().getIntent().getExtras();
            mChannelInfo = bundle.getParcelable("KEY_PARCELABLE_CHANNEL_INFO");
            if (mChannelInfo != null) {
                MyLogs.LOG(DetailsTabFrg.class.getSimpleName(), "receiveSearchedChannelInfo", "received: " + mChannelInfo.getTitle());
                loadInitialChannelInfo(mChannelInfo);
                asyncDbLoadStatistics(mChannelInfo.getChannelId());
                asyncHttpLoadStatistics(mChannelInfo.getChannelId());
            }
        } else { // load MOCK obj...
            loadFakeData();
        }
    }

    private void loadInitialChannelInfo(ChannelBean.ChannelInfo channelInfo) {
        txtName.setText(channelInfo.getTitle());
        // The publish date is shown in DataFormatConverter's pretty form. The avatar uses the
        // higher-resolution thumbnail, shows a default icon while loading or on error, and is
        // cropped to a circle.
        txtCreated.setText(DataFormatConverter.getConvertedPrettyDateString(channelInfo.getPublishedAt()));
        txtDescription.setText(channelInfo.getDescription());

        Picasso.with(mActivityContext)
                .load(DataFormatConverter.getHigherResIcon(channelInfo.getThumbnails()))
                .error(R.drawable.ic_def_avatar)
                .placeholder(R.drawable.ic_def_avatar)
                .fit()
                .centerCrop()
                .transform(new CircleTransform())
                .into(imgAvatar);
    }

    /**
     * Callers pass only non-null statistics; each count is formatted by getPrettyDecimal and the
     * branding image fills the header.
     */
    private void loadReceivedDetails(ChannelDetailsRs.Statistics statistics) {
        txtSub.setText(DataFormatConverter.getPrettyDecimal(statistics.getSubscriberCount()));
        txtVid.setText(DataFormatConverter.getPrettyDecimal(statistics.getVideoCount()));
        txtViews.setText(DataFormatConverter.getPrettyDecimal(statistics.getViewCount()));
        txtComments.setText(DataFormatConverter.getPrettyDecimal(statistics.getCommentCount()));

        Picasso.with(mActivityContext)
                .load(statistics.getImageBranding())
                .fit()
                .centerCrop()
                .into(imgHeaderBg);
    }

    private void undoAction(View view, final boolean isRemoved) {

        // The undo goes to the activity that was there when the change was made, also after
        // onDetach has cleared frgToActivityListener.
        final IFrgToActivityListener listener = frgToActivityListener;
        String msg = mAppContext.getResources().getString(R.string.txt_added);
        if (isRemoved)
            msg = mAppContext.getResources().getString(R.string.txt_removed);

        Snackbar.make(view, msg, Snackbar.LENGTH_LONG)
                .setAction(mAppContext.getResources().getString(R.string.txt_undo), new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (isRemoved) {
                            // Undoing a removal re-adds the channel through addNewFavChannel. That
                            // makes the activity call showItemAsFavorite, so the button turns back
                            // on without a second add.
                            listener.addNewFavChannel(mChannelInfo, mStatistics);
                        } else {
                            // Undoing an add goes through removeFavChannel, which in WorkActivity
                            // updates only the favorites list.
                            listener.removeFavChannel(mChannelInfo);
                        }
                    }
                }).show();
    }

    private void asyncDbLoadStatistics(final String channelId) {

        AsyncTask<Void, Void, ChannelDetailsRs.Statistics> task = new AsyncTask<Void, Void, ChannelDetailsRs.Statistics>() {

            @Override
            protected ChannelDetailsRs.Statistics doInBackground(Void... params) {
                // Reads the stored statistics off the main thread; onPostExecute then applies them
                // on the main thread.
                return dataBase.selectChannelStatistics(channelId);
            }

            @Override
            protected void onPostExecute(ChannelDetailsRs.Statistics statistics) {
                if (statistics != null) {
                    // Only non-null results replace mStatistics, so a failed load keeps the
                    // values from the earlier source.
                    mStatistics = statistics;
                    MyLogs.LOG(DetailsTabFrg.class.getSimpleName(), "asyncDbLoadStatistics", "received statistics OK: ");
                    loadReceivedDetails(statistics);
                } else {
                    MyLogs.LOG(DetailsTabFrg.class.getSimpleName(), "asyncDbLoadStatistics", "WARNING --> received statistics NULL");
                }
            }
        };
        // execute uses AsyncTask's default serial executor. This database task therefore finishes
        // before the network task started right after it, and a non-null network result is applied
        // last.
        task.execute();
    }

    private void asyncHttpLoadStatistics(final String channelId) {
        AsyncTask<Void, Void, ChannelDetailsRs.Statistics> task = new AsyncTask<Void, Void, ChannelDetailsRs.Statistics>() {

            @Override
            protected ChannelDetailsRs.Statistics doInBackground(Void... params) {
                // Blocking network request, so it stays in doInBackground; a null result leaves
                // the screen and mStatistics unchanged.
                return RequestManager.syncExecGetChannelStatistics(channelId);
            }

            @Override
            protected void onPostExecute(ChannelDetailsRs.Statistics statistics) {
                if (statistics != null) {
                    mStatistics = statistics;
                    MyLogs.LOG(DetailsTabFrg.class.getSimpleName(), "asyncHttpLoadStatistics", "received statistics OK: ");
                    loadReceivedDetails(statistics);
                } else
                    MyLogs.LOG(DetailsTabFrg.class.getSimpleName(), "asyncHttpLoadStatistics", "ERROR --> received statistics NULL");
            }
        };
        task.execute();
    }

    @Override
    public void showDetails(final ChannelBean.ChannelInfo channelInfo) {
        if (channelInfo != null) {
            MyLogs.LOG(DetailsTabFrg.class.getSimpleName(), "showDetailsFrg", "");
            // The title, date, description and avatar are refreshed at once. This channel's
            // statistics come from the database, then from the network, as for a searched channel.
            mChannelInfo = channelInfo;
            // Cleared so that the previous channel's statistics are not passed on if this channel
            // is added as a favorite before a load returns.
            mStatistics = null;
            loadInitialChannelInfo(channelInfo);
            asyncDbLoadStatistics(channelInfo.getChannelId());
            asyncHttpLoadStatistics(channelInfo.getChannelId());
            // The channel is always marked as a favorite here, through the guarded path, so the
            // button's listener does not add it again.
            showItemAsFavorite(channelInfo.getChannelId(), true);
        }
    }

    @Override
    public void showItemAsFavorite(final String channelId, final boolean isFavorite) {
        // Only the channel on screen is updated. Example: with the button off and isFavorite true,
        // canChangeFavData becomes false; setFavorite turns the button on, and the listener skips
        // the add and resets the flag to true.
        if (!Security.isEmptyOrNull(channelId) && mChannelInfo != null && channelId.equals(mChannelInfo.getChannelId())) {
            // The button calls its listener only when its state changes, so the flag is cleared
            // only then; otherwise the user's next tap would be skipped.
            canChangeFavData = favoriteBtn.isFavorite() == isFavorite;
            favoriteBtn.setFavorite(isFavorite, true);
        }
    }

    private void loadFakeData() {
        // Used when the intent has no channel extra; only the views are filled, so mChannelInfo
        // and mStatistics stay null.
        loadInitialChannelInfo(MockObj.getChannelInfoMock());
        loadReceivedDetails(MockObj.getChannelStatisticsMock());
    }

    /**
     * ADS----------------------------------------------------------------------------------------
     **/
    @Override
    public void onAdsLoaded(ATNativeAdCollection atNativeAdCollection) {
        // Only the first ad of the collection is used. It is built into a HEIGHT_300 template view
        // and appended to the container.
        ATNativeAd nativeAd = (ATNativeAd) atNativeAdCollection.getAds().get(0);
        View nativeAdTemplateView = ATNativeAdView.nativeAdViewWithAd(getActivity(), nativeAd, ATNativeAdView.Type.HEIGHT_300);
        rvContainerAds.addView(nativeAdTemplateView);
    }

    @Override
    public void onAdsFailed(String s) {
    }

    @Override
    public void onAdClicked(ATNativeAd atNativeAd) {
    }

    @Override
    public void onAdDisplayed(ATNativeAd atNativeAd) {
    }
    /**--------------------------------------------------------------------------------------------
     * ADS**/
}
