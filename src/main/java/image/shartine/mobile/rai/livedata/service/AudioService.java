/*
 * Lists the device's audio files from MediaStore as ImageInfo entries, optionally filtered by a
 * path substring. Each call runs a fresh query and keeps no result; the only stored state is the
 * Context given to the constructor.
 */
package image.shartine.mobile.rai.livedata.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.blankj.utilcode.util.LogUtils;

import image.shartine.mobile.rai.core.ImageInfo;
import image.shartine.mobile.rai.utils.SdCardUtil;

import java.util.ArrayList;

public class AudioService {

    private Context context;

    public AudioService(Context context) {
        this.context = context;
    }

    /**
     * Returns null when the context is null or the query yields no cursor, otherwise a list that
     * may be empty. findKey must be non-null, and an empty findKey turns the name filter off.
     */
    public ArrayList<ImageInfo> getList(String findKey) {
        boolean needCheck = SdCardUtil.needCheckExtSDCard();
        String sdcardPath = SdCardUtil.getExtSDCardPath();
        // With no external card path there is nothing to compare against, so the card check is
        // switched off.
        if (sdcardPath == null) {
            needCheck = false;
        }
        if (context != null) {
            // Null projection, selection and sort order ask for every column of every row, in the
            // provider's default order.
            Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
            if (cursor != null) {
                ArrayList<ImageInfo> videoInfoArrayList = new ArrayList<>();

                while (cursor.moveToNext()) {
                    boolean localVideo = true;
                    @SuppressLint("Range") String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                    @SuppressLint("Range") long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE));
                    // MediaStore reports DATE_MODIFIED in seconds since the epoch and SIZE in
                    // bytes.
                    @SuppressLint("Range") long dataTime = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DATE_MODIFIED));
                    // A row is dropped if the card check is on and its path contains the card
                    // path, or if findKey is given and the lower-cased path lacks it. For example,
                    // findKey "Rec" keeps ".../Music/record.mp3" because "record" contains "rec".
                    if ((needCheck && path.contains(sdcardPath)) || (!findKey.isEmpty() && !path.toLowerCase().contains(findKey.toLowerCase()))) {
                        localVideo = false;
                    }
                    if (localVideo) {
                        ImageInfo info = new ImageInfo(dataTime, path, size, false, 0, true);
                        LogUtils.w("audioService", "imageInfo =" + info);
                        // Files of 100 bytes or fewer are logged but not listed, so size 100 is
                        // dropped and 101 is kept.
                        if (size > 100) {
                            videoInfoArrayList.add(info);
                        }
                    }
                }
                LogUtils.w("audioService", "imageInfo = size = 0");
                cursor.close();
                return videoInfoArrayList;
            }
        }

        return null;
    }
}
