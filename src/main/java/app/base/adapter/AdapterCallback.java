package app.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Makes and fills the rows of a BaseItemAdapter.
 */
public interface AdapterCallback {
    int getViewTypeCount();

    /**
     * The value must lie between 0 and getViewTypeCount() - 1, as BaseAdapter requires.
     */
    int getItemViewType(int position);

    View createView(Context context, ViewGroup parent, int position);

    void bindView(View view, int position);
}
