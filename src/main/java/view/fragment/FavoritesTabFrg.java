/*
 * Shows the user's favorite channels, read from the database, in a one-column recycler list, and
 * swaps in a "no items" text when there are none. onCreateView finds the views and starts a
 * background load; the adapter is built on the main thread once the load returns. While resumed,
 * the fragment registers with the hosting activity, which can then push add and remove calls. Each
 * add or remove writes to the database on a background task and then updates the adapter.
 * mChannelListAdapter is shared by these paths: it stays null until a non-empty load or the first
 * insert creates it.
 */
package view.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.FL.ytsubscribers.ytstats.realtimesubscribers.R;
import com.google.android.gms.ads.AdView;

import data.model.ChannelBean;
import data.model.ChannelDetailsRs;

import java.util.ArrayList;
import java.util.List;

import logic.adapter.ChannelListAdapter;
import logic.helpers.MyLogs;
import logic.listener.IActivityToFrgFavoritesTab;
import logic.listener.OnChannelInfoClickListener;

import view.activity.BaseActivity;
import view.custom.GenericViews;
import view.custom.SimpleDialogPopUpListener;
import view.custom.WrapContentLayoutManager;

public class FavoritesTabFrg extends BaseFrg implements IActivityToFrgFavoritesTab {


    private RecyclerView mRecyclerView;
    private ChannelListAdapter mChannelListAdapter;
    private TextView textViewNoContent;
    private RelativeLayout rvContainerAds;

