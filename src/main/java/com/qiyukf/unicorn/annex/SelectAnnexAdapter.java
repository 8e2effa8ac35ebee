/*
 * Backs a grid of selected attachments. Each Item becomes a thumbnail cell with a delete icon and
 * a video marker, while an entry whose mimeType is "EMPTY_TYPE_TAG" becomes the add button. Cells
 * are recycled through an AnnexViewHolder stored in the view tag. Thumbnails load asynchronously
 * and are matched back to their cell through the photo view's tag. Taps go to small listener
 * classes that read this adapter's package-visible fields, and requestPhotoPermission starts the
 * permission flow that ends in the media picker.
 */
package com.qiyukf.unicorn.annex;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.api.event.UnicornEventBase;
import com.qiyukf.unicorn.api.event.entry.RequestPermissionEventEntry;
import com.qiyukf.unicorn.mediaselect.internal.entity.Item;
import com.qiyukf.unicorn.model.PermissionConstants;
import com.qiyukf.unicorn.model.PhotoRemover;
import com.qiyukf.unicorn.task.PermissionRequest;
import com.qiyukf.unicorn.task.ScreenUtils2;
import com.qiyukf.unicorn.ui.worksheet.listener.AnnexActionListener;

import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import image.loading.support.ImageLoader;

public class SelectAnnexAdapter extends BaseAdapter {

    final Logger logger = LoggerFactory.getLogger(SelectAnnexAdapter.class);
    /**
     * These fields are package-visible so the listener and callback classes in this package can
     * read them directly.
     */
    Activity activity;
    PhotoRemover callback;
    /**
     * The caller's list is stored as given, not copied. Its size is what getCount reports and what
     * the free-slot count in PermissionResultCallback is computed from.
     */
    ArrayList<Item> items;
    AnnexActionListener actionListener;

    public SelectAnnexAdapter(Activity activity, ArrayList<Item> items, PhotoRemover callback, AnnexActionListener actionListener) {
        this.activity = activity;
        this.items = items;
        this.callback = callback;
        this.actionListener = actionListener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The view is inflated without a parent, so layout params on the item layout's root
            // are not resolved against the grid.
            convertView = LayoutInflater.from(activity).inflate(R.layout.ysf_item_loading_unloading_confirm, null);
            // The holder's constructor stores itself as the view's tag, which is why the instance
            // is not kept here and is read back through getTag below.
            new AnnexViewHolder(convertView);
        }

        AnnexViewHolder holder = (AnnexViewHolder) convertView.getTag();

        Item item = items.get(position);

        // A null entry leaves the recycled view exactly as it was last bound.
        if (item != null) {
            // For the placeholder entry, the add icon is drawn in the video-marker view and the
            // delete icon is hidden. The photo tag is cleared to "", so a pending thumbnail load
            // for the view's previous item is discarded by ImageLoadCallback.
            if ("EMPTY_TYPE_TAG".equals(item.mimeType)) {
                holder.photoView.setImageResource(R.drawable.ysf_leave_msg_select_photo_default_back);
                holder.photoView.setTag("");
                holder.deleteIcon.setVisibility(View.GONE);
                holder.videoTag.setVisibility(View.VISIBLE);
                holder.videoTag.setImageResource(R.drawable.ysf_leave_msg_add_back);
                holder.container.setOnClickListener(new SelectAnnexClickListener(this));
            } else {
                // With a null uri no image is requested, and the photo view keeps whatever it last
                // showed. The delete and preview listeners are still attached below.
                if (item.uri != null) {
                    if (item.isVideo()) {
                        holder.videoTag.setVisibility(View.VISIBLE);
                        holder.videoTag.setImageResource(R.drawable.ysf_video_play_icon);
                    } else {
                        holder.videoTag.setVisibility(View.GONE);
                    }
                    // The tag must be set before the load starts, so the callback can tell whether
                    // the cell still belongs to this item. Both requested dimensions are 81dp
                    // converted to pixels.
                    holder.photoView.setTag(item.uri.toString());
                    ImageLoader.loadImage(item.uri.toString(), ScreenUtils2.dpToPx(81.0F), ScreenUtils2.dpToPx(81.0F), new ImageLoadCallback(this, holder, item));
                }
                holder.deleteIcon.setVisibility(View.VISIBLE);
                // Listeners are created anew on each bind so they capture this position rather
                // than the one the recycled view had before.
                holder.deleteIcon.setOnClickListener(new RemovePhotoClickListener(this, position));
                holder.container.setOnClickListener(new WatchPictureClickListener(this, position));
            }
        }
        return convertView;
    }

    /**
     * Holds the four child views of one cell and attaches itself to the cell's root view as its
     * tag.
     */
    class AnnexViewHolder {

        public ImageView videoTag;
        public FrameLayout container;
        public ImageView deleteIcon;
        public ImageView photoView;

        public AnnexViewHolder(View view) {
            container = (FrameLayout) view.findViewById(R.id.ysf_fl_Photo);
            photoView = (ImageView) view.findViewById(R.id.ysf_iv_Photo);
            deleteIcon = (ImageView) view.findViewById(R.id.ysf_iv_delete);
            videoTag = (ImageView) view.findViewById(R.id.ysf_iv_leave_msg_video_tag);
            view.setTag(this);
        }
    }

    /**
     * Called from SelectAnnexClickListener. event and entry may be null when no host handler is
     * involved; they are passed on so a later denial can be offered to the host first.
     */
    static void requestPhotoPermission(SelectAnnexAdapter adapter, UnicornEventBase event, RequestPermissionEventEntry entry) {
        PermissionRequest.with(adapter.activity).setPermissions(PermissionConstants.PERMISSIONS).setCallback(new PermissionResultCallback(adapter, event, entry)).request();
    }
}
