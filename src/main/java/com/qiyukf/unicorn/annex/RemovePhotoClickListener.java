/*
 * Forwards a tap on a cell's delete icon to the adapter's PhotoRemover, together with the list
 * position captured when the cell was bound.
 */
package com.qiyukf.unicorn.annex;

import android.view.View;

class RemovePhotoClickListener implements View.OnClickListener {

    final SelectAnnexAdapter adapter;
    final int position;

    RemovePhotoClickListener(SelectAnnexAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.callback.removePhoto(position);
    }
}