    private AdView mAdBannerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Asks the activity-side listener to stop its progress bar as soon as this fragment's view
        // is being built.
        frgToActivityListener.stopProgressBar();
        MyLogs.LOG("FavoritesTabFrg", "onCreateView", "...");
        View view = inflater.inflate(R.layout.frg_list, container, false);
        setupFrgViews(view);
        // The load starts only after setupFrgViews, so mRecyclerView and textViewNoContent are
        // already set when onPostExecute uses them.
        asyncLoadItems();
        return view;
    }

    @Override
    public void onResume() {
        MyLogs.LOG("DetailsTabFrg", "onResume", "...");
        super.onResume();
        // Registration lasts only while the fragment is resumed and is undone in onPause. If the
        // host is not a BaseActivity, the cast fails and is only logged, so activity pushes never
        // reach this fragment.
        try {
            ((BaseActivity) getActivity()).registerListenerActivityToFrgFavoritesTab(this);
        } catch (ClassCastException e) {
            MyLogs.LOG("DetailsTabFrg", "onResume", "ERROR --> can't register IActivityToFrgDetailsTab in WorkActivity");
        }
    }

    @Override
    public void onPause() {
        MyLogs.LOG("DetailsTabFrg", "onPause", "...");
        super.onPause();
        try {
            ((BaseActivity) getActivity()).unregisterListenerActivityToFrgFavoritesTab(this);
        } catch (ClassCastException e) {
            MyLogs.LOG("DetailsTabFrg", "onPause", "ERROR --> can't unregister IActivityToFrgFavoritesTab in WorkActivity");
        }
    }

    /**
     * Finds every view once per created view; later methods assume these fields are non-null.
     */
    private void setupFrgViews(View view){
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rcView_items);
        textViewNoContent = (TextView) view.findViewById(R.id.txt_no_items);
        mAdBannerView = (AdView) view.findViewById(R.id.adView_fav_list);
        rvContainerAds = (RelativeLayout) view.findViewById(R.id.native_ad_container);
        setupAds();
    }

    private void setupAds(){
        setupAdBanner(mAdBannerView, "favorites_banner");
    }

    private void asyncLoadItems(){
        MyLogs.LOG("DetailsTabFrg", "asyncLoadItems","...");
        new AsyncTask<Void, Void, List<ChannelBean>>() {
            @Override
            protected List<ChannelBean> doInBackground(Void... params) {
                // Runs off the main thread. It may return null or an empty list, and onPostExecute
                // handles both.
                return dataBase.selectAllFavChannels();
            }

            @Override
            protected void onPostExecute(List<ChannelBean> channelBeansList) {
                // A null or empty result sets mChannelListAdapter to null, also when an earlier
                // view had one. The insert path relies on that to build the list on demand.
                if( channelBeansList != null && channelBeansList.size() > 0){
                    fillUpViews(channelBeansList);
                }else{
                    mChannelListAdapter = null;
                    showNoItems(true);
                }
            }
        }.execute();
    }

    private void fillUpViews(List<ChannelBean> items){
        showNoItems(false);
        // Each call builds a new adapter over the given list and replaces any earlier one on the
        // RecyclerView.
        mChannelListAdapter = new ChannelListAdapter(getActivity(), items, "ADAPTER_TYPE_FAV");
        mRecyclerView.setAdapter(mChannelListAdapter);
        // A span count of 1 with VERTICAL orientation gives a single scrolling column.
        mRecyclerView.setLayoutManager(new WrapContentLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        mRecyclerView.setHasFixedSize(true);
        // The click listener is attached again for every new adapter, so row taps and remove
        // requests always reach onChannelInfoClickListener.
        mChannelListAdapter.setOnChannelInfoClickListener(onChannelInfoClickListener);
    }

    @Override
    public void addNewFavListItem(ChannelBean.ChannelInfo item, ChannelDetailsRs.Statistics statistics) {
        // Calls are ignored when isAllowedUIChange rejects the activity, when the view has not
        // been created yet (mRecyclerView null), or when the item is null.
        if( isAllowedUIChange(getActivity()) && mRecyclerView != null && item != null ){
            MyLogs.LOG("FavoritesTabFrg", "addNewFavListItem", "selected title: " + item.getTitle());
            asyncInsertFavChannel(item, statistics);
        }
    }

    @Override
    public void removeFavListItem(ChannelBean.ChannelInfo item) {
        if( isAllowedUIChange(getActivity()) && mRecyclerView != null && item != null ){
            MyLogs.LOG("FavoritesTabFrg", "addNewFavListItem", "selected title: " + item.getTitle());
            asyncDeleteFavChannel(item);
        }
    }

    private void asyncInsertFavChannel(final ChannelBean.ChannelInfo channelInfo, final ChannelDetailsRs.Statistics statistics){
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                // The returned flag is read as "already a favorite": true means an existing row
                // was updated, false means a new row was inserted.
                return dataBase.insertOrUpdateChannel(channelInfo, statistics);
            }

            @Override
            protected void onPostExecute(Boolean isAlreadyFavorite) {
                // An already stored channel is only refreshed in the database, so the list is left
                // unchanged and gets no duplicate row.
                if( isAlreadyFavorite ){
                    MyLogs.LOG("FavoritesTabFrg", "asyncInsertFavChannel", "only db update item");

                }else{
                    MyLogs.LOG("FavoritesTabFrg", "asyncInsertFavChannel", "add list item");
                    // With no adapter yet (for example, the load found zero favorites), an empty
                    // one is built so addItem has a target; one insert then leaves a list of size
                    // 1.
                    if( mChannelListAdapter == null ){
                        List<ChannelBean> items = new ArrayList<>();
                        fillUpViews(items);
                    }
                    // The new list entry carries only the channel info. The statistics go to the
                    // database but are not set on the bean.
                    ChannelBean channelBean = new ChannelBean();
                    channelBean.setChannelInfo(channelInfo);
                    mChannelListAdapter.addItem(channelBean );
                    showNoItems(false);
                    // Clearing the recycled view pool before the full refresh keeps previously
                    // recycled row views from being reused for the new data.
                    mRecyclerView.getRecycledViewPool().clear();
                    mChannelListAdapter.notifyDataSetChanged();
                }

            }
        }.execute();
    }

    private void asyncDeleteFavChannel(final ChannelBean.ChannelInfo channelInfo){
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                // Deletes rows of "favorite_tab" whose "chan_id" matches this channel. The list is
                // touched only when this reports true.
                return dataBase.genericDeleteRow("favorite_tab", "chan_id", channelInfo.getChannelId());
            }

            @Override
            protected void onPostExecute(Boolean isDeleted) {
                if( isDeleted ){
                    MyLogs.LOG("FavoritesTabFrg", "asyncDeleteFavChannel", "removed list item");
                    mChannelListAdapter.deleteItemByObj(channelInfo );
                    mChannelListAdapter.notifyDataSetChanged();
                    // Removing the last favorite takes the count from 1 to 0, which hides the list
                    // and shows the no-content text.
                    if(mChannelListAdapter.getItemCount() <= 0){
                        showNoItems(true);
                    }
                }
            }
        }.execute();
    }

    /**
     * Shows textViewNoContent when items are missing otherwise show mRecyclerView
     * @param isEmpty true when there are no items to show
     */
    private void showNoItems(boolean isEmpty){
        if( isEmpty ){
            mRecyclerView.setVisibility(View.GONE);
            textViewNoContent.setVisibility(View.VISIBLE);
        }else{
            mRecyclerView.setVisibility(View.VISIBLE);
            textViewNoContent.setVisibility(View.GONE);
        }
    }

    /**
     * Listener when user press some item from recycler view listener
     */
    protected OnChannelInfoClickListener onChannelInfoClickListener = new OnChannelInfoClickListener() {
        @Override
        public void onItemClick(ChannelBean.ChannelInfo channelInfo) {
            MyLogs.LOG("FavoritesTabFrg", "onChannelInfoClickListener", "selected title: " + channelInfo.getTitle());
            // A tap hands the channel to the activity-side listener to open its details view.
            frgToActivityListener.openDetailsFrg(channelInfo);
        }

        @Override
        public void onItemRemove(final int pos, final ChannelBean.ChannelInfo channelInfo) {
            MyLogs.LOG("FavoritesTabFrg", "onItemRemove", "selected pos: " + pos);
            // A negative position or a null channel is ignored, and no dialog is shown.
            if( pos >= 0 && channelInfo != null ){

                SimpleDialogPopUpListener listener = new SimpleDialogPopUpListener() {
                    @Override
                    public void onConfirmButtonClick() {
                        // On confirm, the row is deleted from the database and the list here, and
                        // the activity is told so other screens can react.
                        asyncDeleteFavChannel(channelInfo );
                        frgToActivityListener.removeFavChannel(channelInfo);
                    }

                    // Cancelling leaves the favorite in place.
                    @Override
                    public void onCancelButtonClick() {

                    }
                };

                // The dialog uses the activity context for display, while its title and message
                // strings come from the application context.
                GenericViews.createSimpleDialog(mActivityContext,
                        mAppContext.getResources().getString(R.string.txt_caution),
                        mAppContext.getResources().getString(R.string.txt_warn_delete_fav),
                        true, listener);
            }
        }
    };

}
