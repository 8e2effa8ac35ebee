package app.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over a list of items; the callback makes and fills the rows, and a row is reused
 * only for an item of the same view type.
 */
public class BaseItemAdapter<T> extends BaseAdapter {

    protected final Context context;
    private final List<T> items;
    private final AdapterCallback callback;

    public BaseItemAdapter(Context context, List<T> items, AdapterCallback callback) {
        this.context = context;
        // The list is held, not copied, so changes to it show in the rows after
        // notifyDataSetChanged.
        this.items = items;
        this.callback = callback;
    }

    public List<T> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so an item's id changes when items before it are added or
        // removed.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return callback.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        return callback.getItemViewType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row only comes back for the same view type, so rows are made only when none
        // is offered; every row, new or recycled, is filled again below.
        if (convertView == null) {
            convertView = callback.createView(context, parent, position);
        }
        callback.bindView(convertView, position);
        onRefreshView(position);
        return convertView;
    }

    /**
     * Runs after the row of position was filled.
     */
    protected void onRefreshView(int position) {
    }
}
