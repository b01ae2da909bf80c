/*
 * Hosts a two-tab pager with the details fragment at index 0 and the favorites fragment at index
 * 1, and a TabLayout bound to it. onCreateView builds the pager and tabs. While resumed, the
 * fragment registers with the hosting activity, so the activity can call goToDetailsFrg to jump
 * back to the first tab.
 */
package view.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.FL.ytsubscribers.ytstats.realtimesubscribers.R;

import logic.adapter.ViewPagerAdapter;
import logic.helpers.MyLogs;
import logic.listener.IActivityToFrgParentTab;

import view.activity.BaseActivity;

/**
 * This is parent fragment of 2 other fragments (Details & Favorites)
 */
public class ParentPagerFrg extends BaseFrg implements IActivityToFrgParentTab {

    private ViewPager viewPager;
    private ViewPagerAdapter viewPagerAdapter;
    private TabLayout tabLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MyLogs.LOG("ParentPagerFrg", "onCreateView", "...");
        View view = inflater.inflate(R.layout.frg_pager, container, false);
        setupViews(view);
        return view;
    }

    @Override
    public void onResume() {
        MyLogs.LOG("ParentPagerFrg", "onResume", "...");
        super.onResume();
        // A failed cast to BaseActivity is logged and ignored here, leaving goToDetailsFrg
        // unreachable from the activity.
        try {
            ((BaseActivity) getActivity()).registerListenerActivityToFrgParentTab(this);
        } catch (ClassCastException e) {
            MyLogs.LOG("DetailsTabFrg", "onResume", "ERROR --> can't register IActivityToFrgParentTab in WorkActivity");
        }
    }

    @Override
    public void onPause() {
        MyLogs.LOG("ParentPagerFrg", "onPause", "...");
        super.onPause();
        ((BaseActivity) getActivity()).unregisterListenerActivityToFrgParentTab(this);
    }

    private void setupViews(View view) {
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        // A limit of 2 keeps up to two pages on each side attached, so with two tabs neither page
        // is torn down when switching.
        viewPager.setOffscreenPageLimit(2);
        setupViewPager(viewPager);

        tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setTabTextColors(Color.parseColor("#e5e5e5"), Color.parseColor("#FFFFFF"));
        // Binding after the adapter is set lets the tabs be built from the pager's pages; the two
        // colors are unselected and selected text.
        tabLayout.setupWithViewPager(viewPager);

    }

    private void setupViewPager(ViewPager viewPager) {
        viewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager());
        // The order of addFragment calls fixes the tab indices, and goToDetailsFrg relies on
        // details being index 0.
        viewPagerAdapter.addFragment(new DetailsTabFrg(), mAppContext.getResources().getString(R.string.txt_frg_details));
        viewPagerAdapter.addFragment(new FavoritesTabFrg(), mAppContext.getResources().getString(R.string.txt_frg_fav));
        viewPager.setAdapter(viewPagerAdapter);
    }

    @Override
    public void goToDetailsFrg() {
        MyLogs.LOG("ParentPagerFrg", "goToDetailsFrg", "...");
        try {
            // Any exception here, such as a missing tab or a null tabLayout before the view
            // exists, is printed and the switch is skipped.
            tabLayout.getTabAt(0).select();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
