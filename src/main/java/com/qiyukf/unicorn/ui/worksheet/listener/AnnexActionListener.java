package com.qiyukf.unicorn.ui.worksheet.listener;

import com.qiyukf.unicorn.mediaselect.internal.entity.Item;

import java.util.ArrayList;

/**
 * Lets the host replace the SDK's own screens for attachments: the picker (with how many items
 * may still be picked) and the preview (the items and the one tapped).
 */
public interface AnnexActionListener {

    /**
     * maxCount counts the items still free to pick, not the total allowed per attachment.
     */
    void jumpSelectAnnexActivity(int maxCount);

    /**
     * position is an index into items and marks the entry that was tapped.
     */
    void jumpWatchImgActivity(ArrayList<Item> items, int position);
}
