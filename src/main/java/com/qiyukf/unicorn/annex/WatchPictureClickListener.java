/*
 * Opens the preview screen for the tapped attachment. It passes a copy of the adapter's items with
 * the trailing add-slot placeholder removed, so only real files are shown. A host listener, when
 * set, handles the jump instead of the built-in activity.
 */
package com.qiyukf.unicorn.annex;

import android.view.View;

import com.qiyukf.unicorn.mediaselect.internal.entity.Item;
import com.qiyukf.unicorn.ui.activity.WatchPictureActivity;

import java.util.ArrayList;

class WatchPictureClickListener implements View.OnClickListener {

    final SelectAnnexAdapter adapter;
    final int position;

    WatchPictureClickListener(SelectAnnexAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        ArrayList<Item> list = new ArrayList<>();
        list.addAll(adapter.items);
        // Only the last entry is checked for the placeholder. Removing the last element leaves
        // earlier indices unchanged, so position still points at the tapped item.
        if ("EMPTY_TYPE_TAG".equals(list.get(list.size() - 1).mimeType)) {
            list.remove(list.size() - 1);
        }
        if (adapter.actionListener != null) {
            adapter.actionListener.jumpWatchImgActivity(list, position);
        } else {
            WatchPictureActivity.start(adapter.activity, list, position, 18);
        }
    }
}
