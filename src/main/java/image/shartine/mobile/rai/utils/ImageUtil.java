/*
 * Reads an image's pixel width and height from a file path or a byte array without allocating
 * pixel memory, returning {width, height}.
 */
package image.shartine.mobile.rai.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageUtil {

    public static int[] getOutWidthAndOutHeight(String filePath){
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;// 只解析图片边沿，获取宽高
        // With inJustDecodeBounds the decoder fills outWidth and outHeight and normally returns
        // null, so the recycle only runs if a bitmap comes back anyway.
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, opts);
        if (bitmap != null){
            bitmap.recycle();
        }
        return new int[]{opts.outWidth,opts.outHeight};
    }

    public static int[] getOutWidthAndOutHeight(byte[] data){
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;// 只解析图片边沿，获取宽高
        // data must not be null; the whole array is decoded.
        Bitmap bitmap = BitmapFactory.decodeByteArray(data,0, data.length, opts);
        if (bitmap != null){
            bitmap.recycle();
        }
        return new int[]{opts.outWidth,opts.outHeight};
    }
}
