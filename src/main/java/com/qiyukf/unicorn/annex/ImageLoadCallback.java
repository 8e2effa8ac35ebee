/*
 * Receives the result of an asynchronous thumbnail load for one attachment cell. The bitmap is
 * applied only while the cell's photo view is still tagged with this item's URI. Errors and failed
 * loads are logged through the owning adapter's logger.
 */
package com.qiyukf.unicorn.annex;

import android.graphics.Bitmap;

import com.qiyukf.unicorn.api.ImageLoaderListener;
import com.qiyukf.unicorn.mediaselect.internal.entity.Item;

class ImageLoadCallback implements ImageLoaderListener {

    final SelectAnnexAdapter adapter;
    final SelectAnnexAdapter.AnnexViewHolder holder;
    final Item item;

    ImageLoadCallback(SelectAnnexAdapter adapter, SelectAnnexAdapter.AnnexViewHolder holder, Item item) {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onLoadComplete(Bitmap bitmap) {
        try {
            // The adapter recycles views, so by the time the load finishes this holder may show a
            // different item. Comparing the tag set in getView with this item's URI drops stale
            // bitmaps. A null tag makes this line throw, and the catch below turns that into a log
            // entry.
            if (((String) holder.photoView.getTag()).equals(item.uri.toString())) {
                holder.photoView.setImageBitmap(bitmap);
            }
        } catch (Exception e) {
            adapter.logger.error("SelectAnnexAdapter setBigPic is error",e);
        }
    }

    @Override
    public void onLoadFailed(Throwable throwable) {
        // A failure reported with a null throwable is ignored without logging.
        if (throwable !=null) {
            adapter.logger.error("ImageEngineImpl loadImage is error",throwable);
        }
    }
}
