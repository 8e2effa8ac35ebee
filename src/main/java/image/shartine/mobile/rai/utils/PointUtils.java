/*
 * Converts four-corner point data between forms. It copies Point arrays and builds four Points
 * from a flat x,y int array. It also maps such a flat array through a rotation and a scale.
 * getPoints and rotatePoints read only the first eight values and return null for a null or
 * shorter array. copyPointsInto overwrites existing Point objects in place, while copyPoints
 * allocates new ones.
 */
package image.shartine.mobile.rai.utils;

import android.graphics.Point;

public class PointUtils {

    /**
     * Arrays with fewer than four points give null; each element is cloned with the Point copy
     * constructor, so later changes to either array leave the other untouched.
     */
    public static Point[] copyPoints(Point[] srcPoints) {
        if (srcPoints == null || srcPoints.length < 4) {
            return null;
        }
        Point[] dstPoints = new Point[srcPoints.length];
        for (int i = 0; i < srcPoints.length; i++) {
            dstPoints[i] = new Point(srcPoints[i]);
        }
        return dstPoints;
    }
    /**
     * Prints only the first four entries, each labelled by its index; a null array yields an empty
     * string.
     */
    public static String toDebugString(Point[] srcPoints) {
        if (srcPoints == null ) {
            return "";
        }
        return "0:" + srcPoints[0].toString()
                + "  1:" + srcPoints[1].toString()
                + "  2:" + srcPoints[2].toString()
                + "  3:" + srcPoints[3].toString();
    }

    /**
     * 将 x,y 交替排列的坐标数组转换为 4 个点
     *
     * @param flattenedPoints 至少 8 个值
     * @return 数组为 null 或长度不足时返回 null
     */
    public static Point[] getPoints(int[] flattenedPoints) {
        if (flattenedPoints == null || flattenedPoints.length < 8) {
            return null;
        }
        // Values pair up in order, so indices 0 and 1 form the first point and 6 and 7 the last;
        // anything after index 7 is ignored.
        return new Point[]{
                new Point(flattenedPoints[0], flattenedPoints[1]),
                new Point(flattenedPoints[2], flattenedPoints[3]),
                new Point(flattenedPoints[4], flattenedPoints[5]),
                new Point(flattenedPoints[6], flattenedPoints[7])};
    }

    /**
     * 根据 degree（图像偏转角度）旋转点坐标
     *
     * @param degree
     * @param ratio      缩放的比例
     * @param flattenedPoints
     * @return 该操作不会修改 flattenedPoints 值
     */
    public static Point[] rotatePoints(int degree, float ratio, int[] flattenedPoints, float width, float height) {
        if (flattenedPoints == null || flattenedPoints.length < 8) {
            return null;
        }

        // Java's % keeps the sign, so 450 becomes 90 while -90 stays -90 and falls to default;
        // every coordinate is divided by ratio and truncated toward zero by the int cast.
        switch (degree % 360) {
            case 90:
                // Each (x, y) becomes ((height - y)/ratio, x/ratio) with the order kept; with
                // height 1000 and ratio 2, the point (100, 200) gives (400, 50).
                return new Point[]{
                        new Point((int) ((height - flattenedPoints[1]) / ratio), (int) (flattenedPoints[0] / ratio)),
                        new Point((int) ((height - flattenedPoints[3]) / ratio), (int) (flattenedPoints[2] / ratio)),
                        new Point((int) ((height - flattenedPoints[5]) / ratio), (int) (flattenedPoints[4] / ratio)),
                        new Point((int) ((height - flattenedPoints[7]) / ratio), (int) (flattenedPoints[6] / ratio))};
            case -270:
                // Same mapping as the 90 case, but output starts at the fourth input point, so
                // each corner moves one place forward in the array.
                return new Point[]{
                        new Point((int) ((height - flattenedPoints[7]) / ratio), (int) (flattenedPoints[6] / ratio)),
                        new Point((int) ((height - flattenedPoints[1]) / ratio), (int) (flattenedPoints[0] / ratio)),
                        new Point((int) ((height - flattenedPoints[3]) / ratio), (int) (flattenedPoints[2] / ratio)),
                        new Point((int) ((height - flattenedPoints[5]) / ratio), (int) (flattenedPoints[4] / ratio))};
            case 180:
            case -180:
                // Mirrors both axes, giving ((width - x)/ratio, (height - y)/ratio), and shifts
                // the order by two, so output 0 comes from input point 2.
                return new Point[]{
                        new Point((int) ((width - flattenedPoints[4]) / ratio), (int) ((height - flattenedPoints[5]) / ratio)),
                        new Point((int) ((width - flattenedPoints[6]) / ratio), (int) ((height - flattenedPoints[7]) / ratio)),
                        new Point((int) ((width - flattenedPoints[0]) / ratio), (int) ((height - flattenedPoints[1]) / ratio)),
                        new Point((int) ((width - flattenedPoints[2]) / ratio), (int) ((height - flattenedPoints[3]) / ratio))};
            case 270:
                return new Point[]{
                        new Point((int) (flattenedPoints[0] / ratio), (int) (flattenedPoints[1] / ratio)),
                        new Point((int) (flattenedPoints[2] / ratio), (int) (flattenedPoints[3] / ratio)),
                        new Point((int) (flattenedPoints[4] / ratio), (int) (flattenedPoints[5] / ratio)),
                        new Point((int) (flattenedPoints[6] / ratio), (int) (flattenedPoints[7] / ratio))};
            default:
                // 0、-90 及其他角度
                return new Point[]{
                        new Point((int) (flattenedPoints[3] / ratio), (int) ((width - flattenedPoints[2]) / ratio)),
                        new Point((int) (flattenedPoints[5] / ratio), (int) ((width - flattenedPoints[4]) / ratio)),
                        new Point((int) (flattenedPoints[7] / ratio), (int) ((width - flattenedPoints[6]) / ratio)),
                        new Point((int) (flattenedPoints[1] / ratio), (int) ((width - flattenedPoints[0]) / ratio))};

        }
    }

    public static Point[] copyPointsInto(Point[] srcPoints,Point[] dstPoints) {
        // Coordinates are written into dstPoints' existing objects, so holders of those objects
        // see the new values; for null or unequal lengths, srcPoints itself is returned and
        // dstPoints is untouched.
        if (dstPoints != null && srcPoints != null && srcPoints.length == dstPoints.length) {
            for (int i = 0; i < srcPoints.length; i++) {
                dstPoints[i].set(srcPoints[i].x,srcPoints[i].y);
            }
            return dstPoints;
        }
        return srcPoints;
    }
}
