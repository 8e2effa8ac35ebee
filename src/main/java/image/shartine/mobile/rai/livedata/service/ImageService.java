/*
 * Lists the device's images from MediaStore as ImageInfo entries, using the same card-path and
 * name filters as the audio and video lists but with no minimum size. Only the constructor's
 * Context is stored, and each call queries afresh.
 */
package image.shartine.mobile.rai.livedata.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import image.shartine.mobile.rai.core.ImageInfo;
import image.shartine.mobile.rai.utils.SdCardUtil;

import java.util.ArrayList;

public class ImageService {
    private Context context;

    public ImageService(Context context) {
        this.context = context;
    }

    /**
     * Returns null when the context is null or the query gives no cursor, otherwise a list that
     * may be empty. findKey must be non-null, and an empty one turns the name filter off.
     */
    public ArrayList<ImageInfo> getList(String findKey) {
        boolean needCheck = SdCardUtil.needCheckExtSDCard();
        String sdcardPath = SdCardUtil.getExtSDCardPath();
        if (sdcardPath == null) {
            needCheck = false;
        }
        if (context != null) {
            Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
            if (cursor != null) {
                ArrayList<ImageInfo> videoInfoArrayList = new ArrayList<>();

                while (cursor.moveToNext()) {
                    boolean localImage = true;
                    @SuppressLint("Range") String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                    @SuppressLint("Range") long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE));
                    // DATE_MODIFIED comes in seconds, not milliseconds, and is passed to ImageInfo
                    // unchanged.
                    @SuppressLint("Range") long dataTime = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATE_MODIFIED));
                    // For example, with the card check off and findKey "IMG", a path ending in
                    // "/DCIM/img_01.jpg" matches once both sides are lower-cased, so it is kept.
                    if ((needCheck && path.contains(sdcardPath)) || (!findKey.isEmpty() && !path.toLowerCase().contains(findKey.toLowerCase()))) {
                        localImage = false;
                    }
                    if (localImage) {
                        ImageInfo info = new ImageInfo(dataTime, path, size, false, 0, true);
                        // There is no size filter here, unlike the audio and video lists, so
                        // zero-byte rows are kept too.
                        videoInfoArrayList.add(info);
                    }
                }

                // The cursor is closed only after the loop has read every row.
                cursor.close();
                return videoInfoArrayList;
            }
        }

        return null;
    }
}
