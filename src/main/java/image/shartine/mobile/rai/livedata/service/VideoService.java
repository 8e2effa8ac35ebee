/*
 * Lists the device's videos from MediaStore as ImageInfo entries, applying the same card-path and
 * name filters as the image list plus a minimum size above 100 bytes. Only the constructor's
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

public class VideoService {

    private Context context;

    public VideoService(Context context) {
        this.context = context;
    }

    /**
     * Returns null if there is no context or no cursor, else a list that may be empty. findKey
     * must be non-null, and an empty findKey matches every path.
     */
    public ArrayList<ImageInfo> getList(String findKey) {
        boolean needCheck = SdCardUtil.needCheckExtSDCard();
        String sdcardPath = SdCardUtil.getExtSDCardPath();
        // A null from getExtSDCardPath overrides needCheckExtSDCard, so the card filter is
        // skipped.
        if (sdcardPath == null) {
            needCheck = false;
        }
        if (context != null) {
            Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
            if (cursor != null) {
                ArrayList<ImageInfo> videoInfoArrayList = new ArrayList<>();

                while (cursor.moveToNext()) {
                    boolean localVideo = true;
                    @SuppressLint("Range") String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                    @SuppressLint("Range") long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
                    @SuppressLint("Range") long dataTime = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATE_MODIFIED));
                    // For example, with the card check on and card path "/storage/ABCD-1234", a
                    // video at "/storage/ABCD-1234/Movies/a.mp4" is dropped even if it matches
                    // findKey.
                    if ((needCheck && path.contains(sdcardPath)) || (!findKey.isEmpty() && !path.toLowerCase().contains(findKey.toLowerCase()))) {
                        localVideo = false;
                    }
                    if (localVideo) {
                        ImageInfo info = new ImageInfo(dataTime, path, size, false, 0, true);
                        // Rows of 100 bytes or less are skipped, although their ImageInfo has
                        // already been built.
                        if (size > 100) {
                            videoInfoArrayList.add(info);
                        }
                    }
                }

                cursor.close();
                return videoInfoArrayList;
            }
        }

        // Callers must tell this null apart from an empty list, which means the query ran but
        // nothing matched.
        return null;
    }
}
