package com.qiyukf.uikit.session.viewholder;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Sizes of the image thumbnails in the chat rows, taken from the screen's short side: a
 * thumbnail's long side stays within the max edge and its short side within the min edge.
 */
public class MsgViewHolderThumbBase {

    public static int getImageMaxEdge() {
        // On a 1080 x 1920 screen the max edge is 540 and the min edge is 270.
        return screenShortSide() / 2;
    }

    public static int getImageMinEdge() {
        return screenShortSide() / 4;
    }

    private static int screenShortSide() {
        // System resources give the whole screen's metrics, not an activity window's.
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return Math.min(metrics.widthPixels, metrics.heightPixels);
    }
}
