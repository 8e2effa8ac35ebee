/*
 * Pairs a Bitmap with an array of crop Points; the setters store the given references without
 * copying, so later changes to that array show through getCropPoints.
 */
package image.shartine.mobile.rai.core.bean;

import android.graphics.Bitmap;
import android.graphics.Point;

public class RotateBean {
    public Bitmap opBitmap;
    public Point[] cropPoints;

    public Point[] getCropPoints() {
        return cropPoints;
    }

    public Bitmap getOpBitmap() {
        return opBitmap;
    }

    public void setCropPoints(Point[] cropPoints) {
        this.cropPoints = cropPoints;
    }

    public void setOpBitmap(Bitmap opBitmap) {
        this.opBitmap = opBitmap;
    }
}
