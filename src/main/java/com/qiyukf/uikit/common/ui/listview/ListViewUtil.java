package com.qiyukf.uikit.common.ui.listview;

import android.view.View;
import android.widget.ListView;

public class ListViewUtil {

    public static void scrollToBottom(ListView listView) {
        // Selects the last row. With no adapter, selects position 0.
        listView.setSelection(listView.getAdapter() == null ? 0 : listView.getAdapter().getCount() - 1);
    }

    public static void smoothScrollToPositionFromTop(ListView listView, int position, int offset, int duration) {
        listView.smoothScrollToPositionFromTop(position, offset, duration);
    }

    /**
     * The holder kept as the tag of the row at position, or null when that row is not on screen.
     */
    public static Object getViewHolderByIndex(ListView listView, int position) {
        // Children count from the first visible row, headers included, while position excludes
        // headers. With first visible 5 and 1 header, position 7 is child 3.
        int first = listView.getFirstVisiblePosition() - listView.getHeaderViewsCount();
        // getChildAt gives null outside the visible children, so rows off screen return null.
        View row = listView.getChildAt(position - first);
        return row == null ? null : row.getTag();
    }
}
