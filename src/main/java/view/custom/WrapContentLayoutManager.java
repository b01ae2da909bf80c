package view.custom;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import logic.helpers.MyLogs;

/**
 * A staggered grid that survives a list changed under it between two layouts: RecyclerView
 * throws IndexOutOfBoundsException then, and the next layout shows the list as it is.
 */
public class WrapContentLayoutManager extends StaggeredGridLayoutManager {

    public WrapContentLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException ex) {
            MyLogs.LOG("WrapContentLayoutManager", "onLayoutChildren", "ERROR --> " + ex.getMessage());
        }
    }
}
