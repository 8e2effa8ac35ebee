/*
 * Handles a click on a whole row. For a file it flips the row's checkbox, which
 * CheckChangedListener records in checked, and for both files and folders it reports the position
 * to itemClickCallback, which must be set or the click throws NullPointerException.
 */
package com.qiyukf.unicorn.file.adapter;

import android.view.View;

import java.io.File;

class FileItemClickListener implements View.OnClickListener {
    final FileListAdapter adapter;
    final File file;
    final FileListAdapter.ViewHolder holder;
    final int position;

    FileItemClickListener(FileListAdapter fileListAdapter, File file, FileListAdapter.ViewHolder viewHolder, int i) {
        this.adapter = fileListAdapter;
        this.file = file;
        this.holder = viewHolder;
        this.position = i;
    }

    @Override
    public void onClick(View v) {
        if (file.isFile()) {
            holder.checkBox.setChecked(!holder.checkBox.isChecked());
        }
        adapter.itemClickCallback.click(position);
    }
}
