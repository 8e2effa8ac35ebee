/*
 * Image helpers for chat attachments: they load a resource bitmap, undo EXIF rotation, write a
 * thumbnail, and shrink a picture into a temporary JPEG. getExifRotation supplies the rotation
 * step for rotateBitmapByExif, saveThumbnail and compressToTempFile. Each of those builds one
 * Matrix that holds the rotation and any scaling, then applies it in a single Bitmap.createBitmap
 * call. saveThumbnail reads the image bounds, asks computeScaledSize for a target box, decodes
 * near that box, and then crops and scales. Both writers return null on failure and recycle the
 * bitmaps they produced.
 */
package com.qiyukf.unicorn.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.text.TextUtils;

import com.qiyukf.nimlib.attachment.cache.AttachmentUtils;
import com.qiyukf.uikit.session.viewholder.MsgViewHolderThumbBase;
import com.qiyukf.nimlib.util.storage.CachePathUtil;
import com.qiyukf.nimlib.util.storage.StorageType;
import com.qiyukf.nimlib.util2.CommonUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public class ImageUtils {
    /**
     * Returns an immutable ARGB_8888 copy of the drawable's bitmap, so the caller gets a bitmap
     * separate from the one the drawable holds. A drawable that is not a BitmapDrawable yields
     * null.
     */
    public static final Bitmap loadBitmapResource(Resources res, int id) {
        Drawable drawable = res.getDrawable(id);
        BitmapDrawable bd = null;
        Bitmap bm = null;
        if (drawable != null) {
            if (drawable instanceof BitmapDrawable) {
                bd = (BitmapDrawable) drawable;
                bm = bd.getBitmap();
            }
        }
        if (null != bm) {
            return bm.copy(Bitmap.Config.ARGB_8888, false);
        }
        return null;
    }

    /**
     * Returns null when path is empty or bm is null. Returns bm unchanged when no rotation is
     * recorded or when rotating runs out of memory. When a rotated copy is made, bm is recycled,
     * so callers must drop their reference to it and use only the returned bitmap.
     */
    public static Bitmap rotateBitmapByExif(String path, Bitmap bm) {
        if (!TextUtils.isEmpty(path) && bm != null) {
            try {
                int degree = getExifRotation(path);
                if (degree != 0) {
                    Matrix m = new Matrix();
                    m.postRotate(degree);
                    Bitmap result = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), m, false);
                    if (result != null) {
                        if (!bm.isRecycled()) {
                            bm.recycle();
                        }
                        return result;
                    }
                }
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
            return bm;
        } else {
            return null;
        }
    }

    /**
     * Maps the EXIF orientation tag to degrees, and only the plain 90, 180 and 270 rotations give
     * a nonzero value. Mirrored orientations, a missing tag (read as 1) and a file that cannot be
     * read all give 0.
     */
    public static int getExifRotation(String fileName) {
        int rotate = 0;
        try {
            ExifInterface f = new ExifInterface(fileName);
            int result = f.getAttributeInt("Orientation", 1);
            switch (result) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
            }
        } catch (IOException ex) {
            // ignore
        }
        return rotate;
    }

    /**
     * 生成缩略图
     *
     * @param file
     * @return 缩略图路径
     */
    public static String saveThumbnail(final File file) {
        final String thumbFilePath = CachePathUtil.getPath(file.getName(), StorageType.TYPE_THUMB_IMAGE);
        // If the target file cannot be created, the call ends with null before any decoding.
        File imageFile = AttachmentUtils.createFile(thumbFilePath);
        if (imageFile == null) {
            return null;
        }
        // w holds the maximum edge and h the minimum edge, and computeScaledSize takes them in
        // that order as maxW and maxH.
        int w = MsgViewHolderThumbBase.getImageMaxEdge();
        int h = MsgViewHolderThumbBase.getImageMinEdge();
        BufferedOutputStream bos = null;
        Bitmap imageBitmap = null;
        Bitmap scaleBitmap = null;
        Boolean success = Boolean.FALSE;
        try {
            // The first two entries are passed to computeScaledSize as source width and height,
            // and the box it returns also sizes the decodeSampled call.
            int out[] = BitmapDecoder.decodeBound(file.getPath());
            final Size scaledSize = computeScaledSize(out[0], out[1], w, h);

            imageBitmap = BitmapDecoder.decodeSampled(file.getPath(), scaledSize.width, scaledSize.height);
            // The rotation goes into the matrix before the scale, so one createBitmap call both
            // rotates and scales.
            int degree = getExifRotation(file.getAbsolutePath());
            Matrix m = new Matrix();
            m.postRotate(degree);
            if (imageBitmap != null) {
                // Scale stays 1 in two cases: the decoded width is at least the minimum edge and
                // the height is at most the maximum edge, or the bitmap already matches the box.
                // Otherwise the larger axis ratio becomes the scale, and the box is turned into a
                // top-left source region that is cropped first and then scaled. Example with edges
                // 270 and 90: a 100x1000 bitmap against a 90x270 box gives sx 0.9 and sy 0.27.
                // That means scale 0.9 and a 100x300 region, which becomes 90x270.
                float scale = 1.0f;
                // 先裁切后缩放
                if ((imageBitmap.getWidth() >= h && imageBitmap.getHeight() <= w) && (imageBitmap.getWidth() >= h && imageBitmap.getHeight() <= w) || (imageBitmap.getWidth() == scaledSize.width && imageBitmap.getHeight() == scaledSize.height)) {

                } else {
                    // 调整大小
                    float sx = (float) scaledSize.width / imageBitmap.getWidth();
                    float sy = (float) scaledSize.height / imageBitmap.getHeight();
                    if (sx >= sy) {
                        scale = sx;
                        scaledSize.height = (int) (scaledSize.height / sx);
                        scaledSize.width = imageBitmap.getWidth();
                    } else {
                        scale = sy;
                        scaledSize.width = (int) (scaledSize.width / sy);
                        scaledSize.height = imageBitmap.getHeight();
                    }
                }

                m.postScale(scale, scale);

                // Only a rotation or a real scale makes a new bitmap, and Math.min keeps the crop
                // region inside the decoded bitmap. Otherwise the decoded bitmap itself is
                // written, so scaleBitmap can be the same object as imageBitmap.
                if (degree != 0 || scale != 1.0f)
                    scaleBitmap = Bitmap.createBitmap(imageBitmap, 0, 0, Math.min(scaledSize.width, imageBitmap.getWidth()), Math.min(scaledSize.height, imageBitmap.getHeight()), m, true);
                else
                    scaleBitmap = imageBitmap;

                // 保存新图
                bos = new BufferedOutputStream(new FileOutputStream(imageFile));
                // Always JPEG at quality 60, whatever the source format.
                scaleBitmap.compress(Bitmap.CompressFormat.JPEG, 60, bos);
                bos.flush();
                success = Boolean.TRUE;
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (imageBitmap != null) {
                if (!imageBitmap.isRecycled()) {
                    imageBitmap.recycle();
                }
            }
            // scaleBitmap may be the very bitmap recycled just above, and the isRecycled check
            // keeps it from being recycled again.
            if (scaleBitmap != null) {
                if (!scaleBitmap.isRecycled())
                    scaleBitmap.recycle();
            }
        }

        // A failure, including a bitmap that did not decode, deletes the thumbnail file so no
        // empty or partial file is left at the returned path.
        if (!success) {
            AttachmentUtils.deleteFile(thumbFilePath);
            return null;
        } else {
            return thumbFilePath;
        }
    }

    /**
     * Mutable width and height pair, and saveThumbnail overwrites the fields of the box
     * computeScaledSize returns.
     */
    public static class Size {
        public int width = 0;
        public int height = 0;

        public Size(int w, int h) {
            this.width = w;
            this.height = h;
        }
    }

    /**
     * Fits the image into a box whose long side is at most maxW and whose short side is at least
     * maxH. It works on short side w and long side h, swapping landscape input and swapping back
     * at the end, and non-positive input gives a maxH square. With maxW 270 and maxH 90, 4000x3000
     * becomes 270x202. 100x2000 becomes 90x270, with the short side raised to the minimum, which
     * changes the aspect ratio. 50x40 is enlarged to 112x90.
     */
    public static Size computeScaledSize(float w, float h, float maxW, float maxH) {
        if (w <= 0 || h <= 0) {
            return new Size((int) maxH, (int) maxH);
        }

        float scale = 1;
        boolean isPortrait = false;
        float temp = 0f;
        if (h < w) {
            temp = h;
            h = w;
            w = temp;
        } else {
            isPortrait = true;
        }

        if (w < maxH) {
            scale = maxH / w;
            h = scale * h;
            w = maxH;
            if (h > maxW) {
                h = maxW;
            }
        } else if (h > maxW) {
            scale = maxW / h;
            w = scale * w;
            h = maxW;
            if (w < maxH) {
                w = maxH;
            }
        }

        if (!isPortrait) {
            temp = w;
            w = h;
            h = temp;
        }

        return new Size((int) w, (int) h);
    }


    /**
     * mimeType must be non-null. It is lowercased and matched by substring, so "image/jpeg"
     * qualifies, and any other type returns null without creating a file.
     */
    public static File compressToTempFile(File file, String mimeType) {
        String filePath = file.getPath();
        String[] mimeTypesToCompress = new String[]{"jpg", "jpeg", "png", "bmp", "gif"};

        boolean shouldCompress = false;
        for (String type : mimeTypesToCompress) {
            if (mimeType.toLowerCase().contains(type)) {
                shouldCompress = true;
                break;
            }
        }

        if (!shouldCompress) {
            return null;
        }

        String ext = CommonUtils.getFileExtension(filePath);
        // A random UUID keeps each temp name unique, and the source extension is reused although
        // the content written is always JPEG.
        String tempFileName = "temp_image_" + UUID.randomUUID().toString() + "." + ext;
        final String imageFilePath = CachePathUtil.getPath(tempFileName, StorageType.TYPE_TEMP);
        File imageFile = AttachmentUtils.createFile(imageFilePath);
        if (imageFile == null) {
            return null;
        }
        // 目标像素面积为 w * h
        int w = 1080;
        // The output is bounded by area rather than by edge, so a wide panorama can stay wider
        // than 1080 pixels.
        int h = 1080;
        BufferedOutputStream bos = null;
        Bitmap imageBitmap = null;
        Bitmap scaleBitmap = null;
        Boolean success = Boolean.FALSE;
        try {
            int out[] = BitmapDecoder.decodeBound(file.getAbsolutePath());
            int sw = out[0];
            int sh = out[1];

            int inSampleSize = 1;
            if (sw > 0 && sh > 0) {
                // The sample size is the square root of the area ratio, truncated and held at
                // least 1. Example: 4000x3000 against 1166400 pixels gives a ratio of about 10.3
                // and a sample size of 3.
                float sampleSize = ((float) (sw * sh)) / (w * h);
                inSampleSize = (int) Math.sqrt(sampleSize);
                inSampleSize = inSampleSize >= 1 ? inSampleSize : 1;
            }
            imageBitmap = BitmapDecoder.decodeWithSampleSize(file.getPath(), inSampleSize, false);

            if (imageBitmap != null) {
                int degree = getExifRotation(file.getAbsolutePath());
                // The exact area scale is applied only when it is below 1, so smaller images are
                // never enlarged. If the decoder returns 1333x1000, scale is about 0.935 and the
                // output about 1247x935.
                float scale = (float) Math.sqrt(((float) (w * h)) / ((float) imageBitmap.getWidth() * imageBitmap.getHeight()));
                if (degree != 0 || scale < 1.0f) {
                    try {
                        Matrix m = new Matrix();
                        if (degree != 0) {
                            m.postRotate(degree);
                        }
                        if (scale < 1.0f) {
                            m.postScale(scale, scale);
                        }
                        scaleBitmap = Bitmap.createBitmap(imageBitmap, 0, 0, imageBitmap.getWidth(), imageBitmap.getHeight(), m, true);
                    } catch (OutOfMemoryError e) {
                        // 内存不足时直接保存原图
                        bos = new BufferedOutputStream(new FileOutputStream(imageFile));
                        // When the transform runs out of memory, the decoded bitmap is saved
                        // without rotation or extra scaling and returned as a success.
                        imageBitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
                        bos.flush();
                        bos.close();
                        if (!imageBitmap.isRecycled()) {
                            imageBitmap.recycle();
                        }
                        return imageFile;
                    }
                } else {
                    scaleBitmap = imageBitmap;
                }

                // 保存新图
                bos = new BufferedOutputStream(new FileOutputStream(imageFile));
                scaleBitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
                bos.flush();
                bos.close();
                success = Boolean.TRUE;
                // scaleBitmap may be the same object as imageBitmap, which is why both recycles
                // check isRecycled.
                if (!imageBitmap.isRecycled()) {
                    imageBitmap.recycle();
                }
                if (!scaleBitmap.isRecycled()) {
                    scaleBitmap.recycle();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

        // Any exception or memory error, or a bitmap that did not decode, leaves success false and
        // returns null.
        if (!success) {
            return null;
        } else {
            return imageFile;
        }
    }


}
