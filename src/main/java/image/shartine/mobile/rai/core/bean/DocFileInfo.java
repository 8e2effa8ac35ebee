/*
 * Extends ImageInfo with an optional Drawable icon and mirrors the parent's constructors, each
 * passing its arguments straight up. Only one constructor sets the icon; all the others leave it
 * null.
 */
package image.shartine.mobile.rai.core.bean;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Parcel;

import image.shartine.mobile.rai.core.ImageInfo;

public class DocFileInfo extends ImageInfo {
    private Drawable icon;

    public Drawable getIcon() {
        return icon;
    }

    public DocFileInfo(long createTime, String imgPath, long imgSize, boolean select) {
        super(createTime, imgPath, imgSize, select);
    }

    public DocFileInfo(long createTime, String imgPath, long imgSize, boolean select, int type, Drawable icon) {
        super(createTime, imgPath, imgSize, select, type);
        this.icon = icon;
    }

    public DocFileInfo(long createTime, String imgPath, long imgSize, boolean select, int type) {
        super(createTime, imgPath, imgSize, select, type);
    }

    public DocFileInfo(long createTime, String imgPath, long imgSize, boolean select, int type, boolean isSystem) {
        super(createTime, imgPath, imgSize, select, type, isSystem);
    }

    public DocFileInfo(long createTime, Uri imgUri, long imgSize, boolean select, boolean isUri) {
        super(createTime, imgUri, imgSize, select, isUri);
    }

    public DocFileInfo(long createTime, Uri imgUri, long imgSize, boolean select, boolean isUri, int type) {
        super(createTime, imgUri, imgSize, select, isUri, type);
    }

    /**
     * Reads only the parent's fields, so the icon stays null on an instance rebuilt this way.
     */
    protected DocFileInfo(Parcel in) {
        super(in);
    }
}
