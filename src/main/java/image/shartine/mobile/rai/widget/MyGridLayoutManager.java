package image.shartine.mobile.rai.widget;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A grid that survives the list being swapped while a layout pass runs (the scan feeds the
 * adapter from other threads): the inconsistency is caught instead of crashing the screen.
 */
public class MyGridLayoutManager extends GridLayoutManager {

    public MyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // The failed pass is abandoned and logged, and the rows stay as they were until the
            // next successful layout.
            e.printStackTrace();
        }
    }
}
