/*
 * Reports a click on a row's checkbox to itemClickCallback by position, while CheckChangedListener
 * stores the checked state itself; the callback must be set or this throws.
 */
package com.qiyukf.unicorn.file.adapter;

import android.view.View;

class ItemPositionClickListener implements View.OnClickListener {
    final FileListAdapter adapter;
    final int position;

    ItemPositionClickListener(FileListAdapter fileListAdapter, int i) {
        this.adapter = fileListAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View v) {
        adapter.itemClickCallback.click(position);
    }
}
