/*
 * Copies a list of ImageInfo entries into a restore folder on a background thread, then has the
 * system media scanner index each copy. Items flagged isUri are read from their content Uri
 * through DataTools.copyToSdcard, and the others are copied file to file through a FileChannel
 * transfer. A failure on one item is caught and printed, so the loop moves on. After each item the
 * 1-based count is published, and once the loop ends onPostExecute calls the listener on the UI
 * thread.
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

public class RecoverVideoAsyncTask extends AsyncTask<String, Integer, String> {
    private Context mContext;
    /**
     * Starts empty so the single-item constructor can add to it. The list constructor replaces it
     * with the caller's own list, so later changes to that list are seen here.
     */
    private List<ImageInfo> listPhoto = new ArrayList<>();
    private OnRestoreListener onRestoreListener;

    public RecoverVideoAsyncTask(Context mContext, ImageInfo imageInfo, OnRestoreListener onRestoreListener) {
        super();
        this.mContext = mContext;
        listPhoto.add(imageInfo);
        this.onRestoreListener = onRestoreListener;
    }

    public RecoverVideoAsyncTask(Context mContext, List<ImageInfo> listImage, OnRestoreListener onRestoreListener) {
        super();
        this.mContext = mContext;
        listPhoto = listImage;
        this.onRestoreListener = onRestoreListener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... strings) {
        // The varargs strings are never read; the work comes only from listPhoto.
        for (int i = 0; i < listPhoto.size(); i++) {
            ImageInfo imageInfo = listPhoto.get(i);
            if (imageInfo.isUri) {
                String fileName;
                // The name is kept if a listed extension appears anywhere in it; otherwise ".mp4"
                // is appended, so "clip" becomes "clip.mp4" while "clip.mkv" stays as it is.
                if (imageInfo.getName().contains(".avi") || imageInfo.getName().contains(".mp4") || imageInfo.getName().contains(".3gp") || imageInfo.getName().contains(".rm")
                        || imageInfo.getName().contains(".rmvb") || imageInfo.getName().contains(".flv") || imageInfo.getName().contains(".wmv")
                        || imageInfo.getName().contains(".mkv") || imageInfo.getName().contains(".f4v") || imageInfo.getName().contains(".vob")
                        || imageInfo.getName().contains(".mpeg")) {
                    fileName = imageInfo.getName();
                } else {
                    fileName = imageInfo.getName() + ".mp4";
                }
                try {
                    // Creates the restore folder on first use so the target file's parent exists.
                    File saveDir = new File(Utils.getPathSave(mContext, mContext.getString(R.string.restore_folder_path_photo)));
                    if (!saveDir.exists()) {
                        saveDir.mkdirs();
                    }
                    String path = Utils.getPathSave(mContext, mContext.getString(R.string.restore_folder_path_photo)) + File.separator + fileName;
                    DataTools.copyToSdcard(mContext, imageInfo.imgUri, path);
                    File file1 = new File(path);

                    // The scan-file broadcast asks the system to index the new file so media apps
                    // can list it.
                    Intent updateIntent = new Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    updateIntent.setData(Uri.fromFile(file1));
                    mContext.sendBroadcast(updateIntent);
                    MediaScanner mediaScanner = new MediaScanner(mContext, file1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    File inputSource = new File(imageInfo.getImgPath());
                    File saveDir = new File(Utils.getPathSave(mContext, mContext.getString(R.string.restore_folder_path_photo)));
                    if (!saveDir.exists()) {
                        saveDir.mkdirs();
                    }
                    // The output name is the source's last path segment, run through getFileName.
                    // Opening a FileOutputStream creates or truncates a file that already has that
                    // name.
                    File outpuSource = new File(Utils.getPathSave(mContext, mContext.getString(R.string.restore_folder_path_photo)) + File.separator + getFileName(imageInfo.getImgPath()));
                    copy(inputSource, outpuSource);

                    Intent updateIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    updateIntent.setData(Uri.fromFile(outpuSource));
                    mContext.sendBroadcast(updateIntent);
                    MediaScanner mediaScanner = new MediaScanner(mContext, outpuSource);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Both values are 1-based, so they are 3 after the third item, whether or not its copy
            // succeeded.
            count = (i + 1);
            publishProgress(i + 1);
        }
        return null;
    }

    /**
     * Moves the whole source in one transferTo call starting at position 0. Any IOException goes
     * to the caller's catch.
     */
    public void copy(File src, File dst) throws IOException {
        FileChannel inChannel = new FileInputStream(src).getChannel();
        FileChannel outChannel = new FileOutputStream(dst).getChannel();
        inChannel.transferTo(0, inChannel.size(), outChannel);
        inChannel.close();
        if (outChannel != null) {
            outChannel.close();
        }
    }

    int count = 0;

    /**
     * Fired once, after every item has been tried.
     */
    public interface OnRestoreListener {
        void onComplete();
    }

    /**
     * Takes the text after the last "/", or the whole path when there is none because lastIndexOf
     * returns -1. It then appends ".mp4" unless a listed extension appears, so "/sdcard/x/abc"
     * gives "abc.mp4".
     */
    public String getFileName(String path) {
        String fileName = path.substring(path.lastIndexOf("/") + 1);
        if (fileName.contains(".avi") || fileName.contains(".mp4") || fileName.contains(".3gp") || fileName.contains(".rm")
                || fileName.contains(".rmvb") || fileName.contains(".flv") || fileName.contains(".wmv")
                || fileName.contains(".mkv") || fileName.contains(".f4v") || fileName.contains(".vob")
                || fileName.contains(".mpeg")) {

        } else {
            fileName = fileName + ".mp4";
        }
        return fileName;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        // The listener may be null, and then completion passes silently.
        if (onRestoreListener != null) {
            onRestoreListener.onComplete();
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }

}
