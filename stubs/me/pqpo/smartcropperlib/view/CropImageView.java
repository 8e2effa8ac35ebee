package me.pqpo.smartcropperlib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Stand-in for SmartCropper's CropImageView (me.pqpo.smartcropperlib, not served). Only the calls
 * the app makes. It holds the image and its four crop points (left-top, right-top, right-bottom,
 * left-bottom, in image pixels); without automatic edge detection, which the app turns off, the
 * points start at the image's corners. crop() cuts the image to the box the points span (the
 * library's perspective correction is not rebuilt). Dragging the points on screen is not rebuilt.
 */
public class CropImageView extends AppCompatImageView {
    private Point[] mCropPoints;
    private boolean mAutoScanEnable = true;

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The flag is stored but never read, so setImageToCrop always starts at the image's corners,
     * unlike SmartCropper, which detects edges while it is on.
     */
    public void setAutoScanEnable(boolean autoScanEnable) {
        mAutoScanEnable = autoScanEnable;
    }

    public void setImageToCrop(Bitmap bmp) {
        setImageBitmap(bmp);
        setCropPoints(null);
    }

    public Bitmap getBitmap() {
        Drawable drawable = getDrawable();
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }

    /**
     * Points that are not four, or with no image set, give the image's corners.
     */
    public void setCropPoints(Point[] cropPoints) {
        Bitmap bitmap = getBitmap();
        if (bitmap == null) {
            return;
        }
        if (cropPoints == null || cropPoints.length != 4) {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            mCropPoints = new Point[]{new Point(0, 0), new Point(w, 0), new Point(w, h), new Point(0, h)};
        } else {
            mCropPoints = cropPoints;
        }
        invalidate();
    }

    public Point[] getCropPoints() {
        return mCropPoints;
    }

    /**
     * The image cut to the box the crop points span, kept inside the image; null with no image.
     */
    public Bitmap crop() {
        Bitmap bitmap = getBitmap();
        if (bitmap == null || mCropPoints == null) {
            return null;
        }
        int left = bitmap.getWidth();
        int top = bitmap.getHeight();
        int right = 0;
        int bottom = 0;
        for (Point point : mCropPoints) {
            left = Math.min(left, point.x);
            top = Math.min(top, point.y);
            right = Math.max(right, point.x);
            bottom = Math.max(bottom, point.y);
        }
        left = Math.max(0, left);
        top = Math.max(0, top);
        right = Math.min(bitmap.getWidth(), right);
        bottom = Math.min(bitmap.getHeight(), bottom);
        return Bitmap.createBitmap(bitmap, left, top, Math.max(1, right - left), Math.max(1, bottom - top));
    }
}
