/*
 * Stores a row's checkbox state in the adapter's checked array at its position; getView detaches
 * it before restoring a recycled checkbox, so that restore is not written back.
 */
package com.qiyukf.unicorn.file.adapter;

import android.widget.CompoundButton;

class CheckChangedListener implements CompoundButton.OnCheckedChangeListener {
    final FileListAdapter adapter;
    final int position;

    CheckChangedListener(FileListAdapter fileListAdapter, int i) {
        this.adapter = fileListAdapter;
        this.position = i;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        adapter.checked[position] = z;
    }
}
