/*
 * A background task that copies each ImageInfo into the restore folder that Utils.getPathSave
 * returns for restore_folder_path_photo, creating the folder when missing. Each entry is logged
 * first, then copied from imgUri by DataTools.copyToSdcard under getName() when isUri is set.
 * Otherwise it is copied from getImgPath() by a channel copy under the path's last segment.
 * Per-item exceptions are printed and skipped, progress is published as i + 1 after every item,
 * and the listener is called once on completion.
 */
package image.shartine.mobile.rai.widget;

import android.content.Context;
import android.os.AsyncTask;

import com.blankj.utilcode.util.LogUtils;

import image.shartine.mobile.rai.R;
import image.shartine.mobile.rai.core.ImageInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.List;

public class RecoverDocAsyncTask extends AsyncTask<String, Integer, String> {

    private List<ImageInfo> listPhoto;

    private Context mContext;

    private OnRestoreListener onRestoreListener;


    /**
     * Items processed so far, failed ones included.
     */
    int count = 0;


    public interface OnRestoreListener {
        public void onComplete();
    }


    /**
     * The list is read by reference on the background thread and must not change during the run.
     */
    public RecoverDocAsyncTask(Context context, List<ImageInfo> listPhoto, OnRestoreListener listener) {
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
            LogUtils.w("worker->doInBackground", "imageInfo = "+imageInfo);
            // URI entries need no local source file; the copy reads from imgUri.
            if (imageInfo.isUri) {
                try {
                    String dstPath = Utils.getPathSave(mContext, mContext.getString(R.string.restore_folder_path_photo)) + File.separator + imageInfo.getName();
                    File existf = new File(Utils.getPathSave(mContext, mContext.getString(R.string.restore_folder_path_photo)));
                    if (!existf.exists()) {
                        existf.mkdirs();
                    }
                    DataTools.copyToSdcard(mContext, imageInfo.imgUri, dstPath);
                } catch (Exception e) {
                    // Only this item is abandoned; the loop continues.
                    e.printStackTrace();
                }
            } else {
                try {
                    File dstPathFile = new File(listPhoto.get(i).getImgPath());
                    File existf = new File(Utils.getPathSave(mContext, mContext.getString(R.string.restore_folder_path_photo)));
                    if (!existf.exists()) {
                        existf.mkdirs();
                    }
                    // Target name is the text after the source's last '/', so sources sharing a
                    // name overwrite one another.
                    File dstend = new File(Utils.getPathSave(mContext, mContext.getString(R.string.restore_folder_path_photo)) + File.separator + getFileName(listPhoto.get(i).getImgPath()));
                    copy(dstPathFile, dstend);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Published after every item; two items give progress 1 then 2.
            count = i + 1;
            publishProgress(count);
        }
        return null;
    }


    /**
     * transferTo moves the whole source size into the target, which FileOutputStream creates or
     * truncates; a missing source throws an IOException.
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
        // No slash makes lastIndexOf return -1, so the full string is kept; "/x/report.pdf" gives
        // "report.pdf".
        int start = strFile.lastIndexOf("/");
        String strTemp = strFile.substring(start + 1);
        return strTemp;
    }

    @Override
    protected void onPostExecute(String string) {
        super.onPostExecute(string);
        // Runs on the main thread after the loop has finished.
        if (onRestoreListener != null)
            onRestoreListener.onComplete();
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }
}
