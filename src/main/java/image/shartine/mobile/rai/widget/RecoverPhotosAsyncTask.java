/*
 * A background task that restores images into the folder that Utils.getPathSave returns for
 * restore_folder_path_photo, making sure every copy's name carries an image extension. URI entries
 * go through DataTools.copyToSdcard; path entries go through a file channel copy. After each copy,
 * an ACTION_MEDIA_SCANNER_SCAN_FILE broadcast is sent for the new file and a MediaScanner is built
 * for it. Errors per item are printed and skipped, and progress is published after each one. The
 * listener is told on the main thread when all items are done.
 */
package image.shartine.mobile.rai.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import image.shartine.mobile.rai.R;
import image.shartine.mobile.rai.core.ImageInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

public class RecoverPhotosAsyncTask extends AsyncTask<String, Integer, String> {

    /**
     * Starts as an empty list that the single-item constructor adds to; the list constructor
     * replaces it with the caller's list.
     */
    private List<ImageInfo> listPhoto = new ArrayList<>();

    private Context mContext;

    private final OnRestoreListener onRestoreListener;

    int count = 0;


    public interface OnRestoreListener {
        public void onComplete();
    }

    /**
     * Restores one image by wrapping it in the internal list.
     */
    public RecoverPhotosAsyncTask(Context context, ImageInfo photoSnap, OnRestoreListener listener) {
        mContext = context;
        listPhoto.add(photoSnap);
        onRestoreListener = listener;
    }


    /**
     * Uses the caller's list by reference; it must stay unchanged while the task runs.
     */
    public RecoverPhotosAsyncTask(Context context, List<ImageInfo> listPhoto, OnRestoreListener listener) {
        mContext = context;
        this.listPhoto = listPhoto;
        onRestoreListener = listener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {

        for (int i = 0; i < listPhoto.size(); i++) {
            final ImageInfo imageInfo = listPhoto.get(i);
            if (imageInfo.isUri) {

                String name = imageInfo.getName();
                // Matches an extension anywhere in the name, not only at the end: "IMG.jpg.tmp" is
                // kept, while "IMG_01" becomes "IMG_01.jpg".
                if (!(name.contains(".jpg") || name.contains(".jpeg") || name.contains(".png") || name.contains(".gif") || name.contains(".webp") || name.contains(".bmp"))) {
                    name = imageInfo.getName() + ".jpg";
                }
                try {
                    String dstPath = Utils.getPathSave(mContext, mContext.getString(R.string.restore_folder_path_photo)) + File.separator + name;
                    File existf = new File(Utils.getPathSave(mContext, mContext.getString(R.string.restore_folder_path_photo)));
                    if (!existf.exists()) {
                        existf.mkdirs();
                    }

                    DataTools.copyToSdcard(mContext, imageInfo.imgUri, dstPath);
                    File file = new File(dstPath);
                    // The broadcast uses a file URI for the copy just written, then a MediaScanner
                    // is also built for the same file.
                    Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    scanIntent.setData(Uri.fromFile(file));
                    mContext.sendBroadcast(scanIntent);

                    new MediaScanner(mContext, file);

                } catch (Exception e) {
                    // One failing image does not stop the rest.
                    e.printStackTrace();
                }

            } else {
                try {
                    File dstPathFile = new File(imageInfo.getImgPath());
                    File existf = new File(Utils.getPathSave(mContext, mContext.getString(R.string.restore_folder_path_photo)));
                    if (!existf.exists()) {
                        existf.mkdirs();
                    }
                    // getFileName here also appends ".jpg" when the path's last segment lacks an
                    // image extension.
                    File dstend = new File(Utils.getPathSave(mContext, mContext.getString(R.string.restore_folder_path_photo)) + File.separator + getFileName(imageInfo.getImgPath()));
                    copy(dstPathFile, dstend);
                    Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    scanIntent.setData(Uri.fromFile(dstend));
                    mContext.sendBroadcast(scanIntent);
                    new MediaScanner(mContext, dstend);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Counts every attempted item; four items give progress 1 to 4.
            count = i + 1;
            publishProgress(count);
        }
        return null;
    }


    /**
     * Copies the full source size with transferTo; the target is created or truncated, and a
     * missing source throws an IOException.
     */
    public void copy(File source, File target) throws IOException {
        FileChannel in = null;
        FileChannel out = null;

        in = new FileInputStream(source).getChannel();
        out = new FileOutputStream(target).getChannel();

        long size = in.size();
        in.transferTo(0, size, out);
        in.close();
        if (out != null)
            out.close();
    }

    /**
     * 获取文件名称
     *
     * @param strFile
     * @return
     */
    public String getFileName(String strFile) {

        // With no '/', lastIndexOf returns -1 and the whole string is used.
        int start = strFile.lastIndexOf("/");
        String strTemp = strFile.substring(start + 1);
        // jpg, jpeg and png must end the name, but gif, webp and bmp may appear anywhere. "a.png"
        // stays "a.png", "x.gif.bak" stays unchanged, and "photo" becomes "photo.jpg".
        if (strTemp.endsWith(".jpg") || strTemp.endsWith(".jpeg") || strTemp.endsWith(".png") || strTemp.contains(".gif") || strTemp.contains(".webp") || strTemp.contains(".bmp")) {
            return strTemp;
        } else {
            return strTemp + ".jpg";
        }
    }

    @Override
    protected void onPostExecute(String string) {
        super.onPostExecute(string);
        // Fires once on the main thread after all items have been tried.
        if (onRestoreListener != null)
            onRestoreListener.onComplete();
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // Published counts are not displayed; nothing happens beyond the base call.
        super.onProgressUpdate(values);
    }


}
