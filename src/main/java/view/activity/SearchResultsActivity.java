/*
 * Shows channel search results as a paged list. A search intent sets the query and starts loader 0
 * with a bundle holding it; AsyncGetChannels returns a list of ChannelBean that onLoadFinished
 * hands to setUpListView, which builds the adapter for the first page and appends later pages.
 * Paging is driven by a scroll listener together with the loading flag, isPaginationApplied and
 * the page token in App, which a new search resets. Tapping a channel opens WorkActivity in a
 * cleared task and closes this screen.
 */
package view.activity;

import android.app.LoaderManager;
import android.app.SearchManager;
import android.content.Intent;
import android.content.Loader;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.FL.ytsubscribers.ytstats.realtimesubscribers.R;

import data.App;
import data.model.ChannelBean;

import java.util.List;

import logic.adapter.ChannelListAdapter;
import logic.helpers.MyLogs;
import logic.listener.OnChannelInfoClickListener;
import logic.network.AsyncGetChannels;

public class SearchResultsActivity extends AppCompatActivity implements LoaderManager.LoaderCallbacks<List<ChannelBean>> {

    //__________properties___________\\

    private RecyclerView mRecyclerView;
    private ChannelListAdapter mChannelListAdapter;
    private LinearLayoutManager mLayoutManager;
    private TextView txtNoContent;

    private ProgressBar loadMoreLoadingProgressBar;
    private ProgressBar firstLoadingProgressBar;

    private String searchedQuery;

    //__________properties___________\\

