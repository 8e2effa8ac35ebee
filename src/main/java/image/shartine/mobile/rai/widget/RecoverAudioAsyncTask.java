/*
 * A background task that copies each ImageInfo into the restore folder that Utils.getPathSave
 * returns for restore_folder_path_photo, creating the folder if it is missing. Entries marked
 * isUri are copied from imgUri by DataTools.copyToSdcard under getName(). Other entries are copied
 * from getImgPath() by a file channel copy under the last segment of that path. An item that
 * throws has its stack trace printed and is skipped. Progress is published after every item, and
 * onPostExecute notifies the listener once the loop ends; the execute parameters are ignored.
 */
package image.shartine.mobile.rai.widget;

import android.content.Context;
import android.os.AsyncTask;

import image.shartine.mobile.rai.R;
import image.shartine.mobile.rai.core.ImageInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.List;

public class RecoverAudioAsyncTask extends AsyncTask<String, Integer, String> {

    private List<ImageInfo> listPhoto;

    private Context mContext;

    private OnRestoreListener onRestoreListener;

    /**
     * Number of items processed so far, counting those that failed.
     */
    int count = 0;


    public interface OnRestoreListener {
        public void onComplete();
    }


    /**
     * The list is kept by reference and read on the background thread, so it must not be changed
     * while the task runs.
     */
    public RecoverAudioAsyncTask(Context context, List<ImageInfo> listPhoto, OnRestoreListener listener) {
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
                try {
                    // The destination keeps the entry's own name inside the restore folder.
                    String dstPath = Utils.getPathSave(mContext, mContext.getString(R.string.restore_folder_path_photo)) + File.separator + imageInfo.getName();

                    File existf = new File(Utils.getPathSave(mContext, mContext.getString(R.string.restore_folder_path_photo)));
                    if (!existf.exists()) {
                        existf.mkdirs();
                    }
                    DataTools.copyToSdcard(mContext, imageInfo.imgUri, dstPath);


                } catch (Exception e) {
                    // A failure ends only this item; the loop goes on to the next.
                    e.printStackTrace();
                }

            } else {

                if (imageInfo.isUri) {
                    try {
                        String dstPath = Utils.getPathSave(mContext, mContext.getString(R.string.restore_folder_path_photo)) + File.separator + imageInfo.getName();

                        File existf = new File(Utils.getPathSave(mContext, mContext.getString(R.string.restore_folder_path_photo)));
                        if (!existf.exists()) {
                            existf.mkdirs();
                        }
                        DataTools.copyToSdcard(mContext, imageInfo.imgUri, dstPath);


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        // Path entries read straight from the file at getImgPath().
                        File dstPathFile = new File(listPhoto.get(i).getImgPath());
                        File existf = new File(Utils.getPathSave(mContext, mContext.getString(R.string.restore_folder_path_photo)));
                        if (!existf.exists()) {
                            existf.mkdirs();
                        }
                        // The target name is the source path's last segment, so same-named sources
                        // overwrite each other in the folder.
                        File dstend = new File(Utils.getPathSave(mContext, mContext.getString(R.string.restore_folder_path_photo)) + File.separator + getFileName(listPhoto.get(i).getImgPath()));
                        copy(dstPathFile, dstend);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Published after each item whether it succeeded or not; three items yield 1, 2 and 3.
            count = i + 1;
            publishProgress(count);
        }
        return null;
    }


    /**
     * Copies the whole source through transferTo; FileOutputStream creates or truncates the
     * target, and a missing source throws FileNotFoundException, an IOException the caller
     * catches.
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
        // Returns the text after the last '/'; with no slash lastIndexOf gives -1 and the whole
        // string is returned. Example: "/a/b/song.mp3" gives "song.mp3".
        int start = strFile.lastIndexOf("/");
        String strTemp = strFile.substring(start + 1);
        return strTemp;
    }

    @Override
    protected void onPostExecute(String string) {
        super.onPostExecute(string);
        // Runs on the main thread after every item has been tried.
        if (onRestoreListener != null)
            onRestoreListener.onComplete();
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // Published counts are not shown; this does nothing beyond the base call.
        super.onProgressUpdate(values);
    }
}