    //__________INITIALIZATION___________\\

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_channels);
        // Views are found before handleIntent because the first load shows
        // firstLoadingProgressBar; the toolbar comes after so its title can include the query.
        setupViews();
        handleIntent(getIntent());
        setupToolbar();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A search delivered to an existing instance starts a new load and refreshes the title.
        handleIntent(intent);
        setupToolbar();
    }

    private void handleIntent(Intent intent) {
        // Intents with another action leave the query and the current list unchanged.
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            searchedQuery = intent.getStringExtra(SearchManager.QUERY);
            MyLogs.LOG("SearchResultsActivity","handleIntent","searchedQuery: "+searchedQuery);
            //use the query to search your data somehow
            forceLoadFirstPageItems();
        }
    }

    private void setupToolbar(){
        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            // The title is the results prefix plus the query in single quotes; any failure here,
            // such as a missing action bar, is only printed.
            getSupportActionBar().setTitle(App.getUniversalContext().getResources().getString(R.string.txt_results_for) + " '" + searchedQuery + "'");
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    //find the views of the layout
    private void setupViews(){
        mRecyclerView = (RecyclerView) findViewById(R.id.listView);
        loadMoreLoadingProgressBar = (ProgressBar) findViewById(R.id.progressBar_load_more);
        firstLoadingProgressBar = (ProgressBar) findViewById(R.id.progressBar_load_first_page);
        txtNoContent = (TextView) findViewById(R.id.txt_no_content);
    }

    //-------ListView---------\\

    //set the adapter and layout of the RecyclerView for the first page of items
    private void setUpListView(List<ChannelBean> items){
        MyLogs.LOG("HomeVideosFrg","setUpListView","isPaginationApplied: " + isPaginationApplied);
        // Only the first page creates the adapter and the scroll listener. A later page is added
        // below the items shown, and loading is re-armed so the scroll listener may request another.
        if (!isPaginationApplied){
            mChannelListAdapter = new ChannelListAdapter(this, items, "ADAPTER_TYPE_SEARCHES");
            mRecyclerView.setAdapter(mChannelListAdapter);
            detectLastItem();
            mRecyclerView.setHasFixedSize(true);
            mChannelListAdapter.setOnChannelInfoClickListener(onChannelInfoClickListener);
        }else{
            for (ChannelBean item : items) {
                mChannelListAdapter.addItem(item);
            }
            mChannelListAdapter.notifyDataSetChanged();
            hideLoadMoreWaiting();
            loading = true;
        }
    }

    //__________INITIALIZATION___________\\

    //------------PAGINATION----------\\

    private int pastVisibleItems, visibleItemCount, totalItemCount;
    /**
     * True while the scroll listener may request a page; set false when a request starts and true
     * again once that page is appended.
     */
    private boolean loading=true;
    /**
     * False while the first page is pending or shown, true once a next page was requested, which
     * tells setUpListView to append instead of rebuilding.
     */
    private boolean isPaginationApplied;
    private void detectLastItem(){
        // The layout manager is created here, with the first page, because the scroll listener
        // reads its counts.
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if(dy > 0) //check for scroll down
                {
                    visibleItemCount = mLayoutManager.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();
                    pastVisibleItems = mLayoutManager.findFirstVisibleItemPosition();

                    if (loading) {
                        // The end is reached when the visible count plus the first visible
                        // position covers the total: with 20 items and 6 visible from position 14,
                        // 6 + 14 = 20 >= 20, so the next page is requested. A null token in App
                        // means no further page, and loading being false blocks repeat requests
                        // while one is pending.
                        if(App.getNextPageToken() != null && (visibleItemCount + pastVisibleItems) >= totalItemCount){ //still have content for the next page
                            MyLogs.LOG("SearchResultsActivity","detectLastItem/onScrolled","LAST ELEMENT - must get next page items");
                            loading = false;
                            isPaginationApplied = true;
                            showLoadMoreWaiting();
                            forceLoadNextPageItems();
                        }
                    }
                }
            }
        });
    }

    /**
     * Shown when the scroll listener requests a page and hidden in setUpListView when that page is
     * appended.
     */
    public void showLoadMoreWaiting(){
        loadMoreLoadingProgressBar.setVisibility(View.VISIBLE);
    }

    public void hideLoadMoreWaiting(){
        loadMoreLoadingProgressBar.setVisibility(View.GONE);
    }

    //------------PAGINATION----------\\

    //----------LOADER-------------\\

    public void forceLoadFirstPageItems(){
        MyLogs.LOG("SearchResultsActivity","loadSelectedCategoryVideos","...");
        firstLoadingProgressBar.setVisibility(View.VISIBLE);
        // A new search starts at page one in a new list, whatever token the previous search left.
        App.setNextPageToken(null);
        isPaginationApplied = false;

        Bundle dataForLoader = new Bundle();
        dataForLoader.putString("KEY_LOADER_QUERY",  searchedQuery);
        // restartLoader builds a new loader with this bundle, so a later search fetches its own
        // query.
        Loader loader = getLoaderManager().restartLoader(0, dataForLoader, this);
        loader.forceLoad();
    }

    public void forceLoadNextPageItems(){
        MyLogs.LOG("SearchResultsActivity","forceLoadNextPageItems","...");
        Bundle dataForLoader = new Bundle();
        dataForLoader.putString("KEY_LOADER_QUERY",  searchedQuery);
        // Both pages use loader id 0 and pass only the query in the bundle; which page comes back
        // is left to the loader and the token in App.
        Loader loader = getLoaderManager().restartLoader(0, dataForLoader, this);
        loader.forceLoad();
    }

    @Override
    public Loader<List<ChannelBean>> onCreateLoader(int i, Bundle args) {
        MyLogs.LOG("SearchResultsActivity","onCreateLoader","...");
        // The id is ignored; the bundle with the query goes straight into the new
        // AsyncGetChannels.
        return new AsyncGetChannels(this, args);
    }

    @Override
    public void onLoadFinished(Loader<List<ChannelBean>> loader, List<ChannelBean> channelBeans) {
        MyLogs.LOG("SearchResultsActivity","onLoadFinished","...");
        // The first-page bar is hidden after every load, a next page included, whose own bar
        // setUpListView hides.
        firstLoadingProgressBar.setVisibility(View.GONE);
        if (channelBeans != null && channelBeans.size() > 0){
            MyLogs.LOG("SearchResultsActivity","onLoadFinished","good res with size: " + channelBeans.size());
            txtNoContent.setVisibility(View.GONE);
            setUpListView(channelBeans);
        }else{
            MyLogs.LOG("SearchResultsActivity","onLoadFinished","no items");
            txtNoContent.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoaderReset(Loader<List<ChannelBean>> loader) {
        MyLogs.LOG("SearchResultsActivity","onLoaderReset","...");
    }

    //----------LOADER-------------\\

    //---------ITEM CLICK LISTENER---------\\

    protected OnChannelInfoClickListener onChannelInfoClickListener = new OnChannelInfoClickListener() {
        @Override
        public void onItemClick(ChannelBean.ChannelInfo channelInfo) {
            MyLogs.LOG("SearchResultsActivity","onChannelInfoClickListener","selected title: " + channelInfo.getTitle());

            // NEW_TASK with CLEAR_TASK clears the current task, so WorkActivity starts as its root
            // with the chosen channel as a parcelable extra; finish then ends this screen as well.
            Intent intent = new Intent(getBaseContext(), WorkActivity.class);
            intent.putExtra("KEY_PARCELABLE_CHANNEL_INFO", channelInfo);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            SearchResultsActivity.this.finish();
        }

        @Override
        public void onItemRemove(int position, ChannelBean.ChannelInfo channelInfo) {
            //empty
        }
    };

    //---------ITEM CLICK LISTENER---------\\

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case android.R.id.home:
                // The up button acts as back; the isFinishing check avoids a second back once the
                // activity is already finishing, and returning true marks the item as handled.
                if (!isFinishing()) {
                    onBackPressed();
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
